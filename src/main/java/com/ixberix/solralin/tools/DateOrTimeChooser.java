/*
 * Shows a time or date picker preset from a formatted string and writes the user's choice as
 * zero-padded text into the EditText given at construction. Each dialog first parses the default
 * with the given SimpleDateFormat pattern; if parsing fails, the picker opens at the current time.
 */
package com.ixberix.solralin.tools;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateOrTimeChooser {
	private EditText et;
	private Context context; // 生成Dialog窗口用

	public DateOrTimeChooser(Context context, EditText et) {
		this.context = context;
		this.et = et;
	}

	public void showTimeChooserDialog(String defTime, String defFmt) {

		Calendar curCalendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat(defFmt);

		try {
			curCalendar.setTime(sdf.parse(defTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The last argument opens the picker in 24-hour mode.
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				String hmsTime = hourOfDay + ":" + minute;

				// Example: 9 and 5 give "9:5"; the hour pads to "09:5" and addIndex becomes 2,
				// then minute length 3 - 1 = 2 pads at index 3, giving "09:05". Hour 14 and minute
				// 7 give "14:07".
				if (hmsTime.length() < "00:00".length()) {// 【小时】不足2位，【分】基本就是1位，左侧补0
					StringBuffer sbHMS = new StringBuffer(hmsTime);
					int noZeroHourLength = sbHMS.indexOf(":");
					int addIndex = 1;
					if (noZeroHourLength < 2) {
						sbHMS.insert(0, "0");
						addIndex ++;
					}
					
					int noZeroMintuesLength = hmsTime.length() - noZeroHourLength;// 【分】位数 左侧有“:”
					
					if (noZeroMintuesLength < 3) {
						sbHMS.insert(noZeroHourLength + addIndex, "0");
					}

					hmsTime = sbHMS.toString();
				}

				et.setText(hmsTime);

			}
		}, curCalendar.get(Calendar.HOUR_OF_DAY), curCalendar
				.get(Calendar.MINUTE), true).show();
	}

	public void showDateChooserDialog(String defDate, String defFmt) {

		Calendar curCalendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat(defFmt);

		try {
			curCalendar.setTime(sdf.parse(defDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// The picker's month arrives zero-based, so it is padded here and only raised by
				// one after the padding.
				String ymdDate = year + "-" + monthOfYear + "-" + dayOfMonth;

				if (ymdDate.length() < "0000-00-00".length()) {// 【月，日】不足2位，【年】基本就4位，左侧补0
					StringBuffer sbYMD = new StringBuffer(ymdDate);
					int monthSeparatorIndex = sbYMD.indexOf("-");
					int daySeparatorIndex = sbYMD.lastIndexOf("-");
					
					int addIndex = 0;

					// Separators fewer than three apart mean a one-digit month; addIndex then
					// shifts the day's insert point past the added zero.
					if (daySeparatorIndex - monthSeparatorIndex < 3) {// 补0月
						addIndex ++;
						sbYMD.insert(monthSeparatorIndex +1, "0");
					}

					int noZeroDayLength = ymdDate.length() - daySeparatorIndex;// 【日】位数 左侧有“-”
					if (noZeroDayLength < 3) {// 日数字则补0
						addIndex ++;
						sbYMD.insert(daySeparatorIndex + addIndex, "0");
					}

					ymdDate = sbYMD.toString();
				}

				// Reading characters 5 to 7 assumes a four-digit year. Example: month index 0 and
				// day 5 become "-00-05" after padding, then month 1, so the text ends "-01-05";
				// index 11 becomes 12.
				int month = Integer.parseInt(ymdDate.substring(5, 7));
				month = month + 1;
				String monthAdd1 = month + "";
				if (month < 10) {
					monthAdd1 = "0" + month;
				}

				ymdDate = ymdDate.substring(0, 5) + monthAdd1
						+ ymdDate.substring(7, ymdDate.length());

				et.setText(ymdDate);
			}
		}, curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH),
				curCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

}
