/*
 * Receives only the response body text from DataEngineAnti's form posts.
 */
package com.meltevo.cm.engine;

public interface HttpResponseHandler {
	void onSuccess(String obj);

	void onFailure(String obj);
}
