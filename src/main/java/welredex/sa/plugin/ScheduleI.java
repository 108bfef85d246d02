/*
 * Represents one event schedule as a row in its event's details list, taking every column value,
 * icon and type from the wrapped SASchedule. getDisplayName gives text for columns 0 to 4, while
 * getComparable gives sort keys only for columns 2 and 3. Commands reach onCommand: open and
 * properties both show the schedule properties dialog, and delete ends in deleteItems, which warns
 * about maintenance-plan events before asking for confirmation. releaseResources clears both
 * references, so methods that use the schedule must not be called after it.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.plugin.properties.ScheduleProperties;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ScheduleI extends SQLAnyBaseItem {
    protected EventTC _eventTC;
    protected SASchedule _schedule;

    /**
     * The event folder may be null, because getDuplicateItem builds copies without one.
     */
    public ScheduleI(EventTC event, SASchedule schedule) {
        super(schedule.getDisplayName(), event, schedule);
        _eventTC = event;
        _schedule = schedule;
    }

    public EventTC getEventTC() {
        return _eventTC;
    }

    public SASchedule getSchedule() {
        return _schedule;
    }

    public Icon getLargeImage() {
        return _schedule.getLargeIcon();
    }

    /**
     * Only the start-date and time columns have sort keys, and any other column returns null. In
     * column 3, if an end time is set then the start time must also be non-null, because
     * startTime.getTime() is called on that branch without a check.
     */
    public Comparable getComparable(final int column) {
        final Time startTime;
        final Time endTime;
        final Calendar c;
        switch (column) {
        case 2: {
            return _schedule.getStartDate();
        }
        case 3: {
            startTime = _schedule.getStartTime();
            endTime = _schedule.getEndTime();
            if (endTime != null) {
                // offset the start time by the end time's hour and minute so equal starts sort by end
                c = Calendar.getInstance();
                c.setTime(endTime);
                // Calendar field 10 is HOUR, which uses the 12-hour clock, and 12 is MINUTE. An
                // end time of 17:30 therefore adds 5*100+30 = 530 milliseconds to the start time.
                return new Time(startTime.getTime() + c.get(10) * 100 + c.get(12));
            }
            return startTime;
        }
        default: {
            return null;
        }
        }
    }

    /**
     * The maintenance-plan warning appears before the confirmation dialog, whatever the user
     * answers. When ask is false, no confirmation is shown. Every element of items must be a
     * ScheduleI. Schedules are deleted in list order, so the first SAException stops the loop and
     * the remaining schedules stay in place.
     */
    public void deleteItems(final JFrame frame, final ArrayList items, final boolean ask) {
        final SAEvent event = _schedule.getEvent();
        if (event.isMaintenancePlanEvent()) {
            DoNotShowAgainDialog.showWarningDialog(frame, MessageText.format(Support.getString("MAINTPLAN_WARN_DELETING_SCHEDULE"), new Object[] { event.getName(), event.getMaintenancePlanName() }), Support.getProfile(), "ShowMaintenancePlanWarningdDialog");
        }
        if (ask && !DeleteObjectsDialog.showDialog(frame, items)) {
            return;
        }
        try {
            for (final ScheduleI schedItem : (ArrayList<ScheduleI>) items) {
                schedItem.getSchedule().delete();
            }
        }
        catch (SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    public Icon getImage(final boolean lightweight) {
        return _schedule.getIcon();
    }

    public String getSCItemType() {
        return _schedule.getDisplayType();
    }

    /**
     * Column 2 formats the same start date that getComparable returns raw, so the text matches the
     * sort order. Unknown columns return null.
     */
    public String getDisplayName(final int column) {
        switch (column) {
        case 0: {
            return _schedule.getDisplayName();
        }
        case 1: {
            return _schedule.getName();
        }
        case 4: {
            return _schedule.getDisplayRecurrence();
        }
        case 3: {
            return _schedule.getDisplayTime();
        }
        case 2: {
            return SQLAnyUtils.getDisplayDate(_schedule.getStartDate());
        }
        default: {
            return null;
        }
        }
    }

    /**
     * The menu is built once and cached in the inherited _contextMenu, so the items argument has
     * no effect. The entry created with no arguments sits between delete and properties.
     */
    public SCMenu getContextMenu(final boolean lightweight, final Enumeration items) {
        if (_contextMenu != null) {
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("SCHEDULE_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SCHEDULE_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SCHEDULE_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SCHEDULE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(final Enumeration items) {
        return 108;
    }

    /**
     * The copy is wrapped without an event folder. If duplication fails, the error is reported and
     * null is returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            final SASchedule schedule = _schedule.duplicate();
            return new ScheduleI(null, schedule);
        }
        catch (SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    public boolean onCommandNotification(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    /**
     * Commands not listed here are ignored. Cut, copy and delete pass the enumeration unchanged to
     * inherited handlers.
     */
    public void onCommand(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
        switch (SAPluginCommand.decode(command)) {
        case OPEN:
        case PROPERTIES: {
            ScheduleProperties.showDialog(frame, _schedule);
            break;
        }
        case CUT: {
            cutItems(frame, items);
            break;
        }
        case COPY: {
            copyItems(frame, items);
            break;
        }
        case DELETE: {
            deleteItems(frame, items);
            break;
        }
        }
    }

    /**
     * Both fields are cleared before the superclass releases its own state.
     */
    public void releaseResources() {
        _eventTC = null;
        _schedule = null;
        super.releaseResources();
    }
}
