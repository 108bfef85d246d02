package welredex.ultralite.plugin;

import com.sybase.util.SybComboBox;
import com.sybase.util.SybLabel;

import welredex.ultralite.SyncProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Panel with a protocol combo box above a property table; the combo choice filters which protocol
 * options the table shows and whether it can be edited.
 */
class SyncProfileProtocolPanel extends PropertyTablePanel implements ItemListener, PropertyTableCellEditor.ButtonListener{
    private SyncProfile             _syncProfile;                   //the main sync profile
    private SybLabel                _lblProtocol;                   //label for combo box
    private SybComboBox<String>     _comboBox;                      //combo box to select the connection protocol/stream

    //protocol types
    private static final String     STR_TCPIP = "TCPIP";            //TCPIP protocol
    private static final String     STR_HTTP  = "HTTP";             //HTTP protocol
    private static final String     STR_TLS   = "TLS";              //TLS protocol
    private static final String     STR_HTTPS = "HTTPS";            //HTTPS protocol

    //filters for the display types
    private static final int        TCPIP_MASK = 0x01;              //display TCPIP option list if this the value of the filter
    private static final int        HTTP_MASK  = 0x02;              //display HTTP  option list if this the value of the filter
    private static final int        TLS_MASK   = 0x04;              //display TLS   option list if this the value of the filter
    private static final int        HTTPS_MASK = 0x08;              //display HTTPS option list if this the value of the filter
    /**
     * Each option carries one of these masks and is shown when it shares a bit with the filter for
     * the chosen protocol, e.g. TLS (0x04) & ALL_SECURE_MASK (0x0C) is nonzero, so TLS shows the
     * certificate options.
     */
    private static final int        ALL_SECURE_MASK = (TLS_MASK | HTTPS_MASK);  //display all secure protocols
    private static final int        ALL_HTTP_MASK   = (HTTP_MASK | HTTPS_MASK); //display all HTTP protocols
    /**
     * Evaluates to 0x0F, every protocol bit, so options tagged with it appear under every
     * protocol.
     */
    private static final int        ALL_MASK = (TCPIP_MASK | ALL_SECURE_MASK | ALL_HTTP_MASK);  //display all protocols

    /**
     * Create a SyncProfileProtocolPanel
     * @param syncProfile - sync profile for the panel
     */
    SyncProfileProtocolPanel(SyncProfile syncProfile) {
        // The base table is built over the profile's protocol option list; setNewProfile must swap
        // that list together with _syncProfile so the two stay in step.
        super(syncProfile.getProtocolOptionList());

        _syncProfile = syncProfile;
    }

    /**
     * Creates the GUI panel.
     * @return The created GUI panel.
     */
    @Override
    JPanel getPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // Built before the combo box exists, so nothing here may depend on _comboBox.
        JPanel tablePanel = super.getPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        //first row - protocol combo box
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Fill is reset to NONE after the insets are set; only the combo box and the table below
        // change it.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 5, 5);
        _lblProtocol = new SybLabel(Support.getString("LABC_PROTOCOL"));
        panel.add(_lblProtocol, gbc);
        _comboBox = new SybComboBox<>();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.weightx = 1.;
        panel.add(_comboBox, gbc);
        _lblProtocol.setLabelFor(_comboBox);

        //second row - the option list based on the specified protocol
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.;
        // REMAINDER makes the table span both columns under the label and combo box, and weighty
        // gives it all spare height.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(tablePanel, gbc);

