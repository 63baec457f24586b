package com.meltevo.cm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevo.cm.aty.MainActivity;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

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
		user(phone, nickname);
		return login(phone, "secret1");
	}

	/** Arrangement: a user registered with password "secret1" and user name "u" + phone; returns their id. */
	protected static String user(String phone, String nickname) {
		return userId(register(phone, "secret1", "u" + phone, nickname));
	}

	/** The id of the user a {@link #register} reply made. */
	protected static String userId(JsonObject registered) {
		return registered.getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
	}

	/** The signed-in user's id. */
	protected static String me() {
		return CustomApplication.getInstance().getPersonalInfo().getUser_id();
	}

	/** Signs out whoever is signed in, as the settings screen does, and logs the user (password "secret1") in. */
	protected static MainActivity switchTo(String phone) {
		CustomApplication.getInstance().logout(false, null);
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

	/** Taps the shown text (the clickable view that holds it), once it shows. */
	protected static void tap(Activity activity, final String text) {
		see(activity, text);
		View view = find(root(activity), text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of a shown list that shows the text, scrolling to it as a user would. */
	protected static void tapRow(Activity activity, String text) {
		tapRow(root(activity), text);
	}

	/** Taps the row of a shown list under the view (a list, a dialog's window) that shows the text; the row as laid out, where it shows. */
	protected static void tapRow(final View root, final String text) {
		final Object[] hit = new Object[2];
		waitFor(() -> row(root, text, hit));
		AdapterView<?> list = (AdapterView<?>) hit[0];
		int position = (Integer) hit[1];
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(shown != null ? shown : list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown list or grid row that holds the text, once it shows. */
	protected static View rowOf(Activity activity, String text) {
		see(activity, text);
		View view = find(root(activity), text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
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

	/** The activity's window, where all it shows lies. */
	protected static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Waits until the screen shows the text. */
	protected static void see(Activity activity, String text) {
		waitFor(() -> find(root(activity), text) != null);
	}

	/** Waits until the screen no longer shows the text. */
	protected static void gone(Activity activity, String text) {
		waitFor(() -> find(root(activity), text) == null);
	}

	/** Types the text into the screen's view with the id. */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for a toast with the text, then forgets the toasts shown, so that a later wait sees only new ones. */
	protected static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The first text (the message) of the dialog shown last, once it shows. */
	protected static String dialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
	}

	/** Taps the text (a button, an entry) in the shown dialog that shows it, the latest first, once it shows. */
	protected static void tapDialog(final String text) {
		final View[] view = new View[1];
		waitFor(() -> {
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (int i = dialogs.size() - 1; i >= 0 && view[0] == null; i--) {
				view[0] = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
			}
			return view[0] != null;
		});
		while (!view[0].isClickable() && view[0].getParent() instanceof View) {
			view[0] = (View) view[0].getParent();
		}
		view[0].performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the started screen to close and hands its result to the screen that started it, as the system would. */
	protected static void returnResult(Activity started, Activity starter) {
		waitFor(started::isFinishing);
		shadowOf(starter).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen comes to the front again after the one it opened closed. */
	protected static void comesBack(Activity activity) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps an entry of the "me" tab and builds the screen it opens. */
	protected static <T extends Activity> T open(MainActivity main, String entry, Class<T> type) {
		tap(main, "我的");
		tapRow(main, entry);
		return next(main, type);
	}

	/** Types the text into the chat's box beside "发送" and taps it. */
	protected static void send(Activity chat, String text) {
		((TextView) ((ViewGroup) find(root(chat), "发送").getParent()).getChildAt(0)).setText(text);
		tap(chat, "发送");
	}

	/** Arrangement: the two users are friends, as accepting a friend request makes them. */
	protected static void befriend(String a, String b) {
		post("http://www.server.example/yunxin_common/user/acceptBuddyRequest", "userId", a, "requestBuddyId", b, "channel", "1");
	}

	/** A black PNG of the size in the device's pictures folder, where the gallery finds it; returns its bytes. */
	protected static byte[] picture(String name, int width, int height) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Pulls a refresh layout down, as a user reloads: a pull-to-refresh list is dragged down from its top; a SwipeRefreshLayout's
	 * listener is called as its settled spinner would (Robolectric settles it without the onAnimationEnd the widget waits for).
	 */
	protected static void pull(View layout) {
		if (layout instanceof SwipeRefreshLayout) {
			ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
		} else {
			pull((PullToRefreshListView) layout, true);
		}
	}

	/** Drags the pull-to-refresh list down from its top (reload) or, scrolled to its end, up (next page); the app runs on as the caller waits. */
	protected static void pull(PullToRefreshListView view, boolean down) {
		scroll(view.getRefreshableView(), down ? -1 : 1);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = (down ? 1 : -1) * 200 * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Scrolls the list to its start (-1) or end (1) as a finger would (no new layout pass). */
	protected static void scroll(ListView list, int direction) {
		for (int i = 0; i < 20 && list.canScrollVertically(direction); i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
