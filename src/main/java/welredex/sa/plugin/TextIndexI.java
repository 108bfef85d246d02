/*
 * Represents one text index as an item inside a TextIndexSetDC container. Apart from its
 * constructor, getters and releaseResources, every method passes this item's SATextIndex, and
 * sometimes the item itself, to a static helper in TextIndexTC, so the details text, menus,
 * commands and deletion come from those helpers. Only the icons and type name are read directly
 * from the index.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import welredex.sa.SATextIndex;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class TextIndexI extends SQLAnyBaseItem {

protected TextIndexSetDC _textIndexSetDC;
protected SATextIndex _textIndex;

public TextIndexI(TextIndexSetDC textIndexSetDC, SATextIndex textIndex) {
    super(textIndex.getDisplayName(), textIndexSetDC, textIndex);
    _textIndexSetDC = textIndexSetDC;
    _textIndex = textIndex;
}

public TextIndexSetDC getTextIndexSetDC() {
    return _textIndexSetDC;
}

public SATextIndex getTextIndex() {
    return _textIndex;
}

public Icon getLargeImage() {
    return _textIndex.getLargeIcon();
}

public Comparable getComparable(int column) {
    return TextIndexTC._getComparable(_textIndex, column);
}

public void deleteItems(JFrame frame, ArrayList sources, boolean isMove) {
    // The isMove flag is passed through, and null fills the helper's last argument.
    TextIndexTC._deleteItems(frame, sources, isMove, null);
}

public Icon getImage(boolean selected) {
    return _textIndex.getIcon();
}

public String getSCItemType() {
    return _textIndex.getDisplayType();
}

public String getDisplayName(int detailsColumnOrdinal) {
    return TextIndexTC._getDisplayName(_textIndex, detailsColumnOrdinal);
}

public SCMenu getContextMenu(boolean forItem, Enumeration sources) {
    // The item itself is passed so the helper can attach the menu to it.
    return TextIndexTC._getContextMenu(this, _textIndex);
}

public int getEnabledViewerToolBarButtons(Enumeration sources) {
    return TextIndexTC._getEnabledViewerToolBarButtons();
}

@Override                   
public boolean isOkToBatch(int command) {
    return TextIndexTC._isOkToBatch(command);
}

public SCItem4 getDuplicateItem() {
    return TextIndexTC._getDuplicateItem(_textIndex);
}

public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
    return TextIndexTC._onCommandNotification(frame, command, items);
}

public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
    // The item, its index and every argument except none are forwarded unchanged to the shared
    // command handler.
    TextIndexTC._onCommand(this, _textIndex, frame, command, items, modifiers);
}

@Override
public void releaseResources() {
    _textIndexSetDC = null;
    _textIndex = null;
    super.releaseResources();
}
}
