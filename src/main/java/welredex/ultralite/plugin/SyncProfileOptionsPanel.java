/*
 * Property-table editor for a SyncProfile's sync option list. createPropertyMetaData defines the
 * rows, initFields loads the table from the option list, and updateFromFields writes the table
 * back and reports whether the values were accepted. The Publications row has a button that opens
 * a chooser seeded with the known publication names and the row's current list; it stores the
 * choice and notifies the change listener. Two static helpers parse a publication-list string and
 * read publication names from a database.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;

import welredex.ultralite.Database;
import welredex.ultralite.PublicationSet;
import welredex.ultralite.SyncProfile;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

class SyncProfileOptionsPanel extends PropertyTablePanel implements PropertyTableCellEditor.ButtonListener {

    /**
     * Names offered in the publication chooser; setPublications can replace them after
     * construction.
     */
    private String[] _publications;
    private SCDialogSupport _dialogSupport;

    SyncProfileOptionsPanel(SCDialogSupport dialogSupport, SyncProfile s, String[] publications) {
        super(s.getSyncOptionList());
        _publications = publications;
        _dialogSupport = dialogSupport;
    }

    /**
     * Thirteen rows, one per known sync option plus a final catch-all row. The catch-all row's
     * name is a localized string and, unlike the others, accepts multiple parameters.
     */
    protected void createPropertyMetaData() {
        ArrayList props = new ArrayList(15);

        props.add(new PropertyMetaData("MobiLinkUid", "",
                 Support.getString("SYNCPROF_DESC_UID"), PropertyMetaData.PropType.STRING));

        props.add(new PropertyMetaData("MobiLinkPwd", "",
                 Support.getString("SYNCPROF_DESC_PWD"), PropertyMetaData.PropType.PASSWORD));

        props.add(new PropertyMetaData("ScriptVersion", "",
                 Support.getString("SYNCPROF_DESC_VER"), PropertyMetaData.PropType.STRING));

        props.add(new PropertyMetaData("Publications", "",
                 Support.getString("SYNCPROF_DESC_PUBLICATIONS"), PropertyMetaData.PropType.STRING_WITH_BUTTON));

        props.add(new PropertyMetaData("SendDownloadACK", "",
                 Support.getString("SYNCPROF_DESC_SEND_ACK"), PropertyMetaData.PropType.BOOLEAN));

        props.add(new PropertyMetaData("Ping", "",
                 Support.getString("SYNCPROF_DESC_PING"), PropertyMetaData.PropType.BOOLEAN));

        props.add(new PropertyMetaData("DownloadOnly", "",
                 Support.getString("SYNCPROF_DESC_DONLY"), PropertyMetaData.PropType.BOOLEAN));

        props.add(new PropertyMetaData("UploadOnly", "",
                 Support.getString("SYNCPROF_DESC_UONLY"), PropertyMetaData.PropType.BOOLEAN));

        props.add(new PropertyMetaData("NewMobiLinkPwd", "",
                 Support.getString("SYNCPROF_DESC_NEW_PWD"), PropertyMetaData.PropType.PASSWORD));

        props.add(new PropertyMetaData("AuthParms", "",
                 Support.getString("SYNCPROF_DESC_AUTH_PARMS"), PropertyMetaData.PropType.STRING));

        props.add(new PropertyMetaData("KeepPartialDownload", "",
                 Support.getString("SYNCPROF_DESC_KEEP_DOWNLOAD"), PropertyMetaData.PropType.BOOLEAN));

        props.add(new PropertyMetaData("ContinueDownload", "",
                 Support.getString("SYNCPROF_DESC_CONT_DOWNLOAD"), PropertyMetaData.PropType.BOOLEAN));

        PropertyMetaData pmd = new PropertyMetaData(Support.getString("SYNCPROF_OTHER"),
                 "",
                 Support.getString("SYNCPROF_DESC_OTHER"),
                 PropertyMetaData.PropType.STRING);

        pmd.setMultipleParms(true);
        props.add(pmd);

        _props = new PropertyMetaData[props.size()];
        // toArray fills the presized array and returns it, so _props ends up with one entry per
        // row added above.
        _props = (PropertyMetaData[])props.toArray(_props);
    }

    void initFields() { // package access

        setTableFromOptionList();
    }

    void setPublications(String[] publications) { // package access

        _publications = publications;
    }

    /**
     * Switches the panel to another profile's option list and reloads the table, so one panel can
     * be reused.
     */
    void setNewProfile(SyncProfile sp) { // package access

        _optionList = sp.getSyncOptionList(); 
        initFields();
    }

    /** updateFromFields
     *
     * @return boolean - returns true if all parameters are good; false otherwise
     **/

    boolean updateFromFields() { // package access

        return setOptionListFromTable();
    }

    PropertyTableCellEditor.ButtonListener getListenerForButton() {
        return this;
    }

    /**
     * Only events whose id is ACTION_FIRST are handled. An open cell editor is stopped first so a
     * value still being typed is committed before pmd's value is read.
     */
    public void buttonPressed(ActionEvent ae, PropertyMetaData pmd) {
        if (ae.getID() == ActionEvent.ACTION_FIRST) {

            // first stop any editing we have open
            if(_table.isEditing()) {
                _table.getCellEditor().stopCellEditing();
            }

            if(pmd.getName().equalsIgnoreCase("Publications")) {
                if(!ChoosePubsDialog.showDialog(_dialogSupport.getJDialog(),
                        _publications, 
                        getStringsFromList(pmd.getValue()))) {
                    // If the chooser is cancelled, the row keeps its value and no change event is
                    // sent.
                    return;
                }

                // The chooser leaves its result in a static field, which is read here after the
                // dialog returns.
                pmd.setValue(ChoosePubsDialog.selectedPublications);
                // message the listeners that the state has changed..
                if (_changeListener != null) {
                    _changeListener.stateChanged(new ChangeEvent(this));
                }
            }
        }

    }


    /**
     * Digits and '_' are made word characters, so a name like "pub_1" stays one word instead of
     * splitting into a number token. Quoted names return their contents, and other characters such
     * as commas are skipped. For example, "pubA, 'my pub'" gives {"pubA","my pub"}, and an empty
     * string gives an empty array. A '*' anywhere stops parsing and yields {"*"}.
     */
    static String[] getStringsFromList(String listStr) {
        ArrayList lst = new ArrayList();

        StringReader sr = new StringReader(listStr);
        StreamTokenizer st = new StreamTokenizer(sr);
        st.ordinaryChars('0', '9');
        st.wordChars('0', '9');
        st.wordChars('_', '_');

        boolean foundStar = false;
        while (!foundStar) {
            try {
                st.nextToken();
            } catch (IOException ie) {
                break;
            }
            switch (st.ttype) {
                case StreamTokenizer.TT_WORD:
                case ('\''):
                case ('"'):
                    lst.add(st.sval);
                    break;
                case ('*'):
                    foundStar = true;
                    break;
                // End of input returns every name collected so far.
                case StreamTokenizer.TT_EOF:
                    String[] st1=new String[lst.size()];
                    st1= (String[]) lst.toArray(st1);
                    return st1;
            }
        }
        // Reached when a '*' was seen or a read failed.
        return new String[] {"*"}; // asking for all publications
    }

    /**
     * Never returns null. If open fails the array is empty, an error while iterating keeps the
     * names read so far, and errors from close are ignored.
     */
    static String[] getPublicationList(Database db) {
        PublicationSet s=db.getPublications();
        ArrayList lst=new ArrayList();
        try {
            s.open();
        } catch (SQLException e) {
            return (String[]) lst.toArray(new String[lst.size()]);
        }
        try {
            while(s.hasNext()) {
                lst.add(s.next().getName());
            }
        } catch (SQLException e) {
        }
        try {
            s.close();
        } catch (SQLException ee) {
        }
        return (String[]) lst.toArray(new String[lst.size()]);
    }

}
