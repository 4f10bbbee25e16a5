/*
 * Declares a class with no fields or methods.
 */
package com.belvitra.app.scene;

public class Pusher {
}
