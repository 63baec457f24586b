package com.meltevo.base.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Asynchronous form post: the handler is called back on the caller's thread.
 */
public class AsyncNetConnection {
    private static final AsyncHttpClient mHttpClient = new AsyncHttpClient();

    /**
     * @param p_KeyValues alternating field names and values; a null value leaves its field out
     */
    public static void Post(String p_Url, ResponseHandlerInterface p_Handler, String... p_KeyValues) {
        mHttpClient.post(p_Url, Params(p_KeyValues), p_Handler);
    }

    static RequestParams Params(String... p_KeyValues) {
        RequestParams _Params = new RequestParams();
        for (int i = 0; i + 1 < p_KeyValues.length; i += 2) {
            _Params.put(p_KeyValues[i], p_KeyValues[i + 1]);
        }
        return _Params;
    }
}
