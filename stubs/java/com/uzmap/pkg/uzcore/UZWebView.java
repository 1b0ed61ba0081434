/*
 * Stand-in for the hybrid-app engine's web view (not served by any registry). It only carries the
 * Context of the window that the engine opened, which is all the modules take from it.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZWebView {

    private final Context context;

    public UZWebView(Context context) {
        this.context = context;
        UZResourcesIDFinder.init(context);
    }

    public Context getContext() {
        return context;
    }
}
