// Stand-in for zshu's TimeUtils: the current time as "yyyy-MM-dd HH:mm:ss".
package cn.zshu.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	private TimeUtils() {
	}

	public static String getCurrentTimeInString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
