/*
 * Shows a plain-language explanation of one privilege row (a role or system privilege granted to a
 * grantee), alongside a legend of the grant icons and a close button. setPrivEditorRow stores the
 * row and calls _updateComponents, which either shows the instructions label or resolves the role
 * and grantee users by name and fills the labels and description text. _buildDescription takes its
 * resource keys from a static PrivResourceSet table indexed by the role's and grantee's decoded
 * types, then builds a Summary section and a Details section as bulleted text. Close button clicks
 * are passed on to the registered close listeners as close events. After destroy the panel's
 * fields are null and it must not be used again.
 */
package welredex.sa.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.ImageLoader;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybTextArea;
import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;
import com.sybase.util.SybToolBarButton;

import welredex.sa.SAException;
import welredex.sa.SAInheritedPriv;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAPriv;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.priveditor.PrivEditorRow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * PrivEditorDescriptionPanel displays an explanation of the priv for the
 * current PrivEditorRow.
 *
 */
public class PrivEditorDescriptionPanel
    extends SQLAnyGridBagPanel
    implements ActionListener
{
// Constants
// ---------

    /**
     * Icon to display between role and grantee name.
     */
    protected static final ImageIcon ICON_PRIV_ARROW = SAUtils.getMiscIcon( "privarrow" );

    /**
     * Insets for the legend title (left-most column).
     */
    protected static final Insets INSETS_LEGEND_TITLE = new Insets( 0, 6, 3, 6 );

    /**
     * Insets for the legend icons (odd columns).
     */
    protected static final Insets INSETS_LEGEND_ICON = new Insets( 0, 4, 3, 0 );

    /**
     * Insets for the legend text (even columns).
     */
    protected static final Insets INSETS_LEGEND_TEXT = new Insets( 0, 4, 3, 8 );

    /**
     * Vertical spacing between description and legend sections.
     */
    protected static final int VERT_SPACING = 8;


// Data Members
// ------------

    /**
     * Listeners waiting for close events.
     */
    protected Vector<SybTitledPanelCloseListener> _closeListeners = new Vector<SybTitledPanelCloseListener>( );

    /**
     * Name label for role/user. 
     */
    protected SybLabel _roleLabel;

    /**
     * Arrow between role and grantee labels.
     */
    protected SybLabel _arrowLabel;
    
    /**
     * Name label for grantee/user. 
     */
    protected SybLabel _granteeLabel;
    
    /**
     * Read-only description text area.
     */
    protected SybTextArea _descriptionTextArea;
    
    /**
     * ScrollPane for description text area.
     */
    protected JScrollPane _descriptionScrollPane;
    
    /**
     * Instructions label for display when no row is selected.
     */
    protected SybLabel _instructionsLabel;
    
    /**
     * Legend label.
     */
    protected SybLabel _legendLabel;
    
    /**
     * Label for displaying the granted rights icon.
     */
    protected SybLabel _rightsGrantedIconLabel;

    /**
     * Label for displaying the granted rights description.
     */
    protected SybLabel _rightsGrantedTextLabel;

    /**
     * Label for displaying the inherited rights icon.
     */
    protected SybLabel _rightsInheritedIconLabel;
    
    /**
     * Label for displaying the inherited rights description.
     */
    protected SybLabel _rightsInheritedTextLabel;
        
    /**
     * Label for displaying the immutable rights icon.
     */
    protected SybLabel _rightsImmutableIconLabel;
    
    /**
     * Label for displaying the immutable rights description.
     */
    protected SybLabel _rightsImmutableTextLabel;

    /**
     * Close button.
     */
    protected SybButton _closeButton;
    
    /**
     * Currently displayed row.
     */
    protected PrivEditorRow _privEditorRow;

    
// Constructors and Destroyer
// --------------------------

    /**
     * Construct PrivEditorDescriptionPanel.
     */
    public PrivEditorDescriptionPanel( ) {
        super ( );

        // Zero on every side, so the panel adds no padding of its own around the grid.
        setBorder( new EmptyBorder( 0, 0, 0, 0 ) );

        _roleLabel = new SybLabel( );
        // This default label font is the base for the bold role and grantee labels and for the
        // description text, so all three share one face and size.
        Font curFont = _roleLabel.getFont( );
        _roleLabel.setFont( curFont.deriveFont( Font.BOLD ) );
        
        // The arrow label has only an icon and sits between the role and grantee labels.
        _arrowLabel = new SybLabel( ICON_PRIV_ARROW );
        
        _granteeLabel = new SybLabel( );
        _granteeLabel.setFont( curFont.deriveFont( Font.BOLD ) );

        // Sizing to 4 rows of a proportional font requires some estimating,
        // so provide a "real" 4 rows of text...
        _descriptionTextArea = new SybTextArea( " \n \n \n ", 4, 30 );
        _descriptionTextArea.setTabMovesFocus( false );
        // The area is disabled and read-only, so it cannot be edited. The next lines keep its text
        // from looking grayed out.
        _descriptionTextArea.setEnabled( false );
        _descriptionTextArea.setEditable( false );

        // Mimic look of label...
        _descriptionTextArea.setFont( curFont );
        // A disabled text area paints its text in the disabled text color, so setting that color
        // to the label's foreground makes the description read like ordinary label text.
        _descriptionTextArea.setDisabledTextColor( _roleLabel.getForeground( ) );
        _descriptionTextArea.setBackground( _roleLabel.getBackground( ) );
        // Non-opaque here and on the scroll pane and its viewport below, so the panel's background
        // shows through and the text looks like a label rather than a field.
        _descriptionTextArea.setOpaque( false );

        // Wrap the text area in a scroll pane...
        _descriptionScrollPane = new JScrollPane( _descriptionTextArea );
        // An empty border keeps the scroll pane from drawing a frame around the text.
        _descriptionScrollPane.setBorder( BorderFactory.createEmptyBorder( ) );
        _descriptionScrollPane.getViewport( ).setOpaque( false );
        _descriptionScrollPane.setOpaque( false );
        
        // The size is taken from the text area while it still holds the four-line placeholder, so
        // the visible height stays at four rows even after longer or shorter descriptions replace
        // it.
        _descriptionScrollPane.setPreferredSize( new Dimension(
            _descriptionTextArea.getPreferredSize( ).width,
            _descriptionTextArea.getPreferredSize( ).height + 2 ) );
                            
        // Hidden at first. _updateComponents shows it only when no row is set, and hides the role,
        // arrow, grantee and description in its place.
        _instructionsLabel = new SybLabel( Support.getString(
            "PRIVEDIT_DESC_SENT_SELECT_TO_VIEW_DESCRIPTION" ) );
        _instructionsLabel.setHorizontalAlignment( SwingConstants.CENTER );
        _instructionsLabel.setVisible( false );
        
        _legendLabel = new SybLabel( Support.getString( "PRIVEDIT_LEGEND_LEGEND" ) );
                
        // The same separator text goes on all three legend icon labels, with the icon placed to
        // its left.
        String rightLabel = Support.getString( "PRIVEDIT_LEGEND_SEPARATOR" );
        _rightsGrantedIconLabel = new SybLabel( rightLabel,
            SAUtils.getMiscIcon( "privlegendgrant14x12" ), SwingConstants.LEFT );
        _rightsGrantedTextLabel = new SybLabel( Support.getString( "PRIVEDIT_LEGEND_GRANTED" ) );
        
        _rightsInheritedIconLabel = new SybLabel( rightLabel,
            SAUtils.getMiscIcon( "privlegendinherited14x12" ), SwingConstants.LEFT );
        _rightsInheritedTextLabel = new SybLabel( Support.getString( "PRIVEDIT_LEGEND_INHERITED" ) );
        
        _rightsImmutableIconLabel = new SybLabel( rightLabel,
            SAUtils.getMiscIcon( "privlegendimmutable14x12" ),  SwingConstants.LEFT );
        _rightsImmutableTextLabel = new SybLabel( Support.getString( "PRIVEDIT_LEGEND_IMMUTABLE" ) );
        
        // A toolbar-style button that shows only the close icon. Its tooltip gives the text.
        _closeButton = new SybToolBarButton( ImageLoader.getImageIcon( 
            ImageLoader.class, "close", 1006 ) );
        _closeButton.setToolTipText( Support.getString( "BTTN_CLOSE" ) );
        
        
        // 1st GridBag row has: roleLabel, arrow, granteeLabel, glue and close button.
        add( _roleLabel, 
             0, 0, 1, 1, 
             0, 0,
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             SQLAnyPanelConstants.INSETS );
        // Each header component has weight 0 and no fill, so it keeps its natural size and stays
        // packed at the left.
        add( _arrowLabel,
             1, 0, 1, 1,
             0, 0, 
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             SQLAnyPanelConstants.INSETS );
        add( _granteeLabel,
             2, 0, 1, 1, 
             0, 0, 
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             SQLAnyPanelConstants.INSETS );
        // The only header cell with horizontal weight. The glue takes all spare width, which
        // pushes the close button to the right edge.
        add( Box.createGlue( ),
             3, 0, 1, 1, 
             1, 0,
             GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
             SQLAnyPanelConstants.INSETS_NONE );
        // Anchored east in the last column, so the close button stays at the top-right corner
        // however wide the panel gets.
        add( _closeButton,
             4, 0, 1, 1, 
             0, 0,
             GridBagConstraints.EAST, GridBagConstraints.NONE,
             SQLAnyPanelConstants.INSETS );
        
        // 2nd GridBag row has the description scroll pane, weighted for vertical stretch.
        // Use either the label or the scroll pane, depending on visibility.
        add( _descriptionScrollPane,
            0, 1, 0, 1, 
            1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
            new Insets( 5, 5, VERT_SPACING, 5 ) );
        // The label uses the same grid position, span and insets as the scroll pane.
        // _updateComponents keeps exactly one of the two visible, and GridBagLayout skips
        // invisible components, so they never compete for the cell.
        add( _instructionsLabel,
            0, 1, 0, 1, 
            1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
            new Insets( 5, 5, VERT_SPACING, 5 ) );

        // 3rd GridBag row has one wide legend panel
        SQLAnyGridBagPanel legendPanel = new SQLAnyGridBagPanel( 
            SQLAnyPanelConstants.INSETS_NONE );
        // The legend is one row: the title in column 0, then icon and text pairs in columns 1 to 6
        // (icons in odd columns, text in even ones), and glue in column 7.
        legendPanel.add( _legendLabel,
            0, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_TITLE );
        legendPanel.add( _rightsGrantedIconLabel,
            1, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_ICON );
        legendPanel.add( _rightsGrantedTextLabel,
            2, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_TEXT );
        legendPanel.add( _rightsInheritedIconLabel,
            3, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_ICON );
        legendPanel.add( _rightsInheritedTextLabel,
            4, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_TEXT );
        legendPanel.add( _rightsImmutableIconLabel,
            5, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_ICON );
        legendPanel.add( _rightsImmutableTextLabel,
            6, 0, 1, 1, 
            0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            INSETS_LEGEND_TEXT );
        // The trailing glue takes the leftover legend width, so the legend entries stay packed to
        // the left.
        legendPanel.add( Box.createGlue(),
            7, 0, 0, 1, 
            1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_NONE );
                
        // Horizontal weight 1 and vertical weight 0: the legend stretches across the panel but
        // gets no extra height. Extra height goes to the description row, which has vertical
        // weight 1.
        add( legendPanel,
            0, 2, 0, 1, 
            1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            SQLAnyPanelConstants.INSETS_NONE );

        // Invisible (0x0) strut that preserves the panel's preferred
        // height as computed so far...
        add( Box.createVerticalStrut( getPreferredSize( ).height ),
             0, 0, 0, 0,
             0, 0, 
             GridBagConstraints.WEST, GridBagConstraints.NONE,
             SQLAnyPanelConstants.INSETS_NONE );

        // Registered last, once all components exist. actionPerformed checks the source, and
        // destroy removes this same registration.
        _closeButton.addActionListener( this );
    }

    /**
     * Free resources.  DO NOT USE OBJECT AFTER CALLING DESTROY( ).
     */
    public void destroy( ) {

        // This undoes the constructor's registration, so the button no longer holds a reference to
        // this panel.
        _closeButton.removeActionListener( this );

        // After these fields are set to null, calls such as addCloseListener, or _updateComponents
        // while the panel is visible, would dereference null. The components are not removed from
        // the panel; only the references are cleared.
        _closeListeners = null;
        _roleLabel = null;
        _arrowLabel = null;
        _granteeLabel = null;
        _descriptionTextArea = null;
        _descriptionScrollPane = null;
        _instructionsLabel = null;

        _legendLabel = null;
        _rightsGrantedIconLabel = null;
        _rightsGrantedTextLabel = null;
        _rightsInheritedIconLabel = null;
        _rightsInheritedTextLabel = null;
        _rightsImmutableIconLabel = null;
        _rightsImmutableTextLabel = null;

        _closeButton = null;

        _privEditorRow = null;
    }

    
// Public Interface
// ----------------

    /**
     * Set row and update display.
     * 
     * @param   privEditorRow   Row (can be null).
     */
    public void setPrivEditorRow( 
        PrivEditorRow privEditorRow )
    {
        // The row is stored even while the panel is hidden. _updateComponents does nothing in that
        // state, so the display only changes on a later call made while the panel is visible.
        _privEditorRow = privEditorRow;
        _updateComponents( );
    }

    /**
     * Add close listener.
     * 
     * @param   listener        Listener.
     */
    public void addCloseListener( 
        SybTitledPanelCloseListener listener )
    {
        // The Vector allows duplicates. A listener added twice is notified twice per click and
        // needs two removals.
        _closeListeners.add( listener );
    }
    
    /**
     * Remove close listener.
     * 
     * @param   listener        Listener.
     */
    public void removeCloseListener( 
        SybTitledPanelCloseListener listener )
    {
        // Removes the first equal entry only. Removing a listener that is not registered does
        // nothing.
        _closeListeners.remove( listener );
    }

    
// Protected Interface
// -------------------

    /**
     * Helper methods to notify close listeners of a close request.
     * 
     * @param   aev             Action event.
     */
    protected void fireCloseRequested( 
        ActionEvent aev )
    {
        // One event is built per click and shared by every listener. Its source is this panel, and
        // it also carries the button's ActionEvent.
        SybTitledPanelCloseEvent tce = new SybTitledPanelCloseEvent( this, aev );

        // Listeners are called in the order they were added. The loop uses the Vector's fail-fast
        // iterator, so a listener must not add or remove close listeners from inside
        // closeRequested.
        for ( SybTitledPanelCloseListener listener : _closeListeners ) {
            listener.closeRequested( tce );
        }
    }

    
// Event Handlers
// --------------

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed( ActionEvent aev )
    {
        // Only the close button is registered with this panel. The source check keeps any other
        // action source from triggering a close.
        if ( aev.getSource( ) == _closeButton ) {
            fireCloseRequested( aev );
        }
    }

    
// Helper Methods and Internal State
// ---------------------------------

    /**
     * Helper method to update display when necessary.
     */
    protected void _updateComponents( )
    {
        // While hidden, neither visibility nor text is touched. The stored row is shown the next
        // time this runs while the panel is visible.
        if ( !isVisible( ) ) {
            return;
        }

        // A null row shows only the instructions label. The role, arrow, grantee and description
        // are hidden, and the method returns before any lookup.
        boolean hasPrivEditorRow = _privEditorRow != null;

        _instructionsLabel.setVisible( !hasPrivEditorRow );
        _roleLabel.setVisible( hasPrivEditorRow );
        _arrowLabel.setVisible( hasPrivEditorRow );
        _granteeLabel.setVisible( hasPrivEditorRow );
        _descriptionScrollPane.setVisible( hasPrivEditorRow );
        
        if ( !hasPrivEditorRow ) {
            return;
        }

        // The priv's database user set turns the stored role and grantee names into SAUser
        // objects, which supply the icons, display names and types used below.
        SAPriv priv = _privEditorRow.getPriv( );
        SAUserSet userSet = priv.getDatabase( ).getUserSet( );
        
        SAUser roleUser;
        SAUser granteeUser;
        
        try {
            // If either lookup throws, the error is shown and the method returns. Visibility has
            // already been switched, so the labels and text still show whatever the previous row
            // set.
            roleUser = userSet.getObjectByName( priv.getRoleName( ) );
            granteeUser = userSet.getObjectByName( priv.getGranteeName( ) );
        }
        catch ( SAException saex ) {
            Support.showSAException( saex );
            return;
        }
        
        _roleLabel.setIcon( roleUser.getIcon( ) );
        _roleLabel.setText( roleUser.getDisplayName( ) );
        _granteeLabel.setIcon( granteeUser.getIcon( ) );
        _granteeLabel.setText( granteeUser.getDisplayName( ) );

        // The description depends on both users' types, which choose the resource set, and on the
        // stored row's grant and inheritance flags.
        _descriptionTextArea.setText( _buildDescription( roleUser, granteeUser ) );
        // Putting the caret back at offset 0 starts the new text at its beginning rather than at
        // the old caret position.
        _descriptionTextArea.setCaretPosition( 0 );
    }


    /**
     * Builds the text as an optional Summary heading with up to three bullets, then a Details
     * heading with a granted bullet. When inherited privileges are shown, it adds an inherited
     * bullet and up to three grouped lists, then up to two immutability bullets. Each resource key
     * comes from the PrivResourceSet for the role and grantee type pair.
     */
    protected String _buildDescription( 
        SAUser roleUser,
        SAUser granteeUser )
    {
        // The result is null for the five role and grantee type pairs the static table never
        // fills, for example a role granted to UPGRADE_ROLE. Decoding an unexpected user type
        // throws AssertionError, which is not caught here or in _updateComponents.
        PrivResourceSet privRsrcSet = PrivResourceSet.getResourceSet( roleUser, granteeUser );

        //
        // Return early if there are no resources available.
        //
        
        if ( privRsrcSet ==  null ) {
            return Support.getString( "PRIVEDIT_DESC_SENT_NO_DESCRIPTION_AVAILABLE" );
        }

        //
        // Gather info, then build the description...
        //
        
        SAPriv priv = _privEditorRow.getPriv( );
        
        // This static flag decides whether any inherited data is gathered and whether the
        // inherited bullets appear at all.
        boolean showingInherited = PrivEditorPanel.isShowingInherited( );
        String displayRole = priv.getDisplayRoleName( );
        String displayGrantee = priv.getDisplayGranteeName( );
        String grantor = priv.getGrantorName( );

        // When the priv's role is the predefined SYS or DBO role, any exercise (direct or
        // inherited) selects the object-privileges-only summary, ahead of every other summary
        // rule.
        boolean isSysUserOrRole = false; 
        SAPredefinedRole predefRole = priv.getRolePredefinedRole( );         
        if ( predefRole == SAPredefinedRole.SYS || predefRole == SAPredefinedRole.DBO ) {
            isSysUserOrRole = true; 
        }
        
        boolean hasExercise = priv.hasExercise( );
        boolean hasAdmin = priv.hasAdmin( );

        // Tri-state. Null means system privilege inheritance does not apply to this priv. The
        // summary rules treat null the same as true.
        Boolean hasSystemPrivilegeInheritance = null;
        if ( priv.isSystemPrivilegeInheritanceApplicable( )) {
            hasSystemPrivilegeInheritance = priv.hasSystemPrivilegeInheritance( );
        }
        
        // Each reason is null when the matching right can be changed. A non-null reason adds its
        // own localized bullet at the end of Details.
        SAPriv.ImmutableReason exerciseImmutableReason = priv.getExerciseImmutableReason( );
        SAPriv.ImmutableReason adminImmutableReason = priv.getAdminImmutableReason( );

        // Declare inherited status vars, but don't initialize unless needed...
        boolean hasInheritedExercise;
        boolean hasInheritedAdmin;
        Boolean inheritedHasSystemPrivilegeInheritance;
        // These lists stay null unless showingInherited is true, and they are only passed to
        // _appendDisplayInheritance inside that same branch.
        List<SAInheritedPriv> exerciseAndAdminInheritInheritedPrivs = null;
        List<SAInheritedPriv> exerciseOnlyInheritedPrivs = null;
        List<SAInheritedPriv> adminOnlyInheritInheritedPrivs = null;

        StringBuilder sb = new StringBuilder( 256 );
        
        if ( showingInherited ) {
            hasInheritedExercise = _privEditorRow.hasInheritedExercise( );
            hasInheritedAdmin = _privEditorRow.hasInheritedAdmin( );
            inheritedHasSystemPrivilegeInheritance = _privEditorRow.hasInheritedSystemPrivilegeInheritance( );

            exerciseAndAdminInheritInheritedPrivs = new ArrayList<SAInheritedPriv>( );
            exerciseOnlyInheritedPrivs = new ArrayList<SAInheritedPriv>( );
            adminOnlyInheritInheritedPrivs = new ArrayList<SAInheritedPriv>( );

            // The loop runs over a new list holding the row's inherited privs, not over the row's
            // own list.
            List<SAInheritedPriv> inheritedPrivs = new ArrayList<SAInheritedPriv>(_privEditorRow.getInheritedPrivs( ));
            // Each inherited priv goes into one group at most. For example, exercise and admin
            // both cached goes to the first group, exercise only to the second, admin only to the
            // third, and neither to no group, so it is never listed.
            for ( SAInheritedPriv inheritedPriv : inheritedPrivs ) {
                if ( inheritedPriv.hasExerciseCache( ) && inheritedPriv.hasAdminCache( ) ) {
                    exerciseAndAdminInheritInheritedPrivs.add( inheritedPriv );
                }
                else if ( inheritedPriv.hasExerciseCache( ) ) {
                    exerciseOnlyInheritedPrivs.add( inheritedPriv );
                }
                else if ( inheritedPriv.hasAdminCache( ) ) {
                    adminOnlyInheritInheritedPrivs.add( inheritedPriv );
                }
            }
            
        }
        else {
            // With inherited display off, both inherited flags are false and the inherited
            // tri-state is null, so the summary and details depend only on the direct grant.
            hasInheritedExercise = false;
            hasInheritedAdmin = false;
            inheritedHasSystemPrivilegeInheritance = null;
        }

        //
        // Determine summary text...
        //
        String summaryText = null;
        // The branches are checked in order. Example: direct exercise with inheritance false, plus
        // inherited exercise with inheritance null, matches the second branch and uses the plain
        // exercise summary. Direct exercise with inheritance false alone matches the third branch
        // and gives two bullets. A null key in the resource set means that bullet is left out.
        String summaryText2 = null;
        
        if ( isSysUserOrRole && ( hasExercise || hasInheritedExercise ) ) {
            summaryText = privRsrcSet.exerObjectPrivsOnlySummaryRsrc;
        }
        else if ( ( hasExercise &&
                    ( hasSystemPrivilegeInheritance == null || hasSystemPrivilegeInheritance ) )
                   || ( hasInheritedExercise && 
                        ( inheritedHasSystemPrivilegeInheritance == null || inheritedHasSystemPrivilegeInheritance ) ) )
        {
            summaryText = privRsrcSet.exerSummaryRsrc;
        }
        else if ( ( hasExercise && hasSystemPrivilegeInheritance != null && ! hasSystemPrivilegeInheritance )
                  || ( hasInheritedExercise && 
                       inheritedHasSystemPrivilegeInheritance != null && ! inheritedHasSystemPrivilegeInheritance ) )
        {
            summaryText = privRsrcSet.exerNoSysPrivInhSummaryRsrc;
            summaryText2 = privRsrcSet.exerNoSysPrivInhSummaryRsrc2;
        }

        String adminSummaryText = null;
        // The admin summary does not depend on which exercise summary was chosen. A direct or an
        // inherited admin right is enough.
        if ( hasAdmin || hasInheritedAdmin ) {
            adminSummaryText = privRsrcSet.adminSummaryRsrc;
        }

        //
        // Start adding description text...
        //
        
        if ( summaryText != null || summaryText2 != null || adminSummaryText != null ) {
            // The heading is written only when at least one summary key is non-null, so rows with
            // no summary go straight to Details.
            sb.append( Support.getString( "PRIVEDIT_DESC_LABC_SUMMARY" ) );

            if ( summaryText != null ) {
                sb.append( "\n\u2022 " );  // Bullet
                // Summary strings get the grantee's display name as the first argument and the
                // role's display name as the second.
                sb.append( MessageText.format( 
                        Support.getString( summaryText ), new Object[] { 
                            displayGrantee, displayRole } ) );
            }

            if ( summaryText2 != null ) {
                sb.append( "\n\u2022 " );  // Bullet
                sb.append( MessageText.format(
                        Support.getString( summaryText2 ), new Object[] { 
                            displayGrantee, displayRole } ) );
            }

            if ( adminSummaryText != null ) {
                sb.append( "\n\u2022 " );  // Bullet
                sb.append( MessageText.format(
                        Support.getString( adminSummaryText ), new Object[] { 
                            displayGrantee, displayRole } ) );
            }
        }

        // The blank line is added only when a Summary section was written, so Details otherwise
        // starts at the very beginning of the text.
        if ( sb.length( ) > 0 ) {
            sb.append( "\n\n" );
        }
        
        sb.append( Support.getString( "PRIVEDIT_DESC_LABC_DETAILS" ) );

        // Granted...
        
        String detail = hasExercise ? 
                hasAdmin ?
                        privRsrcSet.grantedWithAdminDetailsRsrc 
                      : privRsrcSet.grantedDetailsRsrc 
              : hasAdmin ? 
                        privRsrcSet.grantedWithAdminOnlyDetailsRsrc
                      : privRsrcSet.notGrantedDetailsRsrc;

        // The detail key is chosen from the two direct flags: exercise and admin, exercise only,
        // admin only, or neither. For example, hasExercise false with hasAdmin true gives the
        // admin-only key.
        sb.append( "\n\u2022 " );  // Bullet
        // Only this granted detail gets the grantor's name, as a third argument after the grantee
        // and role.
        sb.append( MessageText.format(
                Support.getString( detail ), new Object[] { 
                    displayGrantee, displayRole, grantor } ) );
        
        // Inherited...

        // If showingInherited, then always list inherited details, even if there aren't any...
        if ( showingInherited ) {
            // The same four-way choice as the granted detail, using the inherited flags. This
            // string gets only the grantee and role as arguments.
            detail = hasInheritedExercise ? 
                        hasInheritedAdmin ?
                                privRsrcSet.inheritedWithAdminDetailsRsrc
                              : privRsrcSet.inheritedDetailsRsrc
                      : hasInheritedAdmin ?
                                privRsrcSet.inheritedWithAdminOnlyDetailsRsrc
                              : privRsrcSet.notInheritedDetailsRsrc;

            sb.append( "\n\u2022 " );  // Bullet
            sb.append( MessageText.format(
                    Support.getString( detail ), new Object [] { 
                        displayGrantee, displayRole } ) );

            // Specific inherited details...
            _appendDisplayInheritance( 
                sb, 
                exerciseAndAdminInheritInheritedPrivs, 
                "PRIVEDIT_DESC_SENC_EXERCISE_AND_ADMIN_INHERITED" );
            // The three groups are listed in a fixed order: exercise and admin, then exercise
            // only, then admin only. An empty group adds nothing, not even its heading.
            _appendDisplayInheritance( 
                sb, 
                exerciseOnlyInheritedPrivs, 
                "PRIVEDIT_DESC_SENC_EXERCISE_INHERITED" );
            _appendDisplayInheritance( 
                sb, 
                adminOnlyInheritInheritedPrivs, 
                "PRIVEDIT_DESC_SENC_ADMIN_INHERITED" );
        }
        
        // Immutable...
        
        if ( exerciseImmutableReason != null ) {
            // The exercise right cannot be changed, so its reason is added as its own bullet.
            sb.append( "\n\u2022 " );  // Bullet
            sb.append( exerciseImmutableReason.getLocalizedDescription( ) );
        }

        // The admin reason is skipped when it is the same object as the exercise reason. For
        // example, one shared reason for both rights yields a single bullet, not two identical
        // ones.
        if ( adminImmutableReason != null && adminImmutableReason != exerciseImmutableReason ) {
            sb.append( "\n\u2022 " );  // Bullet
            sb.append( adminImmutableReason.getLocalizedDescription( ) );
        }

        return sb.toString( );
    }
    

    /**
     * Append a bulleted heading followed by the display inheritance of each
     * inherited priv, if the list is not empty.
     *
     * @param   sb              Builder to append to.
     * @param   inheritedPrivs  Inherited privs to list.
     * @param   resourceKey     Resource key of the heading.
     */
    protected void _appendDisplayInheritance( 
        StringBuilder sb,
        List<SAInheritedPriv> inheritedPrivs,
        String resourceKey )
    {
        // An empty list appends nothing. Callers pass only lists built in the showingInherited
        // branch, which are never null.
        if ( ! inheritedPrivs.isEmpty( ) ) {
            sb.append( "\n\u2022 " );  // Bullet
            sb.append( Support.getString( resourceKey ) );
            
            for ( SAInheritedPriv inheritedPriv : inheritedPrivs ) {
                // Each inherited priv goes on its own line, indented two spaces under the heading
                // and marked with a hyphen bullet, so it reads as a sub-item.
                sb.append( "\n  \u2043 " );
                sb.append( inheritedPriv.getDisplayInheritance( ) );
            }
        }
    }
    
    /**
     * The set of predetermined privilege resources for defining the descriptions of a priv. 
     */
    protected static class PrivResourceSet {
        
      /**
       * Sorts the role side of a grant into one of four categories. These categories pick the
       * first index into PRIV_RSRC_SETS.
       */
      protected enum RoleType 
        {
            ROLE, 
            SYSPRIV, 
            MANAGE_ROLES, 
            UPGRADE_ROLE;
            
            protected static RoleType _decode( 
                SAUser role )
            {
                // The four role-like user types all map to ROLE. A system privilege is split by
                // which privilege it is, and any other privilege falls back to SYSPRIV. Every
                // other user type throws AssertionError.
                switch ( role.getType( ) ) {
                    case ROLE:
                    case USEREXTROLE:
                    case COMPATROLE:
                    case SYSROLE:
                        return ROLE;
                    case SYSPRIV:
                        switch ( role.getSystemPrivilege( ) ) {
                            case MANAGE_ROLES:
                                return MANAGE_ROLES;
                            case UPGRADE_ROLE:
                                return UPGRADE_ROLE;
                            default:
                                return SYSPRIV;
                        }
                    default:
                      throw new AssertionError( "Unexpected user type: " + role.getType( ) );
                }
            }
        };

        /**
         * Sorts the grantee side into four categories. These pick the second index into
         * PRIV_RSRC_SETS.
         */
        protected enum GranteeType 
        {
            USER, 
            ROLE, 
            MANAGE_ROLES, 
            UPGRADE_ROLE;
            
            protected static GranteeType _decode( 
                SAUser grantee )
            {
                // Unlike RoleType, a system privilege grantee must be MANAGE_ROLES or
                // UPGRADE_ROLE. Any other system privilege throws AssertionError instead of
                // falling back. The four user-like types map to USER.
                switch ( grantee.getType( ) ) {
                    case ROLE:
                    case USEREXTROLE:
                    case COMPATROLE:
                    case SYSROLE:
                        return ROLE;
                    case SYSPRIV:
                        switch( grantee.getSystemPrivilege( ) ) {
                            case MANAGE_ROLES:
                                return MANAGE_ROLES;
                            case UPGRADE_ROLE:
                                return UPGRADE_ROLE;
                            default:
                                throw new AssertionError( "Unexpected system privilege: " + grantee.getSystemPrivilege( ) );
                        }
                    case USER:
                    case PUBLISHER:
                    case REMOTE:
                    case CONSOLIDATED:
                        return USER;                        
                    default:
                      throw new AssertionError( "Unexpected user type: " + grantee.getType( ) );
                }
            }
        };
        
        /**
         * The table is 4 by 4, sized from the enum value counts. The static block fills 11 cells.
         * The other 5 stay null, which getResourceSet returns as null and _buildDescription turns
         * into the no-description message.
         */
        protected static final PrivResourceSet[][] PRIV_RSRC_SETS =
                new PrivResourceSet[ RoleType.values( ).length ][ GranteeType.values( ).length ];

        static {
            // Each call fills one cell. The first eight keys are the granted and inherited detail
            // sentences (not, plain, with admin, admin only). The last five are the exercise, two
            // no-inheritance, object-privileges-only and admin summary keys. A null key means that
            // sentence never appears.
            newInstance( RoleType.ROLE, GranteeType.USER,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_USER_ROLE",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_USER_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_USER_ROLE",
                         
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_USER_ROLE",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_USER_ROLE_OBJECTPRIVONLY",
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_USER_ROLE" );

            // The only pair that sets both no-inheritance summary keys, so it is the only pair
            // that can produce the two-bullet exercise summary.
            newInstance( RoleType.ROLE, GranteeType.ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_ROLE_ROLE",
                         
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_ROLE",
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_ROLE_NOSYSPRIVINH",
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_ROLE_NOSYSPRIVINH_2",
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_ROLE_OBJECTPRIVONLY",
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_ROLE_ROLE" );

            // Note: The following only applies to MANAGE_ROLES grantee role:

            newInstance( RoleType.ROLE, GranteeType.MANAGE_ROLES,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_SYSPRIV_ROLE",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_SYSPRIV_ROLE",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_SYSPRIV_ROLE",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_SYSPRIV_ROLE",

                         null,
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_MANAGE_ROLES_ROLE" );

            // Note: END

            
            newInstance( RoleType.SYSPRIV, GranteeType.USER,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_USER_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_USER_SYSPRIV",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_USER_SYSPRIV" );

            // The only pair besides ROLE/ROLE with a first no-inheritance summary key. It leaves
            // the second one null, so that case gives one bullet here.
            newInstance( RoleType.SYSPRIV, GranteeType.ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_SYSPRIV_NOSYSPRIVINH",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_ROLE_SYSPRIV" );

            // A system privilege granted to the UPGRADE_ROLE privilege uses the SYSPRIV-to-SYSPRIV
            // detail keys and UPGRADE_ROLE-specific summary keys.
            newInstance( RoleType.SYSPRIV, GranteeType.UPGRADE_ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_SYSPRIV_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_UPGRADE_ROLE_SYSPRIV",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_UPGRADE_ROLE_SYSPRIV" );

            // The MANAGE_ROLES and UPGRADE_ROLE role rows below reuse the generic system privilege
            // detail keys. They differ only in their exercise and administer summary keys.
            newInstance( RoleType.MANAGE_ROLES, GranteeType.USER,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_USER_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_USER_MANAGE_ROLES",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_USER_MANAGE_ROLES" );

            // Like the row above, but for a role grantee, with the ROLE_SYSPRIV detail keys.
            newInstance( RoleType.MANAGE_ROLES, GranteeType.ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_MANAGE_ROLES",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_ROLE_MANAGE_ROLES" );

            // Note: The following only applies to UPGRADE_ROLE grantee role:

            newInstance( RoleType.MANAGE_ROLES, GranteeType.UPGRADE_ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_SYSPRIV_SYSPRIV",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_SYSPRIV_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_SYSPRIV_SYSPRIV",
                         null,
                         null,
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_SYSPRIV_SYSPRIV",

                         null,
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_UPGRADE_ROLE_MANAGE_ROLES" );

            // Note: END
            
            newInstance( RoleType.UPGRADE_ROLE, GranteeType.USER,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_USER_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_USER_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_USER_UPGRADE_ROLE",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_USER_UPGRADE_ROLE" );

            // The last filled cell. The UPGRADE_ROLE role has no entry for an UPGRADE_ROLE or
            // MANAGE_ROLES grantee, so those pairs get the no-description message.
            newInstance( RoleType.UPGRADE_ROLE, GranteeType.ROLE,
                         "PRIVEDIT_DESC_SENT_NOT_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_GRANTED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENT_NOT_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ROLE_SYSPRIV",
                         "PRIVEDIT_DESC_SENC_INHERITED_WITH_ADMIN_ONLY_ROLE_SYSPRIV",

                         "PRIVEDIT_DESC_SENT_CAN_EXERCISE_ROLE_UPGRADE_ROLE",
                         null,
                         null,
                         null,
                         "PRIVEDIT_DESC_SENT_CAN_ADMINISTER_ROLE_UPGRADE_ROLE" );
        }

        /**
         * Wraps the thirteen keys in a new set and stores it in the table. Calling it again for
         * the same type pair replaces the earlier set.
         */
        protected static void newInstance( 
            RoleType roleType, GranteeType granteeType,
            String notGrantedDetailsRsrc,
            String grantedDetailsRsrc,
            String grantedWithAdminDetailsRsrc,
            String grantedWithAdminOnlyDetailsRsrc,
            String notInheritedDetailsRsrc,
            String inheritedDetailsRsrc,
            String inheritedWithAdminDetailsRsrc,
            String inheritedWithAdminOnlyDetailsRsrc,
            String exerSummaryRsrc,
            String exerNoSysPrivInhSummaryRscR,
            String exerNoSysPrivInhSumamryRscR2,
            String exerObjectPrivsOnlySummaryRsrc,
            String adminSummaryRsrc )
        {
            PrivResourceSet privRsrcSet = new PrivResourceSet(
                    notGrantedDetailsRsrc, grantedDetailsRsrc,
                    grantedWithAdminDetailsRsrc, grantedWithAdminOnlyDetailsRsrc,
                    notInheritedDetailsRsrc, inheritedDetailsRsrc,
                    inheritedWithAdminDetailsRsrc, inheritedWithAdminOnlyDetailsRsrc,
                    exerSummaryRsrc, exerNoSysPrivInhSummaryRscR, exerNoSysPrivInhSumamryRscR2,
                    exerObjectPrivsOnlySummaryRsrc,
                    adminSummaryRsrc );

            // Indexing by ordinal matches the table, whose dimensions come from the same enums'
            // values() lengths.
            PRIV_RSRC_SETS[ roleType.ordinal( ) ][ granteeType.ordinal( ) ] = privRsrcSet;
        }
        
        /**
         * Decodes both users and returns the table cell. It returns null for unfilled pairs and
         * throws AssertionError for types the decoders reject.
         */
        protected static PrivResourceSet getResourceSet(
            SAUser role,
            SAUser grantee )
        {
            RoleType roleType = RoleType._decode( role );
            GranteeType granteeType = GranteeType._decode( grantee );

            return PRIV_RSRC_SETS[ roleType.ordinal( ) ][ granteeType.ordinal( ) ];
        }
             
        
        /**
         * Each field is a resource key passed to Support.getString, not display text. Any field
         * may be null for a given type pair.
         */
        protected String notGrantedDetailsRsrc;
        protected String grantedDetailsRsrc;
        protected String grantedWithAdminDetailsRsrc;
        protected String grantedWithAdminOnlyDetailsRsrc;
        protected String notInheritedDetailsRsrc;
        protected String inheritedDetailsRsrc;
        protected String inheritedWithAdminDetailsRsrc;
        protected String inheritedWithAdminOnlyDetailsRsrc;
        protected String exerSummaryRsrc;
        protected String exerNoSysPrivInhSummaryRsrc;
        protected String exerNoSysPrivInhSummaryRsrc2;
        protected String exerObjectPrivsOnlySummaryRsrc;
        protected String adminSummaryRsrc;
        
        /**
         * Assigns each key to the field of the same position. The two no-inheritance summary
         * parameters fill exerNoSysPrivInhSummaryRsrc and exerNoSysPrivInhSummaryRsrc2.
         */
        protected PrivResourceSet( 
            String notGrantedDetailsRsrc,
            String grantedDetailsRsrc,
            String grantedWithAdminDetailsRsrc,
            String grantedWithAdminOnlyDetailsRsrc,
            String notInheritedDetailsRsrc,
            String inheritedDetailsRsrc,
            String inheritedWithAdminDetailsRsrc,
            String inheritedWithAdminOnlyDetailsRsrc,
            String exerSummaryRsrc,
            String exerNoSysPrivInhSummaryRscR1,
            String exerNoSysPrivInhSummaryRscR2,
            String exerObjectPrivsOnlySummaryRsrc,
            String adminSummaryRsrc )
        {
            this.notGrantedDetailsRsrc = notGrantedDetailsRsrc;
            this.grantedDetailsRsrc = grantedDetailsRsrc;
            this.grantedWithAdminDetailsRsrc = grantedWithAdminDetailsRsrc;
            this.grantedWithAdminOnlyDetailsRsrc = grantedWithAdminOnlyDetailsRsrc;
            this.notInheritedDetailsRsrc = notInheritedDetailsRsrc;
            this.inheritedDetailsRsrc = inheritedDetailsRsrc;
            this.inheritedWithAdminDetailsRsrc = inheritedWithAdminDetailsRsrc;
            this.inheritedWithAdminOnlyDetailsRsrc = inheritedWithAdminOnlyDetailsRsrc;

             this.exerSummaryRsrc = exerSummaryRsrc;
             this.exerNoSysPrivInhSummaryRsrc = exerNoSysPrivInhSummaryRscR1;
             this.exerNoSysPrivInhSummaryRsrc2 = exerNoSysPrivInhSummaryRscR2;
             this.exerObjectPrivsOnlySummaryRsrc = exerObjectPrivsOnlySummaryRsrc;
            this.adminSummaryRsrc = adminSummaryRsrc;
        }
    }    
}
