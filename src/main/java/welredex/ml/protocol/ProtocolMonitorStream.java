/*
 * Adds the monitor-only requests to the base protocol stream: reading blackboard values, reading
 * blackboard strings, and reading a range of monitor events. It also sends a hello with the
 * monitor protocol version. For both blackboard reads, the request bitset is stored under the
 * command handle, because the reply holds one value per set bit and carries no count of its own.
 * The overridden processResponse sends replies for these three command ids to their parsers. Those
 * parsers look up the bitset by handle, decode the data and pass it to the handler. All other ids
 * go to the base class.
 */
package welredex.ml.protocol;

import welredex.ml.syncstrm.ISyncStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class represents the protocol stream for a Monitor poll request.
 *
 */
public class ProtocolMonitorStream extends ProtocolStream
{


    public ProtocolMonitorStream(ISyncStream s, LivenessTaskFactory factory,
            String protocolWarningPrefix) {
        super(s, factory, protocolWarningPrefix);
    }

    @Override
    public long sendHello() throws IOException {
        return sendHello(ProtocolCommand.MLCMDFLAG_MONITOR_VERSION,
                "UTF8", true);
    }

    /**
     * Stores the bitset under this command's handle so that getBlackboardValResponse can tell how
     * many values the reply holds.
     */
    public long sendReadBlackboardVal(ProtocolBitset bitset) throws IOException{
        checkSentException();

        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_READ_BLACKBOARD_VAL);
        rememberBitset(cmd.getHandle(), bitset);
        cmd.appendBitSet(bitset);
        return sendCommand(cmd);
    }

    public long sendReadBlackboardStr(ProtocolBitset bitset) throws IOException {
        checkSentException();
        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_READ_BLACKBOARD_STR);
        rememberBitset(cmd.getHandle(), bitset);
        cmd.appendBitSet(bitset);
        return sendCommand(cmd);
    }

    /**
     * No bitset is stored here. The reply's event count is bounded by the start and stop it
     * carries and ends at a -1 separator.
     */
    public long sendReadMonitorEvents(long start, long stop, ProtocolBitset bitset) throws IOException {
        checkSentException();
        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_READ_MONITOR_EVENTS);
        cmd.appendUInt64(start);
        cmd.appendUInt64(stop);
        cmd.appendBitSet(bitset);
        return sendCommand(cmd);
    }

    /**
     * Reads date and seconds, then one 64-bit value for each set bit of the stored bitset, passing
     * each value through Math.abs. For example, a bitset with 3 bits set yields a three-element
     * array.
     */
    private void getBlackboardValResponse(ProtocolResponse resp, ProtocolResponseHandler handler) throws IOException {
        ProtocolBitset bitset = getBitset(resp.getHandle());

        forgetBitset(resp.getHandle());

        long date = resp.readUInt32();
        long seconds = resp.readUInt32();
        // The count comes only from the stored bitset, because the reply holds no length of its
        // own.
        int numBits = bitset.getNumSet();
        long[] values = new long[numBits];

        for(int i = 0; i < numBits; i++) {
                values[i] = Math.abs(resp.readUInt64());
        }

        if (handler != null && handler.processesBlackboardVal())
            handler.processBlackboardVal(resp.getHandle(), date, seconds, values);
    }

    private void getBlackboardStrResponse(ProtocolResponse resp, ProtocolResponseHandler handler) throws IOException {
        ProtocolBitset bitset = getBitset(resp.getHandle());

        forgetBitset(resp.getHandle());

        long date = resp.readUInt32();
        long seconds = resp.readUInt32();
        int numBits = bitset.getNumSet();
        String[] values = new String[numBits];

        for(int i = 0; i < numBits; i++) {
            // Each string arrives as a small binary and is decoded as UTF-8.
            byte[] binData = resp.readSmallBinary();
            values[i] = new String(binData, "UTF-8");
        }

        if (handler != null && handler.processesBlackboardStr())
            handler.processBlackboardStr(resp.getHandle(), date, seconds, values);
    }

    private void getMonitorEventsResponse(ProtocolResponse resp, ProtocolResponseHandler handler) throws IOException {
        long start = resp.readUInt64();
        long stop = resp.readUInt64();
        // Example: start 10 and stop 13 give count 3, so at most three events are accepted. The
        // count < 0 test also catches overflow: start -1 and stop Long.MAX_VALUE subtract to
        // Long.MIN_VALUE.
        long count = stop - start;

        if (stop < start || count < 0 || count > Integer.MAX_VALUE)
            throw new IOException("Invalid monitor event range");

        ArrayList<ProtocolEvent> eventList = new ArrayList<ProtocolEvent>();

        // each event is preceded by a separator; -1 ends the list
        while(resp.readUInt64() != -1) {
            // A separator beyond the announced range throws, so the list never grows past count.
            // For example, a fourth non-terminating separator throws when count is 3.
            if (eventList.size() >= count)
                throw new IOException("Too many monitor events in response");
            eventList.add(ProtocolEvent.readEvent(resp));
        }

        // The number of events actually read, which may be fewer than stop - start. It is passed
        // on to the handler as the count.
        int idx = eventList.size();
        ProtocolEvent events[] = eventList.toArray(new ProtocolEvent[idx]);

        if (handler != null && handler.processesMonitorEvents())
            handler.processMonitorEvents(resp.getHandle(), start, stop, idx, events);
    }

    /**
     * OK and ERROR replies carry no values, so the bitset is dropped here. A BLACKBOARD_VAL reply
     * drops it inside its parser. Any other reply id leaves the bitset stored.
     */
    private void processBlackboardValRespsonse(ProtocolResponse response, ProtocolResponseHandler handler)
        throws IOException {
        checkSentException();

        switch (response.getId()) {
            case ProtocolResponse.MLRESP_OK: // OK
                forgetBitset(response.getHandle());
                getOKResponse(response, handler);
                break;
            case ProtocolResponse.MLRESP_BLACKBOARD_VAL: // blackboard values
                getBlackboardValResponse(response, handler);
                break;
            case ProtocolResponse.MLRESP_ERROR: // error
                forgetBitset(response.getHandle());
                getErrorResponse(response, handler);
                break;

            default:
                // discard unknown messages
                break;
        }
    }

    /**
     * Same bitset handling as the value reply: OK and ERROR drop it here, and a BLACKBOARD_STR
     * reply drops it in getBlackboardStrResponse.
     */
    private void processBlackboardStrRespsonse(ProtocolResponse response, ProtocolResponseHandler handler)
            throws IOException{
            checkSentException();

            switch (response.getId()) {
                case ProtocolResponse.MLRESP_OK: // OK
                    forgetBitset(response.getHandle());
                    getOKResponse(response, handler);
                    break;
                case ProtocolResponse.MLRESP_BLACKBOARD_STR: // blackboard strings
                    getBlackboardStrResponse(response, handler);
                    break;
                case ProtocolResponse.MLRESP_ERROR: // error
                    forgetBitset(response.getHandle());
                    getErrorResponse(response, handler);
                    break;
                default:
                    // discard unknown messages
                    break;
            }
    }

    /**
     * There is no OK case here, so an OK reply is discarded like any other unknown id.
     */
    private void processMonitorEventResponse(ProtocolResponse response, ProtocolResponseHandler handler)
        throws IOException {
        checkSentException();

        switch (response.getId()) {
            case ProtocolResponse.MLRESP_MONITOR_EVENTS: // monitor events
                getMonitorEventsResponse(response, handler);
                break;
            case ProtocolResponse.MLRESP_ERROR: // error
                getErrorResponse(response, handler);
                break;

            default:
                // discard unknown messages
                break;
        }
    }

    /**
     * For the three monitor command ids, this builds a response over the stream's input, parses
     * it, and returns it. Every other id is passed to the base class unchanged.
     */
    @Override
    protected ProtocolResponse processResponse(long handle, int id, ProtocolResponseHandler handler) throws IOException {

        switch (id) {
            case ProtocolCommand.MLCMD_READ_BLACKBOARD_VAL: {
                ProtocolResponse resp = new ProtocolResponse(this, _stream.getInputStream(this), handle, id);
                processBlackboardValRespsonse(resp, handler);
                return resp;
            }
            case ProtocolCommand.MLCMD_READ_BLACKBOARD_STR: {
                ProtocolResponse resp = new ProtocolResponse(this, _stream.getInputStream(this), handle, id);
                processBlackboardStrRespsonse(resp, handler);
                return resp;
            }
            case ProtocolCommand.MLCMD_READ_MONITOR_EVENTS: {
                ProtocolResponse resp = new ProtocolResponse(this, _stream.getInputStream(this), handle, id);
                processMonitorEventResponse( resp, handler);
                return resp;
            }
            default:
                return super.processResponse(handle, id, handler);
        }
    }

    /**
     * Pairs of handle and bitset for blackboard reads still waiting for a reply. A list is used so
     * more than one read can be outstanding at a time.
     */
    private ArrayList<IntBitsetPair> _bitsets = new ArrayList<IntBitsetPair>();

    private void rememberBitset(long command_handle, ProtocolBitset bitset) {
        _bitsets.add(new IntBitsetPair(command_handle, bitset));
    }

    /**
     * Removes only the first entry with this handle. Entries are appended in order, so after
     * handles wrap past 32768 the first match is the oldest one stored.
     */
    private void forgetBitset(long command_handle) {
        for (int i = 0; i < _bitsets.size(); ++i) {
            if (_bitsets.get(i)._handle == command_handle) {
                _bitsets.remove(i);
                return;
            }
        }
    }

    /**
     * Linear scan that returns the first match, or null when no entry has this handle.
     */
    private ProtocolBitset getBitset(long command_handle) {
        for (int i = 0; i < _bitsets.size(); ++i) {
            IntBitsetPair b = _bitsets.get(i);

            if (b._handle == command_handle)
                return b._bits;
        }

        return null;
    }

    private static class IntBitsetPair {
        public long _handle;
        public ProtocolBitset _bits;

        IntBitsetPair(long h, ProtocolBitset b) {
            _handle = h;
            _bits = b;
        }
    }
}
