// Stand-in for the host program's viewer API (com.sybase.central.viewer): several transferables on the clipboard at once.
package com.sybase.central.viewer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

public class TransferableItems implements Transferable {

    /** The flavor whose data is the Vector of the transferables. */
    public static final DataFlavor TransferableItemsFlavor =
        new DataFlavor(Vector.class, "Items");

    protected Vector<Transferable> _transferables = new Vector<Transferable>();

    public void addTransferable(Transferable transferable) {
        _transferables.add(transferable);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { TransferableItemsFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return TransferableItemsFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return _transferables;
    }
}
