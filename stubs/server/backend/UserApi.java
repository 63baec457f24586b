// Stand-in for the backend's user, verification-code and friendship endpoints (endpoints.md 2.1, 2.2). A user's
// chat id (user_hxid) is the phone number the user signs in with; verification codes come back in the reply.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;

final class UserApi {
	private static final Random RANDOM = new Random();
	/** The fields edit_user_info may set (its paramKey user_picurl / user_nickname name the last two). */
	private static final List<String> EDITABLE = Arrays.asList("user_sex", "user_address", "user_birthday", "user_signature", "user_contact",
			"profile_image_url", "nick_name");

	static void register(Map<String, Api> r) {
		r.put("verification_code", UserApi::verificationCode);
		r.put("registerUser", UserApi::registerUser);
		r.put("loginUser", UserApi::loginUser);
		r.put("mergePassword", UserApi::mergePassword);
		r.put("getUserMessage", q -> {
			Row u = user(q.p("userId"));
			return u == null ? fail("用户不存在") : ok("user", u.pick("user_id", "user_name", "nick_name", "profile_image_url", "user_phone",
					"user_sex", "user_birthday", "user_signature", "user_address", "user_contact"));
		});
		r.put("edit_user_info", UserApi::editUserInfo);
		r.put("searchUser", q -> {
			String account = q.p("user_account");
			Row u = one("users", "user_phone", account);
			if (u == null && !account.isEmpty()) u = one("users", "user_name", account);
			return u == null ? fail("未找到该用户") : ok("friend", friend(u, ""));
		});
		r.put("friendDetail", q -> {
			Row u = user(q.p("friendId")), f = one("friends", "user_id", q.p("userId"), "friend_id", q.p("friendId"));
			return u == null ? fail("未找到该用户信息") : ok("friend", friend(u, f == null ? "" : f.s("remark")));
		});
		r.put("getUserImage", q -> {
			List<Row> users = new ArrayList<>();
			for (String hxid : list(q.p("userhxid"))) {
				Row u = one("users", "user_hxid", hxid);
				if (u != null) users.add(row("userId", u.s("user_id"), "userPhone", u.s("user_phone"), "nickName", u.s("nick_name"),
						"userImage", u.s("profile_image_url")));
			}
			return users.isEmpty() ? fail("未找到该用户") : ok("users", users);
		});
		r.put("fetchBuddyList", q -> {
			List<Row> users = new ArrayList<>();
			for (Row f : find("friends", "user_id", q.p("userId"))) {
				Row u = user(f.s("friend_id"));
				if (u != null && one("blocks", "user_id", q.p("userId"), "friend_id", f.s("friend_id")) == null)
					users.add(u.pick("user_id", "user_hxid", "nick_name", "user_name", "profile_image_url")
							.with("nickname", u.s("nick_name"), "remark", f.s("remark")));
			}
			return ok("users", users);
		});
		r.put("acceptBuddyRequest", q -> {
			String a = q.p("userId"), b = q.p("requestBuddyId");
			if (user(a) == null || user(b) == null || a.equals(b)) return fail("用户不存在");
			befriend(a, b);
			befriend(b, a);
			return ok();
		});
		r.put("deleteFriend", q -> {
			remove("friends", "user_id", q.p("userId"), "friend_id", q.p("friendId"));
			remove("friends", "user_id", q.p("friendId"), "friend_id", q.p("userId"));
			return ok();
		});
		r.put("addBlockMembers", q -> {
			if (user(q.p("friendId")) == null) return fail("用户不存在");
			if (one("blocks", "user_id", q.p("userId"), "friend_id", q.p("friendId")) == null)
				add("blocks", "block_id", row("user_id", q.p("userId"), "friend_id", q.p("friendId")));
			return ok();
		});
		r.put("fetchBlockMembers", q -> {
			List<Row> users = new ArrayList<>();
			for (Row b : find("blocks", "user_id", q.p("userId"))) {
				Row u = user(b.s("friend_id"));
				if (u != null) users.add(u.pick("user_id", "user_hxid", "nick_name", "user_name", "profile_image_url"));
			}
			return ok("users", users);
		});
		r.put("deleteBlockMembers", q -> remove("blocks", "user_id", q.p("userId"), "friend_id", q.p("friendId")) == 0 ? fail("不在黑名单中") : ok());
		r.put("updateRemark", q -> {
			Row f = one("friends", "user_id", q.p("userId"), "friend_id", q.p("friendId"));
			if (f == null) return fail("对方不是您的好友");
			f.put("remark", q.p("remark"));
			return ok();
		});
	}

