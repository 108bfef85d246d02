/*
 * Turns a server message event into a typed progress record and formats its times for display.
 * parseProgressMessage is the entry point. It filters on the event type and splits the text with
 * PAT_PROGRESS_MESSAGE. It then converts each field and hands the values to the protected
 * constructor, returning null for anything it cannot read. The getters return the stored fields
 * unchanged. The two display getters pass the elapsed or remaining milliseconds to
 * _getDisplayTime, which picks a localized message key by the sizes of the hour, minute and second
 * parts.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SAProgressMessage
{
    /**
     * There are six semicolon-separated fields: percent, work done, estimated total work, a
     * non-empty unit label that may hold any character but a semicolon, elapsed time, and an
     * optional remaining time. For example "40;4;10;tables;12000;18000" matches, and so does
     * "40;4;10;tables;12000;" with group 6 empty.
     */
    protected static final String REG_PROGRESS_MESSAGE =
        "\\A(\\d+);(\\d+);(\\d+);([^;]+);(\\d+);(\\d*)\\z";
    protected static final Pattern PAT_PROGRESS_MESSAGE =
        Pattern.compile(REG_PROGRESS_MESSAGE,
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static SAProgressMessage parseProgressMessage(
        MessageEvent evMsg)
    {
        // NB: We simply return null in case of any errors.

        // Filter out non-progress messages.
        if ( evMsg.getType() != 132 )
            return null;

        String sMessage = evMsg.getMessage();

        // Match against our regular expression, and fall-out if no match.
        Matcher mtchParse = PAT_PROGRESS_MESSAGE.matcher(sMessage);
        if ( !mtchParse.matches() )
            return null;

        int iPercentCompleted;
        long lWorkCompleted;
        long lEstimatedTotalWork;
        String sWorkUnits;
        long lElapsedTime;
        Long oEstimatedRemainingTime;

        // Attempt to extract values from the parsed components.  If there is
        // a failure, return null.
        try
        {
            // Digit-only groups can still overflow: a percent of 99999999999 passes the pattern,
            // but Integer.parseInt throws, and the catch turns that into a null result.
            iPercentCompleted = Integer.parseInt(mtchParse.group(1));
            lWorkCompleted = Long.parseLong(mtchParse.group(2));
            lEstimatedTotalWork = Long.parseLong(mtchParse.group(3));
            sWorkUnits = mtchParse.group(4);
            lElapsedTime = Long.parseLong(mtchParse.group(5));
            String sEstimatedRemainingTime = mtchParse.group(6);
            // Group 6 takes part in every match, so the empty case is the one that occurs: a
            // trailing semicolon leaves the remaining time null rather than zero.
            if ( sEstimatedRemainingTime == null
                    || sEstimatedRemainingTime.isEmpty() )
                oEstimatedRemainingTime = null;
            else
                oEstimatedRemainingTime =
                    Long.parseLong(sEstimatedRemainingTime);
        }
        catch ( NumberFormatException ex )
        {
            return null;
        }

        return new SAProgressMessage(iPercentCompleted, lWorkCompleted,
            lEstimatedTotalWork, sWorkUnits, lElapsedTime,
            oEstimatedRemainingTime);
    }

    protected int _percentCompleted;
    protected long _workCompleted;
    protected long _estimatedTotalWork;
    protected String _workUnits;
    protected long _elapsedTime;
    /**
     * Boxed so that a message with an empty last field can leave the remaining time null, which is
     * distinct from a zero estimate.
     */
    protected Long _estimatedRemainingTime;

    protected SAProgressMessage(int percentCompleted,
        long workCompleted, long estimatedTotalWork, String workUnits,
        long elapsedTime, Long estimatedRemainingTime)
    {
        _percentCompleted = percentCompleted;
        _workCompleted = workCompleted;
        _estimatedTotalWork = estimatedTotalWork;
        _workUnits = workUnits;
        _elapsedTime = elapsedTime;
        _estimatedRemainingTime = estimatedRemainingTime;
    }

    public int getPercentCompleted()
    {
        return _percentCompleted;
    }

    public long getWorkCompleted()
    {
        return _workCompleted;
    }

    public long getEstimatedTotalWork()
    {
        return _estimatedTotalWork;
    }

    public String getWorkUnits()
    {
        return _workUnits;
    }

    public long getElapsedTime()
    {
        return _elapsedTime;
    }

    public Long getEstimatedRemainingTime()
    {
        return _estimatedRemainingTime;
    }

    public String getDisplayElapsedTime()
    {
        // The long is boxed to Long here, so this result is never null-driven; an elapsed time
        // under one second still formats as an empty string.
        return _getDisplayTime(true, _elapsedTime);
    }

    public String getDisplayEstimatedRemainingTime()
    {
        return _getDisplayTime(false, _estimatedRemainingTime);
    }

    /**
     * Returns an empty string for null or sub-second input. Otherwise it shows only the largest
     * non-zero unit and the one below it. For example, 3723500 ms splits into 1 hour, 2 minutes
     * and 3 seconds; because hours are present, the seconds are dropped and the key ends in
     * _HOUR_MINUTES with parts {1, 2}.
     */
    protected static String _getDisplayTime(boolean fElapsed, Long nMilliseconds)
    {
        // Return empty string if missing value.
        if ( nMilliseconds == null )
            return "";

        // Break up the time into hours, minutes and seconds.
        long lHours = nMilliseconds / 3600000;
        long lMinutes = (nMilliseconds % 3600000) / 60000;
        long lSeconds = ((nMilliseconds % 3600000) % 60000) / 1000;

        // Return empty string if zero time.
        if ( lHours == 0 && lMinutes == 0 && lSeconds == 0 )
            return "";

        String sMessageKey;
        Long[] alParts;

        // The larger unit picks the singular or plural family, and the smaller unit picks plural,
        // singular or absent, so each combination has its own key for elapsed and for remaining.
        if ( lHours > 0 )
        {
            // Hour number display.
            if ( lHours > 1 )
            {
                // Plural.
                if ( lMinutes > 1 )
                    // Plural.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOURS_MINUTES"
                        : "PROGRESS_REMAINING_HOURS_MINUTES" );
                else if ( lMinutes == 1 )
                    // Singular.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOURS_MINUTE"
                        : "PROGRESS_REMAINING_HOURS_MINUTE" );
                else
                    // Zero.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOURS"
                        : "PROGRESS_REMAINING_HOURS" );
            }
            else
            {
                // Singular.
                if ( lMinutes > 1 )
                    // Plural.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOUR_MINUTES"
                        : "PROGRESS_REMAINING_HOUR_MINUTES" );
                else if ( lMinutes == 1 )
                    // Singular.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOUR_MINUTE"
                        : "PROGRESS_REMAINING_HOUR_MINUTE" );
                else
                    // Zero.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_HOUR"
                        : "PROGRESS_REMAINING_HOUR" );
            }

            // The argument list must match the chosen key: a key with no minute part gets only the
            // hour count, so a zero minute is never passed.
            if ( lMinutes > 0 )
                alParts = new Long[] { lHours, lMinutes };
            else
                alParts = new Long[] { lHours };
        }
        else if ( lMinutes > 0 )
        {
            // Minute number display.
            if ( lMinutes > 1 )
            {
                // Plural.
                if ( lSeconds > 1 )
                    // Plural.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTES_SECONDS"
                        : "PROGRESS_REMAINING_MINUTES_SECONDS" );
                else if ( lSeconds == 1 )
                    // Singular.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTES_SECOND"
                        : "PROGRESS_REMAINING_MINUTES_SECOND" );
                else
                    // Zero.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTES"
                        : "PROGRESS_REMAINING_MINUTES" );
            }
            else
            {
                // Singular.
                if ( lSeconds > 1 )
                    // Plural.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTE_SECONDS"
                        : "PROGRESS_REMAINING_MINUTE_SECONDS" );
                else if ( lSeconds == 1 )
                    // Singular.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTE_SECOND"
                        : "PROGRESS_REMAINING_MINUTE_SECOND" );
                else
                    // Zero.
                    sMessageKey = ( fElapsed
                        ? "PROGRESS_ELAPSED_MINUTE"
                        : "PROGRESS_REMAINING_MINUTE" );
            }

            // Same rule one level down: zero seconds leaves the seconds count out of the
            // arguments.
            if ( lSeconds > 0 )
                alParts = new Long[] { lMinutes, lSeconds };
            else
                alParts = new Long[] { lMinutes };
        }
        else
        {
            // Second number display.
            if ( lSeconds > 1 )
                // Plural.
                sMessageKey = ( fElapsed
                    ? "PROGRESS_ELAPSED_SECONDS"
                    : "PROGRESS_REMAINING_SECONDS" );
            else
                // Singular.
                sMessageKey = ( fElapsed
                    ? "PROGRESS_ELAPSED_SECOND"
                    : "PROGRESS_REMAINING_SECOND" );

            // Reached only when hours and minutes are both zero; for non-negative input the
            // earlier all-zero return means lSeconds is at least 1 here.
            alParts = new Long[] { lSeconds };
        }

        // The localized pattern receives alParts as its arguments in order, larger unit first.
        return MessageText.format(
            SAUtils.getLocalizedString(sMessageKey), (Object[]) alParts);
    }
}
