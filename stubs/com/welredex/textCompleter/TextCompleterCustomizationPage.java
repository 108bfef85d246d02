// Stand-in for the SQL editor's name completion: the customization page that turns completion on or off.
package com.welredex.textCompleter;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.sybase.customization.CustomizationPage;
import com.sybase.customization.CustomizerHost;

public class TextCompleterCustomizationPage extends JPanel implements CustomizationPage
{
    private final JCheckBox _enabled = new JCheckBox( "Complete names with Ctrl+Space" );
    private CustomizerHost _host;

    public TextCompleterCustomizationPage()
    {
        super( new FlowLayout( FlowLayout.LEFT ) );
        add( _enabled );
    }

    /** The settings the page shows, as TextCompleter.setSettings takes them. */
    public int getSettings()
    {
        return _enabled.isSelected() ? TextCompleter.getSettings() | TextCompleter.ENABLED
                                     : TextCompleter.getSettings() & ~TextCompleter.ENABLED;
    }

    public void initialize()
    {
        _enabled.setSelected( ( TextCompleter.getSettings() & TextCompleter.ENABLED ) != 0 );
    }

    public String getTitle()
    {
        return "Completion";
    }

    public Component getComponent()
    {
        return this;
    }

    public CustomizerHost getCustomizerHost()
    {
        return _host;
    }

    public void setCustomizerHost( CustomizerHost host )
    {
        _host = host;
    }

    public boolean validateChanges()
    {
        return true;
    }

    /** The caller takes the settings with getSettings. */
    public void acceptChanges()
    {
    }

    public void rejectChanges()
    {
        initialize();
    }

    public void showHelp()
    {
    }

    public void destroy()
    {
    }
}
