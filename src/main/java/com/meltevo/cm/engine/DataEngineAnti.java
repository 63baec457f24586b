/*
 * Wraps calls to a remote service. File uploads and multi-field records go through the shared
 * mHttpClient, using loopj RequestParams and the caller's ResponseHandlerInterface. Simple form
 * posts go through AsyncNetConnection.Post with name/value pairs and an anonymous
 * TextHttpResponseHandler that passes only the body text to an HttpResponseHandler. Every method
 * is static and returns at once, and results arrive later on the handler. deleteThread cancels the
 * requests queued on mHttpClient.
 */
package com.meltevo.cm.engine;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.net.AsyncNetConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DataEngineAnti {

	/**
	 * One client is shared by every upload method and by deleteThread, so one cancel call reaches
	 * all uploads sent through it.
	 */
	public static AsyncHttpClient mHttpClient = new AsyncHttpClient();

	/**
	 * Sends every path in voice_file_paths as several files under the single multipart field
	 * "voice_file"; the paths are not checked here.
	 */
	public static void setPhotos(Context context, String[] voice_file_paths, ResponseHandlerInterface responseHandler) {
		try {
			RequestParams params = new RequestParams();
			File[] files = new File[voice_file_paths.length];
			for (int i = 0; i < voice_file_paths.length; i++) {
				File file = new File(voice_file_paths[i]);
				files[i] = file;
			}
			params.put("voice_file", files);
			mHttpClient.post(context, "http://service.example/api/uploadVoiceFile", params, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			responseHandler.sendFailureMessage(0, null, null, e);
		}
	}

	public static void matchObject(Context context, byte[] voice_file, ResponseHandlerInterface responseHandler) {
		try {
			// createTempFile makes a uniquely named file in this fixed directory; if the directory
			// does not exist, it throws and the catch below reports the failure.
			File file = File.createTempFile("playtemps", ".pcm", new File("/sdcard/SoundRecords/temp"));
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// Closing in finally releases the stream even when the write fails, and the exception
			// still reaches the outer catch.
			try {
				// Writes the whole buffer as raw bytes with nothing added, so the uploaded file is
				// exactly voice_file.length bytes.
				fos.write(voice_file, 0, voice_file.length);
				fos.flush();
			} finally {
				fos.close();
			}
			RequestParams params = new RequestParams();
			params.put("voice_file", file);
			mHttpClient.post(context, "http://service.example/api/matchObject", params, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			responseHandler.sendFailureMessage(0, null, null, e);
		}
	}

	/**
	 * Every AsyncNetConnection method below follows this pattern: the trailing arguments alternate
	 * name, value, name, value, and the adapter drops the status code, headers and throwable, so
	 * HttpResponseHandler sees only the response body.
	 */
	public static void deleteRecordObjectInfo(String user_id, String object_id, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/deleteObjectModel", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "user_id", user_id, "object_id", object_id);
	}

	public static void getFetchRecorderList(String user_id, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/fetchRecorderList", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "user_id", user_id);
	}

	/**
	 * Sends five fields; updateReleaseSOS sends the same fields minus user_id, and
	 * deleteReleaseSOS sends only user_id and object_id.
	 */
	public static void addReleaseSOS(String user_id, String object_id, String emergency_contact, String emergency_mobile, String description, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/publishMissingInfo", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "user_id", user_id, "object_id", object_id, "emergency_contact", emergency_contact, "emergency_mobile", emergency_mobile, "description", description);
	}

	public static void getFetchMissingInfoByUserid(String user_id, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/fetchMissingInfoByUserid", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "user_id", user_id);
	}

	public static void updateReleaseSOS(String object_id, String emergency_contact, String emergency_mobile, String description, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/modifyPublishedObjectInfo", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "object_id", object_id, "emergency_contact", emergency_contact, "emergency_mobile", emergency_mobile, "description", description);
	}

	public static void deleteReleaseSOS(String user_id, String object_id, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/deletePublishedModel", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "user_id", user_id, "object_id", object_id);
	}

	/**
	 * This is the only request here that sends no form fields.
	 */
	public static void getFetchMissingInfo(final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/fetchMissingInfo", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		});
	}

	/**
	 * Single-file form of setPhotos: it uses the same endpoint, the same field name "voice_file"
	 * and the same failure reporting through responseHandler.
	 */
	public static void getInstence(Context context, String file, ResponseHandlerInterface responseHandler) {
		try {
			File voice_file = new File(file);
			RequestParams params = new RequestParams();
			params.put("voice_file", voice_file);
			mHttpClient.post(context, "http://service.example/api/uploadVoiceFile", params, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			responseHandler.sendFailureMessage(0, null, null, e);
		}
	}

	/**
	 * Builds a multipart form in which photos and voice_file each become one text field. Each
	 * entry is wrapped in double quotes and the list is rendered with ArrayList.toString, so
	 * {a.jpg, b.jpg} becomes ["a.jpg", "b.jpg"] and an empty array becomes [].
	 */
	public static void addRecordObjectInfo(Context context, String user_id, String avatar, String[] photos, String real_name, String[] voice_file, String birthday, String located_city, String district,
										   String detail_address, String gender, String character, ResponseHandlerInterface responseHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("user_id", user_id);
			params.put("avatar", avatar);
			List<String> photoslist = new ArrayList<String>();
			for (int i = 0; i < photos.length; i++) {
				photoslist.add("\"" + photos[i] + "\"");
			}
			params.put("photos", photoslist.toString());
			params.put("real_name", real_name);
			List<String> filelist = new ArrayList<String>();
			for (int i = 0; i < voice_file.length; i++) {
				filelist.add("\"" + voice_file[i] + "\"");
			}
			// The array parameter voice_file is sent under the name voice_file_paths, not
			// voice_file as in the upload methods.
			params.put("voice_file_paths", filelist.toString());
			params.put("birthday", birthday);
			params.put("located_city", located_city);
			params.put("district", district);
			params.put("detail_address", detail_address);
			params.put("gender", gender);
			params.put("character", character);
			mHttpClient.post(context, "http://service.example/api/recordObjectInfo", params, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors addRecordObjectInfo but is keyed by object_id and posted to a different endpoint. It
	 * takes photos as a raw List whose elements are turned into text by string concatenation, so
	 * entries that are not Strings go in as their toString value.
	 */
	public static void updateRecordObjectInfo(Context context, String object_id, String avatar, List photos, String real_name, String[] voice_file, String birthday, String located_city, String district,
											  String detail_address, String gender, String character, ResponseHandlerInterface responseHandler) {
		try {
			RequestParams params = new RequestParams();
			params.put("object_id", object_id);
			params.put("avatar", avatar);
			List<String> photoslist = new ArrayList<String>();
			// A null photos list fails here, before anything is sent, and like the method above
			// the failure is only printed.
			for (int i = 0; i < photos.size(); i++) {
				photoslist.add("\"" + photos.get(i) + "\"");
			}
			params.put("photos", photoslist.toString());
			params.put("real_name", real_name);
			List<String> filelist = new ArrayList<String>();
			for (int i = 0; i < voice_file.length; i++) {
				filelist.add("\"" + voice_file[i] + "\"");
			}
			params.put("voice_file_paths", filelist.toString());
			params.put("birthday", birthday);
			params.put("located_city", located_city);
			params.put("district", district);
			params.put("detail_address", detail_address);
			params.put("gender", gender);
			params.put("character", character);
			mHttpClient.post(context, "http://service.example/api/modifyObjectInfo", params, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only object_id and object_status, both passed through unchanged.
	 */
	public static void updateFoundStatus(String object_id, String object_status, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/setFoundStatus", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "object_id", object_id, "object_status", object_status);
	}

	/**
	 * Sends residence_id as the only field, and the count comes back as the body string.
	 */
	public static void getNumForfangguai(String residence_id, final HttpResponseHandler handler) {
		AsyncNetConnection.Post("http://service.example/api/fetchParticipateCount", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.onFailure(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				handler.onSuccess(responseString);
			}
		}, "residence_id", residence_id);
	}

	/**
	 * Cancels, with interruption allowed, every request issued through mHttpClient; it only acts
	 * on that client, not on AsyncNetConnection.Post calls.
	 */
	public static void deleteThread() {
		mHttpClient.cancelAllRequests(true);
	}


}
