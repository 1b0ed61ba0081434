/*
 * Maps an integer type code to a newly built dialog, passing the context and the settings object
 * straight to that dialog's constructor. Of the codes declared here, only three lead to a dialog.
 */
package com.example.modulemydialog.dialogcreate;

import android.app.Dialog;
import android.content.Context;

import com.example.modulemydialog.config.SettingBase;
import com.example.modulemydialog.dialogs.ActionMenuDialog;
import com.example.modulemydialog.dialogs.AlertDialog;
import com.example.modulemydialog.dialogs.AmountDialog;

public class DialogCreate {

    public static final int TYPE_SCENE = 1;

    public static final int TYPE_EVALUATION = 2;

    public static final int TYPE_RAFFLE = 3;

    public static final int TYPE_TASKPLAN = 6;

    public static final int TYPE_RECEIPT = 7;

    public static final int TYPE_TIPS = 8;

    public static final int TYPE_DISCOUNT = 9;

    public static final int TYPE_SHARE = 10;

    public static final int TYPE_ACTION_MENU = 11;

    public static final int TYPE_SEND_MESSAGE = 12;

    public static final int TYPE_INPUT = 13;

    public static final int TYPE_AMOUNT = 14;

    public static final int TYPE_LIST = 15;

    public static final int TYPE_WEBVIEW = 16;

    public static final int TYPE_POPUPALERT = 17;

    /**
     * TYPE_ALERT is 0, so a type left at int's default value selects the alert dialog.
     */
    public static final int TYPE_ALERT = 0;

    public static final int TYPE_CONFIRM = 18;

    public static final int TYPE_INPUT_BOX = 100;



    /**
     * 根据类型，创建不同的对话框
     */
    public static Dialog createDialog(int type, Context context, SettingBase config) {

        // Any type without a case below leaves this null, and the null is returned as is, so a
        // caller must check the result before showing it.
        Dialog dialog = null;

        // Only TYPE_ACTION_MENU, TYPE_ALERT and TYPE_AMOUNT build a dialog. The config must be the
        // settings subclass that dialog casts to, or its constructor throws ClassCastException.
        switch (type) {

            case TYPE_ACTION_MENU:
                dialog = new ActionMenuDialog(context, config);
                break;

            case TYPE_ALERT:
                dialog = new AlertDialog(context, config);
                break;

            case TYPE_AMOUNT:
                dialog = new AmountDialog(context, config);
                break;

            default:
                break;
        }

        return dialog;
    }

}
