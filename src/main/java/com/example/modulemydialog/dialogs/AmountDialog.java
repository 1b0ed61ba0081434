/*
 * Shows an editable amount with minus and plus buttons and two answer buttons, each found in the
 * layout by resource name. DialogBase's onCreate drives it: initView fills the views from the
 * AmountDialogSetting params, setListener wires the buttons, and the width is set to four fifths
 * of the screen. The EditText holds the only state: every change and every answer goes through its
 * text, and each answer press sends one success to the same script context without dismissing the
 * dialog.
 */
package com.example.modulemydialog.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.modulemydialog.config.AmountDialogSetting;
import com.example.modulemydialog.config.SettingBase;
import com.example.modulemydialog.dialogs.base.DialogBase;
import com.example.modulemydialog.utils.Utils;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数量选择框: minus and plus change the amount in the input by one; the left and right buttons
 * answer with the amount that the input holds.
 */
public class AmountDialog extends DialogBase {

    private AmountDialogSetting config;
    private HashMap<String, Object> params;
    /**
     * Set in initView, and getAmount and setAmount both read it, so neither may run before the
     * dialog has been created.
     */
    private EditText inputEdit;

    /**
     * The config must be an AmountDialogSetting, or the cast throws ClassCastException.
     */
    public AmountDialog(Context context, SettingBase config) {
        super(context);
        this.config = (AmountDialogSetting) config;
    }

    @Override
    public int getResStyleId() {
        return UZResourcesIDFinder.getResStyleID("Dialogstyle");
    }

    @Override
    public int getResLayoutId() {
        return UZResourcesIDFinder.getResLayoutID("dialog_amount_layout");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView(View view) {
        // isCancelable reads params, so this assignment must come before the two calls at the end
        // of this method.
        params = config.getParams();
        TextView title = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("amountdialog_dialogTitle"));
        title.setText(Utils.getStringValue(params, AmountDialogSetting.DIALOG_TEXTS_TITLE));
        inputEdit = (EditText) view.findViewById(UZResourcesIDFinder.getResIdID("amountdialog_inputEdit"));
        inputEdit.setText(String.valueOf(Utils.getIntValue(params, AmountDialogSetting.DIALOG_AMOUNT)));
        button(view, "amountdialog_leftBtn").setText(Utils.getStringValue(params, AmountDialogSetting.DIALOG_TEXTS_LEFT));
        button(view, "amountdialog_rightBtn").setText(Utils.getStringValue(params, AmountDialogSetting.DIALOG_TEXTS_RIGHT));
        // The single tapClose flag drives both the back key and taps outside the dialog.
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCancelable());
    }

    @Override
    public void setListener(View view) {
        // Each press reparses the text, so a typed value is the base: with "abc" in the input,
        // plus gives 1 and minus gives -1.
        button(view, "amountdialog_subtractBtn").setOnClickListener(v -> setAmount(getAmount() - 1));
        button(view, "amountdialog_addBtn").setOnClickListener(v -> setAmount(getAmount() + 1));
        button(view, "amountdialog_leftBtn").setOnClickListener(v -> callback("left"));
        button(view, "amountdialog_rightBtn").setOnClickListener(v -> callback("right"));
    }

    @Override
    public void onDialogMesureDimension(int w, int h) {
        // On a 1080-pixel-wide screen the dialog is 864 pixels wide; integer division drops any
        // remainder.
        setDialogDimension(w * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isCancelable() {
        return Utils.getBooleanValue(params, AmountDialogSetting.DIALOG_TAP_CLOSE);
    }

    /** The amount in the input; 0 when it holds no number. */
    public int getAmount() {
        try {
            // trim lets surrounding spaces pass and a leading minus sign parses, so the amount can
            // be negative; a number beyond the int range fails to parse and gives 0.
            return Integer.parseInt(inputEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setAmount(int amount) {
        inputEdit.setText(String.valueOf(amount));
        // Puts the cursor after the new number, so further typing appends to it.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Does nothing until initView has found the input.
     */
    public void hideKeyboard() {
        if (inputEdit != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    private void callback(String eventType) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
            // The amount is read at press time, so it includes digits typed without using plus or
            // minus.
            ret.put("amount", getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every press answers the same context, so one script call can receive several answers.
        config.uzContext.success(ret, false);
    }

    private static Button button(View view, String name) {
        // Looks the id up by name on each call; used for all four buttons.
        return (Button) view.findViewById(UZResourcesIDFinder.getResIdID(name));
    }
}
