/*
 * Streams a file's bytes to an AudioTrack on its own thread as raw 16-bit mono PCM at 44100 Hz,
 * which is 88200 bytes per second. init must be called before play, since run uses the track and
 * buffer it creates. play stores the path and handler and starts the thread, so each instance
 * plays once. When run ends for any reason it posts an empty message to the handler.
 */
package com.meltevo.cm.soundrecogntion;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;

public class PlaySoundThread extends Thread{
	private static final int sampleRateInHz = 44100;
	private static final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;  //输出的音频单声道
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	protected AudioTrack m_out_trk;			//播放对象
	private String path = null;				//播放文件地址
	protected int m_out_buf_size;   		//播放最小buffer大小
	protected byte[] m_out_bytes;   		//读取文件流
	private Handler mHandler; 	    		//播放完毕处理
	protected boolean isThreadLive;			//终止线程

	public void init() {
		isThreadLive = true; 
		m_out_buf_size = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
		m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, audioFormat, m_out_buf_size, AudioTrack.MODE_STREAM);
		m_out_bytes = new byte[m_out_buf_size];
	}

	public void cancel() {
		try {
			isThreadLive = false;
			if (m_out_trk != null) {
				m_out_trk.stop();
				m_out_trk.release();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void play(String name,Handler handler) {
		path = name;
		mHandler = handler;
		start();
	}

	/** 
     * 播放线程
     */  
	public void run() {
		try
		{
			m_out_trk.play();
			File file = new File(path); 
			if (!file.exists()) {
				// A missing file ends run early, but the finally block still notifies the handler.
				return;
			}
			FileInputStream fileInputStream = new FileInputStream(file);
			int m_out_buf_size = m_out_bytes.length;
			while (isThreadLive)
			{ 
				if ((m_out_buf_size = fileInputStream.read(m_out_bytes, 0,m_out_bytes.length)) > 0) {
					m_out_trk.write(m_out_bytes, 0, m_out_buf_size);
				} else {
					// At end of file cancel clears isThreadLive, which ends the loop, and stops
					// and releases the track.
					cancel();
				}
			}
			fileInputStream.close();
		} 
		catch(Exception e)
		{ 
			e.printStackTrace(); 
		}finally
		{
			isThreadLive = false;
			mHandler.sendEmptyMessage(0);
		}

	}
}
