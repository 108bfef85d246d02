package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybToolBarButton;
import com.sybase.util.SybToolBarToggleButton;
import com.sybase.util.UIUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAFragmentation;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The detail panel for viewing the fragmentation data of an object.  It
 * displays the pages of the object's dbspace as bars, marking table pages,
 * extension pages, and index pages in separate colors.
 */
public class FragmentationDetailsPanel extends SQLAnyGridBagPanel
    implements SCDetailsPanel8, MouseListener, ActionListener,
        ComponentListener, SQLAnySemanticObjectSetListener<SAFragmentation> {

    /*---------------------------------------------------------------------------*\
     *                                Constants                                  *
    \*---------------------------------------------------------------------------*/

    /** Whether to perform gradient rendering. */
    protected final static boolean ENABLE_GRADIENTS = true;

    /** Bar height and border (in pixels). */
    protected final static int BAR_HEIGHT = 27,
                               BAR_BORDER = 1,
                               BAR_SPACING = 3,
                               TOTAL_BAR_HEIGHT = BAR_HEIGHT + 2*BAR_BORDER + BAR_SPACING;

    /** Number of neighboring columns on each side checked for a tooltip. */
    protected final static int TOOLTIP_HORZ_TOLERANCE = 2;

    /** Initial tooltip delay (in milliseconds) when hovering over the bitmap panel. */
    protected final static int TOOLTIP_INITIAL_DELAY = 100;

    /** Number of milliseconds to show tooltip when hovering over the bitmap panel. */
    protected final static int TOOLTIP_DISMISS_DELAY = Integer.MAX_VALUE;

    /** Tooltip reshow delay (in milliseconds) when hovering over the bitmap panel. */
    protected final static int TOOLTIP_RESHOW_DELAY = 100;

    /** Left and right insets for the toolbar on a platform that uses XP styles. */
    protected final static Insets INSETS_TOOLBAR_XP = new Insets(1,2,1,2);

    /** Left and right insets for the toolbar on a platform that does NOT use XP styles. */
    protected final static Insets INSETS_TOOLBAR_OTHER = new Insets(1,0,1,0);

    /** Panel insets. */
    protected final static Insets INSETS_PANEL = new Insets(10,10,10,10);

    /** Rigid area dimension for toolbar in between components. */
    protected final static Dimension TOOLBAR_RIGID_AREA_DIM = new Dimension(2,1);

    /** Format used for the zoom text field. */
    protected final static DecimalFormat ZOOM_FORMAT = new DecimalFormat("##,##0.###");

    /** The minimum zoom value-one page per pixel. */
    protected final static int ZOOM_MIN = 1;

    /* The maximum zoom value-65,536 pages per pixel. */
    protected final static int ZOOM_MAX = (int)Math.pow(2D, 16D);

    /** Zoom constants. */
    protected final static int ZOOM_FIT_TO_WINDOW = -1,
                               ZOOM_OUT           = Integer.MIN_VALUE,
                               ZOOM_IN            = Integer.MAX_VALUE;

    /** Profile key used to save zoom preference. */
    protected final static String PROFKEY_ZOOM = FragmentationDetailsPanel.class.getName()+".zoom";

    /** The default value for the zoom preference (fit to window). */
    protected final static int DEFVAL_ZOOM = ZOOM_FIT_TO_WINDOW;

    /** Profile key used to save divider preference. */
    protected final static String PROFKEY_DIVIDER = FragmentationDetailsPanel.class.getName()+".divider";

    /** The default value for the divider preference. */
    protected final static int DEFVAL_DIVIDER = 200;

    /** Label fonts. */
    protected final static Font FONT_NORMAL = UIManager.getFont("Label.font"),
                                FONT_BOLD = FONT_NORMAL.deriveFont(Font.BOLD);

    /** Interval in milliseconds of the loading pulse timer and of the initial wait for bitmaps. */
    protected final static int LOADING_TIMEOUT = 100;

    /** Colors for gradient fill. */
    protected final static Color WHITE_1 = Color.getHSBColor(0f, 0f, 1.0f),
                                 WHITE_2 = Color.getHSBColor(0f, 0f, 0.85f),
                                 RED_1   = Color.getHSBColor(0f, 0.7f, 1f),
                                 RED_2   = Color.getHSBColor(0f, 1.0f, 0.7f),
                                 GREEN_1 = Color.getHSBColor(0.33f, 0.7f, 1f),
                                 GREEN_2 = Color.getHSBColor(0.33f, 1.0f, 0.7f),
                                 BLUE_1  = Color.getHSBColor(0.66f, 0.7f, 1f),
                                 BLUE_2  = Color.getHSBColor(0.66f, 1.0f, 0.7f);

    /** Menu shortcut key mask. */
    protected final static int MENU_SHORTCUT_KEY_MASK =
        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

    /** Action commands. */
    protected final static String ACTN_ZOOM_OUT     = "zoom out",
                                  ACTN_ZOOM_IN      = "zoom in",
                                  ACTN_ZOOM_1_TO_1  = "zoom 1:1",
                                  ACTN_ZOOM_64KB_TO_1 = "zoom 64KB:1";

    /*---------------------------------------------------------------------------*\
     *                                  Enums                                    *
    \*---------------------------------------------------------------------------*/

    /** Page types. */
    protected static enum PageType {
        /**
         * Each page type carries a top and bottom color; bars fill with a vertical gradient from
         * top to bottom when ENABLE_GRADIENTS is set, otherwise with the bottom color alone.
         */
        TABLE(GREEN_1,GREEN_2),
        EXTENSION(RED_1,RED_2),
        INDEX(BLUE_1,BLUE_2);
        //--------------------------------------------------------------------
        protected Color _topColor;
        protected Color _bottomColor;
        /**
         * HTML color string built from the bottom color, used by _appendPage to tint each page
         * number in the tooltip the same color as its bars.
         */
        protected String _toolTipColorString;
        PageType(Color top, Color bottom) {
            _topColor = top;
            _bottomColor = bottom;
            // Formats the three RGB components as two uppercase hex digits each; for example red
            // 255, green 0, blue 16 gives "#FF0010".
            _toolTipColorString = String.format("#%02X%02X%02X",
                bottom.getRed(), bottom.getGreen(), bottom.getBlue());
        }
    }

    /*---------------------------------------------------------------------------*\
     *                           Classes & Interfaces                            *
    \*---------------------------------------------------------------------------*/

    /**
     * The panel for the bitmap.
     */
    protected class BitmapPanel extends JPanel
       implements MouseListener, MouseMotionListener, KeyEventPostProcessor {

        protected long _debugPaintMillis;
        protected int _debugFillRectCount;

        /** Tooltip components. */
        protected StringBuilder _tooltipBuilder = new StringBuilder(128);
        /**
         * Reused by every _getToolTipPages call, which clears and refills it, so a returned list
         * is only valid until the next tooltip lookup.
         */
        protected List<PageData> _tooltipPages = new ArrayList<PageData>();
        /**
         * The tooltip manager is shared by the whole application, so the delays changed in
         * mouseEntered must be put back in mouseExited.
         */
        protected ToolTipManager _toolTipManager = ToolTipManager.sharedInstance();
        /**
         * Delays in effect before the mouse entered this panel; mouseExited restores them, so they
         * are only meaningful after a mouseEntered.
         */
        protected int _savedInitialDelay;
        protected int _savedDismissDelay;
        protected int _savedReshowDelay;

        /** Geometry. */
        protected int _barCount;
        /**
         * Geometry shared by painting, hit testing and the outer panel's zoom logic; all three
         * stay zero until the first successful _resize, and paintComponent and _showToolTip draw
         * or show nothing while any of them is not positive.
         */
        protected int _barWidth;
        protected double _pagesPerPixel;
    
        //____________________________________________________________________________
        protected BitmapPanel() {
            // The panel is opaque because paintComponent fills its whole area with the outer
            // panel's background before drawing bars.
            super();
            setOpaque(true);
            // Minimum height is one bar with its top and bottom border: 27 + 1 + 1 = 29 pixels.
            setMinimumSize(new Dimension(getMinimumSize().width, BAR_HEIGHT+BAR_BORDER+BAR_BORDER));
            addMouseListener(this);
            addMouseMotionListener(this);
        } 

        //____________________________________________________________________________
        protected void destroy() {
            // Detaches the mouse listeners added by the constructor and drops the tooltip helpers;
            // after this call the panel must not handle tooltips again.
            removeMouseListener(this);
            removeMouseMotionListener(this);
            _tooltipBuilder = null;
            _tooltipPages = null;
            _toolTipManager = null;
        }

        //____________________________________________________________________________
        public void paintComponent(Graphics g) {
            // Paints in three stages: clear the background, draw the empty white bars that
            // intersect the viewport, then overlay the pages of each type present in the bitmaps.
            Graphics2D g2 = (Graphics2D)g;
            int fullWidth = getWidth();
            int fullHeight = getHeight();
            g2.setColor(FragmentationDetailsPanel.this.getBackground());
            // _fillRect clips to the visible rectangle, so only the part shown by the viewport is
            // cleared.
            _fillRect(g2, 0, 0, fullWidth, fullHeight);

            // Until _resize has produced valid geometry there is nothing to draw beyond the
            // cleared background.
            if (_barCount <= 0 || _barWidth <= 0 || _pagesPerPixel <= 0) {
                return;
            }

            // Bars are drawn first so that page ranges painted afterwards sit on top of the white
            // fill.
            _paintBars(g2);
            // For a base table the order is index, then extension, then table pages, so where two
            // types share a pixel the type painted later covers the earlier one.
            switch (_fragmentation.getType()) {
                case BASE: {
                    if (_fragmentation.hasIdxPages()) {
                        _paintPages(g2, PageType.INDEX, _fragmentation.getIdxFirstPage(),
                            _fragmentation.getIdxBitmap());
                    }
                    if (_fragmentation.hasExtPages()) {
                        _paintPages(g2, PageType.EXTENSION, _fragmentation.getExtFirstPage(),
                            _fragmentation.getExtBitmap());
                    }
                    if (_fragmentation.hasTabPages()) {
                        _paintPages(g2, PageType.TABLE, _fragmentation.getTabFirstPage(),
                            _fragmentation.getTabBitmap());
                    }
                    break;
                }
                // Key, constraint and index objects only have index pages, so only the index
                // bitmap is painted for them.
                case PRIMARY_KEY:
                case FOREIGN_KEY:
                case UNIQUE_CONSTRAINT:
                case INDEX: {
                    if (_fragmentation.hasIdxPages()) {
                        _paintPages(g2, PageType.INDEX, _fragmentation.getIdxFirstPage(),
                            _fragmentation.getIdxBitmap());
                    }
                    break;
                }
                // Any other object type reaching the panel is treated as a programming error
                // rather than drawn silently.
                default: throw new AssertionError("Unexpected object type: " + _fragmentation.getType());
            }
        }

        //____________________________________________________________________________
        public void mouseEntered(MouseEvent evt) {
            // Sets the zoom-in or zoom-out cursor from the current shift state, then swaps in
            // short tooltip delays so page tooltips appear quickly and stay up while hovering over
            // the bars.
            _updateCursor(evt);
            _savedInitialDelay = _toolTipManager.getInitialDelay();
            _savedDismissDelay = _toolTipManager.getDismissDelay();
            _savedReshowDelay = _toolTipManager.getReshowDelay();
            _toolTipManager.setInitialDelay(TOOLTIP_INITIAL_DELAY);
            _toolTipManager.setDismissDelay(TOOLTIP_DISMISS_DELAY);
            _toolTipManager.setReshowDelay(TOOLTIP_RESHOW_DELAY);
        }

        //____________________________________________________________________________
        public void mouseExited(MouseEvent evt) {
            // Puts back the delays saved on entry so other components keep their usual tooltip
            // behavior.
            _toolTipManager.setInitialDelay(_savedInitialDelay);
            _toolTipManager.setDismissDelay(_savedDismissDelay);
            _toolTipManager.setReshowDelay(_savedReshowDelay);
        }

        //____________________________________________________________________________
        public void mouseClicked(MouseEvent evt) {
            // A left click zooms in around the clicked point, or out when shift is held; the point
            // lets _setZoom center the same page afterwards.
            if (evt.getButton() == MouseEvent.BUTTON1) {
                FragmentationDetailsPanel.this._setZoom(evt.isShiftDown() ? ZOOM_OUT : ZOOM_IN, evt.getPoint());
            }
        }

        //____________________________________________________________________________
        public void mousePressed(MouseEvent evt) {
            // Popup triggers are checked on both press and release because the platform decides
            // which of the two carries the trigger.
            if (evt.isPopupTrigger()) {
                FragmentationDetailsPanel.this._showPopupMenu(evt);
            }
        }

        //____________________________________________________________________________
        public void mouseReleased(MouseEvent evt) {
            if (evt.isPopupTrigger()) {
                FragmentationDetailsPanel.this._showPopupMenu(evt);
            }
        }

        //____________________________________________________________________________
        public void mouseMoved(MouseEvent evt) {
            // Moving or dragging recomputes the tooltip so it follows the page range under the
            // pointer.
            _showToolTip(evt);
        }

        //____________________________________________________________________________
        public void mouseDragged(MouseEvent evt) {
            _showToolTip(evt);
        }

        //____________________________________________________________________________
        public boolean postProcessKeyEvent(KeyEvent evt) {
            // Called for every key event in the application while registered; a hidden panel
            // ignores them, and only the shift key changes which zoom cursor is shown.
            if (!isVisible()) return false;
            if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
                _updateCursor(evt);
            }
            // Returning false lets the focus manager carry on handling the event normally.
            return false;
        }

        //____________________________________________________________________________
        @SuppressWarnings("boxing")
        protected void _convertPointToBarNumberAndColumn(Point p, boolean expandToBar,
                OutputParm<Integer> barNumberOutputParm,
                OutputParm<Integer> columnOutputParm) {
            // Maps a point in panel coordinates to a bar number and a column inside that bar. The
            // x coordinate is clamped into the bar interior, and points on a bar's top or bottom
            // border are pulled inside it; points in the spacing between bars or below the last
            // bar either snap to the nearest bar edge when expandToBar is set or leave both
            // outputs null.
            int x = p.x;
            int y = p.y;
            Integer barNumber = null;
            Integer column = null;
            try {
                //--------------
                // Compute point's column. 
                //--------------
                if (x < BAR_BORDER) {
                    // Clamping x to the range 1.._barWidth guarantees a column of 0.._barWidth-1
                    // even for points on the left or right border.
                    x = 0 + BAR_BORDER;
                } else if (x > BAR_BORDER + _barWidth - BAR_BORDER) {
                    x = BAR_BORDER + _barWidth - BAR_BORDER;
                }
                
                //--------------
                // Compute point's bar number.
                // Check for points in-between bars, that is, points outside 
                // of the visible area of any bar. 
                //--------------
                if (y > _barCount*TOTAL_BAR_HEIGHT - BAR_SPACING - BAR_BORDER) {
                    // Point is below the last bar, so it can't be in any bar.
                    if (expandToBar) {
                        // With three bars the threshold is 3*32-4 = 92, the bottom border line of
                        // the last bar; any lower y is moved to 92, which maps to bar 2.
                        y = _barCount*TOTAL_BAR_HEIGHT - BAR_SPACING - BAR_BORDER;
                    } else {
                        return;
                    }
                } else {
                    // barY is the offset within a 32-pixel bar slot: 0 is the top border, 1..27
                    // the inside, 28 the bottom border and 29..31 the spacing.
                    int barY = y%TOTAL_BAR_HEIGHT;
                    if (barY > BAR_BORDER + BAR_HEIGHT - BAR_BORDER) {
                        // Point is below the inside of the current bar.
                        if (barY > BAR_HEIGHT + BAR_BORDER) {
                            // Point is in the spacing between bars, so it is
                            // not in any bar.
                            if (expandToBar) {
                                // Expand to the current bar's bottom edge.
                                y = y/TOTAL_BAR_HEIGHT*TOTAL_BAR_HEIGHT + BAR_BORDER + BAR_HEIGHT - BAR_BORDER;
                            } else {
                                // Leaving early still runs the finally block, which writes null to
                                // both outputs, the signal callers test for no bar.
                                return;
                            }
                        } else {
                            // Expand to the current bar's bottom edge.
                            y = y/TOTAL_BAR_HEIGHT*TOTAL_BAR_HEIGHT + BAR_BORDER + BAR_HEIGHT - BAR_BORDER;
                        }
                    } else if (barY < BAR_BORDER) {
                        // Expand to the current bar's top edge.
                        y = y/TOTAL_BAR_HEIGHT*TOTAL_BAR_HEIGHT + BAR_BORDER;
                    }
                }
    
                //--------------
                // Set output.
                //--------------
                barNumber = (y - BAR_BORDER)/TOTAL_BAR_HEIGHT;
                // Subtracting the left border turns the clamped x into a zero-based column, and
                // the bar number is the slot containing the adjusted y; for y = 40 the bar number
                // is (40-1)/32 = 1.
                column = x - BAR_BORDER;
            } finally {
                // Outputs are written in the finally block so that every exit, including the early
                // returns, updates them, with null meaning no bar was found.
                if (barNumberOutputParm != null) {
                    barNumberOutputParm.value = barNumber;
                }
                if (columnOutputParm != null) {
                    columnOutputParm.value = column;
                }
            }
        }

        //____________________________________________________________________________
        @SuppressWarnings("boxing")
        protected int _convertPointToBarNumber(Point p, boolean expandToBar) {
            // Only the bar number is needed here, so no column output is passed.
            OutputParm<Integer> out = new OutputParm<Integer>();
            _convertPointToBarNumberAndColumn(p, expandToBar, out, null);
            // -1 stands for no bar, which can only happen when expandToBar is false.
            return out.value != null ? out.value : -1;
        }

        //____________________________________________________________________________
        protected Point _convertBarNumberAndColumnToPoint(int barNumber, int barColumn) {
            return new Point(_convertBarColumnToX(barColumn), _convertBarNumberToY(barNumber));
        }

        //____________________________________________________________________________
        protected int _convertBarNumberToY(int barNumber) {
            // Top of the inside of a bar: bar 5 starts at 1 + 5*32 = 161, just below its one-pixel
            // top border.
            return BAR_BORDER + barNumber*TOTAL_BAR_HEIGHT;
        }

        //____________________________________________________________________________
        protected int _convertBarColumnToX(int barColumn) {
            return BAR_BORDER + barColumn;
        }

        //____________________________________________________________________________
        protected int _convertBarNumberAndColumnToPosition(int barNumber, int barColumn) {
            // Positions number the pixel columns of all bars as one sequence; with a bar width of
            // 100, bar 2 column 5 is position 205.
            return barNumber*_barWidth + barColumn;
        }

        //____________________________________________________________________________
        @SuppressWarnings("boxing")
        protected void _convertPositionToBarNumberAndColumn(int position,
                OutputParm<Integer> barNumberOutputParm,
                OutputParm<Integer> columnOutputParm) {
            // Inverse of _convertBarNumberAndColumnToPosition; with a bar width of 100, position
            // 205 gives bar 2, column 5.
            Integer barNumber = position / _barWidth;
            Integer column;
            // Positions past the last bar occur when the page count does not fill the bars
            // exactly; with three bars of width 100, position 350 is mapped to bar 2, column 99.
            if (barNumber > _barCount - 1) {
                // All "extra" pages should be associated with the last column
                // of the last bar.
                barNumber = _barCount - 1;
                column = _barWidth - 1;
            } else {
                column = position % _barWidth;
            }
            if (barNumberOutputParm != null) {
                barNumberOutputParm.value = barNumber;
            }
            if (columnOutputParm != null) {
                columnOutputParm.value = column;
            }
        }

        //____________________________________________________________________________
        protected int _convertPositionToPageNumber(int position) {
            // First page covered by a pixel position, truncated; at 2.5 pages per pixel position 4
            // gives page 10.
            return (int)(position*_pagesPerPixel);
        }

        //____________________________________________________________________________
        protected int _convertPageNumberToPosition(int pageNumber) {
            // Pixel position of a page, truncated; at 2.5 pages per pixel page 11 gives position
            // 4.
            return (int)(pageNumber/_pagesPerPixel);
        }

        //____________________________________________________________________________
        @SuppressWarnings("boxing")
        protected int _convertPointToPageNumber(Point p) {
            // Expands the point to a bar first, so the result is a page number even for points in
            // the gaps between bars or below the last bar.
            OutputParm<Integer> barNumberOutputParm = new OutputParm<Integer>();
            OutputParm<Integer> columnOutputParm = new OutputParm<Integer>();
            _convertPointToBarNumberAndColumn(p, true, barNumberOutputParm, columnOutputParm);
            // With expandToBar set, every path through the conversion assigns both outputs.
            assert barNumberOutputParm.value != null && columnOutputParm.value != null;
            return _convertPositionToPageNumber(_convertBarNumberAndColumnToPosition(
                barNumberOutputParm.value, columnOutputParm.value));
        }

        //____________________________________________________________________________
        protected Point _convertPageNumberToPoint(int pageNumber) {
            // Converts page to position to bar and column to point; the point is the top-left
            // corner inside the bar at that column.
            OutputParm<Integer> barNumberOutputParm = new OutputParm<Integer>();
            OutputParm<Integer> columnOutputParm = new OutputParm<Integer>();
            _convertPositionToBarNumberAndColumn(_convertPageNumberToPosition(pageNumber),
                barNumberOutputParm, columnOutputParm);
            return _convertBarNumberAndColumnToPoint(barNumberOutputParm.value,
                columnOutputParm.value);
        }

        //____________________________________________________________________________
        /** Fills only the part of the rectangle that is visible. */
        protected void _fillRect(Graphics2D g2, int x, int y, int width, int height) {
            // Painting is limited to the visible rectangle, which keeps the cost of a paint tied
            // to the viewport size rather than to the full bar area.
            Rectangle clipRect = SwingUtilities.computeIntersection(x, y, width, height, getVisibleRect());
            // When the rectangle and the visible area do not overlap, computeIntersection leaves
            // an all-zero rectangle, and nothing is filled.
            if (clipRect.x == 0 && clipRect.y == 0 && clipRect.width == 0 && clipRect.height == 0) {
                return;
            }
            g2.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        }

        //____________________________________________________________________________
        protected void _paintBars(Graphics2D g2) { 
            // What part of the bars are in the viewport?
            Rectangle viewRect = _bitmapViewport.getViewRect();
            // Both ends use expandToBar so points in gaps or below the last bar still name a real
            // bar, which keeps the loop inside 0.._barCount-1.
            int topBar = _convertPointToBarNumber(new Point(0, viewRect.y), true);
            int bottomBar = _convertPointToBarNumber(new Point(0, viewRect.y+viewRect.height), true);

            int fullWidth = getWidth();
            // Each bar draws a gray box covering its full outer size, then a white fill inset by
            // the border, leaving a one-pixel gray frame.
            for (int barNumber = topBar; barNumber <= bottomBar; ++barNumber) {
                int topEdge = barNumber*TOTAL_BAR_HEIGHT;

                // Border.
                g2.setColor(Color.GRAY);
                int barWidth;
                // In a fixed zoom the last bar only reaches as far as the remaining pages: with
                // 1000 pages, a bar width of 100 and 4 pages per pixel, bar 2 has 1000 - 2*100*4 =
                // 200 pages left, 50 columns, and is drawn 52 pixels wide including both borders.
                if (_zoomSetting != ZOOM_FIT_TO_WINDOW && barNumber == _barCount - 1) {
                    // The last bar is only as wide as the pages remaining for it.
                    int pageCount = (int)Math.ceil(
                        (_dbspacePageCount - barNumber*(fullWidth - BAR_BORDER - BAR_BORDER)*(int)_pagesPerPixel) / _pagesPerPixel);
                    barWidth = BAR_BORDER + pageCount + BAR_BORDER;
                } else {
                    // Full width.
                    barWidth = fullWidth;
                }
                // The outer box is the bar height plus a top and bottom border, 29 pixels,
                // starting at the bar slot's top edge.
                _fillRect(g2, 0, topEdge, barWidth, BAR_HEIGHT + 2*BAR_BORDER);

                // Linear gradient.
                int x = BAR_BORDER, y = topEdge + BAR_BORDER;
                // The inside starts one pixel in from the left and top border and is two pixels
                // narrower than the outer box.
                int width = barWidth - BAR_BORDER - BAR_BORDER;
                int height = BAR_HEIGHT;
                if (ENABLE_GRADIENTS) {
                    // The gradient runs vertically from the inside's top edge to its bottom edge,
                    // giving each bar a shaded look.
                    g2.setPaint(new GradientPaint(x, y, WHITE_1, x, y+height, WHITE_2));
                } else {
                    g2.setPaint(WHITE_1);
                }
                _fillRect(g2, x, y, width, height);
            }
        }

        //____________________________________________________________________________
        protected void _paintPages(Graphics2D g2, PageType pageType,
                Integer firstPage, String bitmap) {
            //--------------
            // Determine what part of pages - if any - are in the viewport.
            // Also determine range of pages that we should iterate over.
            //--------------

            // What part of the bars are in the viewport?
            Rectangle viewRect = _bitmapViewport.getViewRect();
            // Despite their names, both values are page numbers: the first page at the top-left of
            // the viewport and the last page at its bottom-right.
            int leftPosition = _convertPointToPageNumber(new Point(0, viewRect.y));
            int rightPosition = _convertPointToPageNumber(new Point(viewRect.width, viewRect.y+viewRect.height));
            int bitmapLength = bitmap.length();
            // Iteration is limited to pages that are both visible and covered by this bitmap; if
            // the two ranges do not overlap, startPage exceeds endPage and the loop does not run.
            int startPage = Math.max(leftPosition, firstPage);
            int endPage = Math.min(rightPosition, firstPage + bitmapLength - 1);
            int bitmapOffset = 0;
            // The offset keeps the bitmap index aligned with the page number: character i of the
            // bitmap describes page firstPage + i.
            if (leftPosition > firstPage) {
                bitmapOffset = leftPosition - firstPage;
            }
    
            //--------------
            // Iterate over valid page numbers in iteration range and paint 
            // each rectangle for the pages having a 1 for in its associated bit.
            //--------------
            int lastStartPos = -1;
            // The last pixel span painted and the range still being gathered; -1 means none yet.
            int lastEndPos = -1;
            int rangeStartPos = -1;
            int rangeEndPos = -1;
            // A '1' character marks a page of this type; any other character leaves that page
            // unpainted.
            for (int pageNumber = startPage, index = bitmapOffset; pageNumber <= endPage; ++pageNumber, ++index) {
                if (bitmap.charAt(index) == '1') {
                    int startPos;
                    int endPos;
                    // In fit-to-window mode pages per pixel may be fractional, so a page is mapped
                    // to the span of pixels it covers rather than to a single column.
                    if (_zoomSetting == ZOOM_FIT_TO_WINDOW) {
                        endPos = _convertPageNumberToPosition(pageNumber+1);
                        // When several pages share a pixel, a page is drawn at the single position
                        // where the next page starts; at 4 pages per pixel page 10 gives position
                        // 11/4 = 2.
                        if (_pagesPerPixel > 1.0) {
                            startPos = endPos;
                        } else {
                            // When a page spans several pixels it covers from one past its own
                            // start to the start of the next page; at 0.25 pages per pixel page 3
                            // spans positions 13 to 16, and page 0 starts at 0.
                            startPos = (pageNumber == 0) ? 0 : (_convertPageNumberToPosition(pageNumber) + 1);
                        }
                    } else {
                        // In a fixed zoom pages per pixel is a whole number, and every page maps
                        // to exactly one column.
                        endPos = startPos = _convertPageNumberToPosition(pageNumber);
                    }
                    assert startPos <= endPos :
                        "Invalid startPos: " + startPos + " > " + endPos;

                    // Skip page if it is on the same range (pixels) as the last
                    // page painted.  If not, yet it is still contiguous with the
                    // last range we are drawing, then just extend the range.
                    if (startPos != lastStartPos || endPos != lastEndPos) {
                        // Spans are merged before painting: for single-column spans 5, 5, 6 and 8
                        // the second 5 is skipped, 6 extends the range to 5..6, and 8 paints 5..6
                        // and starts a new range.
                        if (rangeStartPos == -1) {
                            rangeStartPos = startPos;
                            rangeEndPos = endPos;
                        } else if (rangeEndPos + 1 == startPos) {
                            rangeEndPos = endPos;
                        } else {
                            // Earlier range does not collide with us, so paint it
                            // and set our values to the current page.
                            _paintPositions(g2, pageType._topColor, pageType._bottomColor, rangeStartPos, rangeEndPos);
                            rangeStartPos = startPos;
                            rangeEndPos = endPos;
                        }
                        lastStartPos = startPos;
                        lastEndPos = endPos;
                    }
                }
            }

            // Paint remaining range, if any.
            if (rangeStartPos != -1) {
                // The final gathered range is never followed by a gap inside the loop, so it is
                // painted here.
                Color topColor = pageType._topColor;
                Color bottomColor = pageType._bottomColor;
                _paintPositions(g2, topColor, bottomColor, rangeStartPos, rangeEndPos);
            }
        }

        //____________________________________________________________________________
        protected void _paintPositions(Graphics2D g2, Color topColor, Color bottomColor,
                int leftPosition, int rightPosition) {
            // Fills the positions leftPosition..rightPosition inclusive, which may run over
            // several bars, one rectangle per bar touched.
            OutputParm<Integer> out1 = new OutputParm<Integer>();
            OutputParm<Integer> out2 = new OutputParm<Integer>();
            OutputParm<Integer> out3 = new OutputParm<Integer>();
            OutputParm<Integer> out4 = new OutputParm<Integer>();
            _convertPositionToBarNumberAndColumn(leftPosition, out1, out2);
            _convertPositionToBarNumberAndColumn(rightPosition, out3, out4);
            // With a bar width of 100 and positions 95..205, bar 0 fills columns 95..99, bar 1 its
            // whole width, and bar 2 columns 0..5.
            for (int row = out1.value; row <= out3.value; ++row) {
                int column1 = row == out1.value ? out2.value : 0;
                int column2 = row == out3.value ? out4.value : _barWidth - 1;
                int x = _convertBarColumnToX(column1);
                int y = _convertBarNumberToY(row);
                // The width includes both end columns, so a single-column range is one pixel wide.
                int width = _convertBarColumnToX(column2) - x + 1;
                int height = BAR_HEIGHT;
                if (ENABLE_GRADIENTS) {
                    g2.setPaint(new GradientPaint(x, y, topColor, x, y+height, bottomColor));
                } else {
                    g2.setPaint(bottomColor);
                }
                _fillRect(g2, x, y, width, height);
            }
        }

        //____________________________________________________________________________
        protected void _resize() {
            // Recomputes geometry for the current zoom and viewport size and resizes the panel;
            // nothing happens while the panel is hidden or has no object to show.
            if (!isVisible() || !hasFragmentationObject()) {
                return;
            }
            int width = _bitmapViewport.getWidth();
            int height = _bitmapViewport.getHeight();
            // A viewport of zero size has not been laid out yet, and any geometry derived from it
            // would be empty.
            if (width == 0 && height == 0) {
                // Viewport has not been laid out yet.
                return;
            }
            // -1 signals that no bar fits, and the panel keeps its previous size.
            int preferredHeight = _recomputeGeometry(width, height);
            if (preferredHeight == -1) {
                return;
            }
            Dimension preferredSize = new Dimension(width, preferredHeight);
            // The panel is exactly as wide as the viewport, matching the scroll pane's lack of a
            // horizontal scroll bar; a height above the viewport's produces the vertical scroll
            // range.
            setPreferredSize(preferredSize);
            setSize(preferredSize);
            repaint();
        }

        //____________________________________________________________________________
        protected int _recomputeGeometry(int width, int height) {
            // Fit-to-window derives pages per pixel from the available space; any other setting is
            // itself the pages-per-pixel value and derives the bar count instead.
            return _zoomSetting == ZOOM_FIT_TO_WINDOW ?
                _recomputeGeometryForFitToWindow(width, height) :
                _recomputeGeometryForZoomLevel(width);
        }

        //____________________________________________________________________________
        protected int _recomputeGeometryForFitToWindow(int width, int height) {
            // Compute new bar count.
            _barCount = 0;
            // Counts the 32-pixel slots whose 29-pixel bar fits inside the height; a height of 100
            // fits bars at y = 0, 32 and 64, giving 3.
            for (int y = 0; y + BAR_HEIGHT+ BAR_BORDER + BAR_BORDER <= height; y += TOTAL_BAR_HEIGHT) {
                ++_barCount;
            }

            // Compute remaining geometry.
            // There is always a one pixel border on each side.
            _barWidth = width - BAR_BORDER - BAR_BORDER;
            // Returning -1 here also leaves _pagesPerPixel as computed for the last valid
            // geometry.
            if (_barCount <= 0 || _barWidth <= 0) {
                return -1;
            }
            // Pages are spread over all columns of all bars; 30000 pages over 3 bars of width 100
            // gives 100 pages per pixel, a fractional value when they do not divide evenly.
            _pagesPerPixel = (_dbspacePageCount / (double)_barCount) / _barWidth;
            return height;
        }

        //____________________________________________________________________________
        protected int _recomputeGeometryForZoomLevel(int width) {
            // Fixed zoom levels are whole pages per pixel stored directly in _zoomSetting.
            assert _zoomSetting != ZOOM_FIT_TO_WINDOW;

            // Compute remaining geometry.
            // There is always a one pixel border on each side.
            _pagesPerPixel = _zoomSetting;
            // Two border pixels, left and right, are taken from the viewport width.
            _barWidth = width - BAR_BORDER - BAR_BORDER;
            if (_pagesPerPixel <= 0 || _barWidth <= 0) {
                return -1;
            }
            // Bars needed to hold all pages, rounded up; 1000 pages at width 100 and 4 pages per
            // pixel need ceil(2.5) = 3 bars.
            _barCount = (int)Math.ceil(_dbspacePageCount / (double)_barWidth / _pagesPerPixel);
            // The last bar has no spacing below it, so three bars need 3*32 - 3 = 93 pixels.
            return _barCount*TOTAL_BAR_HEIGHT-BAR_SPACING;
        }

        //____________________________________________________________________________
        protected void _updateCursor(InputEvent evt) {
            // Shift held means a click will zoom out, so the cursor shows which way the next click
            // goes.
            setCursor(evt.isShiftDown() ? CURSOR_ZOOM_OUT : CURSOR_ZOOM_IN);
        }

        //____________________________________________________________________________
        protected void _showToolTip(MouseEvent evt) {
            // Finds the pages under the pointer and sets them as tooltip text; the finally block
            // always sets the text, so a null result hides any previous tooltip.
            String toolTipMessage = null;
            try {
                if (_barCount <= 0 || _barWidth <= 0) {
                    return;
                }
    
                Point p = evt.getPoint();
                OutputParm<Integer> outBarNumber = new OutputParm<Integer>();
                OutputParm<Integer> outColumn = new OutputParm<Integer>();
                // No expansion here: points in the gaps between bars or below the last bar show no
                // tooltip.
                _convertPointToBarNumberAndColumn(p, false, outBarNumber, outColumn);
                if (outBarNumber.value == null) {
                    return;
                }
    
                toolTipMessage = _getToolTip(evt, outBarNumber.value, outColumn.value);
                if (toolTipMessage != null) {
                    return;
                }
    
                // If zoomed in, then it's tough to point on the pixel.
                // So we will check the neighbors to see if there are any other
                // pixels before we decide to call it quits.
                for (int i = 1; i <= 2; ++i) {
                    // When the exact column holds no page, neighbors are tried alternately left
                    // and right; for column 50 the order is 50, 49, 51, 48, 52.
                    toolTipMessage = _getToolTip(evt, outBarNumber.value, outColumn.value - i);
                    if (toolTipMessage != null) {
                        return;
                    }
                    toolTipMessage = _getToolTip(evt, outBarNumber.value, outColumn.value + i);
                    if (toolTipMessage != null) {
                        return;
                    }
                }
            } finally {
                // Setting null clears the tooltip on every exit, including the early returns.
                setToolTipText(toolTipMessage);
            }
        }

        //____________________________________________________________________________
        protected String _getToolTip(MouseEvent evt, int barNumber, int column) {
            // Off limits?
            if (column < 0 || column >= _barWidth) {
                return null;
            }
            // Columns outside 0.._barWidth-1 are refused above, which matters when neighbors are
            // probed next to a bar's edge.
            int position = _convertBarNumberAndColumnToPosition(barNumber, column);

            // Check for pages that comprise the position.
            List<PageData> pages = _getToolTipPages(position);
            // A position with no used pages of any type produces no tooltip, and the caller may
            // try a neighbor.
            if (pages == null || pages.isEmpty()) {
                return null;
            }

            // Compute tooltip.
            _tooltipBuilder.setLength(0);
            // A fresh builder is used for each tooltip string.
            _tooltipBuilder = new StringBuilder(128);
            _tooltipBuilder.append("<html><body>");
            // With control held, every page in the pixel is listed; otherwise only the first and
            // last appear, as "12 (0xC) - 15 (0xF)", each tinted with its page type's color.
            if (evt.isControlDown()) {
                for (PageData data : pages) {
                    _appendPage(_tooltipBuilder, data);
                    _tooltipBuilder.append("<p>");
                }
            } else {
                // The pages list is in page order, so the first and last entries bound the range
                // covered by the pixel.
                int count = pages.size();
                _appendPage(_tooltipBuilder, pages.get(0));
                if (count > 1) {
                    _tooltipBuilder.append(" - ");
                    _appendPage(_tooltipBuilder, pages.get(count - 1));
                }
                _tooltipBuilder.append("<p>");
            }
            _tooltipBuilder.append("</body></html>");
            return _tooltipBuilder.toString();
        }

        //____________________________________________________________________________
        protected List<PageData> _getToolTipPages(int position) {
            // Pages covered by one pixel: at 4 pages per pixel position 3 covers pages 12 to 15;
            // at 2.5, position 4 covers pages 10 to 11.
            int startPage = _convertPositionToPageNumber(position);
            int endPage;
            // Below one page per pixel the general formula can end before it starts: at 0.25,
            // position 13 gives start 3 and end 3 - 1 = 2, so the range is fixed to the single
            // start page.
            if (_zoomSetting == ZOOM_FIT_TO_WINDOW && _pagesPerPixel < 1D) {
                endPage = startPage;
            } else {
                // The end is one less than the first page of the next position, so adjacent
                // positions never share a page.
                endPage = _convertPositionToPageNumber(position+1) - 1;
            }

            // Determine page ranges.
            boolean hasTabPages = _fragmentation.hasTabPages();
            Integer tabFirstPage = null;
            String tabBitmap = null;
            Integer tabBitmapLength = null;
            boolean hasExtPages = _fragmentation.hasExtPages();
            Integer extFirstPage = null;
            String extBitmap = null;
            Integer extBitmapLength = null;
            boolean hasIdxPages = _fragmentation.hasIdxPages();
            Integer idxFirstPage = null;
            String idxBitmap = null;
            Integer idxBitmapLength = null;

            // minPage and maxPage become the union of the first and last pages of the types
            // present, and the page range is clamped to it below.
            int minPage = Integer.MAX_VALUE;
            int maxPage = Integer.MIN_VALUE;
            int tabPosition = 0;
            int extPosition = 0;
            int idxPosition = 0;
            if (hasTabPages) {
                tabFirstPage = _fragmentation.getTabFirstPage();
                Integer tabLastPage = _fragmentation.getTabLastPage();
                tabBitmap = _fragmentation.getTabBitmap();
                tabBitmapLength = _fragmentation.getTabBitmapLength();
                minPage = Math.min(minPage, tabFirstPage);
                maxPage = Math.max(maxPage, tabLastPage);
            }
            if (hasExtPages) {
                extFirstPage = _fragmentation.getExtFirstPage();
                Integer extLastPage = _fragmentation.getExtLastPage();
                extBitmap = _fragmentation.getExtBitmap();
                extBitmapLength = _fragmentation.getExtBitmapLength();
                minPage = Math.min(minPage, extFirstPage);
                maxPage = Math.max(maxPage, extLastPage);
            }
            if (hasIdxPages) {
                idxFirstPage = _fragmentation.getIdxFirstPage();
                Integer idxLastPage = _fragmentation.getIdxLastPage();
                idxBitmap = _fragmentation.getIdxBitmap();
                idxBitmapLength = _fragmentation.getIdxBitmapLength();
                minPage = Math.min(minPage, idxFirstPage);
                maxPage = Math.max(maxPage, idxLastPage);
            }
            // If clamping leaves start above end, the loop below does not run and the list stays
            // empty.
            startPage = Math.max(startPage, minPage);
            endPage   = Math.min(endPage,   maxPage);

            // Compute positions.
            _tooltipPages.clear();
            // Each bitmap starts at its own first page, so each type keeps its own index, which
            // may be negative or past its bitmap while the page lies outside that type's range.
            if (hasTabPages) {
                tabPosition = startPage - tabFirstPage;
            }
            if (hasExtPages) {
                extPosition = startPage - extFirstPage;
            }
            if (hasIdxPages) {
                idxPosition = startPage - idxFirstPage;
            }

            // Check for pages in each bitmap.
            for (int pageNumber = startPage; pageNumber <= endPage;
                    ++pageNumber) {
                // The bounds checks skip pages outside this type's bitmap before its character is
                // read; for one page the entries are added in table, extension, index order.
                if (hasTabPages && tabPosition >= 0 && tabPosition < tabBitmapLength &&
                        tabBitmap.charAt(tabPosition) == '1') {
                    _tooltipPages.add(new PageData(PageType.TABLE, pageNumber));
                }
                if (hasExtPages && extPosition >= 0 && extPosition < extBitmapLength &&
                        extBitmap.charAt(extPosition) == '1') {
                    _tooltipPages.add(new PageData(PageType.EXTENSION, pageNumber));
                }
                if (hasIdxPages && idxPosition >= 0 && idxPosition < idxBitmapLength &&
                        idxBitmap.charAt(idxPosition) == '1') {
                    _tooltipPages.add(new PageData(PageType.INDEX, pageNumber));
                }

                // All indexes advance together, one step per page, keeping each aligned with
                // pageNumber.
                if (hasTabPages) {
                    ++tabPosition;
                }
                if (hasExtPages) {
                    ++extPosition;
                }
                if (hasIdxPages) {
                    ++idxPosition;
                }
            }

            // The returned list is the shared field, so callers must finish with it before the
            // next call.
            return _tooltipPages;
        }

        //____________________________________________________________________________
        protected void _appendPage(StringBuilder sb, PageData data) {
            // Appends one colored entry, the page number in decimal and hex; page 255 of the table
            // type becomes the number 255 followed by "(0xFF)" inside a font tag with the table
            // color.
            sb.append("<font color=\"");
            sb.append(data._type._toolTipColorString);
            sb.append("\">");
            sb.append(String.valueOf(data._number));
            sb.append(" (0x");
            sb.append(Integer.toHexString(data._number).toUpperCase());
            sb.append(')');
            sb.append("</font>");
        }

    } // class FragmentationDetailsPanel.BitmapPanel

    /**
     * The legend color square for a page type.
     */
    protected static class LegendPanel extends JPanel {
        protected PageType _pageType;
        /**
         * A small square swatch shown in the legend next to each page type's label, painted with
         * the same colors the bars use.
         */
        protected LegendPanel(PageType pageType) {
            super();
            _pageType = pageType;
            // The side of the square is the panel's initial preferred height, and minimum,
            // preferred and maximum are all set to it so layouts keep it square.
            int size = getPreferredSize().height;
            Dimension preferredSize = new Dimension(size, size);
            setOpaque(true);
            setMinimumSize(preferredSize);
            setPreferredSize(preferredSize);
            setMaximumSize(preferredSize);
        } 
        protected void destroy() {
            _pageType = null;
        }
        public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            int width = getWidth();
            int height = getHeight();

            // Border.
            g2.setColor(Color.GRAY);
            // A one-pixel gray outline around the full area, matching the border drawn around each
            // bar.
            g2.drawRect(0, 0, width - 1 - 0, height - 1 - 0);

            // Linear gradient.
            int x = 1, y = 1;
            // The fill is inset by one pixel on each side so the outline stays visible.
            width -= 2*BAR_BORDER;
            height -= 2*BAR_BORDER;
            if (ENABLE_GRADIENTS) {
                g2.setPaint(new GradientPaint(x, y, _pageType._topColor, x, y+height,
                    _pageType._bottomColor));
            } else {
                g2.setPaint(_pageType._bottomColor);
            }
            g2.fillRect(x, y, width, height);
        }

    } // class FragmentationDetailsPanel.LegendPanel

    /**
     * Worker class for loading a bitmap.
     */
    @SuppressWarnings("synthetic-access")
    protected class LoadBitmapsWorker extends SwingWorker {
        /**
         * State shared between the loading thread and finished; wasCancelled is set by
         * stopLoadingBitmaps to make finished skip all UI updates.
         */
        AtomicBoolean hasCompleted = new AtomicBoolean();
        AtomicBoolean wasSuccessful = new AtomicBoolean();
        AtomicBoolean wasCancelled = new AtomicBoolean();
        protected LoadBitmapsWorker() {
            super(Thread.NORM_PRIORITY, false);
        }
        protected void destroy() {
            hasCompleted = null;
            wasSuccessful = null;
            wasCancelled = null;
        }
        /**
         * Loads the bitmaps of the current _fragmentation; returns null on success or the thrown
         * Throwable on failure, which finished reads back through get.
         */
        public Object construct() {
            try {
                // Background SQL is turned off for the duration of the load and turned back on in
                // the finally block, whether the load succeeds or fails.
                Support.setBackgroundSQLEnabled(false);
                _fragmentation.loadBitmaps();
                wasSuccessful.set(true);
            } catch (Throwable t) {
                return t;
            } finally {
                // Marking completion and notifying the lock wakes _setFragmentation early if it is
                // still in its bounded wait.
                hasCompleted.set(true);
                if (_lock != null) {
                    synchronized (_lock) {
                        _lock.notifyAll();
                    }
                }
                Support.setBackgroundSQLEnabled(true);
            }
            return null;
        }
        public void finished() {
            try {
                // A cancelled load changes nothing on screen; the finally block still releases the
                // worker's flags.
                if (wasCancelled.get()) {
                    return;
                }

                // Report any errors.
                Throwable t = (Throwable)get();
                // A failure stops the pulse timer and clears the selection when the bitmaps are
                // still not loaded, then shows the error, using the dedicated handler for
                // SAException.
                if (t != null) {
                    stopLoadingBitmaps(true);
                    if (t instanceof SAException) {
                        Support.handleSAException(Support.getViewerFrame(), (SAException)t);
                    } else {
                        Support.showError(Support.getViewerFrame(),
                            Support.getString("ERRM_UNKNOWN_ERROR")+'\n'+t.getMessage());
                    }
                }
                // Only a completed, successful and uncancelled load shows the bitmap panel and
                // sizes it to the viewport.
                if (hasCompleted.get() && wasSuccessful.get() && !wasCancelled.get()) {
                    _bitmapPanel.setVisible(true);
                    _bitmapPanel._resize();
                }
                _updateComponentStates();
            } finally {
                // Runs after every outcome, so the flags are null from here on.
                destroy();
            }
        }

    } // class FragmentationDetailsPanel.LoadBitmapsWorker

    /**
     * An "empty" item used to pass to the viewer manager commands if there is
     * no selection.
     *
     */
    public class DummyItem extends SQLAnyBaseItem {
        /**
         * Stands in for a selected item when no object is shown, so the viewer manager can still
         * build a context menu and route commands.
         */
        DummyItem() {
            // Registers the item under an empty name with the database container.
            super("", _databaseTC);
        }
        public SCMenu getContextMenu(boolean defaultMnemonics, Enumeration selection) {
            // Each call builds a new menu holding the zoom steps, the zoom presets with their
            // menu-shortcut keys, reorganize, and checkpoint and refresh.
            _contextMenu = new SQLAnyMenu();
            int shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FRAGMENT_ZOOM_OUT.cmdId(),
                ICON_ZOOM_OUT,
                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_OUT"),
                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_OUT"),
                KeyStroke.getKeyStroke("ctrl typed -"),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FRAGMENT_ZOOM_IN.cmdId(),
                ICON_ZOOM_IN,
                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_IN"),
                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_IN"),
                KeyStroke.getKeyStroke("ctrl typed +"),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem());
            _contextMenu.addItem(new SQLAnyMenuItem(
                3,
                SAPluginCommand.FRAGMENT_ZOOM_1_TO_1.cmdId(),
                null,
                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_1_TO_1"),
                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_1_TO_1"),
                KeyStroke.getKeyStroke(KeyEvent.VK_1, shortcutKeyMask),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem(
                3,
                SAPluginCommand.FRAGMENT_ZOOM_64KB_TO_1.cmdId(),
                null,
                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_64KB_TO_1"),
                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_64KB_TO_1"),
                KeyStroke.getKeyStroke(KeyEvent.VK_6, shortcutKeyMask),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem(
                3,
                SAPluginCommand.FRAGMENT_ZOOM_FIT_TO_WINDOW.cmdId(),
                ICON_FIT_TO_WINDOW,
                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_FIT_TO_WINDOW"),
                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_FIT_TO_WINDOW"),
                KeyStroke.getKeyStroke(KeyEvent.VK_F, shortcutKeyMask),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem());
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FRAGMENT_REORGANIZE.cmdId(),
                null,
                Support.getString("FRAGMENT_CTXT_MENU_REORGANIZE"),
                Support.getString("FRAGMENT_CTXT_MHNT_REORGANIZE"),
                KeyStroke.getKeyStroke(KeyEvent.VK_R, shortcutKeyMask),
                false));
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FRAGMENT_CHECKPOINT_AND_REFRESH.cmdId(),
                Support.getString("FRAGMENT_CTXT_MENU_CHECKPOINT_AND_REFRESH"),
                Support.getString("FRAGMENT_CTXT_MHNT_CHECKPOINT_AND_REFRESH")));
            return _contextMenu;
        }
        public int getEnabledViewerToolBarButtons(Enumeration selection) {
            // Toolbar state, enabled commands and command handling are passed to the database
            // container unchanged, so the dummy item behaves like that container.
            return _databaseTC.getEnabledViewerToolBarButtons(selection);
        }
        public int[] getEnabledContextCmdIds() {
            return _databaseTC.getEnabledContextCmdIds();
        }
        public boolean onCommandNotification(JFrame frame, int commandId,
                Enumeration selection, int modifiers) {
            // Returns the container's answer to the command notification as is.
            return _databaseTC.onCommandNotification(frame, commandId,
                selection, modifiers);
        }
        public void onCommand(JFrame frame,
                int commandId, Enumeration selection, int modifiers) {
            _databaseTC.onCommand(frame, commandId, selection, modifiers);
        }
    }

    /*---------------------------------------------------------------------------*\
     *                                   Cursors                                 *
    \*---------------------------------------------------------------------------*/

    static {
        // Builds the zoom cursors once for all panels from 16-pixel images.
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Get best cursor size.
        Dimension bestSize = toolkit.getBestCursorSize(16, 16);

        // The cursor hot spot is the center of the cursor.
        Point hotSpot = new Point(bestSize.width/2, bestSize.height/2);

        // Create zoom out and zoom in cursors.
        Image zoomOutImage = SQLAnyImageLoader.getImage("minus16", 1006);
        Image zoomInImage = SQLAnyImageLoader.getImage("plus16", 1006);
        // The hot spot is the center of the best supported cursor size; for a best size of 32 by
        // 32 it is at 16,16.
        CURSOR_ZOOM_OUT = toolkit.createCustomCursor(zoomOutImage, hotSpot, "Zoom Out Cursor");
        CURSOR_ZOOM_IN = toolkit.createCustomCursor(zoomInImage, hotSpot, "Zoom In Cursor");
    }

    /*---------------------------------------------------------------------------*\
     *                               Private Data                                *
    \*---------------------------------------------------------------------------*/

    /** Custom cursors. */
    protected final static Cursor CURSOR_ZOOM_OUT, CURSOR_ZOOM_IN;

    /** Static image icons. */
    protected final static ImageIcon ICON_ZOOM_OUT = SQLAnyImageLoader.getImageIcon("minus16", 1006),
                                     ICON_ZOOM_IN = SQLAnyImageLoader.getImageIcon("plus16", 1006),
                                     ICON_FIT_TO_WINDOW = SQLAnyImageLoader.getImageIcon("fittowindow16", 1006);

    /** Whether we are currently active. */
    protected boolean _isActive;

    /** Whether we are currently deactivating. */
    protected boolean _isDeactivating;

    /** Whether we have been destroyed. */
    protected boolean _isDestroyed;

    /** The fragmentation info for the object that we are currently viewing. */
    protected FragmentationI _fragmentationI;
    /**
     * The object whose pages are drawn; null when nothing is selected, and replaced through
     * _setFragmentation only.
     */
    protected SAFragmentation _fragmentation;

    /** The number of pages available in the DBSpace of the object we are viewing. */
    protected Integer _dbspacePageCount;

    /** Geometry data. */
    protected int _zoomSetting = DEFVAL_ZOOM,     // Pages per pixel
                  _zoomSetting64KBTo1;

    /** The worker thread for loading bitmaps. */
    protected LoadBitmapsWorker _worker;

    /** The timer task used to pulse the LoadBitmap pulse label. */
    protected Timer _timer;

    /** Lock used to wait briefly for the LoadBitmapsWorker to finish loading. */
    protected final Object _lock;

    /** Used to register the bitmap panel for key events that update the zoom cursor. */
    protected KeyboardFocusManager _keyboardFocusManager;

    /* Component stuff. */
    protected DatabaseTC _databaseTC;
    protected SADatabase _database;
    protected DummyItem[] _dummyItemArray;   // Used to pass to viewer manager commands on no selection
    protected JSplitPane _splitPane;
    protected JToolBar _toolBar;
    protected SQLAnyLabel _zoomLevelTextLabel;
    protected SQLAnyTextField _zoomLevelTextField;
    protected SybToolBarButton _zoomOutButton;
    protected SybToolBarButton _zoomInButton;
    protected SybToolBarToggleButton _zoom1To1Button;
    protected SybToolBarToggleButton _zoom64KBTo1Button;
    protected SybToolBarToggleButton _zoomFitToWindowButton;
    protected JToggleButton _dummyButton;   // used to not select any toggle button
    protected SybToolBarButton _reorganizeButton;
    protected SybToolBarButton _checkpointAndRefreshButton;
    protected JLabel _objectLabel;
    protected SQLAnyLabel _selectObjectToViewInfoTextLabel;
    protected SQLAnyPulseLabel _loadingPulseLabel;
    /**
     * The bitmap panel is nested in _bitmapScrollPane, whose viewport supplies the width and
     * height used to compute geometry.
     */
    protected BitmapPanel _bitmapPanel;
    protected JScrollPane _bitmapScrollPane;
    protected JViewport _bitmapViewport;
    protected LegendPanel _tablePagesLegendPanel,
                          _extensionPagesLegendPanel,
                          _indexPagesLegendPanel;
    protected SQLAnyLabel _tablePagesLabel,
                          _extensionPagesLabel,
                          _indexPagesLabel,
                          _fragmentCountsLabel,
                          _checkpointTimeLabel;

    /*---------------------------------------------------------------------------*\
     *                               Constructors                                *
    \*---------------------------------------------------------------------------*/

    //____________________________________________________________________________
    /**
     * Creates a new FragmentationDetailsPanel.
     */
    public FragmentationDetailsPanel(DatabaseTC db) {
        // Geometry, timer and lock are set up before _init, which builds the components and
        // registers listeners.
        super(SQLAnyPanelConstants.INSETS_NONE);
        _databaseTC = db;
        _database = db.getDatabase();
        // Pages per pixel at which each pixel covers 65536 bytes; a page size value of 4096 gives
        // 16.
        _zoomSetting64KBTo1 = 65536 / _database.getPageSize().getValue();
        // Each tick reports to actionPerformed with the timer as source and advances the loading
        // pulse image.
        _timer = new Timer(LOADING_TIMEOUT, this);
        // Waited on by _setFragmentation and notified by LoadBitmapsWorker when a load finishes.
        _lock = new Object();
        _init();
    }

    /*---------------------------------------------------------------------------*\
     *                                 Methods                                   *
    \*---------------------------------------------------------------------------*/

    /**
     * Initialize all GUI components.
     */
    protected void _init() {
        //--------------
        // Create components.
        //--------------
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

        // A one-element array handed to the viewer manager as the selection when no object is
        // shown.
        _dummyItemArray = new DummyItem[]{ new DummyItem() };

        // Kept so onSetActive and onKillActive add and remove the same post-processor on the same
        // manager.
        _keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();

        // Toolbar
        _toolBar = new JToolBar();
        _toolBar.setFloatable(false);
        _zoomLevelTextLabel = new SQLAnyLabel(Support.getString("FRAGMENT_TABP_LABC_ZOOM_LEVEL"));
        _zoomLevelTextField = new SQLAnyTextField();
        // The zoom field only displays the ratio set by _updateComponentStates; it is neither
        // focusable nor editable.
        _zoomLevelTextField.setFocusable(false);
        _zoomLevelTextField.setEditable(false);
        // Sized to the widest expected text so the toolbar does not shift as the zoom ratio
        // changes.
        _zoomLevelTextField.setPreferredWidthToFit("99,999.999:1", true);
        _zoomLevelTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        _zoomLevelTextField.setMinimumSize(_zoomLevelTextField.getPreferredSize());
        _zoomLevelTextField.setMaximumSize(_zoomLevelTextField.getPreferredSize());
        _toolBar.add(_zoomLevelTextLabel);
        _toolBar.add(Box.createRigidArea(TOOLBAR_RIGID_AREA_DIM));
        _toolBar.add(_zoomLevelTextField);
        _toolBar.add(Box.createRigidArea(TOOLBAR_RIGID_AREA_DIM));
        _zoomOutButton = new SybToolBarButton(ICON_ZOOM_OUT);
        _zoomOutButton.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_ZOOM_OUT"));
        _zoomInButton = new SybToolBarButton(ICON_ZOOM_IN);
        _zoomInButton.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_ZOOM_IN"));
        _toolBar.add(_zoomOutButton);
        _toolBar.add(_zoomInButton);
        _toolBar.addSeparator();
        _zoom1To1Button = new SybToolBarToggleButton();
        _zoom1To1Button.setText(Support.getString("FRAGMENT_TABP_BTTN_1_TO_1"));
        _zoom1To1Button.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_1_TO_1"));
        _zoom64KBTo1Button = new SybToolBarToggleButton();
        _zoom64KBTo1Button.setText(Support.getString("FRAGMENT_TABP_BTTN_64KB_TO_1"));
        _zoom64KBTo1Button.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_64KB_TO_1"));
        _zoomFitToWindowButton = new SybToolBarToggleButton(ICON_FIT_TO_WINDOW);
        _zoomFitToWindowButton.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_FIT_TO_WINDOW"));
        _dummyButton = new JToggleButton();
        // _dummyButton is grouped with the three zoom toggles but never added to the toolbar, so
        // selecting it is how no visible toggle shows as selected.
        SQLAnyButtonGroup.createButtonGroup(new AbstractButton[]{
            _dummyButton, _zoom1To1Button, _zoom64KBTo1Button, _zoomFitToWindowButton});
        _toolBar.add(_zoom1To1Button);
        _toolBar.add(_zoom64KBTo1Button);
        _toolBar.add(_zoomFitToWindowButton);
        _toolBar.addSeparator();
        _reorganizeButton = new SybToolBarButton();
        _reorganizeButton.setText(Support.getString("FRAGMENT_TABP_BTTN_REORGANIZE"));
        _reorganizeButton.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_REORGANIZE"));
        _toolBar.add(_reorganizeButton);
        _checkpointAndRefreshButton = new SybToolBarButton();
        _checkpointAndRefreshButton.setText(Support.getString("FRAGMENT_TABP_BTTN_CHECKPOINT_AND_REFRESH"));
        _checkpointAndRefreshButton.setToolTipText(Support.getString("FRAGMENT_TABP_TTIP_CHECKPOINT_AND_REFRESH"));
        _toolBar.add(_checkpointAndRefreshButton);
        _toolBar.add(Box.createGlue());
        // The outer grid has three rows: the toolbar, a separator, and the content panel that
        // takes all extra space.
        add(_toolBar, 
            0, 0,  // x, y
            0, 1,  // width, height
            1D, 0D,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            (UIUtils.isXPLookAndFeelActive())
                ? INSETS_TOOLBAR_XP
                : INSETS_TOOLBAR_OTHER);
        add(new JSeparator(), 
            0, 1,  // x, y
            0, 1,  // width, height
            1D, 0D,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_NONE);

        // Panel with label, bitmaps, legend, and text info
        SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(INSETS_PANEL);
        _objectLabel = new JLabel();
        _objectLabel.setFont(FONT_BOLD);
        panel.add(_objectLabel,
            0, 0,  // x, y
            0, 1,  // width, height
            1D, 0D,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS);
        _selectObjectToViewInfoTextLabel = new SQLAnyLabel(Support.getString("FRAGMENT_TABP_SENT_SELECT_OBJECT_TO_VIEW_FRAG_INFO"));
        _selectObjectToViewInfoTextLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _loadingPulseLabel = new SQLAnyPulseLabel();
        _loadingPulseLabel.setText(Support.getString("LBLE_LOADING"));
        _loadingPulseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _loadingPulseLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        _bitmapPanel = new BitmapPanel();
        // Bars wrap vertically rather than scrolling sideways, so only a vertical scroll bar is
        // used.
        _bitmapScrollPane = new JScrollPane(_bitmapPanel,
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // One scroll step moves by exactly one bar slot.
        _bitmapScrollPane.getVerticalScrollBar().setUnitIncrement(TOTAL_BAR_HEIGHT);
        _bitmapScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        _bitmapViewport = _bitmapScrollPane.getViewport();
        // The info label, loading label, scroll pane and glue share cell 0,1;
        // _updateComponentStates decides which one is visible.
        panel.add(_selectObjectToViewInfoTextLabel,
            0, 1,  // x, y
            0, 1,  // width, height
            1D, 1D,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS);
        panel.add(_loadingPulseLabel,
            0, 1,  // x, y
            0, 1,  // width, height
            1D, 1D,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS);
        panel.add(_bitmapScrollPane,
            0, 1,  // x, y
            0, 1,  // width, height
            1D, 1D,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS);
        // The glue keeps the shared cell taking up space when none of the other three components
        // is visible.
        panel.add(Box.createGlue(),
            0, 1,  // x, y
            0, 1,  // width, height
            1D, 1D,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS);
        SQLAnyGridBagPanel pagePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
        _tablePagesLegendPanel = new LegendPanel(PageType.TABLE);
        _tablePagesLabel = new SQLAnyLabel(Support.getString("FRAGMENT_TABP_LABL_TABLE_PAGES"));
        _extensionPagesLegendPanel = new LegendPanel(PageType.EXTENSION);
        _extensionPagesLabel = new SQLAnyLabel(Support.getString("FRAGMENT_TABP_LABL_EXTENSION_PAGES"));
        _indexPagesLegendPanel = new LegendPanel(PageType.INDEX);
        _indexPagesLabel = new SQLAnyLabel(Support.getString("FRAGMENT_TABP_LABL_INDEX_PAGES"));
        _fragmentCountsLabel = new SQLAnyLabel();
        // The legend row lists a swatch and label per type, then glue pushing the fragment counts
        // label to the right edge.
        pagePanel.add(_tablePagesLegendPanel,
            0, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(_tablePagesLabel,
            1, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(_extensionPagesLegendPanel,
            2, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(_extensionPagesLabel,
            3, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(_indexPagesLegendPanel,
            4, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(_indexPagesLabel,
            5, 0,                     // x,y
            1, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        pagePanel.add(Box.createGlue(),
            6, 0,                     // x,y
            1, 1,                     // w,h
            1D, 0D,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_NONE);
        pagePanel.add(_fragmentCountsLabel,
            7, 0,                     // x,y
            0, 1,                     // w,h
            0D, 0D,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS);
        panel.add(pagePanel,
            0, 2,                     // x,y
            0, 1,                     // w,h
            1D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS_NONE);
        _checkpointTimeLabel = new SQLAnyLabel();
        panel.add(_checkpointTimeLabel,
            0, 3,                     // x,y
            0, 1,                     // w,h
            1D, 0D,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            SQLAnyPanelConstants.INSETS);
        add(panel, 
            0, 2,                     // x, y
            0, 1,                     // w, h
            1D, 1D,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE);

        // Sets the initial visibility and enabled state before any object is shown.
        _updateComponentStates();

        //--------------
        // Add listeners.
        //--------------
        addMouseListener(this);
        _zoomOutButton.addActionListener(this);
        _zoomInButton.addActionListener(this);
        _zoom1To1Button.addActionListener(this);
        _zoom64KBTo1Button.addActionListener(this);
        _zoomFitToWindowButton.addActionListener(this);
        _reorganizeButton.addActionListener(this);
        _checkpointAndRefreshButton.addActionListener(this);
        // Shortcut keys work anywhere in the focused window: menu shortcut with minus or subtract
        // zooms out, with equals or add zooms in, and with numpad 1 or numpad 6 selects the 1:1 or
        // 64KB:1 zoom.
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_OUT,
            KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_OUT,
            KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_IN,
            KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_IN,
            KeyStroke.getKeyStroke(KeyEvent.VK_ADD, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_1_TO_1,
            KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        _bitmapPanel.registerKeyboardAction(
            this,
            ACTN_ZOOM_64KB_TO_1,
            KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, MENU_SHORTCUT_KEY_MASK),
            JPanel.WHEN_IN_FOCUSED_WINDOW);
        // A size change of the scroll pane is what drives a geometry recompute in fit-to-window
        // mode.
        _bitmapScrollPane.addComponentListener(this);
        // Listens for replacement of the shown object in the database's fragmentation set.
        _database.getFragmentationSet().addObjectSetListener(this);
    }

    //____________________________________________________________________________
    /**
     * Destroy this panel.
     */
    public void destroy() {
        // Repeated calls do nothing once the panel has been destroyed.
        if (_isDestroyed) return;

        // Deactivating first saves the preferences and removes the key post-processor while the
        // components still exist.
        if (_isActive) {
            onKillActive();
        }

        // Remove listeners.
        removeMouseListener(this);
        _zoomOutButton.removeActionListener(this);
        _zoomInButton.removeActionListener(this);
        _zoom1To1Button.removeActionListener(this);
        _zoom64KBTo1Button.removeActionListener(this);
        _zoomFitToWindowButton.removeActionListener(this);
        _reorganizeButton.removeActionListener(this);
        _checkpointAndRefreshButton.removeActionListener(this);
        // Each keystroke registered in _init is unregistered here; a new shortcut must be added in
        // both places.
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, MENU_SHORTCUT_KEY_MASK));
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, MENU_SHORTCUT_KEY_MASK));
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, MENU_SHORTCUT_KEY_MASK));
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_ADD, MENU_SHORTCUT_KEY_MASK));
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, MENU_SHORTCUT_KEY_MASK));
        _bitmapPanel.unregisterKeyboardAction(
            KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD6, MENU_SHORTCUT_KEY_MASK));
        _bitmapScrollPane.removeComponentListener(this);
        // Removing the set listener stops objectSetChanged from reaching a panel whose fields are
        // about to be nulled.
        _database.getFragmentationSet().removeObjectSetListener(this);

        // Destroy members.
        if (_dummyItemArray != null) _dummyItemArray[0].releaseResources();
        // Child panels release their own listeners and references before the fields pointing to
        // them are cleared.
        if (_bitmapPanel != null) _bitmapPanel.destroy();
        if (_tablePagesLegendPanel != null) _tablePagesLegendPanel.destroy();
        if (_extensionPagesLegendPanel != null) _extensionPagesLegendPanel.destroy();
        if (_indexPagesLegendPanel != null) _indexPagesLegendPanel.destroy();

        // Null out references
        _databaseTC = null;
        _database = null;
        _splitPane = null;
        _dummyItemArray = null;
        _keyboardFocusManager = null;
        _toolBar = null;
        _zoomLevelTextLabel = null;
        _zoomLevelTextField = null;
        _zoomOutButton = null;
        _zoomInButton = null;
        _zoom1To1Button = null;
        _zoom64KBTo1Button = null;
        _zoomFitToWindowButton = null;
        _dummyButton = null;
        _reorganizeButton = null;
        _checkpointAndRefreshButton = null;
        _objectLabel = null;
        _selectObjectToViewInfoTextLabel = null;
        _loadingPulseLabel = null;
        _bitmapPanel = null;
        _bitmapScrollPane = null;
        _bitmapViewport = null;
        _tablePagesLegendPanel = null;
        _tablePagesLabel = null;
        _extensionPagesLegendPanel = null;
        _extensionPagesLabel = null;
        _indexPagesLegendPanel = null;
        _indexPagesLabel = null;
        _fragmentCountsLabel = null;
        _checkpointTimeLabel = null;
        _fragmentationI = null;
        _fragmentation = null;
        _dbspacePageCount = null;
        _worker = null;
        _timer = null;

        // Remove all components.
        DialogUtils.removeComponents(this);

        // Set last, so areResourcesReleased only reports true after all cleanup has run.
        _isDestroyed = true;
    }

    //____________________________________________________________________________
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    //____________________________________________________________________________
    public SADatabase getDatabase() {
        return _database;
    }

    //____________________________________________________________________________
    public int getZoomSetting64KBTo1() {
        return _zoomSetting64KBTo1;
    }

    //____________________________________________________________________________
    public JSplitPane getSplitPane() {
        return _splitPane;
    }

    //____________________________________________________________________________
    public FragmentationI getFragmentationI() {
        return _fragmentationI;
    }

    //____________________________________________________________________________
    /**
     * Sets the fragmentation object to view its data.
     *
     * @param   fragmentationI  The fragmentation object to view its data.
     */
    public void setFragmentationI(FragmentationI fragmentationI) throws SAException {
        _fragmentationI = fragmentationI;
        // A null wrapper clears the view; otherwise the wrapper's fragmentation object becomes the
        // one shown.
        _setFragmentation((_fragmentationI != null) ? _fragmentationI.getFragmentation() : null);
    }    

    //____________________________________________________________________________
    /**
     * Returns whether the fragmentation set has been loaded.
     *
     * @return  Whether the fragmentation set has been loaded.
     */
    public boolean isFragmentationSetLoaded() {
        return _database.getFragmentationSet().isLoaded();
    }

    //____________________________________________________________________________
    /**
     * Returns whether we have a live fragmentation object to view
     *
     * @return  Returns whether we have a live fragmentation object to view
     */
    public boolean hasFragmentationObject() {
        // An object counts as live only while the set is loaded, the field is set and the object
        // has not been destroyed.
        return isFragmentationSetLoaded() && _fragmentation != null && !_fragmentation.isDestroyed();
    }

    //____________________________________________________________________________
    /**
     * Returns whether the bitmaps are loaded for this object
     *
     * @return  Whether the bitmaps are loaded for this object
     */
    public boolean areBitmapsLoaded() {
        // Bitmaps are checked on the live object only, so a destroyed object never counts as
        // loaded.
        return hasFragmentationObject() && _fragmentation.areBitmapsLoaded();
    }

    //____________________________________________________________________________
    /**
     * Update the components on this panel.
     */
    public void updateComponents() {
        _updateComponentStates();
        if (isFragmentationSetLoaded()) {
            try {
                // Shows the database's last checkpoint time once the fragmentation set is loaded;
                // a failed lookup is reported and leaves the label unchanged.
                _checkpointTimeLabel.setText(
                    MessageText.format(
                        Support.getString("FRAGMENT_TABP_SENT_CHECKPOINT_TIME"),
                        new Object[]{SQLAnyUtils.getDisplayTimestamp(_database.getLastCheckpointTime(), false)}));
            } catch (SAException e) {
                Support.handleSAException(e);
            }
        }
    }

    //____________________________________________________________________________
    /**
     * @return  Whether zooming out is possible.
     */
    public boolean isZoomOutEnabled() {
        // Zooming out is possible until each pixel covers 65536 pages.
        return areBitmapsLoaded() && _bitmapPanel._pagesPerPixel < ZOOM_MAX;
    }

    //____________________________________________________________________________
    /**
     * @return  Whether zooming in is possible.
     */
    public boolean isZoomInEnabled() {
        // Zooming in is possible until each pixel covers one page.
        return areBitmapsLoaded() && _bitmapPanel._pagesPerPixel > ZOOM_MIN;
    }

    //____________________________________________________________________________
    /**
     * @return  Whether the 1:1 zoom button is selected.
     */
    public boolean isZoom1To1Selected() {
        // The toggle states compare the stored setting, not the computed pages per pixel, so in
        // fit-to-window mode none of the fixed toggles is selected even when the ratio happens to
        // match.
        return areBitmapsLoaded() && _zoomSetting == 1;
    }

    //____________________________________________________________________________
    /**
     * @return  Whether the 64KB:1 zoom button is selected.
     */
    public boolean isZoom64KBTo1Selected() {
        // Selected when the stored setting equals the value computed from the page size in the
        // constructor.
        return areBitmapsLoaded() && _zoomSetting == _zoomSetting64KBTo1;
    }

    //____________________________________________________________________________
    /**
     * @return  Whether the Fit to Window zoom button is selected.
     */
    public boolean isZoomFitToWindowSelected() {
        return areBitmapsLoaded() && _zoomSetting == ZOOM_FIT_TO_WINDOW;
    }

    //____________________________________________________________________________
    /**
     * Mimic a button press from the user.
     */
    protected void setZoom(int zoom) {
        // Passing no point makes _setZoom keep the page at the top of the viewport rather than a
        // clicked page.
        _setZoom(zoom, null);
    }

    //____________________________________________________________________________
    /**
     * Stop loading the bitmap.
     */
    public void stopLoadingBitmaps(boolean resetSelection) {
        // Cancelling only applies while the live object is still loading and not yet loaded.
        if (hasFragmentationObject() && !_fragmentation.areBitmapsLoaded() &&
                _fragmentation.isLoadingBitmaps()) {
            if (_worker != null) {
                // Flagging the worker first makes its finished method skip showing the bitmap
                // panel.
                _worker.wasCancelled.set(true);
            }
            _fragmentation.cancelLoadBitmaps();
        }
        // The pulse timer is stopped on every call, whether or not a load was cancelled.
        if (_timer != null && _timer.isRunning()) {
            _timer.stop();
        }
        // When asked, the selection is cleared if the current object still has no bitmaps, so no
        // half-loaded object stays selected.
        if (resetSelection && hasFragmentationObject() && !_fragmentation.areBitmapsLoaded()) {
            _databaseTC.getFragmentationSetDC().selectItem(null);
        }
    }

    //____________________________________________________________________________
    /**
     * Checkpoint the database and refresh the sub-item, unless the user
     * cancels or there is an error.
     */
    protected void checkpointAndRefresh() {
        // Calls the same routine as the toolbar button, without the privilege check done there.
        _checkpointAndRefresh();
    }

    //____________________________________________________________________________
    // SCDetailsPanel interface
    //____________________________________________________________________________
    public String getPanelName() {
        return "";
    }

    //____________________________________________________________________________
    public void onOpen(SCContainer thisContainer) {
        return;
    }

    //____________________________________________________________________________
    public void setPanelName(String name) {
        return;
    }

    //____________________________________________________________________________
    public void setViewerManager(SCViewerManager viewerManager) {
        // Callers must not call this; any call is treated as a programming error.
        throw new AssertionError("Unexpected invocation of SCDetailsPanel.setViewerManager()");
    }

    //____________________________________________________________________________
    public void onSetActive() {
        // If we are active already, then don't bother doing anything.
        if (_isActive) return;

        // Load preferences.
        _loadDividerLocationPreference();
        // Loading the zoom preference goes through _setZoom, which resizes the bitmap panel and
        // refreshes the controls for the restored setting.
        _loadZoomSettingPreference();

        // Drop a fragmentation object that has since been destroyed.
        if (_fragmentation != null && _fragmentation.isDestroyed()) {
            try {
                // An object destroyed while the panel was inactive is dropped, returning the panel
                // to its empty state.
                setFragmentationI(null);
            } catch (SAException e) {
                Support.handleSAException(e);
            }
        }

        // Track key events for the bitmap panel's zoom cursor.
        _keyboardFocusManager.addKeyEventPostProcessor(_bitmapPanel);
        // The shift key only switches the zoom cursor while this flag is set, since the
        // post-processor is registered here and removed in onKillActive.
        _isActive = true;
    }

    //____________________________________________________________________________
    public void onKillActive() {
        // _isDeactivating blocks reentry while deactivation is already running.
        if (!_isActive || _isDeactivating) {
            return;
        } else {
            _isDeactivating = true;
        }

        // Leaving the panel cancels a running load and clears the selection if its bitmaps are
        // still missing.
        stopLoadingBitmaps(true);

        // Stop listening to events...
        _keyboardFocusManager.removeKeyEventPostProcessor(_bitmapPanel);

        // Save preferences.
        _saveDividerLocationPreference();
        _saveZoomSettingPreference();

        // Both flags are reset together once preferences are saved, so a later onSetActive starts
        // from a clean state.
        _isActive = false;
        _isDeactivating = false;
    }

    //____________________________________________________________________________
    public void refresh() {
        return;
    }

    //____________________________________________________________________________
    public void releaseResources() {
        return;
    }

    //____________________________________________________________________________
    public JComponent getJComponent() {
        return this;
    }

    //____________________________________________________________________________
    public void redisplayItem(SCItem item) {
        return;
    }

    //____________________________________________________________________________
    public void addItem(SCItem item) {
        return;
    }

    //____________________________________________________________________________
    public void deleteItem(SCItem item) {
        return;
    }

    //____________________________________________________________________________
    public boolean onKillActiveNotification() {
        // The panel never refuses deactivation.
        return true;
    }

    //____________________________________________________________________________
    // SCDetailsPanel4 interface
    //____________________________________________________________________________
     public SCDetailsContainer getSCDetailsContainer() {
        // Like setViewerManager, this must not be called for this panel.
        throw new AssertionError("Unexpected invocation of SCDetailsPanel4.getSCDetailsContainer()");
    }

    //____________________________________________________________________________
    public void setSCDetailsContainer(SCDetailsContainer sCDetailsContainer) {
        return;
    }

    //____________________________________________________________________________
    public void selectFirstItem() {
        return;
    }

    //____________________________________________________________________________
    public void selectAllItems() {
        return;
    }

    //____________________________________________________________________________
    public void invertSelectedItems() {
        return;
    }

    //____________________________________________________________________________
    public boolean selectItemByName(String name) {
        return true;
    }

    //____________________________________________________________________________
    public Icon getIcon() {
        return null;
    }

    //____________________________________________________________________________
    public void deselectAllItems() {
        return;
    }

    //____________________________________________________________________________
    public boolean areResourcesReleased() {
        // Reports true only after destroy has finished.
        return _isDestroyed;
    }

    //____________________________________________________________________________
    public String[] getColumnNames() {
        return null;
    }

    //____________________________________________________________________________
    public String[] getColumnNameHints() {
        return null;
    }

    //____________________________________________________________________________
    public char[] getColumnMnemonics() {
        return null;
    }

    //____________________________________________________________________________
    public int[] getColumnMnemonicIndexes() {
        return null;
    }

    //____________________________________________________________________________
    public int getSortedColumn() {
        return 0;
    }

    //____________________________________________________________________________
    public void onCommand(int commandId, int viewerManagerIndex) {
        return;
    }

    //____________________________________________________________________________
    public String getStatusBarText() {
            return null;
    }

    //____________________________________________________________________________
    public int getNumberOfObjects() {
        // -1 is returned for both object counts, as the panel has no list of items.
        return -1;
    }

    //____________________________________________________________________________
    public int getNumberOfSelectedObjects() {
        return -1;
    }


    /*---------------------------------------------------------------------------*\
     *                          MouseListener interface                          *
    \*---------------------------------------------------------------------------*/

    //____________________________________________________________________________
    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent evt) {
        // Right-clicking outside the bitmap panel shows the same context menu as inside it.
        if (evt.isPopupTrigger()) {
            _showPopupMenu(evt);
        }
    }

    //____________________________________________________________________________
    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent evt)
    {
        if (evt.isPopupTrigger()) {
            _showPopupMenu(evt);
        }
    }

    //____________________________________________________________________________
    /**
     * Invoked when the mouse is clicked on a component (a mouse button has been
     * pressed and then released).
     */
    public void mouseClicked(MouseEvent evt)
    {
    }

    //____________________________________________________________________________
    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent evt)
    {
    }

    //____________________________________________________________________________
    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent evt)
    {
    }


    /*---------------------------------------------------------------------------*\
     *                          ActionListener interface                         *
    \*---------------------------------------------------------------------------*/

    //____________________________________________________________________________
    /**
     * Handles clicking on the toolbar buttons.
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        // Timer ticks are tested first; they arrive every 100 milliseconds while a load runs.
        if (source == _timer) {
            _updatePulseLabel();
        } else  if (source == _bitmapPanel) {
            // Shortcut keys registered on the bitmap panel arrive with the panel as source and the
            // command string chosen at registration.
            String actionCommand = evt.getActionCommand();
            if (actionCommand != null) {
                switch (actionCommand) {
                    case ACTN_ZOOM_OUT: {
                        _setZoom(ZOOM_OUT);
                        break;
                    }
                    case ACTN_ZOOM_IN: {
                        _setZoom(ZOOM_IN);
                        break;
                    }
                    case ACTN_ZOOM_1_TO_1: {
                        _setZoom(ZOOM_MIN);
                        break;
                    }
                    case ACTN_ZOOM_64KB_TO_1: {
                        _setZoom(_zoomSetting64KBTo1);
                        break;
                    }
                }
            }
        } else if (source == _zoomOutButton) {
            // Zoom out.
            _setZoom(ZOOM_OUT);
        } else if (source == _zoomInButton) {
            // Zoom in.
            _setZoom(ZOOM_IN);
        } else if (source == _zoom1To1Button) {
            // One page per pixel.
            _setZoom(ZOOM_MIN);
        } else if (source == _zoom64KBTo1Button) {
            // 64KB per pixel.
            _setZoom(_zoomSetting64KBTo1);
        } else if (source == _zoomFitToWindowButton) {
            // Automatically fit to window.
            _setZoom(ZOOM_FIT_TO_WINDOW);
        } else if (source == _reorganizeButton) {
            // Reorganize the fragmented object to de-fragment it.
            SAFragmentation fragmentation = _fragmentation;
            // A false result ends the handler without reorganizing.
            if (!SAPluginCommand.FRAGMENT_REORGANIZE.
                    reportInsufficientPrivileges(Support.getViewerFrame(), fragmentation)) {
                return;
            }

            // Stop loading bitmaps before reorganizing.
            stopLoadingBitmaps(true);
            // The object was captured before stopLoadingBitmaps ran, so the reorganize call
            // receives the object shown when the button was pressed, even if clearing the
            // selection replaces the field.
            FragmentationI.reorganize(Support.getViewerFrame(), fragmentation);
        } else if (source == _checkpointAndRefreshButton) {
            // Checkpoint and refresh.
            if (!SAPluginCommand.FRAGMENT_CHECKPOINT_AND_REFRESH.
                    reportInsufficientPrivileges(Support.getViewerFrame(), _database)) {
                return;
            }
            // The checkpoint only runs after the privilege check on the database passes.
            _checkpointAndRefresh();
        }
    }

    //____________________________________________________________________________
    // ComponentListener interface
    //____________________________________________________________________________
    /**
     * Notifies this listener that the component's size changed.
     *
     * @param   evt the event to be processed
     */
    public void componentResized(ComponentEvent evt) {
        // Only the scroll pane's size changes matter; the zoom text is refreshed because
        // fit-to-window derives a new pages-per-pixel value from the new size.
        if (evt.getSource() == _bitmapScrollPane) {
            _bitmapPanel._resize();
            _updateComponentStates();
        }
    }

    //____________________________________________________________________________
    /**
     * Ignored.
     */
    public void componentMoved(ComponentEvent evt) { }

    //____________________________________________________________________________
    /**
     * Ignored.
     */
    public void componentShown(ComponentEvent evt) { }

    //____________________________________________________________________________
    /**
     * Ignored.
     */
    public void componentHidden(ComponentEvent evt) { }

    /*---------------------------------------------------------------------------*\
     *                        FragmentationSetListener interface                 *
    \*---------------------------------------------------------------------------*/

    //____________________________________________________________________________
    /**
     * Update item data when fragmentation information changes.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent<SAFragmentation> evt) {
        // We are only listening for changes to our object.
        if (evt.getEventType() == SQLAnySemanticObjectSetEvent.EventType.REPLACE &&
                _fragmentation != null &&
                evt.getObject().getObjectId().equals(_fragmentation.getObjectId())) {
            try {
                // A replacement for the shown object, matched by object id, becomes the shown
                // object; failures are reported and the old view stays.
                _setFragmentation(evt.getNewObject());
            } catch (SAException e) {
                Support.handleSAException(e);
            }
        }
    }

    /*---------------------------------------------------------------------------*\
     *                                  Helpers                                  *
    \*---------------------------------------------------------------------------*/


    //____________________________________________________________________________
    protected void _setFragmentation(SAFragmentation fragmentation) throws SAException {
        // Are we currently set to the correct fragmentation object?
        if (fragmentation == _fragmentation) {
            // Setting the same object again does nothing, so no load is started twice.
            return;
        }

        // Clean up old fragmentation object.
        stopLoadingBitmaps(false);

        // Set new fragmentation object.
        _fragmentation = fragmentation;

        // Sync with the new fragmentation object.
        _dbspacePageCount = (_fragmentation != null) ?
            _database.getDbspaceSet().getDbspace(_fragmentation.getDbspaceId()).getPageCount() : null;
        // The page count of the object's dbspace, looked up just above, fixes how many pages the
        // bars must cover.
        if (_fragmentation != null) {
            if (!_fragmentation.areBitmapsLoaded()) {
                // Load the bitmaps in the background, waiting briefly for them.
                _worker = new LoadBitmapsWorker();
                // The load runs in the background; completion is signaled through _lock and
                // reported through the worker's finished method.
                _worker.start();
                if (_lock != null) {
                    synchronized (_lock) {
                        try {
                            // Waits at most 100 milliseconds; if the load finishes in that time,
                            // the _updateComponentStates call below already sees loaded bitmaps
                            // and never shows the loading label.
                            _lock.wait(LOADING_TIMEOUT);
                        } catch (InterruptedException e) { }
                    }
                }
            } else {
                // Bitmaps already in memory are shown and sized at once, without a worker.
                _bitmapPanel.setVisible(true);
                _bitmapPanel._resize();
            }
        }
        // Runs for every new object, including null, so the labels and buttons match the new
        // state.
        _updateComponentStates();
    }

    //____________________________________________________________________________
    protected void _updateComponentStates()
    {
        // Every control's state is derived from these two checks and the current geometry, so the
        // method can be called any number of times.
        boolean hasFragmentation = hasFragmentationObject();  // test for existence of fragmentation object
        boolean areBitmapsLoaded = areBitmapsLoaded();  // test if bitmaps are loaded for the fragmentation object
        double pagesPerPixel = _bitmapPanel._pagesPerPixel;

        // Zoom items.
        _zoomLevelTextLabel.setEnabled(areBitmapsLoaded);
        _zoomLevelTextField.setEnabled(areBitmapsLoaded);
        // The ratio is pages per pixel with at most three decimals and grouping, followed by ":1";
        // 1234.5678 shows as "1,234.568:1".
        _zoomLevelTextField.setText(areBitmapsLoaded ? ZOOM_FORMAT.format(pagesPerPixel) + ":1" : "");
        _zoomOutButton.setEnabled(areBitmapsLoaded);
        _zoomInButton.setEnabled(areBitmapsLoaded);
        _zoom1To1Button.setEnabled(areBitmapsLoaded);
        _zoom64KBTo1Button.setEnabled(areBitmapsLoaded);
        _zoomFitToWindowButton.setEnabled(areBitmapsLoaded);
        // The first matching toggle is selected; when none applies, the hidden dummy button is
        // selected so no visible toggle appears pressed.
        if (isZoom1To1Selected()) {
            _zoom1To1Button.setSelected(true);
        } else if (isZoom64KBTo1Selected()) {
            _zoom64KBTo1Button.setSelected(true);
        } else if (isZoomFitToWindowSelected()) {
            _zoomFitToWindowButton.setSelected(true);
        } else {
            _dummyButton.setSelected(true);
        }

        // Reorganize item.
        _reorganizeButton.setEnabled(hasFragmentation);

        // Object name label.
        _objectLabel.setVisible(hasFragmentation);
        if (hasFragmentation) {
            _objectLabel.setIcon(_fragmentation.getIcon());
            _objectLabel.setText(MessageText.format(
                Support.getString("FRAGMENT_TABP_LABL_OBJECT_IN_DBSPACE"),
                new Object[]{_fragmentation.getDisplayName(),
                    _fragmentation.getDbspace()}));
        }

        // "Select a object to view fragmentation information" text.
        _selectObjectToViewInfoTextLabel.setVisible(isFragmentationSetLoaded() && !hasFragmentation);

        // Loading bitmap pulse label - shown while the bitmaps are loading.
        if (hasFragmentation && !areBitmapsLoaded) {
            // The loading label and its pulse timer run only while an object is shown but its
            // bitmaps are missing.
            _loadingPulseLabel.setVisible(true);
            if (!_timer.isRunning()) {
                _timer.start();
            }
        } else {
            _loadingPulseLabel.setVisible(false);
            if (_timer.isRunning()) {
                _timer.stop();
            }
        }

        // Bitmap panel.
        _bitmapPanel.setVisible(areBitmapsLoaded);
        // The scroll pane is hidden along with the bitmap panel, so the shared grid cell shows the
        // info or loading label instead.
        _bitmapScrollPane.setVisible(areBitmapsLoaded);

        // Page type labels.
        _tablePagesLegendPanel.setVisible(hasFragmentation);
        _tablePagesLabel.setVisible(hasFragmentation);
        _extensionPagesLegendPanel.setVisible(hasFragmentation);
        _extensionPagesLabel.setVisible(hasFragmentation);
        _indexPagesLegendPanel.setVisible(hasFragmentation);
        _indexPagesLabel.setVisible(hasFragmentation);
        _fragmentCountsLabel.setVisible(areBitmapsLoaded);
        if (areBitmapsLoaded) {
            String text;
            // Index objects show one index fragment count; other objects show table and extension
            // counts joined by a separator, each using the singular text when its count is 1; a
            // null count shows nothing.
            if (_fragmentation.isIndex()) {
                Integer idxFragmentCount = _fragmentation.getIdxFragmentCount();
                if (idxFragmentCount == null) {
                    text = "";
                } else {
                    text = MessageText.format(Support.getString(
                            idxFragmentCount == 1 ?
                                "FRAGMENT_TABP_LABL_INDEX_FRAGMENT_COUNT_SINGULAR" :
                                "FRAGMENT_TABP_LABL_INDEX_FRAGMENT_COUNT_PLURAL"),
                        new Object[]{idxFragmentCount});
                }
            } else {
                Integer tabFragmentCount = _fragmentation.getTabFragmentCount();
                Integer extFragmentCount = _fragmentation.getExtFragmentCount();
                // Table and extension counts are expected to be either both present or both null.
                assert (tabFragmentCount == null) == (extFragmentCount == null);
                if (tabFragmentCount == null) {
                    text = "";
                } else {
                    text = MessageText.format(Support.getString(
                            tabFragmentCount == 1 ?
                                "FRAGMENT_TABP_LABL_TABLE_FRAGMENT_COUNT_SINGULAR" :
                                "FRAGMENT_TABP_LABL_TABLE_FRAGMENT_COUNT_PLURAL"),
                        new Object[]{tabFragmentCount}) +
                      Support.getString("FRAGMENT_TABP_LABL_TABLE_AND_EXTENSION_COUNT_SEPARATOR") +
                      MessageText.format(Support.getString(
                            extFragmentCount == 1 ?
                                "FRAGMENT_TABP_LABL_EXTENSION_FRAGMENT_COUNT_SINGULAR" :
                                "FRAGMENT_TABP_LABL_EXTENSION_FRAGMENT_COUNT_PLURAL"),
                        new Object[]{extFragmentCount});
                }
            }
            _fragmentCountsLabel.setText(text);
        }

        // Bottom panel details.
        _checkpointTimeLabel.setVisible(isFragmentationSetLoaded());
    }

    //____________________________________________________________________________
    protected void _updatePulseLabel() {
        try {
            // Failures while advancing the pulse image are ignored so a timer tick never raises an
            // error.
            _loadingPulseLabel.nextImage();
        } catch (Throwable t) {
            /* ignore */
        }
    }

    //____________________________________________________________________________
    protected void _showPopupMenu(MouseEvent evt) {
        SCViewerManager viewerManager = Support.getViewerSupport().getViewerManager();
        // The shown object, or the dummy item when there is none, becomes the viewer's selection,
        // so the context menu is built for it.
        viewerManager.setSelectedDetailsItems((_fragmentationI != null) ?
            new SCItem[] { _fragmentationI } : _dummyItemArray);
        JMenuItem[] menuItems = viewerManager.buildContextMenuItems();
        if (menuItems == null) {
            return;
        }
        JPopupMenu popupMenu = new JPopupMenu(null);
        for (int i = 0; i < menuItems.length; ++i) {
            // Null entries in the built menu items become separators.
            if (menuItems[i] == null) {
                popupMenu.addSeparator();
            } else {
                popupMenu.add(menuItems[i]);
            }
        }
        viewerManager.setPopupMenu(popupMenu);

        // Display popup menu request.
        viewerManager.startWait();
        // The menu is shown at the event's position relative to whichever component received the
        // click, between startWait and endWait.
        UIUtils.showJPopupMenu(popupMenu,
            (JComponent)evt.getSource(),
            evt.getPoint());
        viewerManager.endWait();
    }

    //____________________________________________________________________________
    /**
     * Loads the divider preference.
     */
    @SuppressWarnings("static-method")
    protected void _loadDividerLocationPreference() {
        // Read the divider location from the profile; if unable to read,
        // use DEFVAL_DIVIDER.
        int dividerLocation = DEFVAL_DIVIDER;
        String val;
        // A missing or unparsable stored value leaves the default of 200.
        if ((val = Support.getProfile().readString(PROFKEY_DIVIDER)) != null) {
            try {
                dividerLocation = Integer.parseInt(val);
            } catch (NumberFormatException e) { /* use default value */ }
        }
        final int dividerLocationCopy = dividerLocation;
        // Deferred to a later event so the split pane has its laid-out height when the maximum is
        // computed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Clamp the divider so this panel keeps its preferred height.
                int maxLocation = _splitPane.getHeight() -
                    _splitPane.getDividerSize() -
                    getPreferredSize().height;
                // The divider is clamped so this panel keeps its preferred height; with a split
                // height of 600, a divider of 5 and a preferred height of 300, a stored 400
                // becomes 295.
                _splitPane.setDividerLocation(
                    Math.min(dividerLocationCopy, maxLocation));
            }
        });
    }

    //____________________________________________________________________________
    /**
     * Saves the divider preference.
     */
    @SuppressWarnings("static-method")
    protected void _saveDividerLocationPreference() {
        // Write the divider location to the profile.
        Support.getProfile().writeString(PROFKEY_DIVIDER,
            String.valueOf(_splitPane.getDividerLocation()));
    }

    //____________________________________________________________________________
    /**
     * Loads the zoom setting preference.
     */
    @SuppressWarnings("static-method")
    protected void _loadZoomSettingPreference() {
        // Read the zoom setting from the profile; if unable to read,
        // use DEFVAL_ZOOM.
        int zoomSetting = DEFVAL_ZOOM;
        String val;
        if ((val = Support.getProfile().readString(PROFKEY_ZOOM)) != null) {
            try {
                zoomSetting = Integer.parseInt(val);
            } catch (NumberFormatException e) { /* use default value */ }
        }
        // Applied through _setZoom, so a stored fixed level is used directly and a missing or
        // unparsable value falls back to fit-to-window.
        _setZoom(zoomSetting);
    }

    //____________________________________________________________________________
    /**
     * Saves the zoom setting preference.
     */
    @SuppressWarnings("static-method")
    protected void _saveZoomSettingPreference() {
        // Write the zoom setting to the profile.
        Support.getProfile().writeString(PROFKEY_ZOOM, String.valueOf(_zoomSetting));
    }

    //____________________________________________________________________________
    protected void _setZoom(int zoom) {
        // Zooms without a reference point, keeping the page at the top of the viewport.
        _setZoom(zoom, null);
    }

    //____________________________________________________________________________
    protected void _setZoom(int zoom, Point pt) {
        // The page under the given point, or under the top of the viewport when none is given, is
        // recorded before the zoom changes so the view can return to it; -1 means nothing to
        // restore.
        int pageNumber = -1;
        if (_bitmapPanel.isVisible()) {
            pageNumber = _bitmapPanel._convertPointToPageNumber(
                (pt != null) ? pt : _bitmapViewport.getViewPosition());
        }

        //--------------
        // Compute new zoom level.
        //--------------
        switch (zoom) {
            case ZOOM_IN: {
                int newLevel = _zoomSetting;
                // From fit-to-window, zooming in picks the power of two at or below the current
                // ratio; 5.5 pages per pixel gives 4. From a fixed level the ratio halves, 16
                // becoming 8.
                if (newLevel == ZOOM_FIT_TO_WINDOW) {
                    // From fit to window, zoom in to the nearest power of 2.
                    newLevel = _getNearestPowerOf2(_bitmapPanel._pagesPerPixel, false);
                } else {
                    // Regular zoom in.
                    newLevel /= 2;
                }
                // Halving 1 gives 0, below the minimum, so the call ends with the zoom unchanged.
                if (newLevel < ZOOM_MIN) {
                    return;
                }
                zoom = newLevel;
                break;
            }
            case ZOOM_OUT:
                int newLevel = _zoomSetting;
                if (newLevel == ZOOM_FIT_TO_WINDOW) {
                    // From fit to window, zoom out to the nearest power of 2.
                    newLevel = _getNearestPowerOf2(_bitmapPanel._pagesPerPixel, true);
                } else {
                    // Regular zoom out.
                    newLevel *= 2;
                }
                // Doubling 65536 gives 131072, above the maximum, so the call ends with the zoom
                // unchanged.
                if (newLevel > ZOOM_MAX) {
                    return;
                }
                zoom = newLevel;
                break;
            // Any other value, a fixed level or fit-to-window, is stored as given.
            default: break;
        }

        //--------------
        // Set new zoom level.
        //--------------
        _zoomSetting = zoom;

        //--------------
        // Resize bitmap panel.
        //--------------
        _bitmapPanel._resize();  // re-computes _pagesPerPixel

        //--------------
        // Update components.
        //--------------
        _updateComponentStates();

        //--------------
        // Make sure we have a valid geometry.
        //--------------
        if (_bitmapPanel._barCount <= 0 || _bitmapPanel._barWidth <= 0) {
            // Geometry is invalid -- this can happen if the width is very small.
            return;
        }

        //--------------
        // Scroll the viewport back to the same page as before.
        //--------------
        if (pageNumber != -1) {
            // Recompute the point using the pageNumber and our new zoom level.
            Point point = _bitmapPanel._convertPageNumberToPoint(pageNumber);
    
            // The recorded page is converted back to a point under the new geometry; with no
            // reference point the view scrolls so that page's bar sits at the top, otherwise the
            // point is centered vertically.
            int viewportHalfHeight = _bitmapViewport.getExtentSize().height/2;
            int y = point.y;
            // The point's y is one pixel inside the bar's top border, so subtracting one puts the
            // top of the bar's frame at the top of the viewport; for bar 5 this is 161 - 1 = 160.
            if (pt == null) {
                // Put the page's bar at the top of the viewport.
                y += -1;
            } else {
                // Center the point in the viewport.
                y += -viewportHalfHeight;
            }
            _bitmapViewport.setViewPosition(new Point(0, y));
        }
    }

    //____________________________________________________________________________
    protected int _getNearestPowerOf2(double value, boolean zoomOut) {
        // Ratios below one page per pixel have no lower power of two, so 1, the minimum zoom, is
        // returned.
        if (value < 1) {
            return 1;
        }

        // The integer part's bit length gives the next power of two above it: 5.5 truncates to 5,
        // binary "101", length 3, so 8 when zooming out and 4 when zooming in; an exact 4, "100",
        // gives 8 or 4.
        String binary = Long.toBinaryString((long)value);
        int index = binary.indexOf("1");
        int nearestPowerOf2 = (int)Math.pow(2, binary.length() - index);
        return (zoomOut) ? nearestPowerOf2 : nearestPowerOf2/2;
    }

    //____________________________________________________________________________
    protected void _checkpointAndRefresh() {
        // Stop loading bitmaps before the checkpoint.
        stopLoadingBitmaps(true);

        // Start checkpointing.
        CancelableDatabaseTask task = new CancelableDatabaseTask(_database, false) {
            // The task issues a database checkpoint; the task runner reports progress and may
            // cancel it.
            public void run() throws SAException {
                _database.checkpoint();
            }
        };
        // The runner shows a progress title and label while the task runs.
        CancelableTaskRunner.runTask(
            Support.getViewerFrame(),
            Support.getString("FRAGMENT_WINT_EXECUTING_CHECKPOINT"),
            Support.getString("LBLE_EXECUTING"),
            task);

        // Refresh if checkpoint successful.
        if (task.hasCompleted.get() && task.wasSuccessful.get() && !task.wasCancelled.get()) {
            // The refresh only happens when the task's flags show it completed successfully
            // without being cancelled.
            _databaseTC.refresh();
        }
    }

    //____________________________________________________________________________
    /** Returns whether debugging messages are enabled for the specified method. */
    @SuppressWarnings("static-method")
    protected boolean _areDebuggingMessagesEnabled(String methodName) {
        // Debugging messages are disabled for every method name.
        return false;
    }

    //____________________________________________________________________________
    protected static class PageData implements Comparable<PageData> {
        /**
         * One page of one type, used to build tooltips; equality and hashing use both the type and
         * the page number.
         */
        protected PageType _type;
        protected int _number;
        protected PageData(PageType type, int number) {
            _type = type;
            _number = number;
        }
        @Override
        public boolean equals(Object object) {
            if (object == this) return true;
            // Objects of any other class, including subclasses, are never equal.
            if (object == null || !object.getClass().equals(getClass())) return false;
            PageData other = (PageData)object;
            return (_type == null ? other._type == null : _type.equals(other._type))
                && _number == other._number;
        }
        @Override
        public int hashCode() {
            int hash = 17;
            // Combines type and number with the usual 17 and 31 multipliers, matching the fields
            // compared in equals.
            hash = 31*hash + ((_type != null) ? _type.hashCode() : 0);
            hash = 31*hash + _number;
            return hash;
        }
        @Override
        public int compareTo(PageData other) {
            if (other == this) return 0;

            // Orders by page number, then by type declaration order, table before extension before
            // index; page 7 of type table sorts before page 7 of type index.
            if (_number < other._number) return -1;
            if (_number > other._number) return 1;

            if (_type.ordinal() < other._type.ordinal()) return -1;
            if (_type.ordinal() > other._type.ordinal()) return 1;

            return 0;
        }

    } // class FragmentationDetailsPanel.PageData

} // class FragmentationDetailsPanel
