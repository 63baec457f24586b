// Stand-in for salton123's ButtonRectangle: a plain button.
package com.salton123.materialdesignlibrary.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {
	public ButtonRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
