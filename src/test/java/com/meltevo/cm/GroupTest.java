/*
 * End-to-end tests of group chats as a signed-in user sees them. Each test first sets up users,
 * houses and groups by posting straight to the backend, then drives the app's screens with tap,
 * next and returnResult. It checks what the screens show, and sometimes the backend's own replies.
 * The inherited server field is shared state, and one test stops and restarts it. The helpers
 * more, openChat and info chain the usual navigation from a MainActivity so that tests can start
 * from a chat or its details.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.google.gson.JsonObject;
import com.meltevo.cm.aty.AllMembersActivity;
import com.meltevo.cm.aty.ClubActivity;
import com.meltevo.cm.aty.CreatGroupActivity;
import com.meltevo.cm.aty.GetSpicticGroupInfoActivity;
import com.meltevo.cm.aty.GroupInfoActivity;
import com.meltevo.cm.aty.GroupsActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.ModifyActivity;
import com.meltevo.cm.aty.MoreGroupActivity;
import com.meltevo.cm.aty.NewFriendMessageActivity;
import com.meltevo.cm.aty.ResdenceInfoActivity;
import com.meltevo.cm.aty.ResidenceActivity;
import com.easemob.chatuidemo.ui.GroupPickContactsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** My groups, creating a group, group info and members, joining a recommended group, clubs. */
public class GroupTest extends AppTest {
	/**
	 * Base of the group endpoints: recommended and the club test append addGroupByType to it.
	 */
	private static final String GROUP = "http://www.server.example/yunxin_common/group/";

	@Test
	public void myGroupsFilterRefreshAndOpenChat() {
		// Two kinds of membership: me is only a member of 登山队, which other owns, and the owner of
		// 读书会, which has no members, so the list must hold both.
		String me = user("13900000101", "阿明"), other = user("13900000102", "小红");
		group(other, "登山队", me);
		group(me, "读书会");
		MainActivity main = switchTo("13900000101");
		tap(main, "联系人");
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		answered(); // it loads the list twice (onCreate, onResume): a search typed before the second reply is dropped
		assertTrue(texts(root(groups)).containsAll(Arrays.asList("登山队", "读书会")));
		// The query "读" matches 读书会 but not 登山队, so only the first row stays.
		type(groups, R.id.query, "读");
		gone(groups, "登山队");
		assertTrue(texts(root(groups)).contains("读书会"));
		// Cleared before refreshing, or the "读" filter would hide 合唱团.
		type(groups, R.id.query, "");
		// This group is made on the backend after the list has loaded, so only the pull-to-refresh
		// below can bring it onto the screen.
		group(other, "合唱团", me);
		pull(groups.findViewById(R.id.swipe_layout));
		see(groups, "合唱团");
		tapRow(groups, "登山队");
		ChatActivity chat = next(groups, ChatActivity.class);
		assertEquals("登山队", chat.tv_title.getText().toString());
	}

	@Test
	public void createGroupInResidenceReachesServerChatAndMyGroups() {
		String me = user("13900000111", "阿明"), other = user("13900000112", "小红");
		// Both users own a room in the same residence (阳光花园), which is how other shows up as the
		// contact row u13900000112 in the creation form.
		house(me, "1-101");
		house(other, "1-102");
		MainActivity main = switchTo("13900000111");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity residence = next(residences, ResdenceInfoActivity.class);
		residence.iv_more.performClick();
		CreatGroupActivity create = next(residence, CreatGroupActivity.class);
		tapRow(create, "u13900000112");
		final int[] changes = new int[1]; // laid out again, the list must not be told its data changed (it would be laid out without end)
		((AdapterView<?>) create.findViewById(R.id.lv_contact)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		// Forcing a layout pass and draining the main looper runs any adapter work tied to layout;
		// the observer registered above counts onChanged calls, which must stay at zero.
		create.findViewById(R.id.lv_contact).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, changes[0]);
		tap(create, "群名称");
		GetSpicticGroupInfoActivity name = next(create, GetSpicticGroupInfoActivity.class);
		type(name, R.id.modify_name, "业主之家");
		tap(name, "确定");
		returnResult(name, create);
		tap(create, "群描述");
		GetSpicticGroupInfoActivity description = next(create, GetSpicticGroupInfoActivity.class);
		type(description, R.id.modify_description, "邻里互助");
		tap(description, "确定");
		returnResult(description, create);
		// With the server down the first confirm must fail with the network error dialog, and the
		// form must keep its name, description and picked member so the same tap can succeed once
		// the server is back.
		server.stop();
		// The "(1)" in the label counts the one contact picked above.
		tap(create, "确定(1)");
		answered();
		assertEquals("网络错误，稍后再试", dialogText());
		server = BackendServer.start(); // back online
		tap(create, "确定(1)");
		returnResult(create, residence);
		see(residence, "邻里互助");
		// The chat list is read again from main, still signed in as the creator.
		ChatActivity chat = openChat(main, "业主之家");
		send(chat, "大家好");
		// the other member gets it: the chat service holds the group with both members
		ChatActivity theirs = openChat(switchTo("13900000112"), "业主之家");
		see(theirs, "阿明：大家好");
	}

