/*
 * Contract for views whose owner can show and hide them on demand.
 */
package com.belvitra.app.view;

public interface ViewBaseAction {
	public void show(); 
	public void hide() ;
}
