/*
 * Callback for a two-button dialog that also reports the checkbox state.
 */
package com.belvitra.app.interfaces.callbacks;

import android.app.Dialog;

/**
 * @category 选择“positive”或“negative”后，执行的回调
 * 
 */
public interface IDialogCheckboxClickCallback {
	public void onPositiveClick(Dialog dialog, boolean isCheck);
	public void onNegativeClick(Dialog dialog, boolean isCheck);
}
