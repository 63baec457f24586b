/*
 * Fetches URLs over HttpURLConnection, either reading the response body as UTF-8 text or saving it
 * to a file through FileUtils2. getInputStreamFromUrl opens the connection for downFile, and both
 * it and download store the parsed URL in the shared url field.
 */
package com.meltevo.cm.soundrecogntion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
	private URL url = null;
	
	public String download(String urlStr) {
		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader reader = null;
		
		try {
			url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(),"UTF-8"));
			// readLine drops line breaks, so the lines are joined with no separator. On any
			// failure the text read so far, possibly empty, is returned.
			while((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				reader.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	public int downFile(String urlStr,String path,String fileName) {
		InputStream inputStream = null;
		// result stays -1 for both failure paths, a null file from the copy or an exception;
		// success falls through to return 0.
		int result = -1;
		try{
			FileUtils2 fileUtils = new FileUtils2();
			inputStream = getInputStreamFromUrl(urlStr);
			File resultFile = fileUtils.writeToSDFromInput(path, fileName, inputStream);
			if (resultFile == null) {
				return result;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return result;
		}finally {
			try{
				inputStream.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
		
	//根据URL得到输入流  
    public InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException, IOException {  
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();  
        InputStream inputStream = urlConn.getInputStream();  
        return inputStream;  
    } 
	
}