	@Test
	public void ownerEditsNameAndAnnouncementMembersSeeThem() {
		String me = user("13900000121", "阿明"), other = user("13900000122", "小红");
		group(me, "读书会", other);
		GroupInfoActivity info = info(openChat(switchTo("13900000121"), "读书会"));
		tap(info, "群名称");
		ModifyActivity modify = next(info, ModifyActivity.class);
		type(modify, R.id.modify_name, "夜读会");
		tap(modify, "保存");
		// The edited name comes back through the activity result, and the info screen must show it
		// without reloading.
		returnResult(modify, info);
		see(info, "夜读会");
		tap(info, "群公告");
		modify = next(info, ModifyActivity.class);
		type(modify, R.id.modify_description, "周五晚八点");
		tap(modify, "保存");
		returnResult(modify, info);
		see(info, "周五晚八点");
		// The member finds the group under its new name, so the rename reached the backend and not
		// just the owner's screen.
		GroupInfoActivity theirs = info(openChat(switchTo("13900000122"), "夜读会"));
		tap(theirs, "查看公告");
		// The announcement appears in a dialog, so its text is read from the latest dialog's
		// window rather than the activity.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("周五晚八点"));
	}

	@Test
	public void blockedGroupMessagesDoNotArriveUntilUnblocked() {
		String me = user("13900000131", "阿明"), other = user("13900000132", "小红");
		group(other, "读书会", me);
		MainActivity main = switchTo("13900000131");
		tap(info(openChat(main, "读书会")), "屏蔽群消息");
		// The chat and its details are opened again, so the switch must reflect the stored
		// blocking state and not only the toggled view.
		assertTrue(blocking(info(openChat(main, "读书会"))));
		// "一" is sent while me blocks the group, and "二" after unblocking; only the second may
		// reach me's chat.
		send(openChat(switchTo("13900000132"), "读书会"), "一");
		main = switchTo("13900000131");
		tap(info(openChat(main, "读书会")), "屏蔽群消息");
		assertFalse(blocking(info(openChat(main, "读书会"))));
		send(openChat(switchTo("13900000132"), "读书会"), "二");
		List<String> mine = texts(root(openChat(switchTo("13900000131"), "读书会")));
		assertTrue(mine.contains("小红：二"));
		assertFalse(mine.contains("小红：一"));
	}

