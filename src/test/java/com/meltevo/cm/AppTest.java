package com.meltevo.cm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltevo.cm.aty.MainActivity;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.meltevo.base.net.AsyncNetConnection;
import com.google.gson.JsonParser;
import com.meltevo.base.utils.DigestUtils;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.DataEngineAnti;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** Shared steps of the app's tests: start from the launcher, find and tap what a user sees, follow the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static BackendServer server;

	@BeforeClass
	public static void startBackend() {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	/** Each test starts on a fresh backend, signed out of chat (the chat stand-in outlives the app, as a service would). */
	@Before
	public void freshState() {
		server.reset();
		if (EMChat.getInstance().isLoggedIn()) {
			EMChatManager.getInstance().logout(null);
		}
	}

	/** A test's requests are answered, and their replies handled, within the test (not in the next one). */
	@After
	public void repliesHandled() {
		answered();
	}

	/** Waits until the app's requests are answered and their replies handled. */
	protected static void answered() {
		for (final AsyncHttpClient client : new AsyncHttpClient[] { ReflectionHelpers.<AsyncHttpClient>getStaticField(AsyncNetConnection.class, "mHttpClient"),
				DataEngine.mHttpClient, DataEngineAnti.mHttpClient }) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
					return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
				}
			});
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Arrangement: an account made on the backend as the register screens make it (code, then registerUser). */
	protected static JsonObject register(String phone, String password, String userName, String nickname) {
		JsonObject code = post("http://www.server.example/yunxin_common/message/verification_code", "mobile", phone, "type", "1", "channel", "2");
		return post("http://www.server.example/yunxin_common/user/registerUser", "userPhone", phone, "password", DigestUtils.MD5(password),
				"sessionId", code.getAsJsonObject("response_data").get("session_id").getAsString(), "userName", userName, "nickname", nickname);
	}

	/** Logs in through LoginActivity as a user would; returns the MainActivity it opens. */
	protected static MainActivity login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.edit_username)).setText(phone);
		((TextView) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return next(login, MainActivity.class);
	}

	/** Registers a user and logs in. */
	protected static MainActivity signIn(String phone, String nickname) {
		register(phone, "secret1", "u" + phone, nickname);
		return login(phone, "secret1");
	}

	/** A form post to the backend, as the app makes them; returns the reply envelope. */
	protected static JsonObject post(String url, String... pairs) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < pairs.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JsonParser().parse(reply).getAsJsonObject();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static MainActivity startApp() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > deadline) {
					fail("timed out");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts shown under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out, null, null);
		return out;
	}

	/** The shown view whose text is exactly the given one. */
	protected static View find(View root, String text) {
		List<View> found = new ArrayList<View>();
		collect(root, null, text, found);
		return found.isEmpty() ? null : found.get(0);
	}

	protected static void tap(Activity activity, final String text) {
		final View root = activity.getWindow().getDecorView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(root, text) != null;
			}
		});
		View view = find(root, text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of a shown list that shows the text, scrolling to it as a user would. */
	protected static void tapRow(Activity activity, final String text) {
		final View root = activity.getWindow().getDecorView();
		final Object[] hit = new Object[2];
		waitFor(() -> row(root, text, hit));
		AdapterView<?> list = (AdapterView<?>) hit[0];
		int position = (Integer) hit[1];
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean row(View view, String text, Object[] hit) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (find(list.getAdapter().getView(i, null, list), text) != null) {
					hit[0] = list;
					hit[1] = i;
					return true;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (row(((ViewGroup) view).getChildAt(i), text, hit)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Builds the next screen the activity started, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(final Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		Intent intent = started[0];
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void collect(View view, List<String> out, String text, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.length() > 0) {
				if (out != null) {
					out.add(t.toString());
				}
				if (text != null && text.contentEquals(t)) {
					found.add(view);
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out, text, found);
			}
		}
	}

	protected static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
