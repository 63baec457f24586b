package com.meltevo.cm.view;

import android.content.Context;

/**
 * Prompt dialog: a message and one "确定" button, which closes it and calls the listener with
 * true.
 */
public class LLpromptDialog extends LLdialog {

    public interface OnLLpromptdialogListener {
        void result(boolean result);
    }

    public LLpromptDialog(Context context, String msg, final OnLLpromptdialogListener listener) {
        super(context, null, "确定", msg, new OnLLdialogListener() {
            @Override
            public void result(boolean result) {
                listener.result(result);
            }
        });
    }
}
