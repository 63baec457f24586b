/*
 * Exercises contacts and chat end to end under Robolectric against the test backend. Friends,
 * offices and groups are arranged by direct posts or base-class helpers, then the test signs in
 * and walks the screens. It checks both what they show and what the backend's buddy list returns.
 * Private helpers chain the common steps: profileOf opens a friend's profile from the contacts
 * tab, chatWith goes on to the chat, messages digs the message list out of the chat fragment, and
 * forward drives the long-press menu. The class-wide tall screen keeps whole contact lists laid
 * out, and tests that need scrolling override it with a short one.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.PickContactNoCheckboxActivity;
import com.easemob.chatuidemo.ui.VideoCallActivity;
import com.meltevo.cm.aty.AddContactActivityNew;
import com.meltevo.cm.aty.AllFriendsActivity;
import com.meltevo.cm.aty.ChangChatBackgroundActivity;
import com.meltevo.cm.aty.ChangeRemarkActivity;
import com.meltevo.cm.aty.ChatImageActivity;
import com.meltevo.cm.aty.ChatMessageActivity;
import com.meltevo.cm.aty.FoundHistoryConActivity;
import com.meltevo.cm.aty.GroupsActivity;
import com.meltevo.cm.aty.IdentityVerificationActivity;
import com.meltevo.cm.aty.InvitaFriendsActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.MoreProfileActivity;
import com.meltevo.cm.aty.MyOfficeBuildingActivity;
import com.meltevo.cm.aty.NewFriendMessageActivity;
import com.meltevo.cm.aty.OfficeTowerContacts;
import com.meltevo.cm.aty.OfficeTowerInfoActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;

/** Contacts and chat: the contact list, friend invitations, profiles, chat, history, forwarding and calls. */
@Config(qualifiers = "h1600dp")
public class ContactsChatTest extends AppTest {

	/** The user's friends as the backend lists them to the app. */
	private static String buddies(String userId) {
		// The users array is returned as JSON text, so tests can look for a name or remark with
		// contains; an empty list comes back as "[]".
		return post("http://www.server.example/yunxin_common/user/fetchBuddyList", "userId", userId, "channel", "1")
				.getAsJsonObject("response_data").get("users").toString();
	}

	/** Opens the contacts tab and the friend's profile, once loaded. */
	private static PersonalProfileActivity profileOf(MainActivity main, String friend) {
		tap(main, "联系人");
		tapRow(main, friend);
		PersonalProfileActivity profile = next(main, PersonalProfileActivity.class);
		// Waiting for the friend's name means the profile has loaded before callers tap on it.
		see(profile, friend);
		return profile;
	}

	private static ChatActivity chatWith(MainActivity main, String friend) {
		PersonalProfileActivity profile = profileOf(main, friend);
		// The chat is opened through the profile's send-message button.
		tap(profile, "发消息");
		return next(profile, ChatActivity.class);
	}

