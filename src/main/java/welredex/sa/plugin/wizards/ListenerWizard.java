/*
 * Runs a modal four-page wizard that builds a new listener for a server and, when the type
 * supports start and stop, creates it and selects it in the listener list it was opened from. All
 * pages share one SAListener made in the constructor. The type page sets its type, the address
 * page its address and port, and the options page its options, each in its verify method; each
 * page's onWizardNext skips pages the chosen type does not support. The summary page calls deploy
 * on every page, then shows the SQL script and command-line option text generated from that
 * listener, with buttons that copy either to the clipboard. Changing the type marks the address
 * and options pages for refresh, so their defaults and rows follow the current type.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.PlainParser;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAException;
import welredex.sa.SAListener;
import welredex.sa.SAListener.Option;
import welredex.sa.SAListener.Type;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ListenerI;
import welredex.sa.plugin.ListenerSetDC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListenerWizard extends SQLAnyBaseWizardDialogController {

    //////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    //////////////////////////////////////////////////////////////

    protected static final Icon ICON_LISTENER_WIZ = SAUtils.getWizardIcon("listenerwiz");

    /**
     * Listener list the wizard was opened from; the constructor reads the server from it.
     */
    protected ListenerSetDC _listenerSetDC;
    /**
     * Server the new listener belongs to. The type page scans its listener set, and the address
     * page reads its platform and network flags and its machine addresses.
     */
    protected SAServer _server;
    /**
     * Caller's output slot. deploy stores the created listener here, or null when the type is not
     * created, and showDialog reads it after the dialog closes.
     */
    protected OutputParm<SAListener> _listenerRef;
    /**
     * The one listener object all pages fill in. Each page's verify writes its part, so later
     * pages and the summary see the choices made on earlier ones.
     */
    protected SAListener _listener;
    /**
     * Kept so the type page can mark this page for refresh when the selected type changes.
     */
    protected AddressPage _addressPage;
    /**
     * Kept so the type page can mark this page for refresh when the selected type changes; its
     * rows depend on the type.
     */
    protected OptionsPage _optionsPage;
    /**
     * Ends as 4, the value of i after the four pages are stored. The type and address pages return
     * it from onWizardNext instead of 0 when the next page does not apply to the chosen type.
     */
    protected int _summaryPageIndex;

    //////////////////////////////////////////////////////////////
    // WIZARD ENTRY POINT
    //////////////////////////////////////////////////////////////

    public static boolean showDialog(Window owner, ListenerSetDC listenerSetDC)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        OutputParm<SAListener> outputParm = new OutputParm<SAListener>();

        // Building the pages can fail, for example while the address page reads the server's
        // machine addresses. The error is then reported against the owner window, and the dialog
        // is never shown.
        try {
            dialogSupport.setDialogController(new ListenerWizard(dialogSupport, listenerSetDC, outputParm));
        } catch (SAException e) {
            Support.handleSAException(owner, e);
            return false;
        }

        dialogSupport.setTitle(Support.getString("LISTENER_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // rc reports how the modal dialog ended and is returned to the caller unchanged; the list
        // selection below happens only when it is true.
        boolean rc = dialogSupport.render();
        if (rc) {
            // value is null for types deploy does not create, so nothing is selected then.
            // Otherwise the new listener is looked up in the list by display name and selected
            // only if a matching item is found.
            SAListener listener = outputParm.value;
            if (listener != null) {
                ListenerI item = (ListenerI)listenerSetDC.findItem(listener.getDisplayName());
                if (item != null) {
                    listenerSetDC.selectListItem(item);
                }
            }
        }

        return rc;
    }

    //////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    //////////////////////////////////////////////////////////////

    protected ListenerWizard(SCDialogSupport dialogSupport, ListenerSetDC listenerSetDC, OutputParm<SAListener> listenerRef) throws SAException
    {
        // Four slots, one per page, filled below in the order the wizard shows them.
        super(dialogSupport, new SCPageController[4]);

        _listenerSetDC = listenerSetDC;
        _server = listenerSetDC.getServerTC().getServer();
        _listenerRef = listenerRef;
        _listener = new SAListener(_server);

        // ORDER IS IMPORTANT HERE
        int i = 0;
        ((Object[])_pageControllers)[i++] = new TypePage(dialogSupport);
        ((Object[])_pageControllers)[i++] = _addressPage = new AddressPage(dialogSupport);
        ((Object[])_pageControllers)[i++] = _optionsPage = new OptionsPage(dialogSupport);
        ((Object[])_pageControllers)[i++] = new WizardSummaryPage(dialogSupport);
        // The page order also matters because the summary page's onSetActive walks this array and
        // deploys the pages in the same order.
        _summaryPageIndex = i;
    }

    //////////////////////////////////////////////////////////////
    // BASE CLASS OVERRIDES
    //////////////////////////////////////////////////////////////

    public boolean deploy()
    {
        // Only types that support start and stop are created on the server here. For other types
        // nothing is created, the summary page shows only the command-line option text, and the
        // output reference is set to null.
        if (_listener.getType().isStartStopSupported()) {
            try {
                _listener.create();
                _listenerRef.value = _listener;
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
        } else {
            _listenerRef.value = null;
        }

        return true;
    }

    @Override
    public void releaseResources()
    {
        // Drops the shared references before the base class releases the pages; nothing may use
        // the listener or server after this.
        _listenerSetDC = null;
        _server= null;
        _listenerRef = null;
        _listener = null;
        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////
    // PAGES
    //////////////////////////////////////////////////////////////

    protected class TypePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        //////////////////////////////////////////////////////////////
        // INSTANCE VARIABLES
        //////////////////////////////////////////////////////////////

        protected SQLAnyMultiLineLabel _typeTextMultiLineLabel;
        protected SQLAnyLabel _typeLabel;
        protected SybRadioButton _sharedMemoryRadioButton;
        protected SQLAnyMultiLineLabel _sharedMemoryMultiLineLabel;
        protected SQLAnyMultiLineLabel _sharedMemoryAlreadyDefinedMultiLineLabel;
        protected SybRadioButton _tcpipRadioButton;
        protected SQLAnyMultiLineLabel _tcpipMultiLineLabel;
        protected SybRadioButton _httpRadioButton;
        protected SQLAnyMultiLineLabel _httpMultiLineLabel;
        protected SybRadioButton _httpsRadioButton;
        protected SQLAnyMultiLineLabel _httpsMultiLineLabel;
        protected SybRadioButton _odataRadioButton;
        protected SQLAnyMultiLineLabel _odataMultiLineLabel;

        //////////////////////////////////////////////////////////////
        // CONSTRUCTOR
        //////////////////////////////////////////////////////////////

        protected TypePage(SCDialogSupport dialogSupport) throws SAException
        {
            // First page: five mutually exclusive radio buttons, one per listener type, each with
            // a descriptive label below it, laid out one per grid row. The glue in the last row
            // takes the spare height so the rows stay at the top.
            super(dialogSupport, ICON_LISTENER_WIZ, Support.getString("LISTENER_WIZ_WIZT_TYPE"),
                        Support.getString("LISTENER_WIZ_WIZD_TYPE"));

            _typeTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_TYPE"));
            _panel.add(_typeTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _typeLabel = new SQLAnyLabel(Support.getString("LISTENER_WIZ_QUEM_TYPE"));
            _panel.add(_typeLabel, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _sharedMemoryRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_SHARED_MEMORY"));
            _sharedMemoryMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_SHARED_MEMORY"));
            // Extra note shown only when the server already has a shared memory listener;
            // enableComponents switches its visibility on each call.
            _sharedMemoryAlreadyDefinedMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_NOTE_SHARED_MEMORY_ALREADY_DEFINED"));
            _panel.add(_sharedMemoryRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_sharedMemoryMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _panel.add(_sharedMemoryAlreadyDefinedMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _tcpipRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_TCPIP"));
            _tcpipMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_TCPIP"));
            _panel.add(_tcpipRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_tcpipMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _httpRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_HTTP"));
            _httpMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_HTTP"));
            _panel.add(_httpRadioButton, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_httpMultiLineLabel, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _httpsRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_HTTPS"));
            _httpsMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_HTTPS"));
            _panel.add(_httpsRadioButton, 0, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_httpsMultiLineLabel, 0, 10, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _odataRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_ODATA"));
            _odataMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_ODATA"));
            _panel.add(_odataRadioButton, 0, 11, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_odataMultiLineLabel, 0, 12, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Puts the five type buttons in one group, so selecting one clears the others.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
                    _sharedMemoryRadioButton, _tcpipRadioButton, _httpRadioButton, _httpsRadioButton, _odataRadioButton
            });

            _panel.add(Box.createGlue(), 0, 13, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        //////////////////////////////////////////////////////////////
        // HELPERS
        //////////////////////////////////////////////////////////////

        protected void _init()
        {
            // TCP/IP is selected before the item listeners are added, so this initial selection
            // does not run itemStateChanged or mark other pages for refresh.
            _tcpipRadioButton.setSelected(true);
            _sharedMemoryRadioButton.addItemListener(this);
            _tcpipRadioButton.addItemListener(this);
            _httpRadioButton.addItemListener(this);
            _httpsRadioButton.addItemListener(this);
            _odataRadioButton.addItemListener(this);
        }

        //////////////////////////////////////////////////////////////
        // BASE CLASS OVERRIDES
        //////////////////////////////////////////////////////////////

        @Override
        public void enableComponents()
        {
            // Disable shared memory if there is already a shared memory listener for this server.
            boolean sharedMemoryListenerExists = false;

            // The shared memory choice is disabled once any existing listener of this server has
            // type SHMEM; the scan stops at the first match. If reading the listener set fails,
            // the error is shown and the flag stays false, so shared memory remains enabled.
            try {
                for (Object obj: _server.getListenerSet().getObjects()) {
                    SAListener listener = (SAListener)obj;
                    if (listener.getType() == SAListener.Type.SHMEM) {
                        sharedMemoryListenerExists = true;
                        break;
                    }
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
            }

            _sharedMemoryRadioButton.setEnabled(!sharedMemoryListenerExists);
            _sharedMemoryMultiLineLabel.setEnabled(!sharedMemoryListenerExists);
            _sharedMemoryAlreadyDefinedMultiLineLabel.setVisible(sharedMemoryListenerExists);

            // The proceed button mask depends on whether shared memory is the selected type, and
            // is set again each time this runs.
            setProceedButtonMask(_sharedMemoryRadioButton.isSelected() ? 16777312 : 32);
            setProceedButtonsEnabled(true);
        }

        /**
         * Maps the selected radio button to a listener type and stores it on the shared listener;
         * it never rejects. If none of the first four buttons is selected, the chain falls through
         * to ODATA.
         */
        public boolean verify()
        {
            SAListener.Type type;
            if (_sharedMemoryRadioButton.isSelected()) {
                type = SAListener.Type.SHMEM;
            } else if (_tcpipRadioButton.isSelected()) {
                type = SAListener.Type.TCPIP;
            } else if (_httpRadioButton.isSelected()) {
                type = SAListener.Type.HTTP;
            } else if (_httpsRadioButton.isSelected()){
                type = SAListener.Type.HTTPS;
            } else {
                type = SAListener.Type.ODATA;
            }

            // Every later page reads the type back from _listener, so their refresh, enable and
            // verify logic follow whatever is stored here.
            _listener.setType(type);

            return true;
        }

        @Override
        public int onWizardNext()
        {
            // A base result of -1 is passed back unchanged. Otherwise 0 is returned when the type
            // supports an address, and _summaryPageIndex when it does not, so address-less types
            // bypass the address and options pages.
            int result = super.onWizardNext();
            if (result==-1) {
                return -1;
            }

            return (_listener.getType().isAddressSupported() ? 0 : _summaryPageIndex);
        }

        @Override
        public void releaseResources()
        {
            // This page is removed as item listener from each type button before the references
            // are dropped.
            _sharedMemoryRadioButton.removeItemListener(this);
            _tcpipRadioButton.removeItemListener(this);
            _httpRadioButton.removeItemListener(this);
            _httpsRadioButton.removeItemListener(this);
            _odataRadioButton.removeItemListener(this);

            _typeLabel = null;
            _sharedMemoryRadioButton = null;
            _sharedMemoryMultiLineLabel = null;
            _tcpipRadioButton = null;
            _tcpipMultiLineLabel = null;
            _httpRadioButton = null;
            _httpMultiLineLabel = null;
            _httpsRadioButton = null;
            _httpsMultiLineLabel = null;
            _odataRadioButton = null;

            super.releaseResources();
        }

        //////////////////////////////////////////////////////////////
        // LISTENERS
        //////////////////////////////////////////////////////////////

        //@see java.awt.event.ItemListener#itemStateChanged
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // TYPE CHANGED
            _addressPage.setRefresh();
            // Both later pages hold type-dependent content: the address page sets the default port
            // and the options page builds its rows from the type. A radio button change fires for
            // both the deselected and the newly selected button, so this handler runs twice per
            // change.
            _optionsPage.setRefresh();
            enableComponents();
        }
    }

    /**
     * Second page: chooses the address the listener binds to and, where the type supports it, its
     * port. The all-IPv6 button is shown only on Windows servers and the combined IPv4-and-IPv6
     * button only on Unix servers; in verify both map to the same address.
     */
    protected class AddressPage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        //////////////////////////////////////////////////////////////
        // INSTANCE VARIABLES
        //////////////////////////////////////////////////////////////

        protected SQLAnyMultiLineLabel _addressTextMultiLineLabel;
        protected SybRadioButton _allIPv4AddressesRadioButton;
        protected SybRadioButton _allIPv6AddressesRadioButton;
        protected SybRadioButton _allIPv4AndIPv6AddressesRadioButton;
        protected SybRadioButton _specifiedAddressRadioButton;
        /**
         * Each item carries display text plus the raw address string as user data; verify stores
         * the user data, not the text.
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _addressComboBox;
        protected SQLAnyLabel _portTextLabel;
        protected SQLAnyIntegerSpinner _portSpinner;
        protected SQLAnyMultiLineLabel _portTextMultiLineLabel;

        //////////////////////////////////////////////////////////////
        // CONSTRUCTOR
        //////////////////////////////////////////////////////////////

        protected AddressPage(SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport, ICON_LISTENER_WIZ, Support.getString("LISTENER_WIZ_WIZT_ADDRESS"),
                        Support.getString("LISTENER_WIZ_WIZD_ADDRESS"));

            _addressTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_QUES_ADDRESS"));
            _allIPv4AddressesRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_ALL_IPV4_ADDRESSES"));
            _allIPv6AddressesRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_ALL_IPV6_ADDRESSES"));
            _allIPv4AndIPv6AddressesRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADB_ALL_IPV4_AND_IPV6_ADDRESSES"));
            _specifiedAddressRadioButton = new SybRadioButton(Support.getString("LISTENER_WIZ_RADC_SPECIFIED_ADDRESS"));
            _addressComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                    _allIPv4AddressesRadioButton, _allIPv6AddressesRadioButton, _allIPv4AndIPv6AddressesRadioButton, _specifiedAddressRadioButton
            });

            _panel.add(_addressTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_allIPv4AddressesRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_allIPv6AddressesRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_allIPv4AndIPv6AddressesRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_specifiedAddressRadioButton, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_addressComboBox, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _portSpinner = new SQLAnyIntegerSpinner(0, 0, 65535, 1, false);
            _portTextLabel = new SQLAnyLabel(Support.getString("LISTENER_WIZ_QUEM_PORT"));
            _portTextLabel.setLabelFor(_portSpinner);

            // Note shown only for ODATA listeners; enableComponents sets its visibility.
            _portTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_NOTE_ODATA_PORTS"));
            _panel.add(_portTextLabel, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_portSpinner, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_portTextMultiLineLabel, 0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 8, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        private void _init() throws SAException
        {
            // For a network server, every machine address except the two loopback forms is
            // offered. Those two are always appended afterwards with localized labels, so each
            // appears once and last. A non-network server gets only the two loopback entries.
            if (_server.isNetworkServer()) {
                for (String address: _server.getMachineAddresses()) {
                    if (!address.equals("127.0.0.1") && !address.equals("(::1)")) {
                        _addressComboBox.addItem(new SQLAnyTextUserData(address, address));
                    }
                }
            }
            _addressComboBox.addItem(new SQLAnyTextUserData(
                    MessageText.format(SAUtils.getLocalizedString("LISTENER_ADDRESS_LOCALHOST_IPV4"), new Object[] {"127.0.0.1"}), "127.0.0.1"));
            // On Unix the (::1) entry uses the IPv4-and-IPv6 label, on other platforms the
            // IPv6-only label.
            _addressComboBox.addItem(new SQLAnyTextUserData(
                    MessageText.format(SAUtils.getLocalizedString(_server.isUnix() ? "LISTENER_ADDRESS_LOCALHOST_IPV4_AND_IPV6" :
                            "LISTENER_ADDRESS_LOCALHOST_IPV6"), new Object[] {"(::1)"}), "(::1)"));

            // Listeners are added after the combo is filled. A change of address button only
            // re-runs enableComponents, which enables or disables the combo.
            _allIPv4AddressesRadioButton.addItemListener(this);
            _allIPv6AddressesRadioButton.addItemListener(this);
            _allIPv4AndIPv6AddressesRadioButton.addItemListener(this);
            _specifiedAddressRadioButton.addItemListener(this);
        }

        //////////////////////////////////////////////////////////////
        // BASE CLASS OVERRIDES
        //////////////////////////////////////////////////////////////

        public void refresh()
        {
            Type type = _listener.getType();

            // A non-network server only gets the loopback addresses and has the all-address
            // buttons disabled in enableComponents, so the specified-address choice is forced.
            if (!_server.isNetworkServer()) {
                _specifiedAddressRadioButton.setSelected(true);
            }

            // Each refresh puts the type's default port into the spinner, replacing any port
            // entered before; types without port support leave the spinner value alone.
            if (type.isPortSupported()) {
                _portSpinner.setValue(type.getDefaultPort());
            }
        }

        @Override
        public void enableComponents()
        {
            boolean isNetworked = _server.isNetworkServer();
            Type type = _listener.getType();
            boolean isPortSupported = type.isPortSupported();

            // The IPv6-only button is visible on Windows servers and the combined one on Unix
            // servers; visibility is reapplied on each call.
            _allIPv6AddressesRadioButton.setVisible(_server.isWindows());
            _allIPv4AndIPv6AddressesRadioButton.setVisible(_server.isUnix());
            _portTextMultiLineLabel.setVisible(type==Type.ODATA);

            _allIPv4AddressesRadioButton.setEnabled(isNetworked);
            _allIPv6AddressesRadioButton.setEnabled(isNetworked);
            _allIPv4AndIPv6AddressesRadioButton.setEnabled(isNetworked);
            // The combo is usable only while the specified-address button is selected;
            // itemStateChanged re-runs this on every button change.
            _addressComboBox.setEnabled(_specifiedAddressRadioButton.isSelected());

            _portTextLabel.setEnabled(isPortSupported);
            _portSpinner.setEnabled(isPortSupported);

            // The proceed button mask depends on whether the type is TCPIP or HTTP.
            setProceedButtonMask((type==Type.TCPIP || type==Type.HTTP) ? 16777312 : 32);
            setProceedButtonsEnabled(true);
        }

        /**
         * Writes the address and, when supported, the port to the shared listener; it never
         * rejects input. Types without address support leave both untouched.
         */
        public boolean verify()
        {
            Type type = _listener.getType();

            if (type.isAddressSupported()) {
                String address;
                if (_allIPv4AddressesRadioButton.isSelected()) {
                    address = "0.0.0.0";
                } else if (_allIPv6AddressesRadioButton.isSelected() || _allIPv4AndIPv6AddressesRadioButton.isSelected()) {
                    address = "(::)";
                } else {
                    address = (String)_addressComboBox.getSelectedUserData();
                }
                _listener.setAddress(address);

                if (type.isPortSupported()) {
                    // For types without port support no port is written, so the listener keeps
                    // whatever port it had.
                    _listener.setPort(_portSpinner.getIntValue());
                }
            }

            return true;
        }

        @Override
        public int onWizardNext()
        {
            // Same pattern as the type page: -1 is passed back, otherwise the options page is
            // bypassed when the type supports no options.
            int result = super.onWizardNext();
            if (result==-1) {
                return -1;
            }

            return (_listener.getType().areOptionsSupported() ? 0 : _summaryPageIndex);
        }

        @Override
        public void releaseResources()
        {
            // This page is removed as item listener from the address buttons before the references
            // are dropped.
            _allIPv4AddressesRadioButton.removeItemListener(this);
            _allIPv6AddressesRadioButton.removeItemListener(this);
            _allIPv4AndIPv6AddressesRadioButton.removeItemListener(this);
            _specifiedAddressRadioButton.removeItemListener(this);

            _addressTextMultiLineLabel = null;
            _allIPv4AddressesRadioButton = null;
            _allIPv6AddressesRadioButton = null;
            _allIPv4AndIPv6AddressesRadioButton = null;
            _specifiedAddressRadioButton = null;
            _addressComboBox = null;
            _portTextLabel = null;
            _portSpinner = null;

            super.releaseResources();
        }

        //////////////////////////////////////////////////////////////
        // LISTENERS
        //////////////////////////////////////////////////////////////

        //@see java.awt.event.ItemListener#itemStateChanged
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }
    }

    /**
     * Third page: a two-column property table with one row per option the chosen type supports,
     * and a description panel showing the name and description of the selected row.
     */
    protected class OptionsPage extends SQLAnyBaseWizardPageController implements ListSelectionListener
    {
        //////////////////////////////////////////////////////////////
        // INSTANCE VARIABLES
        //////////////////////////////////////////////////////////////

        protected SQLAnyMultiLineLabel _optionsTextMultiLineLabel;
        protected SQLAnyPropertyTable _optionsPropertyTable;
        protected SQLAnyDescriptionPanel _descriptionPanel;

        //////////////////////////////////////////////////////////////
        // CONSTRUCTOR
        //////////////////////////////////////////////////////////////

        protected OptionsPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_LISTENER_WIZ, Support.getString("LISTENER_WIZ_WIZT_OPTIONS"),
                        Support.getString("LISTENER_WIZ_WIZD_OPTIONS"), 16777312);

            _optionsPropertyTable = new SQLAnyPropertyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"), Support.getString("TBLH_VALUE_TTIP"))
            });
            _optionsPropertyTable.getScrollPane().setPreferredSize(new Dimension(400, 250));

            _optionsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LISTENER_WIZ_SENT_OPTIONS"));
            _descriptionPanel = new SQLAnyDescriptionPanel(false, 10);

            _panel.add(_optionsTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_optionsPropertyTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(_descriptionPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _init();
        }

        //////////////////////////////////////////////////////////////
        // HELPERS
        //////////////////////////////////////////////////////////////

        protected void _init()
        {
            // Selection changes in the table update the description panel through valueChanged.
            _optionsPropertyTable.addListSelectionListener(this);
        }

        //////////////////////////////////////////////////////////////
        // BASE CLASS OVERRIDES
        //////////////////////////////////////////////////////////////

        public void refresh()
        {
            // Rebuilds the table from scratch for the current type, so rows from a previous type
            // and any values typed into them are discarded. Any cell edit is ended before
            // clearing.
            Type type = _listener.getType();

            _optionsPropertyTable.stopCellEditing();
            _optionsPropertyTable.clear();

            // Option.values() yields the options in declaration order, so the rows appear in that
            // order.
            for (Option option: Option.values()) {
                if (option.isSupported(type)) {
                    // property editor kind used for the value column
                    int propertyType;
                    switch (option.getOptionType()) {
                        case BOOLEAN:
                            propertyType = 4;
                            break;
                        case INTEGER:
                            propertyType = 3;
                            break;
                        case STRING:
                            propertyType = 2;
                            break;
                        case PASSWORD:
                            propertyType = 6;
                            break;
                        case LIST:
                            propertyType = 4;
                            break;
                        case EDITABLE_LIST:
                            propertyType = 5;
                            break;
                        default:
                            // Every option type needs a case here; an option type with no case
                            // throws AssertionError when the page refreshes.
                            throw new AssertionError("Unexpected option type: " + option.getOptionType());
                    }

                    // Column 0 shows the localized name and keeps the Option itself as user data,
                    // which verify and the description panel read back. Column 1 starts with no
                    // value; when the option lists allowed values they are passed as an array,
                    // otherwise null.
                    List<?> values = option.getValues();
                    _optionsPropertyTable.addRow(new Object[] {
                            new SQLAnyTextUserData(option.getLocalizedName(), option),
                            new SQLAnyPropertyData(propertyType, null, (values.isEmpty() ? null : values.toArray()))
                    });
                }
            }

            // With at least one row, the first row is selected and its description shown directly;
            // with no rows the panel keeps whatever it last showed.
            if (_optionsPropertyTable.getRowCount() > 0) {
                _optionsPropertyTable.selectRow(0);
                _updateDescriptionPanel();
            }
        }

        protected void _updateDescriptionPanel()
        {
            // Reads the Option from column 0's user data of the selected row. With no selection,
            // -1, the panel's name and description are both cleared.
            int row = _optionsPropertyTable.getSelectedRow();
            if (row != -1) {
                Option option = (Option)_optionsPropertyTable.getUserDataAt(row, 0);
                // Shown as the localized name followed by the long name in parentheses.
                _descriptionPanel.setName(option.getLocalizedName() + " (" + option.getLongName() + ")");
                _descriptionPanel.setDescription(option.getDescription());
            } else {
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        /**
         * Collects only non-blank option values into a fresh map, so options left empty are not
         * set. For HTTPS, two options are required before the page may pass.
         */
        public boolean verify()
        {
            Type type = _listener.getType();
            Map<Option, String> options = new EnumMap<Option, String>(Option.class);

            if (type.areOptionsSupported()) {
                // Ends any cell edit before the values are read row by row.
                _optionsPropertyTable.stopCellEditing();

                for (int i = 0, n = _optionsPropertyTable.getRowCount(); i < n; i++) {
                    Option option = (Option)_optionsPropertyTable.getUserDataAt(i, 0);
                    // Values are cast to String, trimmed and kept only if non-empty: "  8080 " is
                    // stored as "8080", while "   " and null are left out.
                    String value = (String)((SQLAnyPropertyData)_optionsPropertyTable.getValueAt(i, 1)).value;
                    if (value != null && !value.isEmpty()) {
                        value = value.trim();
                        if (!value.isEmpty()) {
                            options.put(option, value);
                        }
                    }
                }

                // Special processing if "https" listener is selected.
                if (type == Type.HTTPS) {
                    // EnumSet iterates in declaration order, so when both are missing only the
                    // first in that order is reported.
                    for (Option option: EnumSet.of(Option.IDENTITY, Option.IDENTITY_PSWD)) {
                        if (!options.containsKey(option)) {
                            // The missing option's row is selected, scrolled into view and its
                            // value cell opened for editing. Returning false leaves the listener's
                            // options unchanged.
                            Support.showError(getJDialog(), MessageText.format(Support.getString(
                                    "LISTENER_ERRM_OPTION_REQUIRED_FOR_HTTPS"), new Object[] {option.getLocalizedName()}));
                            _optionsPropertyTable.requestFocusInWindow();

                            int row = _optionsPropertyTable.findRow(option.getLocalizedName());
                            if (row != -1) {
                                _optionsPropertyTable.setRowSelectionInterval(row, row);
                                _optionsPropertyTable.scrollRectToVisible(_optionsPropertyTable.getCellRect(row, 0, true));
                                _optionsPropertyTable.editCellAt(row, 1);
                            }

                            return false;
                        }
                    }
                }

                // Replaces the listener's options with the collected map. Types without option
                // support skip this, so their listener keeps the options it had.
                _listener.setOptions(options);
            }

            return true;
        }

        @Override
        public void releaseResources()
        {
            // The selection listener is removed and the table destroyed before the references are
            // dropped.
            _optionsPropertyTable.removeListSelectionListener(this);
            _optionsPropertyTable.destroy();
            _optionsTextMultiLineLabel = null;
            _optionsPropertyTable = null;
            _descriptionPanel = null;
            super.releaseResources();
        }

        //////////////////////////////////////////////////////////////
        // LISTENERS
        //////////////////////////////////////////////////////////////

        //@see javax.swing.event.ListSelectionListener#valueChanged
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            _updateDescriptionPanel();
        }
    }

    /**
     * Last page: shows the generated SQL script and the command-line option text for the listener,
     * hiding whichever the type does not support, and copies either one to the system clipboard on
     * request.
     */
    public class WizardSummaryPage extends SQLAnyBaseWizardPageController implements ActionListener
    {
        protected SQLAnyLabel _sqlTextLabel;
        protected SQLAnyEditor _sqlEditor;
        protected SybButton _sqlCopyToClipboardButton;
        protected SQLAnyLabel _cmdOptionTextLabel;
        protected SQLAnyEditor _cmdOptionEditor;
        protected SybButton _cmdOptionCopyToClipboardButton;
        protected SQLAnyLabel _finishTextLabel;

        public WizardSummaryPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_LISTENER_WIZ, Support.getString("WIZARDSUMMARY_WIZ_WIZT_SUMMARY"), null, 16777280);

            //
            // SQL Statement UI elements
            //
            _sqlEditor = new SQLAnyEditor();
            // Both editors are read-only and wrap by word; they are filled only in onSetActive,
            // from the listener the earlier pages built.
            _sqlEditor.setEditorType(WsqlParser.getInstance());
            _sqlEditor.setEditable(false);
            _sqlEditor.setLineWrap(true);
            _sqlEditor.setWrapStyleWord(true);
            _sqlEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));

            _sqlTextLabel = new SQLAnyLabel(Support.getString("WIZARDSUMMARY_WIZ_SNCM_SQL"));
            _sqlTextLabel.setLabelFor(_sqlEditor);
            _panel.add(_sqlTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlEditor.getScrollPane(), 0, 1, 0, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _sqlCopyToClipboardButton = new SybButton(Support.getString("LISTENER_WIZ_BTTN_SQL_COPY_TO_CLIPBOARD"));
            _panel.add(_sqlCopyToClipboardButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //
            // Command-Line Option UI elements
            //
            _cmdOptionEditor = new SQLAnyEditor();
            _cmdOptionEditor.setEditorType(PlainParser.getInstance());
            _cmdOptionEditor.setEditable(false);
            _cmdOptionEditor.setLineWrap(true);
            _cmdOptionEditor.setWrapStyleWord(true);
            _cmdOptionEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));

            _cmdOptionTextLabel = new SQLAnyLabel(Support.getString("LISTENER_WIZ_SNCM_CMD_OPTION"));
            _cmdOptionTextLabel.setLabelFor(_cmdOptionEditor);
            _panel.add(_cmdOptionTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_cmdOptionEditor.getScrollPane(), 0, 4, 0, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _cmdOptionCopyToClipboardButton = new SybButton(Support.getString("LISTENER_WIZ_BTTN_CMD_OPTION_COPY_TO_CLIPBOARD"));
            _panel.add(_cmdOptionCopyToClipboardButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //
            // Final message
            //
            _finishTextLabel = new SQLAnyLabel();
            _panel.add(_finishTextLabel, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            //
            // Add listeners
            //
            _sqlCopyToClipboardButton.addActionListener(this);
            _cmdOptionCopyToClipboardButton.addActionListener(this);
        }

        //@see com.sybase.central.SCPageController#enableComponents
        @Override
        public void enableComponents()
        {
            // Visibility follows the type: the SQL parts appear only for start/stop types, the
            // command-line parts only for types with a command option, and the finish text differs
            // between the two cases.
            Type type = _listener.getType();
            boolean isStartStopSupported = type.isStartStopSupported();
            boolean hasCommandOption = type.hasCommandOption();

            _sqlTextLabel.setVisible(isStartStopSupported);
            _sqlEditor.getScrollPane().setVisible(isStartStopSupported);
            _sqlCopyToClipboardButton.setVisible(isStartStopSupported);
            _cmdOptionTextLabel.setVisible(hasCommandOption);
            _cmdOptionEditor.getScrollPane().setVisible(hasCommandOption);
            _cmdOptionCopyToClipboardButton.setVisible(hasCommandOption);
            _finishTextLabel.setText(Support.getString(isStartStopSupported ? "LISTENER_WIZ_SENT_FINISH" : "LISTENER_WIZ_SENT_FINISH_CLOSE"));
        }

        /**
         * Wraps the listener's single script in a list because buildScript takes a list of
         * statements.
         */
        protected String _getSQL() throws SAException
        {
            List<String> list = new ArrayList<String>();
            list.add(_listener.getScript(true));

            return SQLAnyUtils.buildScript(list);
        }

        protected String _getCmdOptionString() throws SAException
        {
            return _listener.getCmdOptionString(true);
        }

        //@see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#onSetActive
        @Override
        public boolean onSetActive()
        {
            // Every page's deploy runs in array order before anything is shown. The first one that
            // returns false stops activation and leaves the editors as they were.
            Type type = _listener.getType();

            // do the deployment
            for (SCPageController controller : _pageControllers) {
                if (!(((SQLAnyBaseWizardPageController)controller).deploy())) {
                    return false;
                }
            }

            // The text is generated from the listener as filled by the earlier pages' verify
            // methods. A failure is shown over the dialog and activation is refused.
            try {
                // update the UI
                if (type.isStartStopSupported()) {
                    _sqlEditor.setText(_getSQL());
                }
                if (type.hasCommandOption()) {
                    _cmdOptionEditor.setText(_getCmdOptionString());
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }

            // The base activation runs only after both editors hold their text.
            if (!super.onSetActive()) {
                return false;
            }

            // get the focus back to Finish
            _dialogSupport.getStandardButtonById(16777280).requestFocusInWindow();

            return true;
        }

        /**
         * Picks the description string from the two type flags: both flags, SQL only, or command
         * option only. Returns null when no listener or type is set, for example after
         * releaseResources; a type with neither flag throws AssertionError.
         */
        public String getQuickWizardPageDescription()
        {
            String value = null;

            if (_listener!=null) {
                Type type = _listener.getType();
                if (type!=null) {
                    boolean isStartStopSupported = type.isStartStopSupported();
                    boolean hasCommandOption = type.hasCommandOption();

                    if (isStartStopSupported && hasCommandOption) {
                        value = Support.getString("LISTENER_WIZ_WIZD_SUMMARY");
                    } else if (isStartStopSupported) {
                        value = Support.getString("WIZARDSUMMARY_WIZ_WIZD_SUMMARY_SQL");
                    } else if (hasCommandOption) {
                        value = Support.getString("LISTENER_WIZ_WIZD_SUMMARY_CMD_ONLY");
                    } else {
                        throw new AssertionError("Unexpected values for isStartStopSupported and hasCommandOption; neither are true.");
                    }
                }
            }

            return value;
        }

        @Override
        public void releaseResources()
        {
            // Action listeners are removed first, then the editors are destroyed if still present
            // and all references dropped.
            _sqlCopyToClipboardButton.removeActionListener(this);
            _cmdOptionCopyToClipboardButton.removeActionListener(this);
            if (_sqlEditor!=null) {
                _sqlEditor.destroy();
            }
            if (_cmdOptionEditor!=null) {
                _cmdOptionEditor.destroy();
            }

            _sqlTextLabel = null;
            _sqlEditor = null;
            _sqlCopyToClipboardButton = null;
            _cmdOptionTextLabel = null;
            _cmdOptionEditor = null;
            _cmdOptionCopyToClipboardButton = null;
            _finishTextLabel = null;

            super.releaseResources();
        }

        //@see java.awt.event.ActionListener#actionPerformed
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The source is compared by identity to decide which editor's text goes to the system
            // clipboard; no clipboard owner is registered.
            Object source = e.getSource();
            if (source==_sqlCopyToClipboardButton) {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(_sqlEditor.getText()), null);
            } else if (source==_cmdOptionCopyToClipboardButton) {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(_cmdOptionEditor.getText()), null);
            }
        }
    }

}
