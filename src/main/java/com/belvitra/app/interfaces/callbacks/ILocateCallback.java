/*
 * Callback with one method, called when a location lookup has finished.
 */
package com.belvitra.app.interfaces.callbacks;

public interface ILocateCallback {

	public void onLocateFinish();

}
