// Stand-in for the host program's viewer API (com.sybase.central.viewer): an item on the clipboard.
package com.sybase.central.viewer;

import com.sybase.central.SCItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class TransferableSCItem implements Transferable {

    public static final DataFlavor TransferableSCItemFlavor =
        new DataFlavor(TransferableSCItem.class, "SCItem");

    protected SCItem _item;

    public TransferableSCItem(SCItem item) {
        _item = item;
    }

    public SCItem getSCItem() {
        return _item;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { TransferableSCItemFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TransferableSCItemFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
