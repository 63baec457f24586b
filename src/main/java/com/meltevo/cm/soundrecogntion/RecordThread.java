/*
 * Records 16-bit mono PCM at 44100 Hz from the microphone on its own thread until stopRecording
 * clears isThreadLive or the one-minute timeout fires. init must run first to build the
 * AudioRecord and buffer, and record starts the thread once. run sends START, then RECORDING for
 * each buffer read, joins the buffers, writes them to recordtemp.pcm in the temp folder, and
 * always ends with a STOP message carrying the bytes.
 */
package com.meltevo.cm.soundrecogntion;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class RecordThread extends Thread {
	private static final int sampleRateInHz = 44100;
	private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;  //必须为单声道录制
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private static final int audioSource = MediaRecorder.AudioSource.MIC;  //录制声源为话筒数据
	/**
	 * Static, so every instance shares it, and each init overwrites it with the minimum size.
	 */
	private  static int bufferSizeInBytes = 0;  //录制的数据最小字节

	private AudioRecord  audioRecord;    //AudioRecord对象
	private byte[] m_in_bytes;            //读取缓冲区
	
	private ArrayList<byte[]> sampless = null;
	public boolean isThreadLive = true;
	private Handler handler ;

	public void init() {
		bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
				audioFormat);
		audioRecord     = new AudioRecord(audioSource, sampleRateInHz, channelConfig,
				audioFormat, bufferSizeInBytes); 
		m_in_bytes = new byte[bufferSizeInBytes];
		new File(Constant.SAMPLE_FILES_TEMP_PATH).mkdirs();
	}

	public void record(final Handler handler) {
		this.handler = handler;
		this.start(); 
	}

	public void stopRecording(){
		try{
			isThreadLive= false;
			// Removes the pending timeout so it cannot fire after a manual stop; the loop ends
			// once its current read returns.
			handler2.removeCallbacks(runnable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public void run() {    
		int readsize = 0;
		Message message  = new Message();
		byte[] res = null;
		try {
        	sampless = new ArrayList<byte[]>(); //记录样本,最好不要超过最大缓存 
			audioRecord.startRecording();
			// handler2 was created on the thread that built this object, so the timeout runnable
			// runs there and calls stopRecording after RECORD_MAX_TIME.
			handler2.postDelayed(runnable, Constant.RECORD_MAX_TIME);
			handler.sendEmptyMessage(RecordOperationNotifyListner.START);
			while(isThreadLive){ 
				readsize = audioRecord.read(m_in_bytes, 0, bufferSizeInBytes); 
				if (AudioRecord.ERROR_INVALID_OPERATION == readsize){
					break;
				} 
				// The whole buffer is copied on each pass, since the next read reuses m_in_bytes.
				byte[] bytes_pkg = m_in_bytes.clone(); 
				sampless.add(bytes_pkg);
				handler.sendEmptyMessage(RecordOperationNotifyListner.RECORDING);
			}  
			if(audioRecord != null){
				audioRecord.stop();
				audioRecord.release();
			}

			//将数据转换成一个音频
			ArrayList<Byte> b = new ArrayList<Byte>();
			int sl = sampless.size();
			for(int i=0;i<sl;i++){
				byte[] temp = sampless.get(i);
				for(int j=0;j<temp.length;j++){
					b.add(temp[j]);
				}
			}	
			// The total is the sum of the chunk lengths: three reads into a 4096-byte buffer give
			// 12288 bytes.
			int l = b.size();
			res = new byte[l];
			for(int i=0;i<l;i++){
				res[i] = b.get(i);
			}
			//保存录制文件
			StringBuffer fileName = new StringBuffer(Constant.SAMPLE_FILES_TEMP_PATH);
			fileName.append("recordtemp.pcm");
			String srcName = fileName.toString();
			File srcFile = new File(srcName);	
			// Replaces any earlier recordtemp.pcm in the temp folder init made.
			if(srcFile.exists()) {
				srcFile.delete();
			}
			srcFile.createNewFile();
	        FileOutputStream fileOutputStream = new FileOutputStream(srcFile);
			fileOutputStream.write(res);
			fileOutputStream.flush();
			fileOutputStream.close();
		}
		catch(Exception e)
		{ 
			e.printStackTrace(); 
		}finally
		{   
			// res is still null here if an exception came before it was built, so listeners can
			// receive null.
			message.obj = res;
			message.what = RecordOperationNotifyListner.STOP;
			handler.sendMessage(message);
			if(audioRecord != null){
				audioRecord.release();
			}
			audioRecord = null;
			m_in_bytes = null;
		}

	}
	Handler handler2 = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			stopRecording();
		}
	};
}
