package com.meltevo.cm.soundrecogntion;

public interface RecordOperationNotifyListner {
	/**
	 * Status codes sent as Message.what; STOP is always followed by recordComplete.
	 */
	public static final int START = 10;
	public static final int STOP = 11;
	public static final int RECORDING = 12;
	
	/**
	 * 录制完成通知
	 * @param bs 录制音频文件
	 */
	void recordComplete(byte[] bs,int tag);
	/**
	 * 录制状态通知
	 * @param status
	 * RecordOperationNotifyListner.START 开始录制；
	 * RecordOperationNotifyListner.STOP 停止录制；
	 * RecordOperationNotifyListner.RECORDING 正在录制；
	 */
	void recordStatus(int status);
}
