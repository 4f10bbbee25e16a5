/*
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication: an Application the app extends; the
 * stand-in has nothing of its own to set up.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
