package welredex.ml.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Converts between packed date-time values and Java date objects.
 */

public class DateTime extends Object 
{
    /**
     * Packed form: _mins is day number * 1440 + hour * 60 + minute, and _msecs is microseconds
     * within the minute. The broken-out fields are valid only while expanded is true.
     */
    protected int _mins;
    protected int _msecs;
    
    protected boolean expanded;
    char	   year;
    byte	   month;
    byte    	   day_of_week;
    char    	   day_of_year;
    byte	   day;
    byte    	   hour;
    byte    	   minute;
    byte    	   second;
    int     microsecond;
    
    public static final long INT_TO_LONG_MASK = 0X00000000FFFFFFFFL;

    // One million microseconds in a second
    public static final int TIMESTAMP_FRACTION = 1000000;
    // Maximum microsecond value per minute
    public static final long TIMESTAMP_MAX_SECOND = 60L * TIMESTAMP_FRACTION;
    // number of miliseconds in one minute
    public static final long MSECS_IN_MIN = 1000L * 60L;

    // The following values depend on the possible storage capacity of the
    // date field.
    public static final int  MAX_YEAR_WITH_TIME = 7910; 	
    /**
     * This is 0xF7FFFFFF, one below LARGE_DATE_MASK, and 4160749567 / 1440 gives about 2889409
     * days. Larger values have the top 5 bits set and carry a day number with no time.
     */
    public static final long MAX_DATE_WITH_TIME = 4160749567L;

    public static final long LARGE_DATE_MASK = 0xf8000000L;
    
    /* offset used to derive the day of the week from a day number */
    public static final int INITIAL_DAY_OF_WEEK = 2;

    public static final long MINS_PER_DAY = 1440L; // (24L * 60L);

    public static final int NUM_NANOSECOND_PER_MILLISECOND = 1000000;

    public static final int NUM_NANOSECOND_PER_MICROSECOND = 1000;

    public DateTime() {
	_mins = 0;
	_msecs = 0;
	expanded = false;
    }

    public DateTime(int mins, int msecs) {
	_mins = mins;
	_msecs = msecs;
	expanded = false;
    }
    
    public int getMicSecs() {
    	return _msecs;
    }
    
    public int getMins() {
    	return _mins;
    }
    	
    public void setValue( int mins, int msecs) {
	expanded = false;
	_mins = mins;
	_msecs = msecs;
    }

    /**
     * The high 32 bits hold minutes and the low 32 bits hold microseconds.
     */
    void setValue(long x) {
	expanded = false;
	_msecs = (int)x;
	_mins = (int)(x >>> 32);
    }

    public void expand() {
	timestamptotime(this, this);
	expanded = true;
    }

    public final boolean isExpanded() {
	return expanded;
    }

    public final void notExpanded() {
	expanded = false;
    }
    
    /**
     * Set the contents of a DateTime from the given value.
     * @param theDate Date to translate.
     */
    public void javaDateToDateTime(Date theDate)
    {		
	javaDateToDateTime(theDate, this);
    }
    
    /**
     * Set the contents of a DateTime from the given value.
     * @param theTimestamp Timestamp to translate.
     */
    public void javaTimestampToDateTime(Timestamp theTimestamp)
    {		
	// Milliseconds are already counted, so only the rest is added. Nanos of 123456789 give 456
	// here, for 123456 microseconds in all.
	javaDateToDateTime(theTimestamp,this);
	// add the sub-millisecond part of the nanoseconds as microseconds
	_msecs += (theTimestamp.getNanos() % NUM_NANOSECOND_PER_MILLISECOND)/NUM_NANOSECOND_PER_MICROSECOND;
    }
    
