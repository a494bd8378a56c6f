package com.ixberix.solralin.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zshu.android.common.util.DialogViewTools;

import com.ixberix.changan.R;
import com.ixberix.solralin.more.MoreViewTools;

public class ViewTools {

	/**
	 * Footer of the news lists: 1 loading, 2 normal, 3 no more, 4 hidden
	 */
	public static RelativeLayout getMoreFooterView(Context context, int footerViewState, RelativeLayout loadingFooter) {
		return MoreViewTools.getMoreFooterView(context, footerViewState, loadingFooter);
	}

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows a progress dialog with the message
	 * 
	 * @return the shown dialog, for the caller to dismiss
	 */
	public static ProgressDialog showLoading(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Confirm dialog with an OK and a cancel button
	 */
	public static void showConfirm(Context context, String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		DialogViewTools.showConfirm(context, title, message, okText, cancelText, okListener, cancelListener);
	}

	/**
	 * Toasts "name can not be empty" and focuses the field when it is empty
	 * 
	 * @return true when the field is empty
	 */
	public static boolean validateDataIsNull(Context context, EditText editText, String name) {
		if (UtilTools.isNullOrEmpty(editText.getText().toString())) {
			showShortToast(context, name + " " + context.getResources().getString(R.string.can_not_null));
			editText.requestFocus();
			return true;
		}
		return false;
	}
}
