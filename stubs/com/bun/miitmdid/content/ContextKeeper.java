// Stand-in for the MSA SDK's ContextKeeper: hands back the application context.
package com.bun.miitmdid.content;

import android.app.ActivityThread;
import android.content.Context;

public class ContextKeeper {

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
