/*
 * Builds its whole params map in the constructor, keyed by the public constants that AmountDialog
 * later reads back. A missing texts object is replaced by an empty one, so the title and both
 * button labels fall back to their defaults.
 */
package com.example.modulemydialog.config;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reads the amount dialog options from the script call: the texts, the starting amount and
 * tapClose, each with a default.
 */
public class AmountDialogSetting implements SettingBase {

    public UZModuleContext uzContext;
    private HashMap<String, Object> params = new HashMap<>();

    public static final String DIALOG_TAP_CLOSE = "DIALOG_TAP_CLOSE";
    public static final String DIALOG_AMOUNT = "DIALOG_AMOUNT";
    public static final String DIALOG_TEXTS_TITLE = "DIALOG_TEXTS_TITLE";
    public static final String DIALOG_TEXTS_LEFT = "DIALOG_TEXTS_LEFT";
    public static final String DIALOG_TEXTS_RIGHT = "DIALOG_TEXTS_RIGHT";

    public AmountDialogSetting(UZModuleContext uzContext) {
        this.uzContext = uzContext;
        params.put(DIALOG_TAP_CLOSE, uzContext.optBoolean("tapClose", false));
        // With no amount in the call the input starts at 1.
        params.put(DIALOG_AMOUNT, uzContext.optInt("amount", 1));
        JSONObject texts = uzContext.optJSONObject("texts");
        if (texts == null) {
            texts = new JSONObject();
        }
        params.put(DIALOG_TEXTS_TITLE, texts.optString("title"));
        // The two button labels have fallback titles; the title has none.
        params.put(DIALOG_TEXTS_LEFT, texts.optString("leftBtnTitle", "取消"));
        params.put(DIALOG_TEXTS_RIGHT, texts.optString("rightBtnTitle", "确定"));
    }

    @Override
    public HashMap getParams() {
        return this.params;
    }
}
