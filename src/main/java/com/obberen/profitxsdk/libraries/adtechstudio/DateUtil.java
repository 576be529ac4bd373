/*
 * Formats and parses timestamps counted in whole seconds since the Unix epoch, using
 * SimpleDateFormat in the device's default time zone. Most methods funnel into getDate(String,
 * long), which turns seconds back into milliseconds for a Date. The millisecond and Date variants
 * divide by 1000 first, so sub-second parts are dropped. The component getters format a single
 * field and parse it back to an int, and strtotime goes the other way by trying fixed patterns in
 * turn.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
	public static String getDate()
	{
		return getDate(
			"yyyy/MM/dd HH:mm:ss"
		);
	}
	public static String getDate(String format)
	{
		// Integer division truncates to the current whole second.
		return getDate(
			format,
			System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS
		);
	}
	public static String getDate(long time)
	{
		return getDate(
			"yyyy/MM/dd HH:mm:ss",
			time
		);
	}
	/**
	 * time is in seconds, so multiplying by 1000 gives the milliseconds Date expects; for example
	 * 90 becomes 90000 ms, one and a half minutes past the epoch.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(String format, long time)
	{
		return new SimpleDateFormat(format).format(
			new Date(
				DateUtils.SECOND_IN_MILLIS * time
			)
		);
	}
	public static  int getYear()
	{
		return getYear(
			unixtime()
		);
	}
	public static  int getMonth()
	{
		return getMonth(
			unixtime()
		);
	}
	public static  int getDay()
	{
		return getDay(
			unixtime()
		);
	}
	public static  int getHour()
	{
		return getHour(
			unixtime()
		);
	}
	public static  int getMinute()
	{
		return getMinute(
			unixtime()
		);
	}
	public static  int getSecond()
	{
		return getSecond(
			unixtime()
		);
	}
	/**
	 * Formats only the year field and parses it, so the result follows the default time zone.
	 */
	public static int getYear(long time)
	{
		return Integer.parseInt(
			getDate("yyyy", time)
		);
	}
	public static int getMonth(long time)
	{
		return Integer.parseInt(
			getDate("MM", time)
		);
	}
	public static int getDay(long time)
	{
		return Integer.parseInt(
			getDate("dd", time)
		);
	}
	public static int getHour(long time)
	{
		return Integer.parseInt(
			getDate("HH", time)
		);
	}
	public static int getMinute(long time)
	{
		return Integer.parseInt(
			getDate("mm", time)
		);
	}
	public static int getSecond(long time)
	{
		return Integer.parseInt(
			getDate("ss", time)
		);
	}
	/**
	 * Example: 1500 ms becomes 1 s, so the half second never reaches the output.
	 */
	public static String getDateMillis(long time)
	{
		return getDate(
			time / DateUtils.SECOND_IN_MILLIS
		);
	}
	public static String getDateMillis(long time, String format)
	{
		return getDate(
			format,
			time  /DateUtils.SECOND_IN_MILLIS
		);
	}
	public static String getDate(Date date, String format)
	{
		return getDateMillis(
			date.getTime(),
			format
		);
	}
	public static String getDate(Date date)
	{
		return getDateMillis(
			date.getTime()
		);
	}
	/**
	 * True only when the given second count is strictly earlier than now; a value equal to now is
	 * not a timeout.
	 */
	public static boolean isTimeout(long time)
	{
		return (
			time < unixtime()
		);
	}
	public static boolean isTimeoutMillis(long time)
	{
		return (
			time < unixtimeMillis()
		);
	}
	public static long unixtime()
	{
		return (
			System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS
		);
	}
	public static long unixtimeMillis()
	{
		return (
			System.currentTimeMillis()
		);
	}
	/**
	 * Tries the patterns in order and returns the first positive result. For example, "2020-01-02
	 * 03:04:05" fails the slash pattern and matches the dash one. Returns -1 when no pattern gives
	 * a positive time, so an instant at or before the epoch also reads as a failure.
	 */
	public static long strtotime(String string)
	{
		final String[] formats=new String[]
		{
			"yyyy/MM/dd HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss",
			"yyyyMMddHHmmss",
		};
		for(String format : formats)
		{
			long time=strtotime(string,format);
			
			if(time > 0)
			{
				return time;
			}
		}
		return -1;
	}
	/**
	 * Any parse failure is swallowed and reported as -1; success gives whole seconds.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long strtotime(String string,String pattern)
	{
		SimpleDateFormat fm=new SimpleDateFormat();
		
		fm.applyPattern(pattern);
		
		try
		{
			Date date=fm.parse(string);
			
			return date.getTime() / DateUtils.SECOND_IN_MILLIS;
		}	
		catch(Exception e)
		{
			
		}
		return -1;
	}
	/**
	 * Yields 14 digits of the current local time, a dot and the extension, so two calls in the
	 * same second produce the same name.
	 */
	public static String getFilename(String extension)
	{
		return String.format(
			"%s.%s",
			DateUtil.getDate(
				"yyyyMMddHHmmss"
			),
			extension
		);
	}
};
