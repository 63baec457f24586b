// Stand-in for the chat SDK's checked exception: a chat request the service refuses.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
