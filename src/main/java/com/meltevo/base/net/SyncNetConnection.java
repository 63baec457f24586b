package com.meltevo.base.net;

import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

/**
 * Blocking form post: returns after the handler has been called on the calling thread.
 */
public class SyncNetConnection {
    private static final SyncHttpClient mHttpClient = new SyncHttpClient();

    /**
     * @param p_KeyValues alternating field names and values; a null value leaves its field out
     */
    public static void Post(String p_Url, ResponseHandlerInterface p_Handler, String... p_KeyValues) {
        mHttpClient.post(p_Url, AsyncNetConnection.Params(p_KeyValues), p_Handler);
    }
}
