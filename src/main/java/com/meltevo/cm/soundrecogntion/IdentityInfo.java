/*
 * Plain data holder for one identity: its id, name, error cause, creation time and up to three
 * samples, each with a name and a storage path or raw bytes.
 */
package com.meltevo.cm.soundrecogntion;

public class IdentityInfo {
	public int id = -1;
	public String name = "";
	public int errCause = 0;
	public SampleEntity[] samples = new SampleEntity[3]; //记录样本内容或存储路径
	public String createTime = "";		//标识创建时间
	
	public static class SampleEntity {
		public String name = "";
		public String path = "";		//存储路径
		public byte[] sample = null;	//记录样本内容
	}
}
