/*
 * Shows an insufficient-privileges warning box in a grid-bag panel whose visibility a subclass
 * controls through showWarningBox. Each time the framework activates the panel, onSetActive shows
 * or hides it and, together with that, restores or clears the border of a zero-width-divider split
 * pane exposed through getSplitPane. Nearly all SCDetailsPanel8 methods are empty or return fixed
 * values, and two throw AssertionError. destroy releases the warning box once and marks the panel
 * as released.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.DialogUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class WarningBoxDetailsPanel extends SQLAnyGridBagPanel implements SCDetailsPanel8
{
   
    /**
     * Swapped onto the split pane while the warning is hidden, so no frame is drawn around an
     * empty area.
     */
    protected static final Border INVISIBLE_BORDER = new EmptyBorder( 0, 0, 0, 0 );
    
    protected String                                     _titleMessage;
    protected String                                     _detailsMessage;
    protected JSplitPane                                 _splitPane;
    protected Border                                     _splitPaneBorder;
    protected InsufficientPrivilegesWarningBox           _warningBox;
    protected boolean                                    _isDestroyed;
    
    public abstract boolean showWarningBox();
    
    public WarningBoxDetailsPanel( String titleMessage, String detailsMessage )
    {
        super( SQLAnyPanelConstants.INSETS_NONE );
        
        _titleMessage = titleMessage;
        _detailsMessage = detailsMessage;
        _init();
    }
    
    protected void _init()
    {
        // A zero resize weight and zero divider size give all extra space to the lower component
        // and leave no draggable divider.
        _splitPane = new CustomSplitPane(JSplitPane.VERTICAL_SPLIT);
        _splitPane.setResizeWeight(0);
        // The original border is kept so onSetActive can put it back after the empty border has
        // replaced it.
        _splitPaneBorder = _splitPane.getBorder();
        _splitPane.setDividerSize(0);

        _warningBox = new InsufficientPrivilegesWarningBox( 
            Support.getViewerFrame(), 
            _titleMessage, 
            _detailsMessage 
        );
        
        add(    _warningBox, 
                0, 0, 0, 0, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL,
                new Insets( 2, 2, 2, 2 ) );
    }
    
    public void destroy()
    {
        // A second call returns at once, so destroying twice does not destroy the warning box
        // twice.
        if ( _isDestroyed )    return;
        
        if ( _warningBox != null ) _warningBox.destroy();
        _splitPane = null;
        _splitPaneBorder = null;
        _warningBox = null;
        // Once this runs, _splitPane is null, so onSetActive must not be called after destroy.
        DialogUtils.removeComponents( this );
        _isDestroyed = true;
    }
    
    public JSplitPane getSplitPane() {  return _splitPane;  }
    
    public void setViewerManager(SCViewerManager manager)
    {   
        // The panel is not meant to receive a viewer manager, and any such call fails immediately.
        throw new AssertionError( "Unexpected invocation of SCDetailsPanel.setViewerManager()" );    
    }
    public void onSetActive()
    {
        // Border and visibility change together, so the split pane frame shows only while the
        // warning box is visible.
        if ( showWarningBox() )
        {
            _splitPane.setBorder( _splitPaneBorder );
            setVisible( true );
        }
        else
        {
            setVisible( false );
            _splitPane.setBorder( INVISIBLE_BORDER );
        }
    }
    
    public String getPanelName()    {   return "";  }
    public void onKillActive()  {}
    public void onOpen(SCContainer container)   {}
    public void setPanelName(String s)  {}
    public void refresh()   {}
    public void releaseResources()  {}
    public JComponent getJComponent()   {   return this;    }
    public void redisplayItem(SCItem item)  {}
    public void addItem(SCItem item)    {}
    public void deleteItem(SCItem item) {}
    public boolean onKillActiveNotification()   {   return true;    }
    public SCDetailsContainer getSCDetailsContainer() {
        throw new AssertionError( "Unexpected invocation of SCDetailsPanel4.getSCDetailsContainer()" );
    }
    public void setSCDetailsContainer(SCDetailsContainer scdetailscontainer) {}
    public void selectFirstItem(){} 
    public void selectAllItems(){}
    public void invertSelectedItems(){}
    public boolean selectItemByName(String s){    return true;    }
    public Icon getIcon()    {   return null;    }
    public void deselectAllItems(){}
    /**
     * This reflects destroy, not releaseResources, which does nothing here.
     */
    public boolean areResourcesReleased()   {   return _isDestroyed;    }
    public String[] getColumnNames(){   return null; }
    public String[] getColumnNameHints(){   return null; }
    public char[] getColumnMnemonics(){   return null; }
    public int[] getColumnMnemonicIndexes(){    return null; }
    public int getSortedColumn(){   return 0; }
    public void onCommand(int commandID, int currentItemIndex){}
    public String getStatusBarText(){ return null; }
    /**
     * Both counts are fixed at -1, since the panel holds no items.
     */
    public int getNumberOfObjects(){    return -1;  }
    public int getNumberOfSelectedObjects(){    return -1;  }
    
    // reports a divider location just past the panel's height
    //
    public class CustomSplitPane extends JSplitPane
    {
        public CustomSplitPane( int orientation )
        {
            super( orientation );
        }
        
        /**
         * The height comes from the outer panel, not the split pane, so a panel 40 pixels tall
         * reports 41 whatever location was last set.
         */
        public int getDividerLocation()
        {   return WarningBoxDetailsPanel.this.getSize().height + 1;   }
        
        public int getLastDividerLocation()
        {   return WarningBoxDetailsPanel.this.getSize().height + 1;   }
    }
}
