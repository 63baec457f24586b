package com.meltevo.base.common;

import android.app.Application;

/**
 * Application base of the app (CustomApplication extends it).
 */
public class AppContext extends Application {
}
