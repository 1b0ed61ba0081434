package com.example.modulemydialog.dialogs.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Base of the module's dialogs. The style is applied at construction; the layout is inflated when
 * the dialog is first shown, after the subclass has stored its settings, and then initView,
 * setListener and onDialogMesureDimension run in that order.
 */
public abstract class DialogBase extends Dialog {

    public DialogBase(Context context) {
        super(context);
        getContext().setTheme(getResStyleId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), getResLayoutId(), null);
        setContentView(view);
        initView(view);
        setListener(view);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        onDialogMesureDimension(metrics.widthPixels, metrics.heightPixels);
    }

    /** Sizes the dialog's window, in pixels or a LayoutParams constant. */
    public void setDialogDimension(int width, int height) {
        getWindow().setLayout(width, height);
    }

    public abstract int getResStyleId();

    public abstract int getResLayoutId();

    public abstract void initView(View view);

    public abstract void setListener(View view);

    public abstract void onDialogMesureDimension(int w, int h);

    /** Whether a tap outside or the back key closes the dialog. */
    public abstract boolean isCancelable();
}
