/*
 * Stand-in for the engine's script-call context (not served by any registry): the JSON arguments of
 * one call, and the way back to the script that made it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** The caller's side of a script call: gets every answer that the module sends. */
    public interface Callback {
        void onResult(JSONObject ret, boolean del);
    }

    private final JSONObject args;
    private final Callback callback;

    public UZModuleContext(JSONObject args, Callback callback) {
        this.args = args != null ? args : new JSONObject();
        this.callback = callback;
    }

    public String optString(String name) {
        return args.optString(name);
    }

    public String optString(String name, String fallback) {
        return args.optString(name, fallback);
    }

    public int optInt(String name, int fallback) {
        return args.optInt(name, fallback);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return args.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return args.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return args.optJSONArray(name);
    }

    /** A script path as a local file path: file:// is dropped, plain paths pass through. */
    public String makeRealPath(String path) {
        if (path != null && path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        return path;
    }

    /** del: whether the script's callback is done with after this answer. */
    public void success(JSONObject ret, boolean del) {
        if (callback != null) {
            callback.onResult(ret, del);
        }
    }
}
