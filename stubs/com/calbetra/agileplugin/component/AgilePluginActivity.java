package com.calbetra.agileplugin.component;

import android.app.Activity;

/** Stand-in for the host app's plug-in framework: a plain Activity. */
public class AgilePluginActivity extends Activity {
}
