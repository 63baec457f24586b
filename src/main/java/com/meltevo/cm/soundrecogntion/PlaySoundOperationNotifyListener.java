/*
 * Callback that PlaySoundOperation calls once a playback thread has finished.
 */
package com.meltevo.cm.soundrecogntion;

public interface PlaySoundOperationNotifyListener {
	/**
	 * 播放完成通知
     */
	void playComplete();
}