	static Row user(String userId) {
		return one("users", "user_id", userId);
	}

	/** The user as the login reply and the shared UserModel read it. */
	static Row me(Row u) {
		return u.pick("user_id", "user_hxid", "user_name", "nick_name", "user_phone", "user_group_status")
				.with("profile_image_url", u.get("profile_image_url"), "gender", u.s("user_sex"), "age", u.s("user_birthday"),
						"signature", u.s("user_signature"), "address", u.s("user_address"));
	}

	/** The user as contact lists read it (Contact / model.UserModel). */
	static Row contact(Row u) {
		return row("user_id", u.s("user_id"), "user_name", u.s("user_name"), "user_nickname", u.s("nick_name"), "user_phone", u.s("user_phone"),
				"user_avatar", u.s("profile_image_url"), "user_picurl", u.s("profile_image_url"));
	}

	/** The user as a profile page reads it (FriendEntity), with the album's photo URLs. */
	static Row friend(Row u, String remark) {
		List<String> photos = new ArrayList<>();
		for (Row p : find("photos", "type", "album", "owner_id", u.s("user_id"))) photos.add(p.s("photo_url"));
		return row("friend_id", u.s("user_id"), "friend_hxid", u.s("user_hxid"), "nick_name", u.s("nick_name"), "user_name", u.s("user_name"),
				"friend_name", u.s("user_name"), "friend_number", u.s("user_phone"), "profile_image_url", u.get("profile_image_url"), "remark", remark,
				"signature", u.s("user_signature"), "region", u.s("user_address"), "gender", u.s("user_sex"), "photos", photos);
	}

	private static void befriend(String a, String b) {
		if (one("friends", "user_id", a, "friend_id", b) == null) add("friends", "friendship_id", row("user_id", a, "friend_id", b, "remark", ""));
	}

	private static Object verificationCode(Req q) {
		String mobile = q.p("mobile"), type = q.p("type");
		boolean known = one("users", "user_phone", mobile) != null;
		if (mobile.isEmpty()) return fail("手机号不能为空");
		if ("1".equals(type) && known) return fail("该手机号已注册");
		if ("2".equals(type) && !known) return fail("该手机号未注册");
		Row c = add("codes", "session_id", row("mobile", mobile, "type", type, "verification_code", String.format("%06d", RANDOM.nextInt(1000000))));
		return ok("verification_code", c.s("verification_code"), "session_id", c.s("session_id"));
	}

	private static Object registerUser(Req q) {
		String phone = q.p("userPhone");
		if (q.p("sessionId").isEmpty() || one("codes", "session_id", q.p("sessionId"), "mobile", phone, "type", "1") == null) return fail("验证码已失效");
		if (one("users", "user_phone", phone) != null) return fail("该手机号已注册");
		if (!q.p("userName").isEmpty() && one("users", "user_name", q.p("userName")) != null) return fail("该用户名已被使用");
		remove("codes", "session_id", q.p("sessionId"));
		Row u = add("users", "user_id", row("user_phone", phone, "user_hxid", phone, "password", q.p("password"), "user_name", q.p("userName"),
				"nick_name", q.p("nickname"), "user_sex", "", "user_birthday", "", "user_address", "", "user_signature", "",
				"user_contact", "", "user_group_status", "1"));
		return ok("user", me(u));
	}

	private static Object loginUser(Req q) {
		Row u = one("users", "user_phone", q.p("userPhone"));
		if (u == null) return fail("用户不存在");
		if (!u.s("password").equalsIgnoreCase(q.p("password"))) return fail("密码错误");
		return ok("user", me(u));
	}

	private static Object mergePassword(Req q) {
		Row u = one("users", "user_phone", q.p("mobile"));
		if (q.p("session_id").isEmpty() || one("codes", "session_id", q.p("session_id"), "mobile", q.p("mobile"), "type", "2") == null)
			return fail("验证码已失效");
		if (u == null) return fail("用户不存在");
		remove("codes", "session_id", q.p("session_id"));
		u.put("password", q.p("newpassword"));
		return ok();
	}

	private static Object editUserInfo(Req q) {
		Row u = user(q.p("userId"));
		String key = q.p("paramKey");
		key = key.equals("user_picurl") ? "profile_image_url" : key.equals("user_nickname") ? "nick_name" : key;
		if (u == null) return fail("用户不存在");
		if (!EDITABLE.contains(key)) return fail("不能修改该项");
		u.put(key, q.p("paramValue"));
		return ok();
	}
}