    /**
     * Serve as a bare conversion from a date.
     * The timeobj will be notExpanded aftwards.
     */
    private static void javaDateToDateTimeBare(Date theDate, 
					       DateTime timeobj)
    {
	timeobj.notExpanded();
	// The default Calendar is used both ways, so packed values hold local time.
	Calendar cal = Calendar.getInstance();
	cal.setTime(theDate);						

	timeobj.year	= (char) cal.get(Calendar.YEAR);
	// Calendar.MONTH is 0-based, and timetojdate adds 1.
	timeobj.month	= (byte)(cal.get(Calendar.MONTH));
	timeobj.day	= (byte) cal.get(Calendar.DAY_OF_MONTH);
	timeobj.hour	= (byte) cal.get(Calendar.HOUR_OF_DAY);
	timeobj.minute	= (byte) cal.get(Calendar.MINUTE);
	timeobj.second	= (byte) cal.get(Calendar.SECOND);
	// Milliseconds * 1000 gives microseconds.
	timeobj.microsecond 	= 
	    cal.get(Calendar.MILLISECOND) * NUM_NANOSECOND_PER_MICROSECOND;
    }

    /* returns the number of days -- fairly readable but slow */
    /* This routine should never fail because of invalid dates
    ** as the caller should have the 'final' date values
    */

    static final long dayNo(long c, long y, long m, long d)
	{
	    // c is the century, y the year within it, and m the month counted from March (0..11).
	    // (153m+2)/5 sums the month lengths, e.g. m=1 gives 31. 1461/4 and 146097/4 are the days
	    // in a year and in a century.
	    return  ((1461L * y) / 4 + (153L*m + 2)/5 + d + (146097L*c)/4);
	}

    static int jday(int month, int day, int year) {
	// Work with unsigned int's
	long _month = month & INT_TO_LONG_MASK;
	long _day = day & INT_TO_LONG_MASK;
	long _year = year & INT_TO_LONG_MASK;
	
	long origy;
	long y;

	origy = _year;

	// Zero is a special date and we always return that as 0
        if( _year == 0)
            return 0;

	/* years start in March */
	if (_month > 2)
	    {
		_month -= 3;
	    }
	else
	    {
		_month += 9;
		_year -= 1;
	    }

	y = _year / 100;
	_year -= (y * 100);

	_year = dayNo(y, _year, _month, _day);
	// years past MAX_YEAR_WITH_TIME carry no time part
	if (origy > MAX_YEAR_WITH_TIME)
	    {   _year = _year | LARGE_DATE_MASK;
	    } 
	else
	    { _year = _year * MINS_PER_DAY;
	    }
	// Only the low 32 bits are kept. Readers mask with INT_TO_LONG_MASK to treat the value as
	// unsigned.
	return (int)_year;
	
    } /* jday */

    /*
     * Retrieve the jdate number from DateTime passed in as a Java class obj.
     */
    static int timetojdate(DateTime obj)
    {    
	long theYear = obj.year & DateTime.INT_TO_LONG_MASK;
	long theHour = obj.hour & DateTime.INT_TO_LONG_MASK;
	long theMin = obj.minute & DateTime.INT_TO_LONG_MASK;
	long ret = jday(obj.month + 1, obj.day, obj.year)
	    & DateTime.INT_TO_LONG_MASK;

	// Large years carry no hour or minute.
	if (theYear > MAX_YEAR_WITH_TIME)
	    {
	     	return (int)ret;
	    }
	return (int)(ret + (theHour * 60L) + theMin);
    }
    
   
    public static void timetotimestamp(DateTime timeval, DateTime ts) {
	ts._mins = timetojdate(timeval);
	// At most 59 * 1000000 + 999999, which fits in an int.
	ts._msecs = timeval.second * TIMESTAMP_FRACTION + timeval.microsecond;
	ts.notExpanded();
    }
	
    public static void javaDateToDateTime(Date theDate, DateTime timeobj) {
	javaDateToDateTimeBare(theDate, timeobj);
	timetotimestamp(timeobj, timeobj);
    }	    
	
    public Date dateTimeToJavaDate()
    {
	return dateTimeToJavaDate(this);
    }

    //
    // TIMESTAMP ==> TIME
    //
    static void timestamptotime(DateTime tmsp, DateTime timeval) {
	long jseconds, useconds;
	
	jdatetotime(tmsp._mins, timeval);
	
	/* just need the second part; the minute part has been done */
	jseconds = tmsp.getMicSecs() / TIMESTAMP_FRACTION;
	useconds = tmsp.getMicSecs() % TIMESTAMP_FRACTION;
	timeval.second = (byte)jseconds;
	timeval.microsecond = (int)useconds;
    }

