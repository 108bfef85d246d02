/*
 * Decodes one monitor event from a response. readEvent reads three unsigned 32-bit fields in wire
 * order: date, seconds and type. It then reads a payload that depends on the type and wraps
 * everything in a new event through the private constructor. Type 1 reads a sync ID and a string
 * into a LogErrorMessageData. Type 0 and every other type read nothing more, so the response is
 * left just past the type field.
 */
package welredex.ml.protocol;

import java.io.IOException;

/**
 * Represents a SQL Anywhere Monitor Event
 *
 */
public class ProtocolEvent {
    public long date;
    public long seconds;
    public int type;

    // Data carried by a log error message event.
    public static class LogErrorMessageData {
        public long syncID;
        public String message;

        /**
         * Private, so readLogErrorMessage is the only place instances are created.
         */
        private LogErrorMessageData(long syncID, String message) {
            this.syncID = syncID;
            this.message = message;
        }
    }

    public static ProtocolEvent readEvent(ProtocolResponse resp) throws IOException {
            long date = resp.readUInt32();
            long seconds = resp.readUInt32();
            // The unsigned 32-bit type is cast to int, so a value above Integer.MAX_VALUE becomes
            // negative and falls to the default case.
            int type = (int)resp.readUInt32();
            Object data = null;
            switch(type) {
                case 1: // server log error message
                    data = readLogErrorMessage(resp);
                    break;
                case 0: // server shutting down
                    data = readServerShuttingDown(resp);
                    break;
                default:
                    break;
            }

            return new ProtocolEvent(date, seconds, type, data);
    }

    private static Object readServerShuttingDown(ProtocolResponse resp) {
        return null;
    }

    private static Object readLogErrorMessage(ProtocolResponse resp) throws IOException {
        long syncID = resp.readUInt32();
        String message = resp.readString();

        return new LogErrorMessageData(syncID, message);
    }

    private ProtocolEvent(long date, long seconds, int type, Object data) {
        this.date = date;
        this.seconds = seconds;
        this.type = type;
        this._data = data;
    }

    private Object _data;
}
