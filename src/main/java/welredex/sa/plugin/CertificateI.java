package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACertificate;
import welredex.sa.SAException;
import welredex.sa.plugin.dialogs.CertificateUpdateDialog;
import welredex.sa.plugin.properties.CertificateProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Tree/list item for one certificate. It keeps its own references to the container and the
 * certificate so that callers do not have to cast what the base class holds.
 */
public class CertificateI extends SQLAnyBaseItem {

   // instance attributes

   protected CertificateSetTC _certificateSetTC;

   protected SACertificate _certificate;

   //##################################################
   //# constructor
   //##################################################

   /**
    * Creates an item for the specified certificate of the given type container.
    *
    * @param tc the container
    * @param certificate the certificate to wrap
    */
   public CertificateI(CertificateSetTC tc, SACertificate certificate) {
      // The display name is read once here for the base label. getDisplayName(0) reads it again
      // from the certificate on every call.
      super(certificate.getDisplayName(), tc, certificate);
      // Both fields stay set until releaseResources clears them. After that, any getter or command
      // that touches the certificate would dereference null.
      _certificateSetTC = tc;
      _certificate = certificate;
   }

   //##################################################
   //# get
   //##################################################

   /**
    * Returns the item's type container.
    */
   public CertificateSetTC getCertificateSetTC() {
      return _certificateSetTC;
   }

   /**
    * Returns the certificate represented by this item.
    */
   public SACertificate getCertificate() {
      return _certificate;
   }

   //##################################################
   //# get: set up/persistence
   //##################################################

   /**
    * Returns an icon for the certificate.
    */
   public Icon getLargeImage() {
      return _certificate.getLargeIcon();
   }

   /**
    * Returns a value to indicate how to sort by the specified column.
    *
    * @param column the column to create a sort-value for
    */
   public Comparable getComparable(int column) {
      // Only the update-time column gets a sort value. Every other column returns null and is left
      // to whatever default the base class applies.
      switch (column) {
         case CertificateSetTC.COL_UPDATE_TIME:
            // The raw timestamp is returned rather than the formatted display string. This makes
            // the column sort chronologically instead of by text.
            return _certificate.getUpdateTime();
      }

      return null;
   }

   //##################################################
   //# myself
   //##################################################

   /**
    * Deletes a list of items.
    *
    * @param frame the frame to display warnings/errors within
    * @param items the items to delete
    * @param askFirst <code>true</code> to ask the user if they really want to delete
    */
   public void deleteItems(JFrame frame, ArrayList items, boolean askFirst) {
      // With askFirst set, a cancelled confirmation returns before anything is deleted. With
      // askFirst clear, the deletion runs without any prompt.
      if (askFirst && !DeleteObjectsDialog.showDialog(frame, items)) {
         return;
      }

      // A single try surrounds the whole loop. The first SAException therefore stops it: earlier
      // items stay deleted, later ones are not attempted, and one error is reported.
      try {
         for (Iterator i = items.iterator(); i.hasNext(); ) {
            // Every entry in items must be a CertificateI. Any other type throws
            // ClassCastException, which the catch below does not handle.
            CertificateI item = (CertificateI)i.next();
            item.getCertificate().delete();
         }
      } catch (SAException e) {
         Support.handleSAException(frame, e);
      }
   }

   /**
    * Returns an icon for the certificate.
    */
   public Icon getImage(boolean selected) {
      return _certificate.getIcon();
   }

   /**
    * Returns the plugin type for the certificate.
    */
   public String getSCItemType() {
      return _certificate.getDisplayType();
   }

