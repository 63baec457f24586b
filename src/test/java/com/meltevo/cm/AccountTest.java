/*
 * End-to-end tests of account flows: each drives the app's screens with the shared tap, type and
 * next steps against the test backend in server. Each test then checks what the screens, dialogs
 * and toasts show, and often what the backend reports to a direct post. Every test uses its own
 * phone number so accounts do not collide. textedCode reads the verification code a screen
 * received from one of its private fields.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.easemob.chatuidemo.ui.BlacklistActivity;
import com.google.gson.JsonObject;
import com.meltevo.cm.aty.FeedbackActivity;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.PersonalDataAty;
import com.meltevo.cm.aty.PersonalDataSetActivity;
import com.meltevo.cm.aty.PersonalDataValueSetAty;
import com.meltevo.cm.aty.RegisterActivityYx;
import com.meltevo.cm.aty.ResetPwdActivity;
import com.meltevo.cm.aty.SelectCityActivity;
import com.meltevo.cm.aty.SetAccountActivityYx;
import com.meltevo.cm.aty.SetHeadImageActivity;
import com.meltevo.cm.aty.SettingAty;
import com.meltevo.cm.aty.UserPolicyActivity;
import com.meltevo.cm.bean.SelectXQ;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Accounts: register, log in, log out, reset the password, edit my profile, settings. */
public class AccountTest extends AppTest {
	/**
	 * Base of the user endpoints the tests post to directly, to set up or check backend state.
	 */
	private static final String USERS = "http://www.server.example/yunxin_common/user/";
	/**
	 * Text the guest contacts tab shows; its presence tells logged out from logged in.
	 */
	private static final String GUEST = "您还没有登录，登录后才能使用此功能";

	/**
	 * Walks the full registration path from the Me tab: phone, texted code, account details, then
	 * a real login whose nickname must come back from the backend.
	 */
	@Test
	public void registerWithTheTextedCodeThenLogIn() throws Exception {
		MainActivity main = startApp();
		tap(main, "我的");
		tap(main, "登录");
		LoginActivity login = next(main, LoginActivity.class);
		tap(login, "注册");
		RegisterActivityYx register = next(login, RegisterActivityYx.class);
		type(register, R.id.ed_pNum, "13800000001");
		tap(register, "获取验证码");
		String code = textedCode(register, "v_code");
		// Appending a digit guarantees a code that differs from the real one, so the rejection
		// dialog is expected.
		type(register, R.id.edit_Vcode, code + "9");
		tap(register, "下一步");
		assertEquals("验证码错误，请重新输入！", dialogText());
		type(register, R.id.edit_Vcode, code);
		tap(register, "下一步");
		SetAccountActivityYx account = next(register, SetAccountActivityYx.class);
		type(account, R.id.ed_username, "lily");
		type(account, R.id.ed_nickname, "莉莉");
		type(account, R.id.ed_password, "pw1234");
		type(account, R.id.ed_password2, "pw1234");
		tap(account, "注册");
		next(account, LoginActivity.class);
		login("13800000001", "pw1234");
		assertEquals("莉莉", CustomApplication.getInstance().getPersonalInfo().getNick_name());
	}

	/**
	 * Has no assertion of its own; it relies on textedCode's wait seeing a code for a number with
	 * this prefix.
	 */
	@Test
	public void aNumberStarting177GetsTheTextedCode() throws Exception {
		RegisterActivityYx register = Robolectric.buildActivity(RegisterActivityYx.class).setup().get();
		type(register, R.id.ed_pNum, "17700000001");
		tap(register, "获取验证码");
		textedCode(register, "v_code");
	}