        return(panel);
    }

    /**
     * Create the property meta data for all the possible sync protocol options.
     */
    @Override
    protected void createPropertyMetaData() {
        // Initial capacity is a hint only; the list holds more entries than this and grows as
        // needed.
        ArrayList<PropertyMetaData> typeList = new ArrayList<>(15);

        String[] compression = {"ZLIB", "NONE"};
        // The same single-value array also serves as the choice list for e2ee_type.
        String[] tlstype     = {"RSA"};
        String[] version     = {"1.1", "1.0"};

        //TCPIP, TLS, HTTP, HTTPS protocol options
        typeList.add(new PropertyMetaData("host",                       "", Support.getString("SYNCPROF_DESC_HOST"),                        PropertyMetaData.PropType.STRING,   ALL_MASK));                 //list of addresses to try
        typeList.add(new PropertyMetaData("port",                       "", Support.getString("SYNCPROF_DESC_PORT"),                        PropertyMetaData.PropType.INTEGER,  ALL_MASK));                 //port number
        PropertyMetaData pmd = new PropertyMetaData("tls_type",         "", Support.getString("SYNCPROF_DESC_TLS_TYPE"),                    PropertyMetaData.PropType.ENUM,     ALL_SECURE_MASK);   //TLS (only) KEY type
        pmd.setEnumValues(tlstype);
        typeList.add(pmd);
        typeList.add(new PropertyMetaData("trusted_certificates",       "", Support.getString("SYNCPROF_DESC_TRUSTED_CERTIFICATES"),        PropertyMetaData.PropType.STRING,   ALL_SECURE_MASK));   //list of file names (on client machine) of trusted certificates
        typeList.add(new PropertyMetaData("certificate_company",        "", Support.getString("SYNCPROF_DESC_CERTIFICATE_COMPANY"),         PropertyMetaData.PropType.STRING,   ALL_SECURE_MASK));   //certificate "company" value to match
        typeList.add(new PropertyMetaData("certificate_name",           "", Support.getString("SYNCPROF_DESC_CERTIFICATE_NAME"),            PropertyMetaData.PropType.STRING,   ALL_SECURE_MASK));   //certificate "name" value to match
        typeList.add(new PropertyMetaData("certificate_unit",           "", Support.getString("SYNCPROF_DESC_CERTIFICATE_UNIT"),            PropertyMetaData.PropType.STRING,   ALL_SECURE_MASK));   //certificate "unit" value to match
        typeList.add(new PropertyMetaData("fips",                       "", Support.getString("SYNCPROF_DESC_FIPS"),                        PropertyMetaData.PropType.BOOLEAN,  ALL_SECURE_MASK));          //request FIPS 140-2 certified cryptography module
        typeList.add(new PropertyMetaData("skip_certificate_name_check","", Support.getString("SYNCPROF_DESC_SKIP_CERTIFICATE_NAME_CHECK"), PropertyMetaData.PropType.BOOLEAN,  ALL_SECURE_MASK));          //skip certificate common name check
        pmd = new PropertyMetaData("compression",                       "", Support.getString("SYNCPROF_DESC_COMPRESSION"),                 PropertyMetaData.PropType.ENUM,     ALL_MASK);   //compression strategy
        pmd.setEnumValues(compression);
        typeList.add(pmd);
        typeList.add(new PropertyMetaData("zlib_download_window_size",  "", Support.getString("SYNCPROF_DESC_ZLIB_DOWNLOAD_WINDOW_SIZE"),   PropertyMetaData.PropType.INTEGER,  ALL_MASK));
        typeList.add(new PropertyMetaData("zlib_upload_window_size",    "", Support.getString("SYNCPROF_DESC_ZLIB_UPLOAD_WINDOW_SIZE"),     PropertyMetaData.PropType.INTEGER,  ALL_MASK));                 //deflater in the ZLIB library
        typeList.add(new PropertyMetaData("buffer_size",                "", Support.getString("SYNCPROF_DESC_BUFFER_SIZE"),                 PropertyMetaData.PropType.INTEGER_WITH_UNITS,
                                                                                                                                                ALL_MASK));
        pmd =  new PropertyMetaData("e2ee_type",                        "", Support.getString("SYNCPROF_DESC_E2EE_TYPE"),                   PropertyMetaData.PropType.ENUM,     ALL_MASK);   //E2EE KEY type
        pmd.setEnumValues(tlstype);
        typeList.add(pmd);
        typeList.add(new PropertyMetaData("e2ee_public_key",            "", Support.getString("SYNCPROF_DESC_E2EE_PUBLIC_KEY"),             PropertyMetaData.PropType.STRING,   ALL_MASK));                 //file name containing the public key
        typeList.add(new PropertyMetaData("timeout",                    "", Support.getString("SYNCPROF_DESC_TIMEOUT"),                     PropertyMetaData.PropType.INTEGER,  ALL_MASK));                 //connection timeout
        typeList.add(new PropertyMetaData("network_name",               "", Support.getString("SYNCPROF_DESC_NETWORK_NAME"),                PropertyMetaData.PropType.STRING,   ALL_MASK));
        typeList.add(new PropertyMetaData("network_leave_open",         "", Support.getString("SYNCPROF_DESC_NETWORK_LEAVE_OPEN"),          PropertyMetaData.PropType.BOOLEAN,  ALL_MASK));

        //HTTP and HTTPS protocol options
        typeList.add(new PropertyMetaData("proxy_host",                 "", Support.getString("SYNCPROF_DESC_PROXY_HOST"),                  PropertyMetaData.PropType.STRING,  ALL_HTTP_MASK));             //host name of proxy server with optional port number
        typeList.add(new PropertyMetaData("proxy_port",                 "", Support.getString("SYNCPROF_DESC_PROXY_PORT"),                  PropertyMetaData.PropType.INTEGER, ALL_HTTP_MASK));             //TCPIP port number of proxy server
        typeList.add(new PropertyMetaData("http_userid",                "", Support.getString("SYNCPROF_DESC_HTTP_USERID"),                 PropertyMetaData.PropType.STRING,   ALL_HTTP_MASK));            //user id for HTTP protocol
        typeList.add(new PropertyMetaData("http_password",              "", Support.getString("SYNCPROF_DESC_HTTP_PWD"),                    PropertyMetaData.PropType.PASSWORD, ALL_HTTP_MASK));            //password for the HTTP protocol
        typeList.add(new PropertyMetaData("http_proxy_userid",          "", Support.getString("SYNCPROF_DESC_HTTP_PROXY_USERID"),           PropertyMetaData.PropType.STRING,   ALL_HTTP_MASK));            //user id for proxy
        typeList.add(new PropertyMetaData("http_proxy_password",        "", Support.getString("SYNCPROF_DESC_HTTP_PROXY_PWD"),              PropertyMetaData.PropType.PASSWORD, ALL_HTTP_MASK));            //password for the proxy
        pmd =  new PropertyMetaData("version",                          "", Support.getString("SYNCPROF_DESC_VERSION"),                     PropertyMetaData.PropType.ENUM,     ALL_HTTP_MASK);             //HTTP version header field (1.1 or 1.0)
        pmd.setEnumValues(version);
        typeList.add(pmd);
        typeList.add(new PropertyMetaData("set_cookie",                 "", Support.getString("SYNCPROF_DESC_SET_COOKIE"),                  PropertyMetaData.PropType.STRING,   ALL_HTTP_MASK));            //specify a session cookie
        typeList.add(new PropertyMetaData("url_suffix",                 "", Support.getString("SYNCPROF_DESC_URL_SUFFIX"),                  PropertyMetaData.PropType.STRING,   ALL_HTTP_MASK));            //URL suffix of synchronization server
        // Tagged ALL_MASK, so it shows for TCPIP and TLS as well as the HTTP protocols despite
        // sitting in this group.
        typeList.add(new PropertyMetaData("client_port",                "", Support.getString("SYNCPROF_DESC_CLIENT_PORT"),                 PropertyMetaData.PropType.STRING,   ALL_MASK));
        typeList.add(new PropertyMetaData("custom_header",              "", Support.getString("SYNCPROF_DESC_CUSTOM_HEADER"),               PropertyMetaData.PropType.STRING,   ALL_HTTP_MASK));            //HTTP header to be placed in the HTTP request
        typeList.add(new PropertyMetaData("persistent",                 "", Support.getString("SYNCPROF_DESC_PERSISTENT"),                  PropertyMetaData.PropType.BOOLEAN,  ALL_HTTP_MASK));            //set http persistent connection

        //other unknown  options
        pmd = new PropertyMetaData(Support.getString("SYNCPROF_OTHER"), "", Support.getString("SYNCPROF_DESC_OTHER"),                        PropertyMetaData.PropType.STRING,   ALL_MASK);
        pmd.setMultipleParms(true);
        typeList.add(pmd);

        //convert the array list to an actual array
        _props = new PropertyMetaData[typeList.size()];
        // The order of this array is the order rows appear in the table.
        _props = typeList.toArray(_props);
    }

    /**
     * Initializes all the fields in the UI.
     */
    @Override
    void initFields() {
        // Cleared first because setNewProfile calls this again and the items would otherwise be
        // added twice.
        _comboBox.removeAllItems();
        // The empty entry means no protocol; refreshValidOptions disables the table for it.
        _comboBox.addItem("");
        _comboBox.addItem(STR_TCPIP);
        _comboBox.addItem(STR_HTTP);
        _comboBox.addItem(STR_TLS);
        _comboBox.addItem(STR_HTTPS);
        // The stream is upper-cased to match the combo entries; a value not in the list does not
        // match any entry.
        _comboBox.setSelectedItem(_syncProfile.getStream().toUpperCase());  //select the current protocol

        setTableFromOptionList();
        // Must run before the listener is added, or the selection changes above would fire
        // itemStateChanged and a change event during setup.
        refreshValidOptions();                                              //set the filtered option list to match the displayed protocol options
        // Added on every call to initFields, so each call registers this listener once more.
        _comboBox.addItemListener(this);
    }

    /**
     * Sets the sync profile.
     * @param syncProfile - sync profile
     */
    @Override
    void setNewProfile(SyncProfile syncProfile) {
        _optionList  = syncProfile.getProtocolOptionList();
        _syncProfile = syncProfile;

        initFields();
    }

    /**
     * Updates data in the main profile.
     * @return <i>true</i> if successfully updated; <i>false</i> otherwise.
     */
    @Override
    boolean updateFromFields() {
        // Unguarded cast and isEmpty: the combo only holds non-null strings, with "" for no
        // protocol.
        String protocol = (String) _comboBox.getSelectedItem();

        _syncProfile.setStream(protocol);

        // With no protocol the stream is still stored as empty, but table edits are not written
        // back.
        if (!protocol.isEmpty())
            return(setOptionListFromTable());

        return (true);
    }

    /**
     * Return <i>this</i> as the listener for when a button is pressed.
     */
    @Override
    PropertyTableCellEditor.ButtonListener getListenerForButton() {
        return(this);
    }

    /**
     * Refreshes all the valid options for the specified protocol
     */
    protected void refreshValidOptions() {
        String protocol = (String) _comboBox.getSelectedItem();
        PropertyTableModel model = (PropertyTableModel) _table.getModel();
        int filter = 0;
        boolean bEnable = true;

        // A switch on a String throws NullPointerException if nothing is selected.
        switch(protocol) {
            case STR_TCPIP:
                filter = TCPIP_MASK;
                break;

            case STR_HTTP :
                filter = HTTP_MASK;
                break;

            case STR_TLS : 
                filter = TLS_MASK;
                break;

            case STR_HTTPS:
                filter = HTTPS_MASK;
                break;

            // Every option stays visible but greyed out, so the table does not look empty.
            default      :   //protocol not selected so need to disable the table
                filter = ALL_MASK;
                bEnable = false;
                break;
        }

        model.setItemsToShowMask(filter);
        _table.setEnabled(bEnable);
        _table.getTableHeader().setEnabled(bEnable);
    }

    /**
     * Determines whether a protocol was selected or not
     * @return - true if a protocol was selected
     */
    boolean isProtocolSelected() {
        // Same rule as updateFromFields: the empty entry counts as not selected.
        return(!((String)_comboBox.getSelectedItem()).isEmpty());
    }

    /**
     * Release all components in the UI.
     */
    @Override
    void releaseResources() {
        _lblProtocol = null;
        // Nulled before the base class releases its own parts; this panel is not usable
        // afterwards.
        _comboBox    = null;

        super.releaseResources();
    }

    /**
     * Handles the ItemEvents generated by the combo box.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo selection change also fires DESELECTED for the old item; only SELECTED is
        // handled so the refresh and notification happen once.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            refreshValidOptions();

            if (_changeListener != null) {
                ChangeEvent changeEvent = new ChangeEvent(this);
                _changeListener.stateChanged(changeEvent);
            }
        }
    }

    /**
     * Interface methods - not needed
     */
    @Override
    public void buttonPressed(ActionEvent e, PropertyMetaData property) {
        // Nothing to do.
    }
}
