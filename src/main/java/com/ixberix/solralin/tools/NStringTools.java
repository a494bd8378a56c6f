package com.ixberix.solralin.tools;

import java.util.ArrayList;
import java.util.List;

public class NStringTools {

	/**
	 * Splits on a literal separator such as "{$}", dropping empty pieces
	 * 
	 * @return null for a null or empty text
	 */
	public static List<String> nSplit(String text, String sep) {
		if (text == null || text.length() == 0)
			return null;
		List<String> pieces = new ArrayList<String>();
		for (String piece : splitSpace(text, sep)) {
			if (piece.length() > 0)
				pieces.add(piece);
		}
		return pieces;
	}

	/**
	 * Splits on a literal separator such as "{$}", keeping empty pieces so that
	 * the n-th piece stays at position n
	 * 
	 * @return null for a null text
	 */
	public static List<String> splitSpace(String text, String sep) {
		if (text == null)
			return null;
		List<String> pieces = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = text.indexOf(sep, start)) >= 0) {
			pieces.add(text.substring(start, index));
			start = index + sep.length();
		}
		pieces.add(text.substring(start));
		return pieces;
	}
}
