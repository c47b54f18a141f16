package com.quatero.cloudgame.widget;

import android.content.Context;

public class ContextUtil {

    private static Context sContext;

    /** The host app hands in its context here. */
    public static void setContext(Context context) {
        // Keeps the application context, so this static field never holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
