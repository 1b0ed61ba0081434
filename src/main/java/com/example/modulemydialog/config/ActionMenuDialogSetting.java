/*
 * Reads the actionMenu call's JSON parameters once, in the constructor, and flattens them into a
 * map keyed by the DIALOG_ constants; getParams hands this map to the dialog builder. Lengths are
 * converted from dip to pixels with UZUtility.dipToPix at parse time, while colors stay strings
 * and font sizes stay raw numbers. A key is put only when its enclosing JSON object is present.
 * When "rect", "texts", "items", "styles" or a styles sub-object is missing, none of its keys
 * exist, and the defaults written here apply only inside an object that was supplied.
 */
package com.example.modulemydialog.config;

import android.util.Log;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionMenuDialogSetting implements SettingBase {

    private String TAG = "ActionMenuDialogSetting";
    public UZModuleContext uzContext;
    /**
     * Values are boxed Booleans, Integers and Strings, or an ArrayList of Item. The key decides
     * which type a reader must cast to.
     */
    private HashMap<String, Object> params = new HashMap<>();

    public static final String DIALOG_TAP_CLOSE = "DIALOG_TAP_CLOSE";
    public static final String DIALOG_RECT_H = "DIALOG_RECT_H";
    public static final String DIALOG_HAS_CUTTINGLINE = "DIALOG_HAS_CUTTINGLINE";
    public static final String DIALOG_ITEMS = "DIALOG_ITEMS";
    public static final String DIALOG_STYLES_CORNER = "DIALOG_STYLES_CORNER";
    public static final String DIALOG_STYLES_BG = "DIALOG_STYLES_BG";
    public static final String DIALOG_STYLES_COLUMN = "DIALOG_STYLES_COLUMN";
    public static final String DIALOG_STYLES_SPACE = "DIALOG_STYLES_SPACE";
    public static final String DIALOG_STYLES_ITEM_TEXT_COLOR = "DIALOG_STYLES_ITEM_TEXT_COLOR";
    public static final String DIALOG_STYLES_ITEM_TEXT_SIZE = "DIALOG_STYLES_ITEM_TEXT_SIZE";
    public static final String DIALOG_STYLES_ITEM_TEXT_MARGIN_TOP = "DIALOG_STYLES_ITEM_TEXT_MARGIN_TOP";
    public static final String DIALOG_STYLES_ITEM_ICON_SIZE = "DIALOG_STYLES_ITEM_ICON_SIZE";
    public static final String DIALOG_STYLES_CANCEL_BG = "DIALOG_STYLES_CANCEL_BG";
    public static final String DIALOG_STYLES_CANCEL_COLOR = "DIALOG_STYLES_CANCEL_COLOR";
    public static final String DIALOG_STYLES_CANCEL_H = "DIALOG_STYLES_CANCEL_H";
    public static final String DIALOG_STYLES_CANCEL_SIZE = "DIALOG_STYLES_CANCEL_SIZE";
    public static final String DIALOG_TEXTS_CANCEL = "DIALOG_TEXTS_CANCEL";

    public ActionMenuDialogSetting(UZModuleContext uzContext) {
        Log.e(TAG,TAG);
        this.uzContext = uzContext;
        // tapClose and isCuttingLine are the only two keys stored on every call, and both default
        // to false.
        params.put(DIALOG_TAP_CLOSE, uzContext.optBoolean("tapClose", false));
        params.put(DIALOG_HAS_CUTTINGLINE, uzContext.optBoolean("isCuttingLine", false));
        JSONObject rectObj = uzContext.optJSONObject("rect");
        if (rectObj != null) {
            // The 300 dip default is used only when rect exists but has no h. For example, an h of
            // 200 is stored as dipToPix(200).
            params.put(DIALOG_RECT_H, UZUtility.dipToPix(rectObj.optInt("h", 300)));
            Log.e(TAG,"DIALOG_RECT_H:" + UZUtility.dipToPix(rectObj.optInt("h", 300)));

        }
        JSONObject textsObj = uzContext.optJSONObject("texts");
        if (textsObj != null) {
            params.put(DIALOG_TEXTS_CANCEL, textsObj.optString("cancel"));
        }
        JSONArray itemsObj = uzContext.optJSONArray("items");
        if (itemsObj != null) {
            Log.e(TAG,"itemsObj.length():" + itemsObj.length());
            ArrayList<Item> items = new ArrayList<>();
            // Items keep the input order, so index i in the list matches index i in the JSON
            // array. A missing icon or text becomes optString's empty string.
            for (int i = 0; i < itemsObj.length(); i++) {
                JSONObject itemObj = itemsObj.optJSONObject(i);
                Item item = new Item(itemObj.optString("icon"), itemObj.optString("text"));
                Log.e(TAG,"item=" + i + ",icon:" + itemObj.optString("icon") + ",text:" + itemObj.optString("text"));
                items.add(item);
            }
            // An empty items array still stores an empty list, so DIALOG_ITEMS is present but
            // holds no entries.
            params.put(DIALOG_ITEMS, items);
            Log.e(TAG,"params.put(DIALOG_ITEMS, items);");
        } else {
            Log.e(TAG,"------------------------> itemsObj  is   NULL");
        }
        JSONObject stylesObj = uzContext.optJSONObject("styles");
        if (stylesObj != null) {
            // corner and space are stored in pixels. column stays a plain count with a default of
            // 3, and bg defaults to "#47B8FF".
            params.put(DIALOG_STYLES_CORNER, UZUtility.dipToPix(stylesObj.optInt("corner", 2)));
            params.put(DIALOG_STYLES_BG, stylesObj.optString("bg", "#47B8FF"));
            params.put(DIALOG_STYLES_COLUMN, stylesObj.optInt("column", 3));
            params.put(DIALOG_STYLES_SPACE, UZUtility.dipToPix(stylesObj.optInt("space", 15)));
            JSONObject itemTextObj = stylesObj.optJSONObject("itemText");
            if (itemTextObj != null) {
                params.put(DIALOG_STYLES_ITEM_TEXT_COLOR, itemTextObj.optString("color", "#000"));
                // Text sizes are stored unconverted: 12 for item text and 14 for cancel below.
                // Only the margin, icon size and heights beside them go through dipToPix.
                params.put(DIALOG_STYLES_ITEM_TEXT_SIZE, itemTextObj.optInt("size", 12));
                params.put(DIALOG_STYLES_ITEM_TEXT_MARGIN_TOP, UZUtility.dipToPix(itemTextObj.optInt("marginT", 8)));
            }
            JSONObject itemIconObj = stylesObj.optJSONObject("itemIcon");
            if (itemIconObj != null) {
                params.put(DIALOG_STYLES_ITEM_ICON_SIZE, UZUtility.dipToPix(itemIconObj.optInt("size", 30)));
            }
            JSONObject cancelObj = stylesObj.optJSONObject("cancel");
            if (cancelObj != null) {
                // Cancel bg has no default, so an absent value is stored as an empty string. The
                // cancel color defaults to "#000".
                params.put(DIALOG_STYLES_CANCEL_BG, cancelObj.optString("bg"));
                params.put(DIALOG_STYLES_CANCEL_COLOR, cancelObj.optString("color", "#000"));
                params.put(DIALOG_STYLES_CANCEL_H, UZUtility.dipToPix(cancelObj.optInt("h", 44)));
                params.put(DIALOG_STYLES_CANCEL_SIZE, cancelObj.optInt("size", 14));
            }
        }
    }

    @Override
    public HashMap getParams() {
        return this.params;
    }

    /**
     * Inner non-static class, so each Item holds a reference to its enclosing setting. It keeps
     * one menu entry's icon and text strings exactly as given in the JSON.
     */
    public class Item {
        public String icon;
        public String text;

        public Item(String icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
