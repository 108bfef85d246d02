/*
 * List item for one index inside an IndexSetDC. Almost all behaviour is delegated to static
 * helpers on IndexTC, passing the wrapped SAIndex and, where the result depends on it, whether the
 * owning set is a constraint set. The item holds only the owning container and the index until
 * releaseResources clears both.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import welredex.sa.SAIndex;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

//------------------------------------------------------------------------
//
//  Class IndexI
//
//  Item for representing indexes.
//
public class IndexI extends SQLAnyBaseItem {
   
   //  LOCALS
   //  ------
   protected IndexSetDC           _indexSetDC;
   protected SAIndex              _index;
   
   //  METHODS
   //  -------
   //
   //  Class IndexI
   //  CONSTRUCTOR
   //
   public IndexI(IndexSetDC indexSetDC, SAIndex index) {
      super(index.getDisplayName(), indexSetDC, index); 
      _indexSetDC = indexSetDC;
      _index = index;
   }

   //  Class IndexI
   //
   public IndexSetDC getIndexSetDC() {
      return _indexSetDC;
   }

   //  Class IndexI
   //
   public SAIndex getIndex() {
      return _index;
   }
   
   //  Class IndexI
   //
   public Icon getLargeImage() {
      // The icon depends on whether the owning container is a constraint set; the last argument
      // picks the large size here and the small one in getImage.
      return SAIndex.getIcon(_index, _indexSetDC.isConstraintSet(), true);
   }
   
   //  Class IndexI
   //
   public void deleteItems(JFrame parentFrame, ArrayList items, boolean forceDrop) {
      // Deletion of the whole batch of items is handed to IndexTC with the same force flag.
      IndexTC._deleteItems(parentFrame, items, forceDrop, null);
   }
   
   //  Class IndexI
   //
   public Icon getImage(boolean largeIcon) {
      return SAIndex.getIcon(_index, _indexSetDC.isConstraintSet(), false);
   }
   
   //  Class IndexI
   //
   public String getSCItemType() {
      return _index.getDisplayType();
   }

   //  Class IndexI
   //
   public String getDisplayName(int column) {
      // Text comes from IndexTC for this index and constraint flag, so columns match wherever
      // IndexTC renders the same index.
      return IndexTC._getDisplayName(_index, _indexSetDC.isConstraintSet(), column);
   }

   //  Class IndexI
   //
   public SCMenu getContextMenu(boolean selectContextItem, Enumeration items) {
      return IndexTC._getContextMenu(this, _index);
   }
   
   //  Class IndexI
   //
   public int getEnabledViewerToolBarButtons(Enumeration items) {
      return IndexTC._getEnabledViewerToolBarButtons(_index);
   }
   
   //  Class IndexI
   //
   public boolean isOkToBatch(int commandCode) {
      return IndexTC._isOkToBatch(commandCode);
   }
   
   //  Class IndexI
   //
   public SCItem4 getDuplicateItem() {
      // The duplicate is built by IndexTC from the index rather than being this item.
      return IndexTC._getDuplicateItem(_index);
   }
   
   //  Class IndexI
   //
   public boolean onCommandNotification(JFrame parentFrame, int commandCode, Enumeration items, int modifiers) {
      return IndexTC._onCommandNotification(parentFrame, commandCode, items);
   }
   
   //  Class IndexI
   //
   public void onCommand(JFrame parentFrame, int commandCode, Enumeration items, int modifiers) {
      // This item is passed along so IndexTC can act on it as well as on the index.
      IndexTC._onCommand(this, _index, _indexSetDC.isConstraintSet(), parentFrame, commandCode, items, modifiers);
   }
   
   //  Class IndexI
   //
   public void releaseResources() {
      _indexSetDC = null;
      _index = null;
      
      super.releaseResources();
   } 
   
   
}

// eof "welredex/sa/plugin/IndexI.java"
