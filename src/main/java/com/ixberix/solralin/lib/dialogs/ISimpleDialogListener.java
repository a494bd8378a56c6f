package com.ixberix.solralin.lib.dialogs;

/**
 * The listener interface for receiving ISimpleDialog events.
 *
 */
public interface ISimpleDialogListener {
	
	/**
	 * On positive button clicked.
	 *
	 * @param requestCode the request code
	 */
	void onPositiveButtonClicked(int requestCode);

	/**
	 * On negative button clicked.
	 *
	 * @param requestCode the request code
	 */
	void onNegativeButtonClicked(int requestCode);
}