   /**
    * @see SQLAnyBaseItem#getDisplayName
    */
   public String getDisplayName(int column) {
      // Column 0 is the tree label. The other cases use the CertificateSetTC column ids, so these
      // must match the headers that container builds.
      switch (column) {
         case 0:
            return _certificate.getDisplayName();
         case CertificateSetTC.COL_NAME:
            return _certificate.getName();
         case CertificateSetTC.COL_OBJECT_ID:
            // The object id is numeric, so it is turned into text here for the list.
            return String.valueOf(_certificate.getObjectId());
         case CertificateSetTC.COL_UPDATE_TIME:
            // The update time is formatted for display here, while getComparable returns the raw
            // value for sorting.
            return SQLAnyUtils.getDisplayTimestamp(_certificate.getUpdateTime(), false);
         case CertificateSetTC.COL_COMMENT:
            // Whitespace in the comment is compressed so that a multi-line comment fits on one
            // list row.
            return SQLAnyUtils.compressWhitespace(_certificate.getComment());
         default:
            return null;
      }
   }

   /**
    * @see SQLAnyBaseObject#getContextMenu
    */
   public SCMenu getContextMenu(boolean forMainMenu, Enumeration selectedItems) {
      // The menu is built once and cached. Later calls ignore both arguments and return the same
      // instance, so its contents cannot depend on the current selection.
      if (_contextMenu != null) {
         return _contextMenu;
      }

      _contextMenu = new SQLAnyMenu();

      _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.CERTIFICATE_UPDATE.cmdId(),
         Support.getString("CERTIFICATE_CTXT_MENE_UPDATE"),
         Support.getString("MHNT_UPDATE")));
      // An empty SQLAnyMenuItem is used as a separator between groups.
      _contextMenu.addItem(new SQLAnyMenuItem());
      _contextMenu.addItem(new SQLAnyMenuItem(106,
         Support.ICON_DELETE,
         Support.getString("CERTIFICATE_CTXT_MENU_DELETE"),
         Support.getString("MHNT_DELETE")));

      _contextMenu.addItem(new SQLAnyMenuItem());
      _contextMenu.addItem(new SQLAnyMenuItem(107,
         Support.ICON_PROPERTIES,
         Support.getString("CERTIFICATE_CTXT_MENU_PROPERTIES"),
         Support.getString("MHNT_PROPERTIES")));

      return _contextMenu;
   }

   /**
    * @see SQLAnyBaseItem#getEnabledViewerToolBarButtons
    */
   public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
      return 96;
   }

   /**
    * @see SQLAnyBaseItem#getDuplicateItem
    */
   public SCItem4 getDuplicateItem() {
      // Returns this item itself instead of a copy. No certificate is duplicated here, unlike the
      // check-constraint and column items.
      return this;
   }

   //##################################################
   //# command
   //##################################################

   /**
    * @see SQLAnyBaseItem#onCommandNotification
    */
   public boolean onCommandNotification(JFrame frame, int command,
      Enumeration selectedItems, int modifiers) {
      // Decodes the numeric command and lets it report a privilege problem for the selected items.
      // The result is what the framework receives from this notification.
      return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selectedItems);
   }

   /**
    * @see SQLAnyBaseItem#onCommand
    */
   public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers) {
      // Only update, open/properties and delete have handlers. Every other decoded command falls
      // to default and is ignored.
      switch (SAPluginCommand.decode(command)) {
         case CERTIFICATE_UPDATE:
            CertificateUpdateDialog.showDialog(frame, _certificate);
            break;
         case OPEN:
         // OPEN shares the PROPERTIES case, so opening a certificate shows its property dialog.
         case PROPERTIES:
            CertificateProperties.showDialog(frame, _certificate);
            break;
         case DELETE:
            // The two-argument deleteItems belongs to the base class. It is expected to reach the
            // three-argument overload above.
            deleteItems(frame, selectedItems);
            break;
         default:
            // ok
      }
   }

   //##################################################
   //# implement SCPlugin
   //##################################################

   /**
    * @see SCPlugin#releaseResources
    */
   public void releaseResources() {
      // References are dropped before the base class releases its own resources. The item must not
      // be used after this call.
      _certificateSetTC = null;
      _certificate = null;
      super.releaseResources();
   }
}
