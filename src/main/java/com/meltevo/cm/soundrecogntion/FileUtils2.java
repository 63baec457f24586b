/*
 * Creates files and folders from full path strings and copies an input stream into a new file.
 * writeToSDFromInput drives the others: it prepares the folder, creates the file at path plus
 * fileName, then copies the stream in 1024-byte chunks.
 */
package com.meltevo.cm.soundrecogntion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {
 
    /**  
     * 在SD卡上创建文件  
     *   
     * @throws IOException  
     */  
    public File creatSDFile(String fileName) throws IOException { 
    	File file = new File(fileName); 
		file.createNewFile(); 
		return file; 
    }  
  
    /**  
     * 在SD卡上创建目录  
     *   
     * @param dirName  
     */  
    public File creatSDDir(String dirName) {  
        File dir = new File(dirName);  
        if (dir.exists()) {  
            // File.delete only removes an empty folder; a folder with contents stays, and mkdir
            // then leaves it as it is.
            dir.delete();
        }  
        dir.mkdir();  
        return dir;  
    }  
  
    /**  
     * 删除SD卡上的文件，并返回文件是否仍然存在  
     */  
    public boolean isFileExist(String fileName){  
        File file = new File(fileName);
        if(file.exists())
        	file.delete();
        return file.exists();  
    }  
  
    /**  
     * 将一个InputStream里面的数据写入到SD卡中  
     */
    public File writeToSDFromInput(String path,String fileName,InputStream input){  
        File file = null;  
        OutputStream output = null;  
        try {  
            creatSDDir(path);  
            // path and fileName are joined as they are, so path needs its trailing separator:
            // "/a/" plus "b.pcm" gives /a/b.pcm.
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);  
            byte buffer [] = new byte[1024];  
            int len;
            while((len = input.read(buffer)) != -1){
				output.write(buffer,0,len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A null return tells callers the copy failed, even if the file was already created.
			file = null;
		}finally{
			try{
				input.close();
				output.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;  
	}  
    
}
