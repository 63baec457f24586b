// Stand-in for GalleryFinal's CoreConfig: the default function config GalleryFinal.init sets.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
	final FunctionConfig functionConfig;

	private CoreConfig(FunctionConfig functionConfig) {
		this.functionConfig = functionConfig;
	}

	public static class Builder {
		private FunctionConfig functionConfig;

		/**
		 * Context, loader and theme are dropped here, while GalleryFinal's builder keeps them.
		 */
		public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
		}

		public Builder setFunctionConfig(FunctionConfig functionConfig) {
			this.functionConfig = functionConfig;
			return this;
		}

		public Builder setNoAnimcation(boolean noAnimation) {
			return this;
		}

		public CoreConfig build() {
			return new CoreConfig(functionConfig);
		}
	}
}
