package com.example.engine;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The engine's part, and no more: finds a module by the name that a script passes to api.require
 * through the registration in module.json, makes it once with the window's UZWebView, and maps a
 * script call module.method(args, callback) to jsmethod_method(UZModuleContext).
 */
public class ModuleHost {

    private final UZWebView webView;
    private final Map<String, String> registry = new HashMap<>();
    private final Map<String, Object> modules = new HashMap<>();

    public ModuleHost(Activity window) throws Exception {
        webView = new UZWebView(window);
        try (InputStream in = ModuleHost.class.getResourceAsStream("/module.json")) {
            JSONArray entries = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < entries.length(); i++) {
                registry.put(entries.getJSONObject(i).getString("name"), entries.getJSONObject(i).getString("class"));
            }
        }
    }

    /** The module registered under name, made on first use. */
    public Object require(String name) throws Exception {
        if (!modules.containsKey(name)) {
            String className = registry.get(name);
            if (className == null) {
                throw new IllegalArgumentException("no module named " + name);
            }
            modules.put(name, Class.forName(className).getConstructor(UZWebView.class).newInstance(webView));
        }
        return modules.get(name);
    }

    /** Runs module.method(args), handing every answer to callback. */
    public void call(String name, String method, JSONObject args, UZModuleContext.Callback callback) throws Exception {
        Object module = require(name);
        try {
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                    .invoke(module, new UZModuleContext(args, callback));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
