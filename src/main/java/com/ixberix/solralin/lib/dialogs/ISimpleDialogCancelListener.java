package com.ixberix.solralin.lib.dialogs;

/**
 * The listener interface for receiving ISimpleDialogCancel events.
 * 
 */
public interface ISimpleDialogCancelListener {
	
	/**
	 * On cancelled.
	 *
	 * @param requestCode the request code
	 */
	void onCancelled(int requestCode);
}
