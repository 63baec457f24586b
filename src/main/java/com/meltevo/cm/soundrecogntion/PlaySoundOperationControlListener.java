/*
 * Handle returned by play that lets the caller cancel playback.
 */
package com.meltevo.cm.soundrecogntion;

public interface PlaySoundOperationControlListener {
	/**
	 * 取消命令
	 */
	void cancel();
}
