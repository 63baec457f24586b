// Stand-in for salton123's MaterialDialog: its Builder sets up a plain android.app.Dialog.
package com.salton123.materialdesignlibrary.dialog;

import android.app.Dialog;
import android.content.Context;

public class MaterialDialog {
	public static class Builder {
		private final Dialog dialog;

		public Builder(Context context) {
			dialog = new Dialog(context);
		}

		public Builder title(CharSequence title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			dialog.setCancelable(cancelable);
			return this;
		}

		/** The layout is shown as it is; wrapInScrollView is not followed. */
		public Builder customView(int layoutRes, boolean wrapInScrollView) {
			dialog.setContentView(layoutRes);
			return this;
		}
	}
}
