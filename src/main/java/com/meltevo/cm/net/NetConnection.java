/*
 * Sends an HTTP POST with form body fields through the xUtils HttpUtils client and relays each
 * stage of the request to a caller-supplied listener. PostData builds the parameters from
 * alternating name and value strings, then hands every callback straight to the matching listener
 * method.
 */
package com.meltevo.cm.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetConnection {
	public static interface NetConnectionListener {
		public void OnStart();
		public void OnLoading(long total, long current, boolean isUploading);
		public void OnSuccess(ResponseInfo<String> responseInfo);
		public void onFailure(HttpException error, String msg);
	}
	
	public static void PostData(String p_URL, final NetConnectionListener p_NetConnectionListener, String... args) {
		HttpUtils http = new HttpUtils();
		RequestParams _RequestParams = new RequestParams();
		// Reads args as name, value pairs: ("user", "a", "pin", "1") adds user=a and pin=1. An odd
		// count makes args[i+1] run past the array and throw.
		for(int i = 0; i< args.length; i+=2)
			_RequestParams.addBodyParameter(args[i], args[i+1]);
		
		http.send(HttpRequest.HttpMethod.POST,
				p_URL,
				_RequestParams,
			    new RequestCallBack<String>() {
			        @Override
			        public void onStart() {
			        	p_NetConnectionListener.OnStart();
			        }
			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        	p_NetConnectionListener.OnLoading(total, current, isUploading);
			        }
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	p_NetConnectionListener.OnSuccess(responseInfo);
			        }
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	p_NetConnectionListener.onFailure(error, msg);
			        }
			});
	}
}
