// Stand-in for goso's NumberTools: text to int, with a default for null or unparsable text.
package cn.goso.utility;

public class NumberTools {

	private NumberTools() {
	}

	public static int stringToInt(String text) {
		return stringToInt(text, 0);
	}

	public static int stringToInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