	@Test
	public void ownerAddsFriendsThenSearchesAllMembersTwice() {
		String me = user("13900000141", "阿明"), red = user("13900000142", "小红"), green = user("13900000143", "小刚");
		// Friendship is what lists 小红 and 小刚 in the contact picker opened from the member grid.
		befriend(me, red);
		befriend(me, green);
		group(me, "读书会");
		GroupInfoActivity info = info(openChat(switchTo("13900000141"), "读书会"));
		ViewGroup grid = (ViewGroup) info.findViewById(R.id.gv_members1);
		// The last cell of the member grid carries the add control that opens
		// GroupPickContactsActivity.
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_del).performClick();
		GroupPickContactsActivity pick = next(info, GroupPickContactsActivity.class);
		tapRow(pick, "小红");
		tapRow(pick, "小刚");
		tap(pick, "确定");
		returnResult(pick, info);
		// Three is the owner plus the two picked friends.
		see(info, "全部群成员(3)");
		assertTrue(texts(grid).containsAll(Arrays.asList("阿明", "小红", "小刚")));
		tap(info, "全部群成员(3)");
		AllMembersActivity all = next(info, AllMembersActivity.class);
		see(all, "小刚");
		// The search runs twice: "小红" hides 小刚, then "阿" leaves only 阿明, so each new query
		// replaces the previous filter instead of narrowing it.
		type(all, R.id.query, "小红");
		gone(all, "小刚");
		type(all, R.id.query, "阿");
		see(all, "阿明");
		assertNull(find(root(all), "小红"));
	}

	@Test
	public void clearedMemberSearchListsMembersSortedAgain() {
		String me = user("13900000145", "阿明");
		// The names fall under three different initials, so the letter headers show whether the
		// order is restored after a search.
		group(me, "读书会", user("13900000146", "小红"), user("13900000147", "白云"));
		GroupInfoActivity info = info(openChat(switchTo("13900000145"), "读书会"));
		tap(info, "全部群成员(3)");
		AllMembersActivity all = next(info, AllMembersActivity.class);
		see(all, "小红");
		type(all, R.id.query, "白");
		gone(all, "小红");
		type(all, R.id.query, "");
		see(all, "小红");
		// The whole list, headers included: A 阿明, B 白云, X 小红. After clearing "白" the members must
		// come back in initial order with their section letters, not in the order the filter left
		// them.
		assertEquals(Arrays.asList("A", "阿明", "B", "白云", "X", "小红"), texts(all.findViewById(R.id.lv_allmembers)));
	}

	@Test
	public void ownerHandsOwnershipToMember() {
		String me = user("13900000151", "阿明"), other = user("13900000152", "小红");
		group(me, "读书会", other);
		GroupInfoActivity info = info(openChat(switchTo("13900000151"), "读书会"));
		// Here AllMembersActivity serves as a picker: tapping a member and confirming 是 hands
		// ownership to that member.
		tap(info, "转让群主");
		AllMembersActivity all = next(info, AllMembersActivity.class);
		tapRow(all, "小红");
		tapDialog("是");
		returnResult(all, info);
		// Having given up ownership, me now gets the member's view: 查看公告 appears, and the 转让群主
		// entry is gone.
		see(info, "查看公告");
		assertNull(find(root(info), "转让群主"));
		GroupInfoActivity theirs = info(openChat(switchTo("13900000152"), "读书会"));
		assertTrue(texts(root(theirs)).contains("转让群主"));
	}

	@Test
	public void memberLeavesAndTheChatCloses() {
		String me = user("13900000161", "阿明"), other = user("13900000162", "小红");
		group(other, "读书会", me);
		MainActivity main = switchTo("13900000161");
		ChatActivity chat = openChat(main, "读书会");
		GroupInfoActivity info = info(chat);
		tap(info, "退出群组");
		tapDialog("确定");
		// Leaving passes a result back to the chat, which must then finish itself.
		returnResult(info, chat);
		assertTrue(chat.isFinishing());
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		answered();
		// The group list is loaded fresh, so the left group must be gone from the backend's list,
		// not only from a cached view.
		assertNull(find(root(groups), "读书会"));
	}

	@Test
	public void ownerWhoRemovedTheLastMemberDissolvesTheGroup() {
		String me = user("13900000171", "阿明"), other = user("13900000172", "小红");
		group(me, "读书会", other);
		MainActivity main = switchTo("13900000171");
		ChatActivity chat = openChat(main, "读书会");
		GroupInfoActivity info = info(chat);
		ViewGroup grid = (ViewGroup) info.findViewById(R.id.gv_members1);
		// The add/delete control of the second-to-last grid cell starts removal; the member row
		// and the 删除 dialog below finish it, leaving only the owner.
		grid.getChildAt(grid.getChildCount() - 2).findViewById(R.id.iv_add_del).performClick();
		tapRow(info, "小红");
		tapDialog("删除");
		see(info, "全部群成员(1)");
		tap(info, "退出群组");
		tapDialog("确定");
		returnResult(info, chat);
		assertTrue(chat.isFinishing());
		// Checked on the backend directly: after removing its last member and leaving, the owner
		// belongs to no group.
		JsonObject mine = post("http://www.server.example/yunxin_common/groupmember/queryMyGroups", "userId", me, "channel", "2");
		assertEquals(0, mine.getAsJsonObject("response_data").getAsJsonArray("joined_groups").size());
	}

	@Test
	public void nonMemberAppliesToRecommendedGroupOwnerAgreesThenChatOpens() throws Exception {
		String me = user("13900000181", "阿明"), owner = user("13900000182", "小红");
		// The residence id that house returns is what ties the recommended groups below to me's
		// residence, while 小红 owns them and me is not a member.
		String residence = house(me, "1-101");
		for (String name : new String[] { "读书会", "登山队", "合唱团", "棋牌社" }) {
			recommended(residence, owner, name);
		}
		MainActivity main = switchTo("13900000181");
		MoreGroupActivity more = more(main);
		// While this thread holds the monitor of the backend's Store class, any backend work that
		// locks it must wait. The tap's reply is therefore held back until the screen is
		// finishing, and the check below makes sure no "not a member" dialog is shown after the
		// user has gone back.
		synchronized (Class.forName("backend.Store")) { // the members come after the user has gone back
			tapRow(more, "棋牌社");
			more.finish();
		}
		answered();
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains("您不是棋牌社的成员")));
		more = more(main);
		tapRow(more, "棋牌社");
		// A non-member tapping a recommended group is offered to apply, and the toast confirms the
		// request was sent.
		tapDialog("申请加入");
		toast("申请已发送，等待群主同意");
		MainActivity theirs = switchTo("13900000182");
		tap(theirs, "联系人");
		tap(theirs, "申请与通知");
		NewFriendMessageActivity notices = next(theirs, NewFriendMessageActivity.class);
		// The owner agrees from the row named after the application; after that, the same tap for
		// me opens the group chat instead of the application dialog.
		rowOf(notices, "申请加入棋牌社").findViewById(R.id.btn_agree).performClick();
		see(notices, "已同意");
		more = more(switchTo("13900000181"));
		tapRow(more, "棋牌社");
		assertEquals("棋牌社", next(more, ChatActivity.class).tv_title.getText().toString());
	}

	@Test
	public void clubMemberOpensClubChat() {
		String owner = user("13900000191", "小红");
		user("13900000192", "阿明");
		// A club is a group with group_mark "5", with empty type and place ids and no members.
		post(GROUP + "addGroupByType", "user_id", owner, "type_id", "", "specific_id", "", "group_name", "书画俱乐部", "group_description", "",
				"members", "", "group_mark", "5", "channel", "2");
		// The test backend gives user 13900000192 club status "5", which is what lists 书画俱乐部 among
		// that user's clubs.
		server.setClubStatus("13900000192", "5");
		MainActivity main = switchTo("13900000192");
		tap(main, "联系人");
		tap(main, "俱乐部");
		ClubActivity clubs = next(main, ClubActivity.class);
		tapRow(clubs, "书画俱乐部");
		ChatActivity chat = next(clubs, ChatActivity.class);
		assertEquals("书画俱乐部", chat.tv_title.getText().toString());
		send(chat, "你好");
		// Sent group messages are shown with the sender's nickname and a full-width colon in
		// front.
		see(chat, "阿明：你好");
	}

	// ---- steps ----

	private static boolean blocking(GroupInfoActivity info) {
		return ((EaseSwitchButton) info.findViewById(R.id.btn_block_message)).isSwitchOpen();
	}

	/** Contacts → residences → 阳光花园 → "more" recommended groups. */
	private static MoreGroupActivity more(MainActivity main) {
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity residence = next(residences, ResdenceInfoActivity.class);
		tap(residence, "查看更多群组");
		return next(residence, MoreGroupActivity.class);
	}

	/** Contacts → group chats → the group → its chat. */
	private static ChatActivity openChat(MainActivity main, String group) {
		tap(main, "联系人");
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		tapRow(groups, group);
		return next(groups, ChatActivity.class);
	}

	/** The chat's group details button, once the details show. */
	private static GroupInfoActivity info(ChatActivity chat) {
		chat.iv_more.performClick();
		final GroupInfoActivity info = next(chat, GroupInfoActivity.class);
		// Waits until the details have loaded, meaning the total view is visible and not empty, so
		// that taps on the detail rows do not run against a half-filled screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.total).isShown() && ((TextView) info.findViewById(R.id.total)).length() > 0;
			}
		});
		return info;
	}

	// ---- arrangement on the backend ----

	/** A user-made group of no place. */
	private static void group(String owner, String name, String... members) {
		// Sends "0" as the place id; everything else is the same as a recommended group.
		recommended("0", owner, name, members);
	}

	/** A user-made group ("3") of a residence, as CreatGroupActivity makes it: shown to its neighbours. */
	private static void recommended(String residence, String owner, String name, String... members) {
		// Members are sent as Arrays.toString of the ids, so ("a", "b") becomes "[a, b]" and no
		// members becomes "[]"; group_mark "3" with type_id "0".
		post(GROUP + "addGroupByType", "user_id", owner, "type_id", "0", "specific_id", residence, "group_name", name, "group_description", "",
				"members", Arrays.toString(members), "group_mark", "3", "channel", "2");
	}

	/** The user owns a house in 阳光花园, as AddFangChanActivity adds it; returns the residence's id. */
	private static String house(String user, String room) {
		// Posts the house as the app's form would, then reads residenceid from response_data;
		// every room posted here lands in 阳光花园.
		return post("http://www.server.example/yunxin-app/house/addhouse", "residence_name", "阳光花园", "province", "广东省", "area", "天河区",
				"address", "天河路1号", "building_name", "1栋", "house_roomnumber", room, "property_ownmark", "0", "userid", user)
				.getAsJsonObject("response_data").get("residenceid").getAsString();
	}
}
