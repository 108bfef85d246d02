/*
 * Shows a modal, resizable properties dialog for one listener, built from a single General page of
 * labels. showDialog creates the dialog support, installs a ListenerProperties controller, titles
 * the dialog with the listener's display name and renders it. The controller reads the listener's
 * type once, in its constructor, to learn whether an address and a port apply. The inner page
 * reads those two flags both when it lays out its rows and when _init fills them. Neither class
 * overrides deploy, so nothing here writes back to the listener.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAListener;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;

public class ListenerProperties extends SQLAnyBasePropertiesDialogController
{
    /**
     * Builds and shows the dialog in one call; the controller and title are set before render, so
     * the page already exists when the dialog appears, and render's boolean result is returned
     * unchanged.
     */
    public static boolean showDialog(Window parent , SAListener listener)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        //Create the dialog's controller.
        dialogSupport.setDialogController(new ListenerProperties(dialogSupport , listener));

        //Set dialog's title.
        dialogSupport.setTitle(MessageText.format(Support.getString("LISTENER_PROP_WINT") , new Object[]{listener.getDisplayName()}));

        //Set properties for dialog.
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Source of every value the page displays; cleared in releaseResources, so the page must not
     * call _init afterwards.
     */
    protected SAListener _listener;
    /**
     * Fixed at construction from the listener's type; decides whether the address row, and with it
     * the port row, is built and filled.
     */
    protected boolean _isAddressSupported;
    protected boolean _isPortSupported;

    protected ListenerProperties(SCDialogSupport dialogSupport , SAListener listener)
    {
        super(dialogSupport , new SCPageController[1]);
        // The listener and both flags must be assigned before GeneralPage is created, because the
        // page's constructor reads the flags and calls _init, which reads _listener; moving these
        // lines below the page creation would skip the address row and hit a null _listener.
        SAListener.Type type = listener.getType();
        _listener = listener;
        _isAddressSupported = type.isAddressSupported();
        _isPortSupported = type.isPortSupported();
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Drops the listener reference, then lets the base class release its own resources.
     */
    public void releaseResources()
    {
        _listener = null;
        super.releaseResources();
    }

    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    {
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyLabel _nameLabel;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _listenerTypeTextLabel;
        protected SQLAnyLabel _listenerTypeLabel;
        /**
         * The four address and port labels stay null when their rows are not built, so every use
         * of them is guarded by the same flags.
         */
        protected SQLAnyLabel _addressTextLabel;
        protected SQLAnyLabel _addressLabel;
        protected SQLAnyLabel _portTextLabel;
        protected SQLAnyLabel _portLabel;

        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport , Support.getString("TABP_GENERAL"));
            _iconLabel = new SQLAnyLabel();
            _nameLabel = new SQLAnyLabel();
            // Each caption sits at column 0 with width 1 and each value at column 1 with width 0,
            // which equals GridBagConstraints.REMAINDER, so the value runs to the end of the row;
            // separators start at column 0 to span it all.
            _panel.add(_iconLabel , 0 , 0 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel , 1 , 0 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 1 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel , 0 , 2 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel , 1 , 2 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator() , 0 , 3 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.HORIZONTAL , SQLAnyPanelConstants.INSETS);

            _listenerTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_LISTENER_TYPE"));
            _listenerTypeLabel = new SQLAnyLabel();
            _panel.add(_listenerTypeTextLabel , 0 , 4 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            _panel.add(_listenerTypeLabel , 1 , 4 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
            // Rows 5 and 6 are left empty when unsupported; GridBagLayout gives empty rows no
            // height, so no gap shows.
            if(_isAddressSupported)
            {
                _addressTextLabel = new SQLAnyLabel(Support.getString("LABC_ADDRESS"));
                _addressLabel = new SQLAnyLabel();
                _panel.add(_addressTextLabel , 0 , 5 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
                _panel.add(_addressLabel , 1 , 5 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
                if(_isPortSupported)
                {
                    _portTextLabel = new SQLAnyLabel(Support.getString("LABC_PORT"));
                    _portLabel = new SQLAnyLabel();
                    _panel.add(_portTextLabel , 0 , 6 , 1 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
                    _panel.add(_portLabel , 1 , 6 , 0 , 1 , 0 , 0 , GridBagConstraints.WEST , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS);
                }
            }
            // A fixed 300 by 100 area in row 7 reserves at least that much room however few rows
            // appear, and the glue in row 8, the only cell with nonzero weights, takes all spare
            // space so the rows stay packed at the top.
            _panel.add(Box.createRigidArea(new Dimension(300 , 100)) , 0 , 7 , 0 , 1 , 0 , 0 , GridBagConstraints.CENTER , GridBagConstraints.NONE , SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue() , 0 , 8 , 0 , 1 , 1 , 1 , GridBagConstraints.CENTER , GridBagConstraints.BOTH , SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init()
        {
            _iconLabel.setIcon(_listener.getIcon(true));
            _nameLabel.setText(_listener.getDisplayName());
            _typeLabel.setText(_listener.getDisplayType());
            _listenerTypeLabel.setText(_listener.getType().getLocalizedName());
            // This nesting must match the constructor's, because the address and port labels are
            // null whenever their rows were skipped.
            if(_isAddressSupported)
            {
                _addressLabel.setText(_listener.getDisplayAddress());
                if(_isPortSupported)
                    _portLabel.setText(SQLAnyUtils.toString(_listener.getPort()));
            }
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_LISTENER_PROP_GENERAL" , _dialogSupport);
        }

        public void releaseResources()
        {
            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _listenerTypeLabel = null;
            _listenerTypeTextLabel = null;
            _addressTextLabel = null;
            _addressLabel = null;
            _portTextLabel = null;
            _portLabel = null;
            super.releaseResources();
        }
    }
}
