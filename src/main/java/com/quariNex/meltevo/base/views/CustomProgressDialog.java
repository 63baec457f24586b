/*
 * Builds a title-less loading dialog in code, with a spinner and "加载中..." text in one horizontal
 * row. Instances come only from createDialog.
 */
package com.quariNex.meltevo.base.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的提示框：转圈和"加载中..."
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding values are raw pixels, so the box looks smaller on denser screens.
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setPadding(20, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // Outside touches are ignored, but Back still cancels, since a Dialog is cancelable by
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
