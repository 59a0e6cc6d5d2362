// Stand-in for Qt's Android binding QtApplication (the Qt runtime, a host served by no registry):
// a plain Application.
package org.qtproject.qt5.android.bindings;

import android.app.Application;

public class QtApplication extends Application
{
}
