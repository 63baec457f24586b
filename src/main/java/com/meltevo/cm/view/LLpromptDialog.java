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
 * Prompt dialog: a message and one "确定" button, which closes it and calls the listener with
 * true.
 */
public class LLpromptDialog extends Dialog {

    public interface OnLLpromptdialogListener {
        void result(boolean result);
    }

    public LLpromptDialog(Context context, String msg, final OnLLpromptdialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int _Pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout _Root = new LinearLayout(context);
        _Root.setOrientation(LinearLayout.VERTICAL);
        _Root.setPadding(_Pad, _Pad, _Pad, _Pad);
        TextView _Msg = new TextView(context);
        _Msg.setText(msg);
        _Msg.setGravity(Gravity.CENTER);
        _Msg.setPadding(0, 0, 0, _Pad);
        _Root.addView(_Msg);
        Button _Ok = new Button(context);
        _Ok.setText("确定");
        _Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.result(true);
            }
        });
        _Root.addView(_Ok);
        setContentView(_Root);
    }
}
