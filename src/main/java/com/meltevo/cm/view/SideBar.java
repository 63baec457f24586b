/*
 * Draws 27 index letters in equal slices of the view height and maps the touch Y to a slice. Each
 * time the slice under the finger changes, it highlights that letter, calls the listener once and
 * shows the letter in the dialog; lift or cancel clears both.
 */
package com.meltevo.cm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A to Z and #): touching a letter tells the listener and shows the letter in
 * the TextView given by setTextView until the finger lifts.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index of the highlighted letter; -1 means none is highlighted.
     */
    private int mChoose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float _Cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
            // The baseline sits at the bottom of slice i, so the glyph is drawn inside that slice.
            canvas.drawText(LETTERS[i], getWidth() / 2f, _Cell * i + _Cell, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Y is scaled to a slice index and truncated toward zero. With height 540, y 100 gives 5
        // ("F"). y -10 gives -0.5, which truncates to 0 ("A"). y -30 gives -1, and y past the
        // bottom gives 27 or more; both are ignored below.
        int _Index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (_Index != mChoose && _Index >= 0 && _Index < LETTERS.length) {
            mChoose = _Index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[_Index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[_Index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Always returns true, so the whole gesture stays with this bar.
        return true;
    }
}
