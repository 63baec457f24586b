/*
 * Drives the app under Robolectric against a running backend to check residence choice, community
 * bulletins, the owners' committee application and the message centre end to end. Each test first
 * arranges data by posting straight to the backend through the helpers at the bottom, then acts
 * through user steps such as choose, pickPhoto and edit. It checks both what the screens show and
 * what the backend then returns. The server field is shared with the base class, and a test that
 * stops it must start and assign a new one. The posting helpers send me(), so they only work after
 * a user has signed in.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The home page's residence, community bulletins, the owners' committee and the message centre. */
public class BulletinTest extends AppTest {
	/**
	 * Base path of the bulletin endpoints; release posts to it, and the deletion test queries it
	 * directly to confirm that the backend's list is empty.
	 */
	private static final String BULLETINS = "http://www.server.example/yunxin-app/spannouncement/";

	@Test
	public void choosingAResidenceOpensItsBulletins() {
		MainActivity main = signIn("13800000001", "阿明");
		addHouse("阳光花园");
		addOffice("环球大厦");
		// The picker lists a placeholder row first, then the residence and the tower in the order
		// they were added. Picking a residence sets the app's selection to type 1.
		assertEquals(Arrays.asList("选择小区或写字楼", "阳光花园", "环球大厦"), choose(main, "阳光花园"));
		assertEquals("阳光花园", main.tv_title.getText().toString());
		assertEquals(1, CustomApplication.getInstance().getSelectXQ().getType());
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		// With no bulletins released, the list shows its empty text, and a user who is not a
		// committee member gets no publish button.
		see(bulletins, "暂无公告");
		assertEquals(View.GONE, bulletins.iv_more.getVisibility());
	}

