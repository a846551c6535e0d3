/*
 * Stand-in for Qt 5 for Android's QtActivity, which no package registry serves.
 * The real one loads the app's native Qt library; this plain one is only an Activity,
 * so that ARWorkbook builds and starts under an Android host.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
