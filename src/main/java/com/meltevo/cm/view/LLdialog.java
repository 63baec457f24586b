/*
 * Builds its layout in code: a centred message above a row of one or two equal-width buttons. Each
 * button is made by button, which binds it to a fixed true or false result. Passing null as the
 * cancel text leaves only the confirm button, the form LLpromptDialog uses.
 */
package com.meltevo.cm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: a message and two buttons (one with no cancel text); the listener gets true for the
 * confirm button and false for the cancel button. The dialog closes on either.
 */
public class LLdialog extends Dialog {

    public interface OnLLdialogListener {
        void result(boolean result);
    }

    public LLdialog(Context context, String msg, OnLLdialogListener listener) {
        // Two-button form with fixed default texts for cancel and confirm.
        this(context, "取消", "确定", msg, listener);
    }

    public LLdialog(Context context, String cancel, String confirm, String msg, final OnLLdialogListener listener) {
        super(context);
        // Must come before setContentView, since Android refuses window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels: at density 2.0 this is 32 px, used for the outer padding and the gap
        // under the message.
        int _Pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout _Root = new LinearLayout(context);
        _Root.setOrientation(LinearLayout.VERTICAL);
        _Root.setPadding(_Pad, _Pad, _Pad, _Pad);
        TextView _Msg = new TextView(context);
        _Msg.setText(msg);
        _Msg.setGravity(Gravity.CENTER);
        _Msg.setPadding(0, 0, 0, _Pad);
        _Root.addView(_Msg);
        LinearLayout _Buttons = new LinearLayout(context);
        if (cancel != null) {
            // Width 0 with weight 1 splits the row evenly among the buttons present: halves with
            // two, the full width with one.
            _Buttons.addView(button(context, cancel, false, listener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        _Buttons.addView(button(context, confirm, true, listener), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        _Root.addView(_Buttons);
        setContentView(_Root);
    }

    private Button button(Context context, String text, final boolean result, final OnLLdialogListener listener) {
        Button _Button = new Button(context);
        _Button.setText(text);
        _Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the listener runs. listener is called without
                // a null check, so it must be given.
                dismiss();
                listener.result(result);
            }
        });
        return _Button;
    }
}
