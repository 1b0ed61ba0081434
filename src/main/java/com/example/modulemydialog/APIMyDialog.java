/*
 * Exposes dialog operations to JavaScript through the jsmethod_ methods. Each opener first cancels
 * any dialog still showing, builds a settings object from the call's context, gets a dialog from
 * DialogCreate (or builds a ConfirmDialog directly), stores it in mDialog and shows it. mDialog is
 * the only state shared between calls, and jsmethod_close and clear both act on whatever it last
 * held.
 */
package com.example.modulemydialog;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.modulemydialog.config.ActionMenuDialogSetting;
import com.example.modulemydialog.config.AlertDialogSetting;
import com.example.modulemydialog.config.AmountDialogSetting;
import com.example.modulemydialog.dialogcreate.DialogCreate;
import com.example.modulemydialog.dialogs.AmountDialog;
import com.example.modulemydialog.dialogs.ConfirmDialog;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class APIMyDialog extends UZModule {

    /**
     * Only the most recently opened dialog is tracked. Each opener cancels the old one if it is
     * still showing, then overwrites this reference.
     */
    private Dialog mDialog;
    private TextView titleText;

    public APIMyDialog(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_actionMenu(UZModuleContext uzContext) { //创建操作菜单
        clear();
        ActionMenuDialogSetting setting = new ActionMenuDialogSetting(uzContext);
        mDialog = DialogCreate.createDialog(DialogCreate.TYPE_ACTION_MENU, context(), setting);
        mDialog.show();
    }

    public void jsmethod_alertdialog(UZModuleContext uzContext) { //创建提示（Alert）对话框
        clear();
        AlertDialogSetting setting = new AlertDialogSetting(uzContext);
        mDialog = DialogCreate.createDialog(DialogCreate.TYPE_ALERT, context(), setting);
        mDialog.show();
        int alertLayoutId = UZResourcesIDFinder.getResLayoutID("dialog_alert_layout");
        LinearLayout linearLayout = (LinearLayout) View.inflate(context(), alertLayoutId, null);
        int titleTextId = UZResourcesIDFinder.getResIdID("alert_titleText");
        titleText = (TextView) linearLayout.findViewById(titleTextId);

    }

    public void jsmethod_amountdialog(UZModuleContext uzContext) {
        // 创建窗口
        clear();
        AmountDialogSetting setting = new AmountDialogSetting(uzContext);
        mDialog = DialogCreate.createDialog(DialogCreate.TYPE_AMOUNT, context(), setting);
        mDialog.show();
    }

    public void jsmethod_confirm(UZModuleContext uzContext) { //创建确认（Confirm）对话框
        clear();
        mDialog = new ConfirmDialog(context(), uzContext);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog has been opened. For an AmountDialog the keyboard is hidden
     * first, whether or not the dialog is still visible. cancel is then called only while the
     * dialog is showing.
     */
    public void jsmethod_close(UZModuleContext uzContext) {
        if (mDialog != null) {
            if (mDialog instanceof AmountDialog) {
                AmountDialog amountDialog = (AmountDialog) mDialog;
                amountDialog.hideKeyboard();
            }
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    public void jsmethod_toast(UZModuleContext uzModuleContext) {
        // The text from the "toaststring" parameter is appended to a fixed prefix and shown as a
        // short toast.
        String toaststring = uzModuleContext.optString("toaststring");
        Toast.makeText(mContext, "点击了：" + toaststring, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the current dialog only if it exists and is showing. mDialog is not reset, so a
     * later close still sees the last dialog.
     */
    public void clear() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

}
