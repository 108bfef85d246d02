/*
 * Converts a Task to and from an XML task element. fromXML builds a Task from the element's
 * attributes and child elements, and toXML writes the same fields back out. Scalar settings travel
 * as attributes, while the SQL condition, remote event, schema name and description travel as
 * child text elements. Each command is read by the command marshaller and written by the command's
 * own toXML. On write, zero-valued counts and null strings are left out, and on read a missing row
 * count, battery level or random delay falls back to 0.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

class TaskMarshaller extends XMLMarshallerImpl
{
    /**
     * Element and attribute names shared by fromXML and toXML; renaming one changes the stored
     * format in both directions.
     */
    interface Tags
    {
        public static final String TASK = "task";
        public static final String CONDITION = "sql_condition";
        public static final String REMOTE_EVENT = "remote_event";
        public static final String DESCRIPTION = "description";
        public static final String MAX_RETRIES = "max_retries";
        public static final String RETRY_DELAY = "retry_delay";
        public static final String MAX_TIME = "max_time";
        public static final String SCHEMA_NAME = "remote_schema_name";
        public static final String EXCLUSIVE = "exclusive";
        public static final String RUN_IMMEDIATE = "run_immediately";
        public static final String ERROR_STATUS = "error_status";
        public static final String NORMAL_STATUS = "normal_status";
        public static final String AC_REQUIRED = "ac_required";
        public static final String ROW_COUNT = "min_upload_row_count";
        public static final String BATTERY = "min_battery";
        public static final String REQUIRED_NETWORK_NAME = "required_network_name";
        public static final String NETWORK_REQUIRED = "network_required";
        public static final String RANDOM_DELAY = "random_delay";
    } // TaskMarshaller.Tags
        
    // stream -> object
    public XMLObject fromXML(XMLReader from) throws XMLStreamException
    {
        Task task = new Task();
        // Fetched once, before the loop, so every nested command element below is parsed by the
        // same marshaller.
        XMLMarshaller store_marshaller = Command.getCommandMarshaller();
        // Positions the reader on the task start tag, since the attribute reads that follow apply
        // to the current element.
        from.skipToStartTag(Tags.TASK);
        // Any exception while reading these three numeric attributes is swallowed, so a malformed
        // value leaves the Task with the value its constructor set instead of aborting the load.
        try { task.setMaxRunningTime(from.getAttrInt(Tags.MAX_TIME, -1)); } catch(Exception e) {}
        try { task.setMaxRetryAttempts(from.getAttrInt(Tags.MAX_RETRIES, -1)); } catch (Exception e) {}
        try { task.setDelayBetweenRetries(from.getAttrInt(Tags.RETRY_DELAY, 0)); } catch (Exception e) {}
        task.setExclusive(from.getAttrBoolean(Tags.EXCLUSIVE, false));
        task.setRunImmediately(from.getAttrBoolean(Tags.RUN_IMMEDIATE, false));
        // The fallback is the fresh Task's own option, so a missing attribute keeps its default; a
        // name matching no StatusHandlingOption constant makes Enum.valueOf throw
        // IllegalArgumentException, which is not caught here.
        task.setErrorStatusHandlingOption(Enum.valueOf(Task.StatusHandlingOption.class,
                                                       from.getAttr(Tags.ERROR_STATUS, task.getErrorStatusHandlingOption().toString())));
        task.setNormalStatusHandlingOption(Enum.valueOf(Task.StatusHandlingOption.class,
                                                        from.getAttr(Tags.NORMAL_STATUS, task.getNormalStatusHandlingOption().toString())));
        task.setACRequiredCondition(from.getAttrBoolean(Tags.AC_REQUIRED, false));
        task.setAtLeastNRowsToUploadCondition(from.getAttrInt(Tags.ROW_COUNT, 0));
        task.setRequiredNetworkName(from.getAttr(Tags.REQUIRED_NETWORK_NAME, null));
        task.setNetworkRequired(from.getAttrBoolean(Tags.NETWORK_REQUIRED, false));
        task.setMinBatteryAllowed(from.getAttrInt(Tags.BATTERY, 0));
        task.setRandomDelayInterval(from.getAttrInt(Tags.RANDOM_DELAY, 0));
        // Moves past the attributes to the first child tag; if the task has no children the loop
        // below does not run.
        from.nextTag();
        // Children may come in any order; each branch consumes its whole element, and a repeated
        // text element overwrites the earlier value.
        while( from.isStartElement() ) {
            String tag = from.getLocalName();
            if ( tag.equals(Tags.CONDITION) ) {
                task.setSQLCondition(from.readAllElementCharacters(Tags.CONDITION));
                from.skipOverEndTag(Tags.CONDITION);
            } else if ( tag.equals(Tags.REMOTE_EVENT) ) {
                task.setRemoteEvent(from.readAllElementCharacters(Tags.REMOTE_EVENT));
                from.skipOverEndTag(Tags.REMOTE_EVENT);
            } else if ( tag.equals(Tags.DESCRIPTION) ) {
                task.setDescription(from.readAllElementCharacters(Tags.DESCRIPTION));
                from.skipOverEndTag(Tags.DESCRIPTION);
            } else if ( tag.equals(Tags.SCHEMA_NAME) ) {
                task.setRemoteDBClassName(from.readAllElementCharacters(Tags.SCHEMA_NAME));
                from.skipOverEndTag(Tags.SCHEMA_NAME);
            } else if ( tag.equals("command")) {
                // The command marshaller consumes the whole command element; the command is then
                // given its owning task before being added to it.
                Command command = (Command) store_marshaller.fromXML(from);
                command._task = task;
                task.addCommand(command);
            } else {
                // Any other child aborts the load, so adding a new child element to toXML needs a
                // matching branch here.
                throw new XMLStreamException("Unexpected tag while loading a task: " + tag);
            }
            // Advances to the next tag so the loop condition sees either the next child or the
            // task end tag.
            from.skipToTag();
        }
        from.skipOverEndTag(Tags.TASK);
        return task;
    }
    /**
     * Writes a text-only element, or nothing when the value is null, which is how unset text
     * fields stay absent from the output.
     */
    void writeStringElement(XMLWriter writer, String tag, String value) throws XMLStreamException
    {
        if ( value == null ) return;
        writer.writeStartElement(tag);
        writer.writeCharacters(value);
        writer.writeEndElement();
    }
    // object -> stream
    public void toXML(XMLObject from, XMLWriter to) throws XMLStreamException
    {
        Task task = (Task) from;
        to.writeStartElement(Tags.TASK);
        to.writeAttr(Tags.MAX_TIME, task.getMaxRunningTime());
        to.writeAttr(Tags.MAX_RETRIES, task.getMaxRetryAttempts());
        to.writeAttr(Tags.RETRY_DELAY, task.getDelayBetweenRetries());
        to.writeAttr(Tags.EXCLUSIVE, task.isExclusive());
        to.writeAttr(Tags.RUN_IMMEDIATE, task.isRunImmediately());
        to.writeAttr(Tags.NORMAL_STATUS, task.getNormalStatusHandlingOption().toString());
        to.writeAttr(Tags.ERROR_STATUS, task.getErrorStatusHandlingOption().toString());
        to.writeAttr(Tags.AC_REQUIRED, task.isACRequiredCondition());
        // A zero count is omitted, and fromXML reads a missing row count, battery level or random
        // delay back as 0, so the value survives the round trip.
        to.writeAttrIfNonZero(Tags.ROW_COUNT, task.getAtLeastNRowsToUploadCondition());
        to.writeAttr(Tags.REQUIRED_NETWORK_NAME, task.chkStr(task.getRequiredNetworkName()));
        to.writeAttr(Tags.NETWORK_REQUIRED, task.isNetworkRequired());
        to.writeAttrIfNonZero(Tags.BATTERY, task.getMinBatteryAllowed());
        to.writeAttrIfNonZero(Tags.RANDOM_DELAY, task.getRandomDelayInterval());
        // Text elements are written in a different order than fromXML tests for them, which works
        // because the reader accepts children in any order.
        writeStringElement(to, Tags.CONDITION, task.chkStr(task.getSQLCondition()));
        writeStringElement(to, Tags.REMOTE_EVENT, task.chkStr(task.getRemoteEvent()));
        writeStringElement(to, Tags.SCHEMA_NAME, task.chkStr(task.getRemoteDBClassName()));
        writeStringElement(to, Tags.DESCRIPTION, task.chkStr(task.getDescription()));
        // Commands follow the text elements, written in index order, which is the order fromXML
        // adds them back.
        int i, n = task.getCommandCount();
        for ( i = 0; i < n; i++)
            task.getCommand(i).toXML(to);
        to.writeEndElement();
    }
} // TaskMarshaller
