/*
 * Holds the fixed storage folders under /sdcard/SoundRecords, the config file location, the server
 * host and port, and the recording limit used by the sound classes.
 */
package com.meltevo.cm.soundrecogntion;

public class Constant {
	public static final String SAMPLE_FILES_TEMP_PATH = "/sdcard/SoundRecords/temp/";
	public static final String SAMPLE_FILES_PATH = "/sdcard/SoundRecords/samples/";
	public static final String LOG_FILES_PATH = "/sdcard/SoundRecords/logs/";
	public static final String CONFIG = "/sdcard/SoundRecords/config/config.cfg";
	public static final String CONFIG_PATH = "/sdcard/SoundRecords/config/";
	public static final String SDCARD_DIR = "/sdcard/SoundRecords/";
	public final static String SERVER_IP = "203.0.113.10";
	public final static int SERVER_PORT = 10001;
	/**
	 * Milliseconds, so 60 * 1000 is one minute; RecordThread stops recording after this delay.
	 */
	public static final long RECORD_MAX_TIME = 60 * 1000; 
}
