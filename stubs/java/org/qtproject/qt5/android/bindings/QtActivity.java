// Stand-in for Qt's Android binding QtActivity (the Qt runtime, a host served by no registry):
// a plain Activity.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity
{
}
