// Stand-in for the database diagram library: the diagram of a database server is the product's own tool and not available here; the panel says so.
package com.sybase.dbdiagram;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DBDiagramPanel extends JPanel implements Printable
{
    /**
     * @param client          what the diagram asks for data and actions
     * @param serverVersion   the server's version number
     */
    public DBDiagramPanel( DBDiagramClient client, int serverVersion, String title )
    {
        super( new BorderLayout() );
        add( new JLabel( title + ": the database diagram is not available here.", JLabel.CENTER ), BorderLayout.CENTER );
    }

    /** Starts refreshing the diagram; there is nothing to refresh. */
    public void start()
    {
    }

    public void stop()
    {
    }

    public void releaseResources()
    {
        removeAll();
    }

    /** Prints the panel after the print dialog; a printing dialog that is a window is shown meanwhile. */
    public void print( JFrame frame, String title, Object printingDialog )
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName( title );
        job.setPrintable( this );
        Window progress = printingDialog instanceof Window ? (Window) printingDialog : null;
        try {
            if( job.printDialog() ) {
                if( progress != null ) {
                    progress.setVisible( true );
                }
                job.print();
            }
        } catch( PrinterException e ) {
            JOptionPane.showMessageDialog( frame, e.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE );
        } finally {
            if( progress != null ) {
                progress.dispose();
            }
        }
    }

    public int print( Graphics g, PageFormat format, int pageIndex )
    {
        if( pageIndex > 0 ) {
            return NO_SUCH_PAGE;
        }
        ((Graphics2D) g).translate( format.getImageableX(), format.getImageableY() );
        printAll( g );
        return PAGE_EXISTS;
    }
}