	/**
	 * Checks the three login outcomes in order: an empty password (toast), a wrong password
	 * (dialog), and the right one (back to the main screen with the login screen finishing). The
	 * tabs then show member content.
	 */
	@Test
	public void logInFromTheGuestContactsTab() {
		register("13800000002", "right1", "tom", "汤姆");
		MainActivity main = startApp();
		tap(main, "联系人");
		tap(main, "登录");
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.edit_username, "13800000002");
		tap(login, "登录");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_password, "wrong1");
		tap(login, "登录");
		// The error comes from the backend reply, so the test waits for the dialog instead of
		// asserting at once.
		waitFor(() -> "用户名或密码错误".equals(dialogText()));
		type(login, R.id.edit_password, "right1");
		tap(login, "登录");
		main = next(login, MainActivity.class);
		assertTrue(login.isFinishing() && DemoHelper.getInstance().isLoggedIn());
		assertEquals("汤姆", CustomApplication.getInstance().getPersonalInfo().getNick_name());
		tap(main, "联系人");
		assertFalse(texts(root(main)).contains(GUEST));
		tap(main, "我的");
		assertTrue(texts(root(main)).contains("个人资料"));
	}

	/**
	 * Fills the app's session state before logging out, then checks that logout finishes every
	 * open screen and blanks the login, profile and invite info.
	 */
	@Test
	public void logOutClosesEveryScreen() {
		MainActivity main = signIn("13800000003", "阿明");
		CustomApplication.getInstance().setInviteinfo(new Inviteinfo());
		assertNotNull(CustomApplication.getInstance().getInviteinfo()); // kept under the key logout blanks
		CustomApplication.getInstance().setSelectXQ(new SelectXQ("1", "阳光花园", "", 1, "0"));
		SettingAty settings = open(main, "设置", SettingAty.class);
		tap(settings, "退出登录");
		next(settings, LoginActivity.class);
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertFalse(DemoHelper.getInstance().isLoggedIn());
		assertNull(CustomApplication.getInstance().getPersonalInfo());
		assertNull(CustomApplication.getInstance().getInviteinfo());
		// After a fresh start the main title is the generic one, not the community chosen before
		// logout.
		assertEquals("我的小区", (main = startApp()).tv_title.getText().toString());
		tap(main, "联系人");
		assertTrue(texts(root(main)).contains(GUEST));
	}

	/**
	 * After the reset, the old password must be refused by the backend and the new one accepted
	 * through the login screen. Between those steps, each wrong entry gets its prompt.
	 */
	@Test
	public void resetForgottenPasswordFromTheLoginScreen() throws Exception {
		register("13800000004", "old111", "ann", "安");
		MainActivity main = startApp();
		tap(main, "我的");
		tap(main, "登录");
		LoginActivity login = next(main, LoginActivity.class);
		tap(login, "找回密码");
		ResetPwdActivity reset = next(login, ResetPwdActivity.class);
		type(reset, R.id.tv_phoneNum, "13800000004");
		tap(reset, "获取验证码");
		String code = textedCode(reset, "mVerficationCode");
		type(reset, R.id.et_ver_code, code);
		tap(reset, "确定");
		assertEquals("请输入新密码", dialogText());
		type(reset, R.id.edit_pwd, "new222");
		type(reset, R.id.pwd_edit2, "new223");
		tap(reset, "确定");
		assertEquals("两次输入的密码不一致", dialogText()); // each prompt shows its own text
		type(reset, R.id.pwd_edit2, "new222");
		tap(reset, "确定");
		next(reset, LoginActivity.class);
		// The login endpoint takes the password as an MD5 digest; status "0" is the refusal here.
		assertEquals("0", post(USERS + "loginUser", "userPhone", "13800000004", "password", md5("old111")).get("response_status").getAsString());
		login("13800000004", "new222");
	}

	/**
	 * Changing the password from settings reuses the reset screen with the phone filled in.
	 * Success ends the session and finishes the main and settings screens.
	 */
	@Test
	public void changePasswordFromSettingsLogsOut() throws Exception {
		MainActivity main = signIn("13800000005", "小五");
		SettingAty settings = open(main, "设置", SettingAty.class);
		tap(settings, "修改密码");
		ResetPwdActivity reset = next(settings, ResetPwdActivity.class);
		assertEquals("13800000005", ((TextView) reset.findViewById(R.id.tv_phoneNum)).getText().toString());
		tap(reset, "获取验证码");
		type(reset, R.id.et_ver_code, textedCode(reset, "mVerficationCode"));
		type(reset, R.id.edit_pwd, "fresh9");
		type(reset, R.id.pwd_edit2, "fresh9");
		tap(reset, "确定");
		next(reset, LoginActivity.class);
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertFalse(DemoHelper.getInstance().isLoggedIn());
		login("13800000005", "fresh9");
	}

	/**
	 * Edits each profile field in turn and checks it on screen. The picked avatar must reach the
	 * backend byte for byte, and every value must survive reopening the screen.
	 */
	@Test
	public void editMyProfile() throws Exception {
		byte[] png = picture("red.png", 8, 6);
		MainActivity main = signIn("13800000006", "旧名");
		String me = me();
		PersonalDataAty profile = open(main, "个人资料", PersonalDataAty.class);
		see(profile, "旧名");
		tap(profile, "昵称");
		PersonalDataValueSetAty nick = next(profile, PersonalDataValueSetAty.class);
		type(nick, R.id.inputname, "新名");
		tap(nick, "提交");
		returnResult(nick, profile);
		see(profile, "新名");

		tap(profile, "性别");
		tapDialog("女");
		see(profile, "女");

		tap(profile, "生日");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 4 is shown as 5.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		see(profile, "1990-5-6");

		tap(profile, "地区");
		SelectCityActivity city = next(profile, SelectCityActivity.class);
		tapRow(city, "广东省");
		tapRow(city, "深圳");
		returnResult(city, profile);
		see(profile, "深圳");

		tap(profile, "头像");
		tapDialog("从相册中选择");
		// The upload completes after the tap returns, so the test waits until the backend holds a
		// URL.
		waitFor(() -> !stored(me).get("profile_image_url").getAsString().isEmpty());
		assertTrue(Arrays.equals(png, read(stored(me).get("profile_image_url").getAsString())));

		// A new screen instance must load the values back, not reuse the edited screen's state.
		profile.finish();
		PersonalDataAty again = open(main, "个人资料", PersonalDataAty.class);
		waitFor(() -> texts(root(again)).containsAll(Arrays.asList("新名", "女", "1990-5-6", "深圳")));
		assertEquals("新名", stored(me).get("nick_name").getAsString());
	}

	/**
	 * With the backend stopped, picking an avatar must end in the network-error dialog.
	 */
	@Test
	public void anAvatarPickedOfflineReportsTheNetworkError() throws Exception {
		picture("red.png", 8, 6);
		MainActivity main = signIn("13800000012", "十二");
		PersonalDataAty profile = open(main, "个人资料", PersonalDataAty.class);
		see(profile, "十二");
		server.stop();
		tap(profile, "头像");
		tapDialog("从相册中选择");
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "网络错误") != null);
		// The server is restarted and reassigned so the class again has a running backend.
		server = BackendServer.start(); // back online
	}

	@Test
	public void personalSettingsSlideAndSetTheHeadImage() throws Exception {
		picture("red.png", 8, 6);
		MainActivity main = signIn("13800000007", "七七");
		PersonalDataSetActivity page = open(main, "个人设置", PersonalDataSetActivity.class);
		// The opening slide shows as an animation on the content view.
		assertTrue(page.findViewById(android.R.id.content).getAnimation() != null);
		tap(page, "头像");
		SetHeadImageActivity head = next(page, SetHeadImageActivity.class);
		tap(head, "从相册选择");
		returnResult(head, page);
		Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.headpic_img)).getDrawable()).getBitmap();
		// Comparing "8x6" strings reports both dimensions if either one differs.
		assertEquals(8 + "x" + 6, shown.getWidth() + "x" + shown.getHeight());
		tap(page, "昵称");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.inputname)).setText("七七七");
		tapDialog("确定");
		assertEquals("七七七", ((TextView) page.findViewById(R.id.nickname_tv2)).getText().toString());
		tap(page, "返回");
		// Idling the main looper for a second lets the closing transition run before isFinishing
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(page.isFinishing());
	}

	/**
	 * The sound switch is turned off; a fresh DemoModel, read as after a restart, must see it off
	 * with the other two switches still on, and so must a reopened settings screen.
	 */
	@Test
	public void messageSwitchesAreKeptAcrossRestarts() {
		MainActivity main = signIn("13800000008", "八八");
		SettingAty settings = open(main, "设置", SettingAty.class);
		assertEquals(R.drawable.on, switchShown(settings, R.id.tv_holder2));
		tap(settings, "声音");
		assertEquals(R.drawable.off, switchShown(settings, R.id.tv_holder2));
		DemoModel restarted = new DemoModel(app());
		assertFalse(restarted.getSettingMsgSound());
		assertTrue(restarted.getSettingMsgNotification() && restarted.getSettingMsgVibrate());
		settings.finish();
		settings = open(main, "设置", SettingAty.class);
		assertEquals(R.drawable.off, switchShown(settings, R.id.tv_holder2));
		assertEquals(R.drawable.on, switchShown(settings, R.id.tv_holder3));
	}

	/**
	 * The block is made by direct post, then removed through the blacklist screen. Both the list's
	 * empty toast and the backend's empty list are checked.
	 */
	@Test
	public void blacklistListsAndRemovesBlockedUsers() {
		String pest = userId(register("13800000009", "secret1", "pest", "烦人精"));
		MainActivity main = signIn("13800000010", "十十");
		String me = me();
		post(USERS + "addBlockMembers", "userId", me, "friendId", pest, "channel", "1");
		SettingAty settings = open(main, "设置", SettingAty.class);
		tap(settings, "黑名单");
		BlacklistActivity blacklist = next(settings, BlacklistActivity.class);
		tapRow(blacklist, "烦人精");
		tapDialog("确定");
		toast("黑名单为空");
		assertNull(find(root(blacklist), "烦人精"));
		assertEquals(0, post(USERS + "fetchBlockMembers", "userId", me).getAsJsonObject("response_data").getAsJsonArray("users").size());
	}

	/**
	 * The terms page must load its bundled asset, and feedback must refuse empty text, then thank
	 * the user and close.
	 */
	@Test
	public void termsAndFeedback() {
		MainActivity main = signIn("13800000011", "十一");
		SettingAty settings = open(main, "设置", SettingAty.class);
		tap(settings, "服务条款");
		UserPolicyActivity terms = next(settings, UserPolicyActivity.class);
		assertEquals("file:///android_asset/ll_terms.htm", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
		FeedbackActivity feedback = open(main, "意见反馈", FeedbackActivity.class);
		tap(feedback, "提交");
		assertEquals("请输入您的意见", dialogText());
		type(feedback, R.id.et_feed, "很好用");
		tap(feedback, "提交");
		assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	// ---- steps ----

	/** The code the screen got for the phone: the text message its user reads (the stand-in returns it in the reply). */
	private static String textedCode(final Activity screen, String field) throws Exception {
		// Reflection reaches the private field; a renamed field fails here with
		// NoSuchFieldException.
		final Field f = screen.getClass().getDeclaredField(field);
		f.setAccessible(true);
		// The code arrives with an asynchronous reply, so the test waits until the field holds a
		// non-empty string.
		waitFor(() -> f.get(screen) != null && !"".equals(f.get(screen)));
		return (String) f.get(screen);
	}

	private static int switchShown(SettingAty settings, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports which
		// resource it was loaded from, so on and off can be told apart.
		return shadowOf(((TextView) settings.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** The user as the profile screen reads it back from the backend. */
	private static JsonObject stored(String id) {
		return post(USERS + "getUserMessage", "userId", id).getAsJsonObject("response_data").getAsJsonObject("user");
	}

	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop; each pass copies only the
		// n bytes read.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String md5(String text) {
		return com.meltevo.base.utils.DigestUtils.md5(text);
	}
}
