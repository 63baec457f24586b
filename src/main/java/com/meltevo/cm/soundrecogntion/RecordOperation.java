/*
 * Shared entry point for microphone recording that keeps at most one RecordThread. startRecord
 * stops any previous thread, then prepares and starts a new one, and turns its Handler messages
 * into listener calls. Every status goes to recordStatus, and STOP also delivers the recorded
 * bytes to recordComplete.
 */
package com.meltevo.cm.soundrecogntion;

import android.os.Handler;
import android.os.Message;

public class RecordOperation {
	private static RecordOperation mOperation = null;
	private RecordThread mRecordThread = null;
	
	public static RecordOperation getInstence() {
		if (mOperation == null) {
			mOperation = new RecordOperation();
		}
		return mOperation;
	}
	
	public RecordOperationControlListner startRecord(final RecordOperationNotifyListner notifyListner) {  
		System.out.println("startRecord");
		if(mRecordThread != null)
			mRecordThread.stopRecording();
		mRecordThread = new RecordThread();
		mRecordThread.init();
		Handler handler = new Handler() { 
			public void handleMessage(Message msg) {
				notifyListner.recordStatus(msg.what);
				switch(msg.what){  
					case RecordOperationNotifyListner.STOP:
						byte[] result = null;
						int tag = -1;
						// msg.obj holds the PCM bytes, or null if recording failed before they
						// were built. RecordThread leaves arg2 at 0, so tag stays -1 for its
						// messages.
						if (msg.obj != null) {
							result = (byte[]) msg.obj;
						} else if (msg.arg2 == 10) {
							tag = msg.arg2;
						}
						notifyListner.recordComplete(result, tag);
						break;
				}   
			} 
		}; 
		mRecordThread.record(handler);
		
		return new RecordOperationControlListner() {
			@Override
			public void cancel() {
				stopRecord();
			}
		};
	}  

	public void stopRecord() {
		System.out.println("stopRecord");
		if(mRecordThread != null) {
			mRecordThread.stopRecording(); 
			mRecordThread = null;
		}
	}
}
