// Stand-in for the plug-in framework's delete/cut confirmation: a Yes/No dialog listing the items.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class DeleteObjectsDialog extends SQLAnyBaseDialogController
{
    protected List _items;
    protected boolean _isCut;
    protected String _warning;

    /** Asks whether to delete the items; true for Yes. */
    public static boolean showDialog( Window owner, List items )
    {
        return showDialog( owner, items, false, null );
    }

    /** Asks whether to delete (or cut) the items, with the warning above the question; true for Yes. */
    public static boolean showDialog( Window owner, List items, boolean isCut, String warning )
    {
        SCDialogSupport dialogSupport = SQLAnySupport.createDialogSupport( owner );
        dialogSupport.setDialogController( new DeleteObjectsDialog( dialogSupport, items, isCut, warning ) );
        dialogSupport.setTitle( SQLAnySupport.getString( isCut ? "DELETE_OBJECTS_DLG_WINT_CUT" : "DELETE_OBJECTS_DLG_WINT_DELETE" ) );
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( false );
        dialogSupport.setHelpButton( false );
        dialogSupport.setModal( true );
        return dialogSupport.render();
    }

    protected DeleteObjectsDialog( SCDialogSupport dialogSupport, List items, boolean isCut, String warning )
    {
        super( dialogSupport, new SCPageController[1] );
        _items = items;
        _isCut = isCut;
        _warning = warning;
        _pageControllers[0] = new Page( dialogSupport );
    }

    /** The warning (if any), the question, the items, and Yes and No; No is the default. */
    protected class Page extends SQLAnyBasePageController implements ActionListener
    {
        protected JButton _yesButton = new JButton( SQLAnySupport.getString( "DELETE_OBJECTS_DLG_BTTN_YES" ) );
        protected JButton _noButton = new JButton( SQLAnySupport.getString( "DELETE_OBJECTS_DLG_BTTN_NO" ) );

        protected Page( SCDialogSupport dialogSupport )
        {
            super( dialogSupport );
            String question = SQLAnySupport.getString( _isCut ? "DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT"
                                                              : "DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE" );
            int row = 0;
            _panel.add( new JLabel( new ImageIcon( SQLAnySupport.getWarningImage() ) ), 0, row, 1, 2, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            if( _warning != null && !_warning.isEmpty() ) {
                _panel.add( new JLabel( _warning ), 1, row++, 1, 1, 1, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            }
            _panel.add( new JLabel( question ), 1, row++, 1, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );

            DefaultListModel<SQLAnyIconTextData> model = new DefaultListModel<SQLAnyIconTextData>();
            for( Object o : _items ) {
                Object item = SQLAnyBaseItem._unwrap( o );
                if( item instanceof SQLAnyBaseItem ) {
                    SQLAnyBaseItem baseItem = (SQLAnyBaseItem) item;
                    model.addElement( new SQLAnyIconTextData( baseItem.getImage(), baseItem.getDisplayName() ) );
                }
            }
            JList<SQLAnyIconTextData> list = new JList<SQLAnyIconTextData>( model );
            list.setCellRenderer( new DefaultListCellRenderer() {
                public Component getListCellRendererComponent( JList l, Object value, int index, boolean selected,
                                                               boolean focus )
                {
                    super.getListCellRendererComponent( l, value, index, selected, focus );
                    setIcon( ((SQLAnyIconTextData) value).icon );
                    return this;
                }
            } );
            JScrollPane scrollPane = new JScrollPane( list );
            scrollPane.setPreferredSize( new Dimension( 250, 100 ) );
            _panel.add( scrollPane, 0, row++, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        SQLAnyPanelConstants.INSETS );

            _panel.add( _yesButton, 0, row, 2, 1, 0.5, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _panel.add( _noButton, 2, row, 1, 1, 0.5, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS );
            _yesButton.addActionListener( this );
            _noButton.addActionListener( this );
        }

        public void onInitDialog()
        {
            _dialogSupport.getJDialog().getRootPane().setDefaultButton( _noButton );
        }

        public boolean onSetActive()
        {
            _noButton.requestFocusInWindow();
            return super.onSetActive();
        }

        public void actionPerformed( ActionEvent e )
        {
            _dialogSupport.closeDialog( e.getSource() == _yesButton );
        }

        public void releaseResources()
        {
            _yesButton.removeActionListener( this );
            _noButton.removeActionListener( this );
            super.releaseResources();
        }
    }
}
