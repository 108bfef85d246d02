/*
 * Presents one stored maintenance plan report as an item in the viewer under its plan container.
 * Icons, per-column labels and sort keys all come from the wrapped report. Commands arrive in two
 * steps: onCommandNotification asks SAPluginCommand to report insufficient privileges for the
 * decoded command, and then onCommand dispatches copy, delete or the properties dialog.
 * deleteItems can confirm first and then deletes each selected report in turn. releaseResources
 * drops both references, after which the item can no longer be used.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAMaintPlanReport;
import welredex.sa.plugin.properties.MaintPlanReportProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

//------------------------------MaintPlanReportI------------------------------
//
// Summary:	MaintPlanReportI is a Sybase Central item that represents a
//		ASA Maintenance Plan Report.

public class MaintPlanReportI
    extends SQLAnyBaseItem
{

    //------------------------------Class Data------------------------------

	// Members

    protected	MaintPlanTC		_maintPlanTC;
    /**
     * The report supplies every icon, label, sort key and delete in this item; it is set once in
     * the constructor and cleared by releaseResources.
     */
    protected	SAMaintPlanReport	_report;

	// Constructors

    public MaintPlanReportI(
	MaintPlanTC		maintPlan,
	SAMaintPlanReport	report)
    {
	// The base item receives the report's display name, the plan container and the report itself.
	super(report.getDisplayName(),maintPlan,report);

	_maintPlanTC	= maintPlan;
	_report		= report;
    }

    public MaintPlanTC getMaintPlanTC()
    {
	return(_maintPlanTC);
    }

    public SAMaintPlanReport getMaintPlanReport()
    {
	return(_report);
    }

    public Icon getLargeImage()
    {
	return(_report.getLargeIcon());
    }

    public Comparable getComparable(int column)
    {
	// Columns 1 to 4 give start time, finish time, duration and success as sort keys; any other
	// column, including 0, yields null.
	switch(column)
	{
	    default:
	    {
		return(null);
	    }
	    case 1:
	    {
		return(_report.getStartTime());
	    }
	    case 2:
	    {
		return(_report.getFinishTime());
	    }
	    case 3:
	    {
		return(_report.getDuration());
	    }
	    case 4:
	    {
		return(_report.wasSuccessful());
	    }
	}
    }

    public void deleteItems(JFrame viewerFrame, ArrayList items, boolean ask)
    {
	if (ask == true)
	{
	    // Declining the confirmation dialog returns before anything is deleted; with ask false the
	    // dialog is skipped entirely.
	    if (DeleteObjectsDialog.showDialog(viewerFrame,items) == false)
	    {
		return;
	    }
	}
	// One try surrounds the whole loop, so the first SAException stops it: reports already deleted
	// stay deleted, later ones are not attempted, and the error is shown once.
	try
	{
	    Iterator	iIter = items.iterator();

	    while(iIter.hasNext() == true)
	    {
		// Every element of items must be a MaintPlanReportI; any other type fails this cast with a
		// ClassCastException, which the catch does not handle.
		MaintPlanReportI	item = (MaintPlanReportI)iIter.next();

		item.getMaintPlanReport().delete();
	    }
	}
	catch(SAException e)
	{
	    Support.handleSAException(viewerFrame,e);
	}
    }

    //------------------------------SCViewerItem------------------------------

    public Icon getImage(boolean used)
    {
	return(_report.getIcon());
    }

    public String getSCItemType()
    {
	return(_report.getDisplayType());
    }

    public String getDisplayName(int col)
    {
	// Column 0 is the report name, 1 and 2 are start and finish timestamps formatted by
	// SQLAnyUtils, 3 is the duration text and 4 a yes/no string from the success flag; unknown
	// columns give null.
	switch(col)
	{
	    default:
	    {
		return(null);
	    }
	    case 0:
	    {
		return(_report.getDisplayName());
	    }
	    case 1:
	    {
		return(SQLAnyUtils.getDisplayTimestamp(_report.getStartTime(),false));
	    }
	    case 2:
	    {
		return(SQLAnyUtils.getDisplayTimestamp(_report.getFinishTime(),false));
	    }
	    case 3:
	    {
		return(_report.getDisplayDuration());
	    }
	    case 4:
	    {
		return(Support.getYesNoString(_report.wasSuccessful()));
	    }
	}
    }

    //------------------------------SCItem------------------------------

    public SCMenu getContextMenu(boolean useParent, Enumeration selItems)
    {
	// The menu is built once and kept in the inherited field, so later calls return the same
	// instance whatever the selection.
	if(_contextMenu != null)
	{
	    return(_contextMenu);
	}
	_contextMenu	= new SQLAnyMenu();
	_contextMenu.addItem(new SQLAnyMenuItem(
	    102,
	    Support.ICON_COPY,
	    Support.getString("MAINTPLANREP_CTXT_MENU_COPY"),
	    Support.getString("MHNT_COPY")));
	_contextMenu.addItem(new SQLAnyMenuItem(
	    106,
	    Support.ICON_DELETE,
	    Support.getString("MAINTPLANREP_CTXT_MENU_DELETE"),
	    Support.getString("MHNT_DELETE")));
	_contextMenu.addItem(new SQLAnyMenuItem());
	_contextMenu.addItem(new SQLAnyMenuItem(
	    107,
	    Support.ICON_PROPERTIES,
	    Support.getString("MAINTPLANREP_CTXT_MENU_PROPERTIES"),
	    Support.getString("MHNT_PROPERTIES")));
	return(_contextMenu);
    }

    public int getEnabledViewerToolBarButtons(Enumeration selItems)
    {
	return(104);
    }

    public SCItem4 getDuplicateItem()
    {
	// The item serves as its own duplicate; no copy is made.
	return(this);
    }

    public boolean onCommandNotification(
	JFrame		viewerFrame,
	int		command,
	Enumeration	selItems,
	int		modifiers)
    {
	return(SAPluginCommand.decode(command).reportInsufficientPrivileges(viewerFrame,selItems));
    }

    public void onCommand(
	JFrame		viewerFrame,
	int		command,
	Enumeration	selItems,
	int		modifiers)
    {
	switch (SAPluginCommand.decode(command))
	{
	    case COPY:
		copyItems(viewerFrame, selItems);
		break;
	    case DELETE:
		deleteItems(viewerFrame, selItems);
		break;
	    case OPEN:
	    case PROPERTIES:
	    	// Both OPEN and PROPERTIES open the dialog for this item's own report, not for each
	    	// selected item; other decoded commands do nothing here.
	    	MaintPlanReportProperties.showDialog(viewerFrame, _report);
	    	break;
	}
    }

    //------------------------------SCActiveObject------------------------------

    public void releaseResources()
    {
	// After this both references are null, so any later call that reads _report, such as getImage
	// or getDisplayName, would throw NullPointerException.
	_maintPlanTC	= null;
	_report		= null;

	super.releaseResources();
    }
    
}

//------------------------------------------------------------------------------
