/*
 * Shows a message and two buttons whose labels come straight from the script call, reading the
 * UZModuleContext directly instead of a settings object. DialogBase's onCreate calls initView,
 * which finds and labels the buttons, before setListener, which uses those fields. Each press
 * answers the same call with a success and leaves the dialog open.
 */
package com.example.modulemydialog.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.modulemydialog.dialogs.base.DialogBase;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认框: a message with a cancel and an OK button, answering {eventType: "cancel" | "ok"}.
 * Arguments: msg, cancelTitle, okTitle, tapClose.
 */
public class ConfirmDialog extends DialogBase {

    private UZModuleContext uzContext;
    /**
     * Set in initView and read by setListener, so the two must run in that order.
     */
    private Button cancelBtn;
    private Button okBtn;

    public ConfirmDialog(Context context, UZModuleContext uzContext) {
        super(context);
        this.uzContext = uzContext;
    }

    @Override
    public int getResStyleId() {
        return UZResourcesIDFinder.getResStyleID("Dialogstyle");
    }

    @Override
    public int getResLayoutId() {
        return UZResourcesIDFinder.getResLayoutID("dialog_confirm_layout");
    }

    @Override
    public void initView(View view) {
        TextView msgText = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("confirm_msgText"));
        msgText.setText(uzContext.optString("msg"));
        cancelBtn = (Button) view.findViewById(UZResourcesIDFinder.getResIdID("confirm_cancelBtn"));
        // Both buttons fall back to default labels when the call gives none; msg has no fallback.
        cancelBtn.setText(uzContext.optString("cancelTitle", "取消"));
        okBtn = (Button) view.findViewById(UZResourcesIDFinder.getResIdID("confirm_okBtn"));
        okBtn.setText(uzContext.optString("okTitle", "确定"));
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCancelable());
    }

    @Override
    public void setListener(View view) {
        cancelBtn.setOnClickListener(v -> callback("cancel"));
        okBtn.setOnClickListener(v -> callback("ok"));
    }

    @Override
    public void onDialogMesureDimension(int w, int h) {
        setDialogDimension(w * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isCancelable() {
        // Read from the call on every use, unlike AmountDialog, which reads the value it stored in
        // its params.
        return uzContext.optBoolean("tapClose", false);
    }

    private void callback(String eventType) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("eventType", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Either button can be pressed again, and each press sends another answer.
        uzContext.success(ret, false);
    }
}
