package com.ixberix.solralin.tools;

import android.content.Context;

import com.ixberix.solralin.common.CommonData;

public class NetTools {

	/**
	 * @return whether pictures are shown (the setting, default true)
	 */
	public static boolean checkOutShowPic(Context context) {
		return UtilTools.getBooleanSharedPreferences(context, CommonData.SPSETTINGNAME, CommonData.SPSHOWPICTURE, true);
	}
}
