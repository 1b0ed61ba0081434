/*
 * Turns the script call's nested texts and styles objects into one flat map of string keys, built
 * once in the constructor and handed out by getParams. Any nested object missing from the call is
 * replaced with an empty one through orEmpty, so each lookup falls back to its default instead of
 * failing on null. putButton writes the same set of keys for both sides, each under a
 * side-specific prefix.
 */
package com.example.modulemydialog.config;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Reads the alert options from the script call into the keys that AlertDialog reads. Every key has
 * a default; dp sizes are stored in pixels and text sizes as given. A button exists when the call
 * gives its title or its style.
 */
public class AlertDialogSetting implements SettingBase {

    public UZModuleContext uzContext;
    /**
     * Keys mix upper and lower case exactly as written here, so a reader must use the same
     * spelling to find a value.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Same key text as AmountDialogSetting.DIALOG_TAP_CLOSE, so code reading either map can use
     * the same string.
     */
    public static final String DIALOG_TAP_CLOSE = "DIALOG_TAP_CLOSE";

    public AlertDialogSetting(UZModuleContext uzContext) {
        this.uzContext = uzContext;
        params.put(DIALOG_TAP_CLOSE, uzContext.optBoolean("tapClose", false));
        params.put("dialog_show_time", uzContext.optInt("showTime", 3));

        JSONObject texts = orEmpty(uzContext.optJSONObject("texts"));
        // The texts get no fallback here, unlike every style value below.
        params.put("dialog_texts_title", texts.optString("title"));
        params.put("dialog_texts_content", texts.optString("content"));
        params.put("dialog_texts_leftBtnTitle", texts.optString("leftBtnTitle"));
        params.put("dialog_texts_rightBtnTitle", texts.optString("rightBtnTitle"));

        JSONObject styles = orEmpty(uzContext.optJSONObject("styles"));
        params.put("dialog_styles_bg", styles.optString("bg", "#FFFFFF"));
        params.put("DIALOG_STYLES_CORNER", UZUtility.dipToPix(styles.optInt("corner", 2)));
        params.put("dialog_styles_w", UZUtility.dipToPix(styles.optInt("w", 260)));

        JSONObject title = orEmpty(styles.optJSONObject("title"));
        params.put("dialog_styles_title_margin_top", UZUtility.dipToPix(title.optInt("marginT", 10)));
        params.put("dialog_styles_title_icon", title.optString("icon"));
        params.put("dialog_styles_title_icon_size", UZUtility.dipToPix(title.optInt("iconSize", 20)));
        params.put("dialog_styles_title_title_size", title.optInt("titleSize", 16));
        params.put("dialog_styles_title_title_color", title.optString("titleColor", "#000000"));

        JSONObject content = orEmpty(styles.optJSONObject("content"));
        params.put("dialog_styles_content_margin_top", UZUtility.dipToPix(content.optInt("marginT", 10)));
        params.put("dialog_styles_content_margin_bottom", UZUtility.dipToPix(content.optInt("marginB", 14)));
        params.put("dialog_styles_content_color", content.optString("color", "#333333"));
        params.put("dialog_styles_content_size", content.optInt("size", 14));

        // has checks only that the key is present, so a leftBtnTitle given as an empty string
        // still makes the left button exist; a missing styles.left object is null here and
        // putButton swaps in an empty one.
        putButton("left", texts.has("leftBtnTitle") || styles.has("left"), styles.optJSONObject("left"));
        putButton("right", texts.has("rightBtnTitle") || styles.has("right"), styles.optJSONObject("right"));

        JSONObject horizontalLine = orEmpty(styles.optJSONObject("horizontalLine"));
        params.put("horizontalLineColor", horizontalLine.optString("color", "#DDDDDD"));
        params.put("horizontalLineHeight", UZUtility.dipToPix(horizontalLine.optInt("height", 1)));
        JSONObject verticalLine = orEmpty(styles.optJSONObject("verticalLine"));
        params.put("verticalLineColor", verticalLine.optString("color", "#DDDDDD"));
        params.put("verticalLineWidth", UZUtility.dipToPix(verticalLine.optInt("width", 1)));
    }

    /** A width of 0 shares the button row with the other button. */
    private void putButton(String side, boolean exists, JSONObject btnObj) {
        JSONObject btn = orEmpty(btnObj);
        // For side "left" this writes DIALOG_STYLES_LEFT_BTN_EXIST, then
        // dialog_styles_left_margin_bottom, dialog_styles_left_w and so on; only the exist key
        // uses the upper-cased side.
        params.put("DIALOG_STYLES_" + side.toUpperCase() + "_BTN_EXIST", exists);
        String key = "dialog_styles_" + side + "_";
        params.put(key + "margin_bottom", UZUtility.dipToPix(btn.optInt("marginB", 0)));
        params.put(key + "margin_left", UZUtility.dipToPix(btn.optInt("marginL", 0)));
        params.put(key + "w", UZUtility.dipToPix(btn.optInt("w", 0)));
        // Height defaults to 44 dp, while width, margins and corner default to 0.
        params.put(key + "h", UZUtility.dipToPix(btn.optInt("h", 44)));
        params.put(key + "corner", UZUtility.dipToPix(btn.optInt("corner", 0)));
        params.put(key + "bg", btn.optString("bg", "#FFFFFF"));
        params.put(key + "color", btn.optString("color", "#007AFF"));
        params.put(key + "size", btn.optInt("size", 16));
    }

    /**
     * Lets each lookup chain run on an absent object without a null check at every level.
     */
    private static JSONObject orEmpty(JSONObject obj) {
        return obj != null ? obj : new JSONObject();
    }

    @Override
    public HashMap getParams() {
        return this.params;
    }
}
