// Stand-in for xUtils 2's RequestParams: body fields sent as a urlencoded form.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	/**
	 * The library also takes files and query parameters; this stub sends form text only.
	 */
	public void addBodyParameter(String name, String value) {
		try {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] getBody() {
		return form.toString().getBytes(StandardCharsets.UTF_8);
	}
}
