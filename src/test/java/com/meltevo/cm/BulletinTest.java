package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.aty.AddBulletinActivity;
import com.meltevo.cm.aty.BulletinActivity;
import com.meltevo.cm.aty.CommitteeActivity;
import com.meltevo.cm.aty.CommunityBulletinActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.MessageCenterActivity;
import com.meltevo.cm.aty.MessageContentActivity;
import com.meltevo.cm.aty.ModifyBulletin;
import com.meltevo.cm.aty.PersonalDataAty;
import com.meltevo.cm.aty.ResidenceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue 12: the home page's residence, community bulletins, the owners' committee and the message centre. */
public class BulletinTest extends AppTest {
	private static final String BULLETINS = "http://www.server.example/yunxin-app/spannouncement/";

	@Test
	public void choosingAResidenceOpensItsBulletins() {
		MainActivity main = signIn("13800000001", "阿明");
		addHouse("阳光花园");
		addOffice("环球大厦");
		assertEquals(Arrays.asList("选择小区或写字楼", "阳光花园", "环球大厦"), choose(main, "阳光花园"));
		assertEquals("阳光花园", main.tv_title.getText().toString());
		assertEquals(1, CustomApplication.getInstance().getSelectXQ().getType());
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		waitForText(bulletins, "暂无公告");
		assertEquals(View.GONE, bulletins.iv_more.getVisibility());
	}

