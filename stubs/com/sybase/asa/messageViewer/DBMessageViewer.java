// Stand-in for the engine tools' message viewer: lists the messages (SQL warnings) that arrive on the connection an agent lends, polled once a second while refreshing.
package com.sybase.asa.messageViewer;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;

import com.sybase.util.DBConnectionAgent;

public class DBMessageViewer extends JPanel
{
    private DBConnectionAgent _agent;
    private final JTextArea _messages = new JTextArea();
    private final Timer _timer = new Timer( 1000, e -> _poll() );

    public DBMessageViewer( DBConnectionAgent agent )
    {
        super( new BorderLayout() );
        _agent = agent;
        _messages.setEditable( false );
        add( new JScrollPane( _messages ), BorderLayout.CENTER );
    }

    public void setConnectionAgent( DBConnectionAgent agent )
    {
        _agent = agent;
    }

    /** Takes the messages now and then once a second. */
    public void refresh()
    {
        _poll();
        _timer.start();
    }

    public void stopRefreshing()
    {
        _timer.stop();
    }

    private void _poll()
    {
        DBConnectionAgent agent = _agent;
        if( agent == null ) {
            return;
        }
        Connection connection = agent.getConnection();
        try {
            if( connection != null && !connection.isClosed() ) {
                for( SQLWarning w = connection.getWarnings(); w != null; w = w.getNextWarning() ) {
                    _messages.append( DateFormat.getTimeInstance().format( new Date() ) + "  " + w.getMessage() + "\n" );
                }
                connection.clearWarnings();
            }
        } catch( SQLException e ) {
            _messages.append( e.getLocalizedMessage() + "\n" );
        } finally {
            agent.freeConnection( connection );
        }
    }

    public void destroy()
    {
        _timer.stop();
        _agent = null;
        removeAll();
    }
}
