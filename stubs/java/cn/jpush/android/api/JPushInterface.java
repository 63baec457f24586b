// Stand-in for JPush's JPushInterface: there is no push service to register with.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}
}
