// Stand-in for the chat SDK's callback of an operation without a result (login, logout).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