	@Test
	public void bulletinsNeedAResidenceNotATower() {
		MainActivity main = signIn("13800000002", "阿红");
		tapRow(main, "小区公告");
		assertEquals("请选择小区", dialogText());
		addOffice("环球大厦");
		choose(main, "环球大厦");
		assertEquals("环球大厦", main.tv_title.getText().toString());
		tapRow(main, "小区公告");
		assertEquals("当前选择为写字楼", dialogText());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void browseAndReadBulletins() {
		MainActivity main = signIn("13800000003", "阿华");
		String residence = addHouse("阳光花园");
		for (int i = 1; i <= 12; i++) {
			release(residence, "公告" + i, "内容" + i, i == 12 ? "[\"http://www.server.example/files/x.png\"]" : "");
		}
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) bulletins.findViewById(R.id.lv_bulletins);
		waitFor(() -> "公告3".equals(lastTitle(list)));
		pull(list, false);
		waitFor(() -> "公告1".equals(lastTitle(list)));
		pull(list, true);
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 11 && titles(list).indexOf("公告12") == 0);
		tapRow(bulletins, "公告12");
		BulletinActivity bulletin = next(bulletins, BulletinActivity.class);
		waitForText(bulletin, "内容12");
		assertTrue(texts(bulletin.getWindow().getDecorView()).containsAll(Arrays.asList("业委会公告", "公告12", "内容12")));
		assertTrue(((TextView) bulletin.findViewById(R.id.tv_time)).getText().toString().startsWith("发布时间：20"));
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());
		assertEquals(View.GONE, bulletin.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void committeeMemberPublishesEditsAndDeletesABulletin() throws Exception {
		MainActivity main = signIn("13800000004", "阿强");
		committeeMember("13800000004", addHouse("阳光花园"));
		picture();
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		waitForText(bulletins, "暂无公告");
		bulletins.iv_more.performClick();
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		type(add, R.id.tv_title2, "停水通知");
		type(add, R.id.et_content, "周六停水一天");
		pickPhoto(add);
		tap(add, "发布");
		backTo(bulletins, add);
		tapRow(bulletins, "停水通知");
		BulletinActivity bulletin = next(bulletins, BulletinActivity.class);
		waitForText(bulletin, "周六停水一天");
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());

		bulletin = edit(bulletins, bulletin, "停水改期", false);
		assertTrue(texts(bulletin.getWindow().getDecorView()).contains("周六停水一天"));
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());
		bulletin = edit(bulletins, bulletin, "停水取消", true);
		assertEquals(0, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());

		tap(bulletin, "删除");
		tapDialog("删除");
		backTo(bulletins, bulletin);
		waitForText(bulletins, "暂无公告");
		assertEquals(0, post(BULLETINS + "fetchSpannouncement", "residence_id", CustomApplication.getInstance().getSelectXQ().getId(), "pageSize", "10",
				"pageNumber", "1").getAsJsonObject("response_data").getAsJsonArray("committee_notices").size());
	}

	@Test
	public void publishingFromALaterPageListsEachBulletinOnce() {
		MainActivity main = signIn("13800000005", "阿伟");
		String residence = addHouse("阳光花园");
		committeeMember("13800000005", residence);
		for (int i = 1; i <= 12; i++) {
			release(residence, "公告" + i, "内容" + i, "");
		}
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) bulletins.findViewById(R.id.lv_bulletins);
		waitFor(() -> "公告3".equals(lastTitle(list)));
		pull(list, false);
		waitFor(() -> "公告1".equals(lastTitle(list)));
		bulletins.iv_more.performClick();
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		type(add, R.id.tv_title2, "公告13");
		type(add, R.id.et_content, "内容13");
		tap(add, "发布");
		backTo(bulletins, add);
		waitFor(() -> "公告4".equals(lastTitle(list)));
		scroll(list.getRefreshableView(), -1);
		assertEquals("公告13", titles(list).get(0));
		assertEquals(11, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void aBulletinNeedsATitleAndAText() {
		MainActivity main = signIn("13800000006", "阿丽");
		committeeMember("13800000006", addHouse("阳光花园"));
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		waitForText(bulletins, "暂无公告");
		tap(bulletins, "发布公告");
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		tap(add, "发布");
		assertEquals("请填写公告标题", dialogText());
		tapDialog("确定");
		type(add, R.id.tv_title2, "停水通知");
		tap(add, "发布");
		assertEquals("请填写公告内容", dialogText());
		assertFalse(add.isFinishing());
	}

	@Test
	public void applyingForTheCommitteeOpensPublishingOnceApproved() throws Exception {
		MainActivity main = signIn("13800000007", "阿东");
		addHouse("阳光花园");
		picture();
		tap(main, "我的");
		tapRow(main, "个人资料");
		PersonalDataAty personal = next(main, PersonalDataAty.class);
		tap(personal, "申请社群认证");
		CommitteeActivity committee = next(personal, CommitteeActivity.class);
		type(committee, R.id.tv_name, "张东");
		type(committee, R.id.tv_phone, "13800000007");
		tap(committee, "认证小区");
		ResidenceActivity residences = next(committee, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		backTo(committee, residences);
		assertEquals("阳光花园", ((TextView) committee.findViewById(R.id.tv_resid)).getText().toString());
		pickPhoto(committee);
		tap(committee, "提交");
		waitFor(committee::isFinishing);
		assertEquals("认证申请提交成功", ShadowToast.getTextOfLatestToast());

		tap(main, "首页");
		choose(main, "阳光花园");
		assertEquals("0", CustomApplication.getInstance().getSelectXQ().getIsCommitteeMember());
		server.approveCommittee("13800000007");
		choose(main, "阳光花园");
		assertEquals("1", CustomApplication.getInstance().getSelectXQ().getIsCommitteeMember());
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		assertEquals(View.VISIBLE, bulletins.iv_more.getVisibility());
	}

	@Test
	public void messageCentreShowsReadsAndDeletesFoundNotices() {
		String finder = register("13800000008", "secret1", "u8", "好心人").getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
		String owner = register("13800000009", "secret1", "u9", "阿妈").getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
		String antiLost = "http://voice.server.example/yunxin-antilost/antiLost/";
		post(antiLost + "recordObjectInfo", "user_id", owner, "real_name", "小明", "gender", "男");
		String object = post(antiLost + "fetchRecorderList", "user_id", owner).getAsJsonObject("response_data").getAsJsonArray("objects")
				.get(0).getAsJsonObject().get("object_id").getAsString();
		post("http://www.server.example/yunxin_common/push/pushMessage", "user_id", finder, "object_id", object);

		MainActivity main = login("13800000009", "secret1");
		tap(main, "我的");
		tapRow(main, "消息中心");
		MessageCenterActivity centre = next(main, MessageCenterActivity.class);
		waitForText(centre, "您的家人【小明】已被找到");
		assertTrue(texts(centre.getWindow().getDecorView()).containsAll(Arrays.asList("好心人  联系电话:13800000008", "未读")));
		tapRow(centre, "您的家人【小明】已被找到");
		MessageContentActivity content = next(centre, MessageContentActivity.class);
		assertTrue(texts(content.getWindow().getDecorView()).contains("您的家人【小明】被【好心人】找到，并确定是其本人。"));
		waitFor(() -> "2".equals(messages(owner).get(0).getAsJsonObject().get("message_state").getAsString()));
		waitForText(centre, "已读");

		ListView list = (ListView) centre.findViewById(R.id.lv_message_list);
		swipeLeft(list, list.getChildAt(0));
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick(); // the row's delete button
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, messages(owner).size());
	}

	// ---- arrangement: what other screens of the app post ----

	private static String userId() {
		return CustomApplication.getInstance().getPersonalInfo().getUser_id();
	}

	/** A house of the signed-in user in a new residence, as AddFangChanActivity posts it; returns the residence id. */
	private static String addHouse(String residence) {
		return post("http://www.app-host.example/yunxin-app/house/addhouse", "residence_name", residence, "province", "广州市", "area", "天河区",
				"address", residence + "路1号", "building_name", "1栋", "house_roomnumber", "101", "property_ownmark", "0", "userid", userId())
				.getAsJsonObject("response_data").get("residenceid").getAsString();
	}

	/** An office of the signed-in user in a new tower, as AddOfficeActivity posts it. */
	private static void addOffice(String tower) {
		post("http://www.server.example/yunxin-app/office/addOffice", "office_tower_name", tower, "office_tower_city", "广州市",
				"office_tower_district", "天河区", "office_tower_detail_address", tower + "路2号", "office_floor", "8", "office_room_number", "801",
				"company_name", "云信科技", "company_headquarters", "", "company_headquarters_id", "", "company_id", "", "office_tower_id", "",
				"user_id", userId(), "company_headquarters_city", "");
	}

	/** The signed-in user's committee application, as CommitteeActivity sends it, approved on the backend. */
	private static void committeeMember(String phone, String residence) {
		post("http://www.server.example/yunxin-app/committee/ownersCommitteeApply", "user_id", userId(), "real_name", "张三", "mobile", phone,
				"residence_id", residence, "residence_name", "阳光花园", "effective_instrument", "[\"http://www.server.example/files/p.png\"]");
		server.approveCommittee(phone);
	}

	/** A bulletin of the residence, as AddBulletinActivity posts it. */
	private static void release(String residence, String title, String text, String photos) {
		post(BULLETINS + "ownersCommitteeApply", "user_id", userId(), "residence_id", residence, "notice_title", title, "notice_content", text,
				"commercial_instrument", photos, "type", "0");
	}

	/** A photo in the device's pictures folder, for the gallery to offer. */
	private static void picture() throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "photo.png"));
	}

	private static JsonArray messages(String user) {
		return post("http://www.server.example/yunxin_common/push/fetchMessageList", "user_id", user, "object_id", "")
				.getAsJsonObject("response_data").getAsJsonArray("messages");
	}

	// ---- steps a user takes, and what the screen shows ----

	/** Taps the home page's title and picks the residence or tower from the list it offers; returns what it offered. */
	private static List<String> choose(MainActivity main, String name) {
		Dialog before = ShadowDialog.getLatestDialog();
		main.tv_title.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
		List<String> offered = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
		return offered;
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the photo grid's add tile, then "从相册中选择" in the popup; waits for the picked photo's tile. */
	private static void pickPhoto(Activity activity) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_img);
		shadowOf(Looper.getMainLooper()).idle();
		int add = grid.getCount() - 1;
		grid.performItemClick(grid.getChildAt(add), add, add);
		find(shadowOf(app()).getLatestPopupWindow().getContentView(), "从相册中选择").performClick();
		waitFor(() -> grid.getCount() == add + 2);
	}

	/** BulletinActivity "修改" → ModifyBulletin: a new title, with or without the photo, "保存"; then the bulletin opened again from the list. */
	private static BulletinActivity edit(CommunityBulletinActivity bulletins, BulletinActivity bulletin, String title, boolean dropPhoto) {
		tap(bulletin, "修改");
		ModifyBulletin modify = next(bulletin, ModifyBulletin.class);
		type(modify, R.id.tv_title2, title);
		if (dropPhoto) {
			AdapterView<?> photos = (AdapterView<?>) modify.findViewById(R.id.gv_img);
			photos.performItemClick(photos.getChildAt(0), 0, 0);
		}
		tap(modify, "保存");
		backTo(bulletin, modify);
		backTo(bulletins, bulletin);
		tapRow(bulletins, title);
		BulletinActivity opened = next(bulletins, BulletinActivity.class);
		waitForText(opened, title);
		return opened;
	}

	/** Waits for the screen to close and hands its result to the screen that started it, as the system would. */
	private static void backTo(Activity caller, Activity screen) {
		waitFor(screen::isFinishing);
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogText() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0);
	}

	private static void tapDialog(String text) {
		dialogText();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForText(Activity activity, String text) {
		waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
	}

	private static void tapRow(View root, String text) {
		waitFor(() -> find(root, text) != null);
		View row = find(root, text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list down from its top (reload) or, scrolled to its end, up (next page). */
	private static void pull(PullToRefreshListView view, boolean down) {
		scroll(view.getRefreshableView(), down ? -1 : 1);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = (down ? 1 : -1) * 200 * view.getResources().getDisplayMetrics().density;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the row to the left across the list. */
	private static void swipeLeft(ListView list, View row) {
		float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 20;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, right / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to its start (-1) or end (1) as a finger would (no new layout pass). */
	private static void scroll(ListView list, int direction) {
		for (int i = 0; i < 20 && list.canScrollVertically(direction); i++) {
			list.scrollListBy(direction * list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The bulletin titles the list shows. */
	private static List<String> titles(PullToRefreshListView view) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<String>();
		ListView list = view.getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null) {
				titles.add(((TextView) title).getText().toString());
			}
		}
		return titles;
	}

	/** The title of the list's last row, scrolled to as a finger would. */
	private static String lastTitle(PullToRefreshListView view) {
		scroll(view.getRefreshableView(), 1);
		List<String> titles = titles(view);
		return titles.isEmpty() ? null : titles.get(titles.size() - 1);
	}
}
