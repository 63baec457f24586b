/*
 * Shared entry point for playback that keeps at most one PlaySoundThread in its field. play
 * cancels the previous thread and starts a new one, then gets a Handler message when that thread
 * finishes, which calls playComplete and then cancels whatever thread the field holds.
 */
package com.meltevo.cm.soundrecogntion;

import android.os.Handler;
import android.os.Message;

public class PlaySoundOperation {
	private static PlaySoundOperation mOperation = null;
	private PlaySoundThread playSoundThread = null;
	
	public static PlaySoundOperation getInstence() {
		if (mOperation == null) {
			mOperation = new PlaySoundOperation();
		}
		 
		return mOperation;
	}
	
	public void stop() {
		if (playSoundThread != null)
			playSoundThread.cancel();
	}
	
	public PlaySoundOperationControlListener play(final PlaySoundOperationNotifyListener operationNotifyListeners,final String path) {
		// The no-argument Handler binds to the calling thread's Looper, so play must run on a
		// thread that has one, and playComplete runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				operationNotifyListeners.playComplete();
				stop();
			}
		};
		
		if (playSoundThread != null) {
			playSoundThread.cancel();
		}
		
		playSoundThread = new PlaySoundThread();
		playSoundThread.init();
		playSoundThread.play(path, handler);
		
		return new PlaySoundOperationControlListener() {
			@Override
			public void cancel() {
				playSoundThread.cancel();
			}
		};
	}
	/**
	 * 停止当前播放线程
	 */
	public void stopThead() {
		if (playSoundThread != null) {
			playSoundThread.cancel();
		}
	}
}
