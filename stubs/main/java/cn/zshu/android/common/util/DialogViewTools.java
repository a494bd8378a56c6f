// Stand-in for zshu's DialogViewTools: a shown AlertDialog asking to confirm,
// with an OK and a cancel button and their listeners.
package cn.zshu.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogViewTools {

	private DialogViewTools() {
	}

	public static AlertDialog showConfirm(Context context, String title, String message,
			String okText, String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton(okText, okListener);
		builder.setNegativeButton(cancelText, cancelListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
