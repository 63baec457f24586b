/*
 * Handle returned by startRecord; cancel stops the current recording.
 */
package com.meltevo.cm.soundrecogntion;

public interface RecordOperationControlListner {
	/**
	 * 取消命令
	 */
	void cancel();
}