    /*
     ******************************************************************
     * Return an encoding of the DATE component of the datetime value *
     ******************************************************************
     */    
    static int jdate_date_component(int value) {
	long lvalue;
	lvalue = value&INT_TO_LONG_MASK;
	if (lvalue > MAX_DATE_WITH_TIME) 
	    {
		// Clearing the top 5 bits leaves the bare day number.
		return (int)(lvalue & ~LARGE_DATE_MASK);
	    }
	else
	    {
		return (int)((lvalue) / MINS_PER_DAY);
	    }
    }
	    
    /*
     ******************************************************************
     * Return an encoding of the TIME component of the datetime value *
     ******************************************************************
     */    
    static int jdate_time_component(int datetime)
    {
	long lvalue;
	lvalue = datetime&INT_TO_LONG_MASK;
	if (lvalue > MAX_DATE_WITH_TIME)
	    {
		return 0;
	    }
	else
	    {
		return (int) (lvalue % MINS_PER_DAY);
	    }
    }

    /*
     * determine whether year y is a leap year (366 days)
     */
    public static boolean leapyear(int yr)
	{
	    long year = (yr & INT_TO_LONG_MASK);
	    if ((year) % 4 != 0)
		return false;
	    if (((year) % 100 == 0) && (year % 400 != 0))
		return false;
	    return true;
	}
    /*
     ********************************************************************
     * jdatetotime examines the number of days passed in since Jan 1 00 *
     ********************************************************************
     */
    static void jdatetotime(int jdate, DateTime timeobj)
    {
	long thedate, thetime;
	long hour, min;
	long d1, d2;

	thedate = jdate_date_component(jdate);
	thetime = jdate_time_component(jdate);
	hour = thetime / 60;
	min = thetime % 60;
	
	timeobj.microsecond = 0;
	timeobj.second = 0;
	timeobj.minute = (byte) min;
	timeobj.hour = (byte) hour;
	timeobj.day_of_week = (byte) ((thedate + INITIAL_DAY_OF_WEEK) % 7);
	/* inverse of jday */
	
	d1 = (thedate * 4 - 1) % 146097;
	// Inverse of dayNo: the century, then the year, then the day counted from March 1.
	timeobj.year = (char) (100 * (int) ((thedate * 4 - 1) / 146097));
	d2 = (d1 | 3) / 1461;
	d1 = (d1 | 3) % 1461;
	timeobj.year += (char) (int) d2;
	timeobj.day_of_year = (char) ((int) d1 / 4);
	long m = (5 * timeobj.day_of_year + 2) / 153;
	long d = (5 * timeobj.day_of_year + 2) % 153;
	timeobj.month = (byte) (int) m;
	timeobj.day = (byte) (int) (d / 5 + 1);
	// Months 0..9 count from March, so +2 gives the 0-based Calendar month. Months 10 and 11 are
	// January and February of the next year.
	if (timeobj.month < 10)
	    {   
		/* in next 10 months ? */
		timeobj.month += 2;
		// day_of_year counted from March, so the days of January and February are added.
		timeobj.day_of_year += 31 + 28;	/* adjust day count too */
		if (leapyear(timeobj.year))
		    timeobj.day_of_year++;
	    } 
	else
	    {
		/*  must be in Jan/Feb */
		timeobj.year++;
		timeobj.month -= 10;
		timeobj.day_of_year -= 306;
	    }
    }

    public static Date dateTimeToJavaDate(DateTime dt) {
	// expand() rebuilds the fields from the packed value on every call.
	dt.expand();
	Calendar cal = Calendar.getInstance();
	// Clearing first leaves no field of the current time set.
	cal.clear();
	// dt.month is already 0-based.
	cal.set(Calendar.YEAR, dt.year);
	cal.set(Calendar.MONTH, dt.month);
	cal.set(Calendar.DAY_OF_MONTH, dt.day);
	cal.set(Calendar.HOUR_OF_DAY, dt.hour);
	cal.set(Calendar.MINUTE, dt.minute);
	cal.set(Calendar.SECOND, dt.second);
	// Sub-millisecond microseconds are dropped.
	cal.set(Calendar.MILLISECOND, dt.microsecond/1000);
	return cal.getTime();
    }
}
