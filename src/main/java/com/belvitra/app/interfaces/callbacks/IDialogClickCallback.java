/*
 * Callback for a two-button dialog, handing back the dialog itself.
 */
package com.belvitra.app.interfaces.callbacks;

import android.app.Dialog;

/**
 * @category 选择“positive”或“negative”后，执行的回调
 * 
 */
public interface IDialogClickCallback {
	public void onPositiveClick(Dialog dialog);
	public void onNegativeClick(Dialog dialog);
}
