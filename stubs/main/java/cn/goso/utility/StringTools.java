// Stand-in for goso's StringTools: whether a text is null or blank.
package cn.goso.utility;

public class StringTools {

	private StringTools() {
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
