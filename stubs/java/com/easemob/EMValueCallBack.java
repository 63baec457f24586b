// Stand-in for the chat SDK's callback of an operation that returns a value.
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int code, String message);
}
