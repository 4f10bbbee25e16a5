/*
 * Declares a class with no fields or methods.
 */
package com.belvitra.app.interfaces.Biz;

public class IPush {
}
