/*
 * Stand-in for the engine's module base class (not served by any registry). The engine makes each
 * module with its web view and calls jsmethod_NAME(UZModuleContext) for a script's module.NAME().
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    protected final UZWebView mWebView;
    protected final Context mContext;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
    }

    public Context context() {
        return mContext;
    }

    public Context getContext() {
        return mContext;
    }
}
