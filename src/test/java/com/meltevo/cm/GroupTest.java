package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Issue 9: my groups, creating a group, group info and members, joining a recommended group, clubs. */
public class GroupTest extends AppTest {
	private static final String GROUP = "http://www.server.example/yunxin_common/group/";

	@Test
	public void myGroupsFilterRefreshAndOpenChat() {
		String me = user("13900000101", "阿明"), other = user("13900000102", "小红");
		group(other, "登山队", me);
		group(me, "读书会");
		MainActivity main = as("13900000101");
		tap(main, "联系人");
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		answered(); // it loads the list twice (onCreate, onResume): a search typed before the second reply is dropped
		assertTrue(texts(groups.getWindow().getDecorView()).containsAll(Arrays.asList("登山队", "读书会")));
		((TextView) groups.findViewById(R.id.query)).setText("读");
		waitFor(gone(groups, "登山队"));
		assertTrue(texts(groups.getWindow().getDecorView()).contains("读书会"));
		((TextView) groups.findViewById(R.id.query)).setText("");
		group(other, "合唱团", me);
		pull(groups.findViewById(R.id.swipe_layout));
		waitFor(shows(groups, "合唱团"));
		row(groups, "登山队");
		ChatActivity chat = next(groups, ChatActivity.class);
		assertEquals("登山队", chat.tv_title.getText().toString());
	}

	@Test
	public void createGroupInResidenceReachesServerChatAndMyGroups() {
		String me = user("13900000111", "阿明"), other = user("13900000112", "小红");
		house(me, "1-101");
		house(other, "1-102");
		MainActivity main = as("13900000111");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		row(residences, "阳光花园");
		ResdenceInfoActivity residence = next(residences, ResdenceInfoActivity.class);
		residence.iv_more.performClick();
		CreatGroupActivity create = next(residence, CreatGroupActivity.class);
		row(create, "u13900000112");
		final int[] changes = new int[1]; // laid out again, the list must not be told its data changed (it would be laid out without end)
		((AdapterView<?>) create.findViewById(R.id.lv_contact)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		create.findViewById(R.id.lv_contact).requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, changes[0]);
		tap(create, "群名称");
		GetSpicticGroupInfoActivity name = next(create, GetSpicticGroupInfoActivity.class);
		((TextView) name.findViewById(R.id.modify_name)).setText("业主之家");
		tap(name, "确定");
		back(create, name);
		tap(create, "群描述");
		GetSpicticGroupInfoActivity description = next(create, GetSpicticGroupInfoActivity.class);
		((TextView) description.findViewById(R.id.modify_description)).setText("邻里互助");
		tap(description, "确定");
		back(create, description);
		tap(create, "确定(1)");
		back(residence, create);
		waitFor(shows(residence, "邻里互助"));
		ChatActivity chat = openChat(main, "业主之家");
		send(chat, "大家好");
		// the other member gets it: the chat service holds the group with both members
		ChatActivity theirs = openChat(as("13900000112"), "业主之家");
		waitFor(shows(theirs, "阿明：大家好"));
	}

