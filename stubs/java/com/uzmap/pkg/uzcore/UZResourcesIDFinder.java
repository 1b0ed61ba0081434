/*
 * Stand-in for the engine's resource finder (not served by any registry): looks resource ids up by
 * name in the app's own resources, as modules may not use R.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {

    private static Context appContext;

    static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 0 when no resource of that type has the name. */
    public static int getResID(String type, String name) {
        return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
    }

    public static int getResLayoutID(String name) {
        return getResID("layout", name);
    }

    public static int getResIdID(String name) {
        return getResID("id", name);
    }

    public static int getResStyleID(String name) {
        return getResID("style", name);
    }
}