	@Test
	public void bulletinsNeedAResidenceNotATower() {
		MainActivity main = signIn("13800000002", "阿红");
		// Tapped before any residence exists, so the screen refuses with a dialog instead of
		// opening the list.
		tapRow(main, "小区公告");
		assertEquals("请选择小区", dialogText());
		addOffice("环球大厦");
		choose(main, "环球大厦");
		assertEquals("环球大厦", main.tv_title.getText().toString());
		tapRow(main, "小区公告");
		assertEquals("当前选择为写字楼", dialogText());
		// Neither refusal starts an activity, which the null next-started activity confirms.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void browseAndReadBulletins() {
		MainActivity main = signIn("13800000003", "阿华");
		String residence = addHouse("阳光花园");
		// Twelve bulletins, only the last with a photo, so the first load ends at 公告3 and only
		// loading more reaches 公告1.
		for (int i = 1; i <= 12; i++) {
			release(residence, "公告" + i, "内容" + i, i == 12 ? "[\"http://www.server.example/files/x.png\"]" : "");
		}
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) bulletins.findViewById(R.id.lv_bulletins);
		// Newest first: the first load holds 公告12 down to 公告3, and pulling up adds the rest.
		waitFor(() -> "公告3".equals(lastTitle(list)));
		pull(list, false);
		waitFor(() -> "公告1".equals(lastTitle(list)));
		pull(list, true);
		// Refreshing goes back to a single first page: eleven adapter entries, the count a first
		// page gives elsewhere, with the newest bulletin on top, so the loaded second page is not
		// kept.
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 11 && titles(list).indexOf("公告12") == 0);
		tapRow(bulletins, "公告12");
		BulletinActivity bulletin = next(bulletins, BulletinActivity.class);
		see(bulletin, "内容12");
		assertTrue(texts(root(bulletin)).containsAll(Arrays.asList("业委会公告", "公告12", "内容12")));
		// Only the prefix of the time is checked, so the test depends on nothing about the clock
		// beyond the century.
		assertTrue(((TextView) bulletin.findViewById(R.id.tv_time)).getText().toString().startsWith("发布时间：20"));
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());
		// The reader is not a committee member, so deleting is hidden.
		assertEquals(View.GONE, bulletin.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void committeeMemberPublishesEditsAndDeletesABulletin() throws Exception {
		MainActivity main = signIn("13800000004", "阿强");
		// Membership is approved before the list opens, so its publish button (iv_more) is shown
		// and opens the editor.
		committeeMember("13800000004", addHouse("阳光花园"));
		picture("photo.png", 40, 30);
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		see(bulletins, "暂无公告");
		bulletins.iv_more.performClick();
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		type(add, R.id.tv_title2, "停水通知");
		type(add, R.id.et_content, "周六停水一天");
		pickPhoto(add);
		tap(add, "发布");
		// Handing the editor's result back makes the list reload, so the new title can be tapped.
		returnResult(add, bulletins);
		tapRow(bulletins, "停水通知");
		BulletinActivity bulletin = next(bulletins, BulletinActivity.class);
		see(bulletin, "周六停水一天");
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());

		// The first edit keeps the photo and the text; the second drops the one photo, leaving an
		// empty image list.
		bulletin = edit(bulletins, bulletin, "停水改期", false);
		assertTrue(texts(root(bulletin)).contains("周六停水一天"));
		assertEquals(1, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());
		bulletin = edit(bulletins, bulletin, "停水取消", true);
		assertEquals(0, ((ListView) bulletin.findViewById(R.id.lv_img)).getAdapter().getCount());

		tap(bulletin, "删除");
		// Deleting asks for confirmation; the dialog's own 删除 button carries it out.
		tapDialog("删除");
		returnResult(bulletin, bulletins);
		see(bulletins, "暂无公告");
		// Checks page one of the residence's bulletins on the backend itself, not just the empty
		// list screen.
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
		// The list is paged to its second page before publishing, so the reload after publishing
		// must drop what was loaded.
		waitFor(() -> "公告3".equals(lastTitle(list)));
		pull(list, false);
		waitFor(() -> "公告1".equals(lastTitle(list)));
		bulletins.iv_more.performClick();
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		type(add, R.id.tv_title2, "公告13");
		type(add, R.id.et_content, "内容13");
		tap(add, "发布");
		returnResult(add, bulletins);
		// After publishing, the list reloads its first page: thirteen bulletins, newest first,
		// give 公告13 down to 公告4.
		waitFor(() -> "公告4".equals(lastTitle(list)));
		// Scrolled back to the top so the first rows are read. Eleven adapter entries mean the old
		// second page was not appended again, and so no title shows twice.
		scroll(list.getRefreshableView(), -1);
		assertEquals("公告13", titles(list).get(0));
		assertEquals(11, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void aBulletinOpenedOfflineCanBeReloadedAndThenDeleted() {
		MainActivity main = signIn("13800000011", "阿亮");
		String residence = addHouse("阳光花园");
		committeeMember("13800000011", residence);
		release(residence, "停电通知", "周日停电", "");
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		see(bulletins, "停电通知");
		// Stopping the server before the bulletin opens makes its detail load fail.
		server.stop();
		tapRow(bulletins, "停电通知");
		BulletinActivity bulletin = next(bulletins, BulletinActivity.class);
		see(bulletin, "点击重新加载");
		// While the detail has not loaded, 修改 opens nothing.
		tap(bulletin, "修改");
		assertEquals(null, shadowOf(bulletin).getNextStartedActivity());
		server = BackendServer.start(); // back online
		// Reloading after the restart fetches the detail. The delete button appears because this
		// user is an approved member.
		tap(bulletin, "点击重新加载");
		see(bulletin, "周日停电");
		assertEquals(View.VISIBLE, bulletin.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void aListFirstEmptyLoadsItsNextPageAfterAReload() {
		MainActivity main = signIn("13800000010", "阿杰");
		String residence = addHouse("阳光花园");
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		see(bulletins, "暂无公告");
		// Bulletins are released only after the empty list has shown, so the refresh below is the
		// first load that finds anything.
		for (int i = 1; i <= 12; i++) {
			release(residence, "公告" + i, "内容" + i, "");
		}
		PullToRefreshListView list = (PullToRefreshListView) bulletins.findViewById(R.id.lv_bulletins);
		pull(list, true);
		waitFor(() -> "公告3".equals(lastTitle(list)));
		// Loading more must then reach the second page, so an empty first load must not stop the
		// list from paging on.
		pull(list, false);
		waitFor(() -> "公告1".equals(lastTitle(list)));
	}

	@Test
	public void aBulletinNeedsATitleAndAText() {
		MainActivity main = signIn("13800000006", "阿丽");
		committeeMember("13800000006", addHouse("阳光花园"));
		choose(main, "阳光花园");
		tapRow(main, "小区公告");
		CommunityBulletinActivity bulletins = next(main, CommunityBulletinActivity.class);
		see(bulletins, "暂无公告");
		// Here publishing is reached through its label rather than iv_more.
		tap(bulletins, "发布公告");
		AddBulletinActivity add = next(bulletins, AddBulletinActivity.class);
		tap(add, "发布");
		// The title is checked before the content: with both empty, only the title prompt shows.
		assertEquals("请填写公告标题", dialogText());
		tapDialog("确定");
		type(add, R.id.tv_title2, "停水通知");
		tap(add, "发布");
		assertEquals("请填写公告内容", dialogText());
		// The editor stays open after each refusal.
		assertFalse(add.isFinishing());
	}

	@Test
	public void applyingForTheCommitteeOpensPublishingOnceApproved() throws Exception {
		MainActivity main = signIn("13800000007", "阿东");
		addHouse("阳光花园");
		picture("photo.png", 40, 30);
		// The committee application starts from the personal data screen.
		PersonalDataAty personal = open(main, "个人资料", PersonalDataAty.class);
		tap(personal, "申请社群认证");
		CommitteeActivity committee = next(personal, CommitteeActivity.class);
		type(committee, R.id.tv_name, "张东");
		type(committee, R.id.tv_phone, "13800000007");
		tap(committee, "认证小区");
		ResidenceActivity residences = next(committee, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		// The residence picker returns its choice to the application form, which then shows the
		// name.
		returnResult(residences, committee);
		assertEquals("阳光花园", ((TextView) committee.findViewById(R.id.tv_resid)).getText().toString());
		pickPhoto(committee);
		tap(committee, "提交");
		// Submitting finishes the form and shows a success toast.
		waitFor(committee::isFinishing);
		assertEquals("认证申请提交成功", ShadowToast.getTextOfLatestToast());

		tap(main, "首页");
		// Choosing the residence again reloads its data, so the membership flag is read fresh each
		// time: "0" before approval and "1" after it.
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
		// Two users: the finder, whose name and phone the notice shows, and the owner who receives
		// it.
		String finder = userId(register("13800000008", "secret1", "u8", "好心人"));
		String owner = userId(register("13800000009", "secret1", "u9", "阿妈"));
		String antiLost = "http://voice.server.example/yunxin-antilost/antiLost/";
		// The owner records a missing person on the anti-loss service, and that record's object_id
		// ties the pushed notice to it.
		post(antiLost + "recordObjectInfo", "user_id", owner, "real_name", "小明", "gender", "男");
		String object = post(antiLost + "fetchRecorderList", "user_id", owner).getAsJsonObject("response_data").getAsJsonArray("objects")
				.get(0).getAsJsonObject().get("object_id").getAsString();
		// A push from the finder about that object creates the owner's notice.
		post("http://www.server.example/yunxin_common/push/pushMessage", "user_id", finder, "object_id", object);

		MainActivity main = login("13800000009", "secret1");
		MessageCenterActivity centre = open(main, "消息中心", MessageCenterActivity.class);
		see(centre, "您的家人【小明】已被找到");
		// A new notice is marked 未读 in the list.
		assertTrue(texts(root(centre)).containsAll(Arrays.asList("好心人  联系电话:13800000008", "未读")));
		tapRow(centre, "您的家人【小明】已被找到");
		MessageContentActivity content = next(centre, MessageContentActivity.class);
		assertTrue(texts(root(content)).contains("您的家人【小明】被【好心人】找到，并确定是其本人。"));
		// Opening the notice moves its backend message_state to "2", and the list then shows 已读.
		waitFor(() -> "2".equals(messages(owner).get(0).getAsJsonObject().get("message_state").getAsString()));
		see(centre, "已读");

		ListView list = (ListView) centre.findViewById(R.id.lv_message_list);
		// Swiping the row left shows its delete button, the first child of the row's second child.
		swipeLeft(list, list.getChildAt(0));
		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick(); // the row's delete button
		// Deleting empties both the list on screen and the backend's list.
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(0, messages(owner).size());
	}

	// ---- arrangement: what other screens of the app post ----

	/** A house of the signed-in user in a new residence, as AddFangChanActivity posts it; returns the residence id. */
	private static String addHouse(String residence) {
		// The backend answers with the new residence's id under response_data, which callers pass
		// to release and committeeMember.
		return post("http://www.app-host.example/yunxin-app/house/addhouse", "residence_name", residence, "province", "广州", "area", "天河区",
				"address", residence + "路1号", "building_name", "1栋", "house_roomnumber", "101", "property_ownmark", "0", "userid", me())
				.getAsJsonObject("response_data").get("residenceid").getAsString();
	}

	/** An office of the signed-in user in a new tower, as AddOfficeActivity posts it. */
	private static void addOffice(String tower) {
		// Only the tower name is looked for later, as a row of the picker in choose.
		post("http://www.server.example/yunxin-app/office/addOffice", "office_tower_name", tower, "office_tower_city", "广州",
				"office_tower_district", "天河区", "office_tower_detail_address", tower + "路2号", "office_floor", "8", "office_room_number", "801",
				"company_name", "云信科技", "company_headquarters", "", "company_headquarters_id", "", "company_id", "", "office_tower_id", "",
				"user_id", me(), "company_headquarters_city", "");
	}

	/** The signed-in user's committee application, as CommitteeActivity sends it, approved on the backend. */
	private static void committeeMember(String phone, String residence) {
		// The application always names 阳光花园 whatever id is passed; approveCommittee then turns the
		// membership flag of the chosen residence to "1".
		post("http://www.server.example/yunxin-app/committee/ownersCommitteeApply", "user_id", me(), "real_name", "张三", "mobile", phone,
				"residence_id", residence, "residence_name", "阳光花园", "effective_instrument", "[\"http://www.server.example/files/p.png\"]");
		server.approveCommittee(phone);
	}

	/** A bulletin of the residence, as AddBulletinActivity posts it. */
	private static void release(String residence, String title, String text, String photos) {
		// The photos argument goes in as commercial_instrument: a JSON array of image addresses
		// written as text, or empty for none.
		post(BULLETINS + "ownersCommitteeApply", "user_id", me(), "residence_id", residence, "notice_title", title, "notice_content", text,
				"commercial_instrument", photos, "type", "0");
	}

	private static JsonArray messages(String user) {
		// Returns the user's messages array; the message centre test reads message_state of its
		// first entry and its size.
		return post("http://www.server.example/yunxin_common/push/fetchMessageList", "user_id", user, "object_id", "")
				.getAsJsonObject("response_data").getAsJsonArray("messages");
	}

	// ---- steps a user takes, and what the screen shows ----

	/** Taps the home page's title and picks the residence or tower from the list it offers; returns what it offered. */
	private static List<String> choose(MainActivity main, String name) {
		// The dialog showing before the tap is remembered so that an older picker is not mistaken
		// for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		main.tv_title.performClick();
		// The wait also requires the wanted row, so the picker's list has its rows before they are
		// read.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
		// The offered texts are read before the tap closes the picker.
		List<String> offered = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
		return offered;
	}

	/** Taps the photo grid's add tile, then "从相册中选择" in the popup; waits for the picked photo's tile. */
	private static void pickPhoto(Activity activity) {
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_img);
		// Runs pending main-thread work so the grid has laid out its tiles before the add tile is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		// The add tile is the last one: with no photo yet the grid holds one tile, so add is 0 and
		// the wait ends at a count of 2.
		int add = grid.getCount() - 1;
		grid.performItemClick(grid.getChildAt(add), add, add);
		// The album entry is found in the latest popup window, the one the add tile opened.
		find(shadowOf(app()).getLatestPopupWindow().getContentView(), "从相册中选择").performClick();
		waitFor(() -> grid.getCount() == add + 2);
	}

	/** BulletinActivity "修改" → ModifyBulletin: a new title, with or without the photo, "保存"; then the bulletin opened again from the list. */
	private static BulletinActivity edit(CommunityBulletinActivity bulletins, BulletinActivity bulletin, String title, boolean dropPhoto) {
		tap(bulletin, "修改");
		ModifyBulletin modify = next(bulletin, ModifyBulletin.class);
		type(modify, R.id.tv_title2, title);
		// Clicking the only photo's tile removes it, which the edit test sees afterwards as an
		// empty image list.
		if (dropPhoto) {
			AdapterView<?> photos = (AdapterView<?>) modify.findViewById(R.id.gv_img);
			photos.performItemClick(photos.getChildAt(0), 0, 0);
		}
		tap(modify, "保存");
		// Results travel back twice, editor to detail and detail to list, so the list reloads
		// before the edited title is tapped.
		returnResult(modify, bulletin);
		returnResult(bulletin, bulletins);
		tapRow(bulletins, title);
		BulletinActivity opened = next(bulletins, BulletinActivity.class);
		// Returns a newly opened detail, so callers check what was stored and not the screen they
		// edited.
		see(opened, title);
		return opened;
	}

	/** Drags the row to the left across the list. */
	private static void swipeLeft(ListView list, View row) {
		// The swipe runs at the row's vertical middle and starts 20 px inside the right edge; on a
		// 480 px wide list it goes 460, then 230, then 20.
		float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 20;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, right / 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 20, y, 0));
		// Idling the looper draws the swiped row's buttons before the caller clicks one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The bulletin titles the list shows. */
	private static List<String> titles(PullToRefreshListView view) {
		// Only laid-out children are read, so callers scroll first to reach other rows.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> titles = new ArrayList<String>();
		ListView list = view.getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.tv_title);
			// Children without a title view are skipped, so the list's non-bulletin rows add
			// nothing.
			if (title != null) {
				titles.add(((TextView) title).getText().toString());
			}
		}
		return titles;
	}

	/** The title of the list's last row, scrolled to as a finger would. */
	private static String lastTitle(PullToRefreshListView view) {
		// Scrolling first brings the end rows into the laid-out children.
		scroll(view.getRefreshableView(), 1);
		List<String> titles = titles(view);
		// Null while the list has no titled rows, so a waitFor condition built on it stays false
		// until rows load.
		return titles.isEmpty() ? null : titles.get(titles.size() - 1);
	}
}