	/** The chat's message list (the chat fragment's first view). */
	private static ListView messages(ChatActivity chat) {
		// The container holds the chat fragment's root view, and the first child of that root is
		// the message list.
		return (ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.container)).getChildAt(0)).getChildAt(0);
	}

	/** Long-presses the chat's message and picks "转发". */
	private static PickContactNoCheckboxActivity forward(ChatActivity chat, String text) {
		see(chat, text);
		ListView list = messages(chat);
		View row = find(list, text);
		// The listener is called directly, with the row's adapter position also used as its id,
		// instead of simulating a long press.
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		// The first item of the long-press menu is 转发.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return next(chat, PickContactNoCheckboxActivity.class);
	}

	@Test
	public void contactListSortsFriendsByInitial() {
		String me = user("13800000101", "我");
		String[] names = { "张三", "李四", "1号", "阿一" };
		for (int i = 0; i < names.length; i++) {
			// Each friend is a new user with its own number, built from the loop index.
			befriend(me, user("1380000010" + (i + 2), names[i]));
		}
		MainActivity main = login("13800000101", "secret1");
		tap(main, "联系人");
		see(main, "张三");
		// Fixed entries come first, then friends grouped under the initial of their pinyin: 阿一
		// under A, 李四 under L, 张三 under Z, and a name starting with a digit under # at the end.
		assertEquals(Arrays.asList("群聊", "居住物业", "办公楼", "公司", "A", "阿一", "L", "李四", "Z", "张三", "#", "1号"),
				texts(main.findViewById(R.id.country_lvcountry)));
	}

	@Test
	public void contactListShowsAFriendWhoClearedTheirNickname() {
		String me = user("13800000106", "我");
		befriend(me, user("13800000107", "张三"));
		String nameless = user("13800000108", "李四");
		befriend(me, nameless);
		// The second friend's nickname is set to empty on the backend before login.
		post("http://www.server.example/yunxin-app/yunxin/user/edit_user_info", "userId", nameless, "paramKey", "user_nickname", "paramValue", "");
		MainActivity main = login("13800000106", "secret1");
		tap(main, "联系人");
		see(main, "张三");
		// The friend without a nickname falls under #, so the list ends at that header with no
		// name text after it.
		assertEquals(Arrays.asList("群聊", "居住物业", "办公楼", "公司", "Z", "张三", "#"), texts(main.findViewById(R.id.country_lvcountry)));
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void sidebarLetterScrollsToItsFirstFriend() {
		String me = user("13800000111", "我");
		String[] names = { "阿一", "白二", "陈三", "李四", "王五", "张三", "1号" };
		for (int i = 0; i < names.length; i++) {
			befriend(me, user("1380000012" + i, names[i]));
		}
		MainActivity main = login("13800000111", "secret1");
		tap(main, "联系人");
		see(main, "阿一");
		View sideBar = main.findViewById(R.id.sidrbar);
		long now = SystemClock.uptimeMillis();
		// "L" is the 12th of the bar's 27 letters (A-Z, #).
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 11.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The short screen lets the list scroll, so the L header and its first friend now head the
		// visible rows.
		assertEquals(Arrays.asList("L", "李四"), texts(main.findViewById(R.id.country_lvcountry)).subList(0, 2));
	}

	@Test
	public void searchFindsFriendsByNameOrPinyin() {
		String me = user("13800000131", "我");
		befriend(me, user("13800000132", "张三"));
		befriend(me, user("13800000133", "李四"));
		MainActivity main = login("13800000131", "secret1");
		tap(main, "联系人");
		see(main, "李四");
		EditText query = (EditText) main.findViewById(R.id.query);
		View results = main.findViewById(R.id.search_result);
		// Pinyin matches: "zhang" finds 张三, shown with its letter header.
		query.setText("zhang");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Z", "张三"), texts(results));
		query.setText("王");
		shadowOf(Looper.getMainLooper()).idle();
		// No match leaves the results empty and shows the not-found text.
		assertEquals(Arrays.asList(), texts(results));
		see(main, "没有找到相关联系人");
		query.setText("李");
		// A result row opens the friend's profile.
		tapRow(main, "李四");
		see(next(main, PersonalProfileActivity.class), "发消息");
	}

	@Test
	public void contactListOfflineOffersRetry() {
		befriend(user("13800000141", "我"), user("13800000142", "张三"));
		login("13800000141", "secret1");
		// The server is stopped after signing in, and a new main screen is started, so the contact
		// load fails.
		server.stop();
		MainActivity main = startApp();
		tap(main, "联系人");
		see(main, "点击重新加载");
		server = BackendServer.start(); // back online
		// Retrying after the restart loads the friends and hides the no-internet panel.
		tap(main, "点击重新加载");
		see(main, "张三");
		assertEquals(View.GONE, main.findViewById(R.id.rel_no_internet).getVisibility());
	}

	@Test
	public void invitationAcceptedMakesBothFriends() {
		String a = user("13800000151", "甲"), b = user("13800000152", "乙");
		MainActivity main = login("13800000151", "secret1");
		tap(main, "联系人");
		tap(main, "添加");
		AddContactActivityNew add = next(main, AddContactActivityNew.class);
		type(add, R.id.et_input_keyword, "13800000152");
		tap(add, "搜索");
		tap(add, "乙");
		PersonalProfileActivity profile = next(add, PersonalProfileActivity.class);
		// A searched stranger's profile shows their account name and offers 添加到通讯录.
		see(profile, "u13800000152");
		tap(profile, "添加到通讯录");
		IdentityVerificationActivity verify = next(profile, IdentityVerificationActivity.class);
		type(verify, R.id.et_verification_content, "我是甲");
		tap(verify, "下一步");
		// The request is only sent, and the other side still has to accept it.
		toast("请等待对方确认");

		// The second user signs in: one pending request shows as the contacts badge and as the
		// marker on the notice row.
		main = switchTo("13800000152");
		assertEquals("1", ((TextView) main.findViewById(R.id.unread_address_number)).getText().toString());
		tap(main, "联系人");
		assertEquals(View.VISIBLE, ((ViewGroup) main.findViewById(R.id.application_item)).getChildAt(1).getVisibility());
		tap(main, "申请与通知");
		NewFriendMessageActivity notices = next(main, NewFriendMessageActivity.class);
		see(notices, "甲");
		see(notices, "我是甲");
		tap(notices, "同意");
		see(notices, "已同意");
		// Accepting adds each user to the other's buddy list on the backend.
		assertTrue(buddies(b).contains("甲"));
		assertTrue(buddies(a).contains("乙"));
		notices.finish();
		// Back on the contact list, the new friend appears.
		comesBack(main);
		see(main, "甲");
	}

	@Test
	public void searchedUserOpensAsFoundAndAFruitlessSearchHidesThem() {
		user("13800000156", "甲");
		user("13800000157", "乙");
		user("13800000158", "丙");
		MainActivity main = login("13800000156", "secret1");
		tap(main, "联系人");
		tap(main, "添加");
		AddContactActivityNew add = next(main, AddContactActivityNew.class);
		type(add, R.id.et_input_keyword, "13800000157");
		tap(add, "搜索");
		// The box is edited after the search and not searched again, so the result still belongs
		// to the first search.
		type(add, R.id.et_input_keyword, "13800000158"); // edited, not searched
		tap(add, "乙");
		// The profile opened is the searched user's, not the one whose number is now in the box.
		see(next(add, PersonalProfileActivity.class), "u13800000157");
		type(add, R.id.et_input_keyword, "13800000159");
		tap(add, "搜索");
		// A search with no match removes the earlier result.
		gone(add, "乙");
	}

	@Test
	public void remarkChangedOnProfile() {
		String me = user("13800000161", "我");
		befriend(me, user("13800000162", "乙"));
		MainActivity main = login("13800000161", "secret1");
		PersonalProfileActivity profile = profileOf(main, "乙");
		see(profile, "暂无备注");
		// Tapping the avatar of a friend who has none shows a dialog.
		profile.findViewById(R.id.iv_shortcut).performClick();
		assertEquals("用户暂无设置头像", dialogText());
		tap(profile, "设置备注");
		ChangeRemarkActivity remark = next(profile, ChangeRemarkActivity.class);
		type(remark, R.id.et_remark, "老乙");
		tap(remark, "保存");
		returnResult(remark, profile);
		see(profile, "老乙");
		// The remark is stored on the backend and then replaces the name in the contact list.
		assertTrue(buddies(me).contains("\"remark\":\"老乙\""));
		profile.finish();
		comesBack(main);
		see(main, "老乙");
	}

	@Test
	public void moreProfileDeletesAndBlocksFriends() {
		String me = user("13800000171", "我");
		befriend(me, user("13800000172", "乙"));
		befriend(me, user("13800000173", "丙"));
		MainActivity main = login("13800000171", "secret1");
		for (final String name : new String[] { "乙", "丙" }) {
			PersonalProfileActivity profile = profileOf(main, name);
			profile.findViewById(R.id.iv_more).performClick();
			MoreProfileActivity more = next(profile, MoreProfileActivity.class);
			// 乙 is deleted; 丙 goes on the blacklist (its switch is off, "关").
			tap(more, name.equals("乙") ? "删除好友" : "关");
			// Results go back to the profile and then to the contact list, which no longer shows
			// the friend.
			returnResult(more, profile);
			returnResult(profile, main);
			gone(main, name);
		}
		// Neither the deleted nor the blacklisted friend stays in the backend's buddy list.
		assertEquals("[]", buddies(me));
	}

	@Test
	public void chatMessageStaysWhenChatOpensAgain() {
		befriend(user("13800000181", "我"), user("13800000182", "乙"));
		MainActivity main = login("13800000181", "secret1");
		ChatActivity chat = chatWith(main, "乙");
		send(chat, "你好");
		// A message shows as the sender's nickname, a full-width colon, and the text.
		assertEquals(Arrays.asList("我：你好"), texts(messages(chat)));
		chat.finish();
		// The message is still there when the sender reopens the chat and when the receiver opens
		// theirs.
		assertEquals(Arrays.asList("我：你好"), texts(messages(chatWith(main, "乙"))));
		assertEquals(Arrays.asList("我：你好"), texts(messages(chatWith(switchTo("13800000182"), "我"))));
	}

	/** The system recreates the chat (the device turns, say): one conversation stays and back still leaves it. */
	@Test
	public void recreatedChatHoldsOneConversation() {
		befriend(user("13800000251", "我"), user("13800000252", "乙"));
		ChatActivity chat = chatWith(login("13800000251", "secret1"), "乙");
		send(chat, "你好");
		Bundle state = new Bundle();
		// State is saved as the system would save it, then a new activity is built from the same
		// intent and that state.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(chat, state);
		chat = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup(state).get();
		// A single fragment means the restored chat fragment was not joined by a second one.
		assertEquals(1, chat.getSupportFragmentManager().getFragments().size());
		assertEquals(Arrays.asList("我：你好"), texts(messages(chat)));
		chat.onBackPressed();
		// Back still finishes the rebuilt chat.
		assertTrue(chat.isFinishing());
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void chatHistorySearchJumpsToMessageAndClears() {
		befriend(user("13800000191", "我"), user("13800000192", "乙"));
		ChatActivity chat = chatWith(login("13800000191", "secret1"), "乙");
		// Thirty messages, the sixth of them 找我, so on the short screen it sits far above the
		// newest rows.
		for (int i = 0; i < 30; i++) {
			send(chat, i == 5 ? "找我" : "消息" + i);
		}
		chat.findViewById(R.id.iv_more).performClick();
		PersonalProfileActivity profile = next(chat, PersonalProfileActivity.class);
		see(profile, "乙");
		tap(profile, "查找聊天记录");
		FoundHistoryConActivity history = next(profile, FoundHistoryConActivity.class);
		type(history, R.id.query, "找");
		tapRow(history, "找我");
		returnResult(history, profile);
		returnResult(profile, chat);
		// Jumping puts the found message at the top of the visible rows.
		assertEquals("我：找我", texts(messages(chat)).get(0));

		chat.findViewById(R.id.iv_more).performClick();
		profile = next(chat, PersonalProfileActivity.class);
		see(profile, "乙");
		tap(profile, "聊天图片");
		// The chat images screen opens with content, not its empty text.
		assertFalse(texts(root(next(profile, ChatImageActivity.class))).contains("暂无聊天图片"));
		tap(profile, "清空聊天记录");
		// Clearing the history from the profile returns to the chat with an empty list.
		returnResult(profile, chat);
		assertEquals(0, messages(chat).getCount());
	}

	@Test
	public void forwardedMessageAppearsInTheFriendsChat() {
		String me = user("13800000201", "我");
		befriend(me, user("13800000202", "乙"));
		befriend(me, user("13800000203", "丙"));
		ChatActivity chat = chatWith(login("13800000201", "secret1"), "乙");
		send(chat, "转给丙");
		PickContactNoCheckboxActivity pick = forward(chat, "我：转给丙");
		tap(pick, "选择好友");
		AllFriendsActivity friends = next(pick, AllFriendsActivity.class);
		tapRow(friends, "丙");
		// Picking a friend asks for confirmation before forwarding.
		assertEquals("确定转发给丙吗？", dialogText());
		tapDialog("确定");
		// Confirming opens the friend's chat, which holds the forwarded message.
		assertEquals(Arrays.asList("我：转给丙"), texts(messages(next(friends, ChatActivity.class))));
	}

	@Test
	public void forwardedMessageAppearsInTheGroupChat() {
		String me = user("13800000211", "我");
		befriend(me, user("13800000212", "乙"));
		// A group is created on the backend for the user, so the group picker has an entry to
		// choose.
		post("http://www.server.example/yunxin_common/group/addGroupByType", "user_id", me, "type_id", "0", "specific_id", "1",
				"group_name", "邻居群", "group_description", "", "members", "[]", "group_mark", "3", "channel", "1");
		ChatActivity chat = chatWith(login("13800000211", "secret1"), "乙");
		send(chat, "转给群");
		PickContactNoCheckboxActivity pick = forward(chat, "我：转给群");
		tap(pick, "选择群聊");
		GroupsActivity groups = next(pick, GroupsActivity.class);
		tapRow(groups, "邻居群");
		assertEquals("确定转发给邻居群吗？", dialogText());
		tapDialog("确定");
		ChatActivity group = next(groups, ChatActivity.class);
		// The group chat shows the group's name and the forwarded message.
		see(group, "邻居群");
		assertEquals(Arrays.asList("我：转给群"), texts(messages(group)));
	}

	@Test
	public void endedVideoCallIsRecordedInTheChat() {
		befriend(user("13800000221", "我"), user("13800000222", "乙"));
		MainActivity main = login("13800000221", "secret1");
		PersonalProfileActivity profile = profileOf(main, "乙");
		tap(profile, "视频聊天");
		VideoCallActivity call = next(profile, VideoCallActivity.class);
		// The call screen shows exactly the callee, the calling state and the hang-up button.
		assertEquals(Arrays.asList("乙", "正在呼叫…", "挂断"), texts(root(call)));
		tap(call, "挂断");
		assertTrue(call.isFinishing());
		// Hanging up before an answer leaves the caller's 已取消 entry in the chat.
		assertEquals(Arrays.asList("我：已取消"), texts(messages(chatWith(main, "乙"))));
	}

	@Test
	public void meTabOpensTheOtherChatScreens() {
		MainActivity main = signIn("13800000231", "我");
		InvitaFriendsActivity invite = open(main, "邀请好友", InvitaFriendsActivity.class);
		see(invite, "好友验证");
		// The invite screen opens with content, not its empty text.
		assertFalse(texts(root(invite)).contains("暂无好友验证消息"));
		tapRow(main, "聊天背景");
		see(next(main, ChangChatBackgroundActivity.class), "聊天背景");
		tapRow(main, "聊天信息");
		ChatMessageActivity info = next(main, ChatMessageActivity.class);
		see(info, "聊天信息");
		// The chat info list holds 100 items.
		assertEquals(100, ((RecyclerView) info.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
	}

	@Test
	public void officeColleagueOpensTheirProfile() {
		// Both users add an office on the same floor and room of the same tower, so each is the
		// other's colleague.
		for (String id : new String[] { user("13800000241", "我"), user("13800000242", "同事") }) {
			post("http://www.server.example/yunxin-app/office/addOffice", "office_tower_name", "星光大厦", "office_tower_city", "北京",
					"office_floor", "3", "company_name", "星光公司", "office_room_number", "301", "user_id", id, "office_tower_id", "",
					"company_id", "", "channel", "1");
		}
		MainActivity main = login("13800000241", "secret1");
		tap(main, "联系人");
		tap(main, "办公楼");
		MyOfficeBuildingActivity towers = next(main, MyOfficeBuildingActivity.class);
		tapRow(towers, "星光大厦");
		OfficeTowerInfoActivity tower = next(towers, OfficeTowerInfoActivity.class);
		// Rooms are listed as floor, F, then room, here 3F-301.
		tapRow(tower, "3F-301");
		OfficeTowerContacts contacts = next(tower, OfficeTowerContacts.class);
		tapRow(contacts, "同事");
		PersonalProfileActivity profile = next(contacts, PersonalProfileActivity.class);
		see(profile, "同事");
		// The colleague is not a friend, so the profile offers adding them.
		see(profile, "添加到通讯录");
	}
}