	@Test
	public void ownerEditsNameAndAnnouncementMembersSeeThem() {
		String me = user("13900000121", "阿明"), other = user("13900000122", "小红");
		group(me, "读书会", other);
		GroupInfoActivity info = info(openChat(as("13900000121"), "读书会"));
		tap(info, "群名称");
		ModifyActivity modify = next(info, ModifyActivity.class);
		((TextView) modify.findViewById(R.id.modify_name)).setText("夜读会");
		tap(modify, "保存");
		back(info, modify);
		waitFor(shows(info, "夜读会"));
		tap(info, "群公告");
		modify = next(info, ModifyActivity.class);
		((TextView) modify.findViewById(R.id.modify_description)).setText("周五晚八点");
		tap(modify, "保存");
		back(info, modify);
		waitFor(shows(info, "周五晚八点"));
		GroupInfoActivity theirs = info(openChat(as("13900000122"), "夜读会"));
		tap(theirs, "查看公告");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("周五晚八点"));
	}

	@Test
	public void blockedGroupMessagesDoNotArriveUntilUnblocked() {
		String me = user("13900000131", "阿明"), other = user("13900000132", "小红");
		group(other, "读书会", me);
		MainActivity main = as("13900000131");
		tap(info(openChat(main, "读书会")), "屏蔽群消息");
		assertTrue(blocking(info(openChat(main, "读书会"))));
		send(openChat(as("13900000132"), "读书会"), "一");
		main = as("13900000131");
		tap(info(openChat(main, "读书会")), "屏蔽群消息");
		assertFalse(blocking(info(openChat(main, "读书会"))));
		send(openChat(as("13900000132"), "读书会"), "二");
		List<String> mine = texts(openChat(as("13900000131"), "读书会").getWindow().getDecorView());
		assertTrue(mine.contains("小红：二"));
		assertFalse(mine.contains("小红：一"));
	}

	@Test
	public void ownerAddsFriendsThenSearchesAllMembersTwice() {
		String me = user("13900000141", "阿明"), red = user("13900000142", "小红"), green = user("13900000143", "小刚");
		friends(me, red);
		friends(me, green);
		group(me, "读书会");
		GroupInfoActivity info = info(openChat(as("13900000141"), "读书会"));
		ViewGroup grid = (ViewGroup) info.findViewById(R.id.gv_members1);
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add_del).performClick();
		GroupPickContactsActivity pick = next(info, GroupPickContactsActivity.class);
		row(pick, "小红");
		row(pick, "小刚");
		tap(pick, "确定");
		back(info, pick);
		waitFor(shows(info, "全部群成员(3)"));
		assertTrue(texts(grid).containsAll(Arrays.asList("阿明", "小红", "小刚")));
		tap(info, "全部群成员(3)");
		AllMembersActivity all = next(info, AllMembersActivity.class);
		waitFor(shows(all, "小刚"));
		((TextView) all.findViewById(R.id.query)).setText("小红");
		waitFor(gone(all, "小刚"));
		((TextView) all.findViewById(R.id.query)).setText("阿");
		waitFor(shows(all, "阿明"));
		assertNull(find(all.getWindow().getDecorView(), "小红"));
	}

	@Test
	public void ownerHandsOwnershipToMember() {
		String me = user("13900000151", "阿明"), other = user("13900000152", "小红");
		group(me, "读书会", other);
		GroupInfoActivity info = info(openChat(as("13900000151"), "读书会"));
		tap(info, "转让群主");
		AllMembersActivity all = next(info, AllMembersActivity.class);
		row(all, "小红");
		button("是");
		back(info, all);
		waitFor(shows(info, "查看公告"));
		assertNull(find(info.getWindow().getDecorView(), "转让群主"));
		GroupInfoActivity theirs = info(openChat(as("13900000152"), "读书会"));
		assertTrue(texts(theirs.getWindow().getDecorView()).contains("转让群主"));
	}

	@Test
	public void memberLeavesAndTheChatCloses() {
		String me = user("13900000161", "阿明"), other = user("13900000162", "小红");
		group(other, "读书会", me);
		MainActivity main = as("13900000161");
		ChatActivity chat = openChat(main, "读书会");
		GroupInfoActivity info = info(chat);
		tap(info, "退出群组");
		button("确定");
		back(chat, info);
		assertTrue(chat.isFinishing());
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		answered();
		assertNull(find(groups.getWindow().getDecorView(), "读书会"));
	}

	@Test
	public void ownerWhoRemovedTheLastMemberDissolvesTheGroup() {
		String me = user("13900000171", "阿明"), other = user("13900000172", "小红");
		group(me, "读书会", other);
		MainActivity main = as("13900000171");
		ChatActivity chat = openChat(main, "读书会");
		GroupInfoActivity info = info(chat);
		ViewGroup grid = (ViewGroup) info.findViewById(R.id.gv_members1);
		grid.getChildAt(grid.getChildCount() - 2).findViewById(R.id.iv_add_del).performClick();
		row(info, "小红");
		button("删除");
		waitFor(shows(info, "全部群成员(1)"));
		tap(info, "退出群组");
		button("确定");
		back(chat, info);
		assertTrue(chat.isFinishing());
		JsonObject mine = post("http://www.server.example/yunxin_common/groupmember/queryMyGroups", "userId", me, "channel", "2");
		assertEquals(0, mine.getAsJsonObject("response_data").getAsJsonArray("joined_groups").size());
	}

	@Test
	public void nonMemberAppliesToRecommendedGroupOwnerAgreesThenChatOpens() {
		String me = user("13900000181", "阿明"), owner = user("13900000182", "小红");
		String residence = house(me, "1-101");
		for (String name : new String[] { "读书会", "登山队", "合唱团", "棋牌社" }) {
			recommended(residence, owner, name);
		}
		MainActivity main = as("13900000181");
		MoreGroupActivity more = more(main);
		row(more, "棋牌社");
		button("申请加入");
		waitFor(toast("申请已发送，等待群主同意"));
		MainActivity theirs = as("13900000182");
		tap(theirs, "联系人");
		tap(theirs, "申请与通知");
		NewFriendMessageActivity notices = next(theirs, NewFriendMessageActivity.class);
		rowOf(notices, "申请加入棋牌社").findViewById(R.id.btn_agree).performClick();
		waitFor(shows(notices, "已同意"));
		more = more(as("13900000181"));
		row(more, "棋牌社");
		assertEquals("棋牌社", next(more, ChatActivity.class).tv_title.getText().toString());
	}

	@Test
	public void clubMemberOpensClubChat() {
		String owner = user("13900000191", "小红");
		user("13900000192", "阿明");
		post(GROUP + "addGroupByType", "user_id", owner, "type_id", "", "specific_id", "", "group_name", "书画俱乐部", "group_description", "",
				"members", "", "group_mark", "5", "channel", "2");
		server.setClubStatus("13900000192", "5");
		MainActivity main = as("13900000192");
		tap(main, "联系人");
		tap(main, "俱乐部");
		ClubActivity clubs = next(main, ClubActivity.class);
		row(clubs, "书画俱乐部");
		ChatActivity chat = next(clubs, ChatActivity.class);
		assertEquals("书画俱乐部", chat.tv_title.getText().toString());
		send(chat, "你好");
		waitFor(shows(chat, "阿明：你好"));
	}

	// ---- steps ----

	/** Signs out whoever is signed in, as the settings screen does, and signs the user in. */
	private static MainActivity as(String phone) {
		CustomApplication.getInstance().logout(false, null);
		return login(phone, "secret1");
	}

	private static boolean blocking(GroupInfoActivity info) {
		return ((EaseSwitchButton) info.findViewById(R.id.btn_block_message)).isSwitchOpen();
	}

	/** Contacts → residences → 阳光花园 → "more" recommended groups. */
	private static MoreGroupActivity more(MainActivity main) {
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		row(residences, "阳光花园");
		ResdenceInfoActivity residence = next(residences, ResdenceInfoActivity.class);
		tap(residence, "查看更多群组");
		return next(residence, MoreGroupActivity.class);
	}

	/** Contacts → group chats → the group → its chat. */
	private static ChatActivity openChat(MainActivity main, String group) {
		tap(main, "联系人");
		tap(main, "群聊");
		GroupsActivity groups = next(main, GroupsActivity.class);
		row(groups, group);
		return next(groups, ChatActivity.class);
	}

	/** The chat's group details button, once the details show. */
	private static GroupInfoActivity info(ChatActivity chat) {
		chat.iv_more.performClick();
		final GroupInfoActivity info = next(chat, GroupInfoActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return info.findViewById(R.id.total).isShown() && ((TextView) info.findViewById(R.id.total)).length() > 0;
			}
		});
		return info;
	}

	private static void send(ChatActivity chat, String text) {
		input(chat.getWindow().getDecorView()).setText(text);
		tap(chat, "发送");
	}

	private static EditText input(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = input(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return view instanceof EditText ? (EditText) view : null;
	}

	/** The list row that shows the text, once it shows. */
	private static View rowOf(Activity activity, String text) {
		waitFor(shows(activity, text));
		View view = find(activity.getWindow().getDecorView(), text);
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps the list row that shows the text, as a finger on it would. */
	private static void row(Activity activity, String text) {
		View view = rowOf(activity, text);
		AdapterView<?> list = (AdapterView<?>) view.getParent();
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the dialog on top. */
	private static void button(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
			}
		});
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pull to refresh. Robolectric settles the spinner without the View.onAnimationEnd that SwipeRefreshLayout waits for
	 * before it calls its listener, so the listener is called here as the settled spinner would. */
	private static void pull(View layout) {
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
	}

	/** Passes the result of a finished screen back to the screen that started it, as the system would. */
	private static void back(Activity caller, final Activity finished) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return finished.isFinishing();
			}
		});
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), text) != null;
			}
		};
	}

	private static Callable<Boolean> gone(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), text) == null;
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	// ---- arrangement on the backend ----

	/** A registered user's id. */
	private static String user(String phone, String nickname) {
		return register(phone, "secret1", "u" + phone, nickname).getAsJsonObject("response_data").getAsJsonObject("user").get("user_id")
				.getAsString();
	}

	/** A user-made group of no place. */
	private static void group(String owner, String name, String... members) {
		recommended("0", owner, name, members);
	}

	/** A user-made group ("3") of a residence, as CreatGroupActivity makes it: shown to its neighbours. */
	private static void recommended(String residence, String owner, String name, String... members) {
		post(GROUP + "addGroupByType", "user_id", owner, "type_id", "0", "specific_id", residence, "group_name", name, "group_description", "",
				"members", Arrays.toString(members), "group_mark", "3", "channel", "2");
	}

	/** The user owns a house in 阳光花园, as AddFangChanActivity adds it; returns the residence's id. */
	private static String house(String user, String room) {
		return post("http://www.server.example/yunxin-app/house/addhouse", "residence_name", "阳光花园", "province", "广东省", "area", "天河区",
				"address", "天河路1号", "building_name", "1栋", "house_roomnumber", room, "property_ownmark", "0", "userid", user)
				.getAsJsonObject("response_data").get("residenceid").getAsString();
	}

	private static void friends(String a, String b) {
		post("http://www.server.example/yunxin_common/user/acceptBuddyRequest", "userId", a, "requestBuddyId", b);
	}
}
