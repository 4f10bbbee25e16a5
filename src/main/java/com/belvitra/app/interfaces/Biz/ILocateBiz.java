/*
 * Declares location lookup, with or without a callback to report that it has finished.
 */
package com.belvitra.app.interfaces.Biz;

import android.content.Context;

import com.belvitra.app.interfaces.callbacks.ILocateCallback;

public interface ILocateBiz {

	public void locate(Context context, ILocateCallback callback);

	public void locate(Context context);

}
