// Stand-in for zshu's DateHelper: the current time as "yyyy-MM-dd HH:mm:ss", and how
// long ago such a time was ("5 minutes" + suffix); other text comes back unchanged.
package cn.zshu.android.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateHelper() {
	}

	public static String getNow() {
		return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
	}

	public static String cntTimeDifference(String time, String suffix) {
		if (time == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
		format.setLenient(false);
		Date then;
		try {
			then = format.parse(time.trim());
		} catch (ParseException e) {
			return time;
		}
		long seconds = Math.max(0, (System.currentTimeMillis() - then.getTime()) / 1000);
		long count;
		String unit;
		if (seconds < 60) {
			count = seconds;
			unit = "second";
		} else if (seconds < 60 * 60) {
			count = seconds / 60;
			unit = "minute";
		} else if (seconds < 24 * 60 * 60) {
			count = seconds / (60 * 60);
			unit = "hour";
		} else {
			count = seconds / (24 * 60 * 60);
			unit = "day";
		}
		return count + " " + unit + (count == 1 ? "" : "s") + (suffix == null ? "" : suffix);
	}
}
