// Stand-in for the backend's group endpoints (endpoints.md 2.3): chat groups mirrored on the app server. A group's
// app id and chat id (group_id, group_hxid) are the same number; members carry identity "1" (owner) or "0". The chat
// service (the in-process chat stand-in) is told each group's members as they change, as a backend tells its chat service.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;
import static backend.Store.table;

final class GroupApi {
	static void register(Map<String, Api> r) {
		r.put("addGroupByType", q -> {
			Row g = add("groups", "id", row("group_name", q.p("group_name"), "description", q.p("group_description"), "group_pic", "",
					"group_annoucement", "", "group_type", q.p("type_id"), "specific_id", q.p("specific_id"), "group_mark", q.p("group_mark"),
					"owner", q.p("user_id")));
			g.put("group_id", g.s("id"));
			join(g, q.p("user_id"), "1");
			for (String m : list(q.p("members"))) join(g, m, "0");
			chat(g);
			return ok("id", g.s("id"), "group_id", g.s("id"));
		});
		r.put("queryMyGroups", q -> {
			List<Row> groups = new ArrayList<>();
			for (Row m : find("members", "user_id", q.p("userId"))) groups.add(view(one("groups", "id", m.s("group_id")), false));
			return ok("joined_groups", groups);
		});
		r.put("queryGroupMember", q -> {
			Row g = group(q);
			return g == null ? fail("群不存在") : ok("group", view(g, true));
		});
		r.put("addGroupMembers", q -> {
			Row g = group(q);
			if (g == null) return fail("群不存在");
			for (String m : list(q.p("members"))) join(g, m, "0");
			chat(g);
			return ok();
		});
		r.put("delGroupMembers", q -> {
			Row g = group(q);
			if (g == null) return fail("群不存在");
			for (String m : list(q.p("members"))) remove("members", "group_id", g.s("id"), "user_id", m);
			chat(g);
			return ok();
		});
		r.put("modifyGroup", q -> {
			Row g = group(q);
			if (g == null) return fail("群不存在");
			g.put("group_name", q.p("groupName"));
			g.put("description", q.p("description"));
			return ok();
		});
		r.put("delGroup", q -> {
			Row g = group(q);
			if (g == null) return fail("群不存在");
			remove("members", "group_id", g.s("id"));
			remove("groups", "id", g.s("id"));
			chat(g);
			return ok();
		});
		r.put("changeGroupOwnerNoQuit", q -> changeOwner(q, false));
		r.put("changeGroupOwner", q -> changeOwner(q, true));
		r.put("setRemark", q -> {
			Row m = one("members", "group_id", q.p("groupId"), "user_id", q.p("userId"));
			if (m == null) return fail("不是群成员");
			m.put("remark", q.p("remark"));
			return ok();
		});
		r.put("setGroupAvatar", q -> {
			Row g = group(q);
			if (g == null) return fail("群不存在");
			g.put("group_pic", q.p("groupAvatar"));
			return ok();
		});
		r.put("fetchGroupListByType", q -> {
			List<Row> groups = new ArrayList<>();
			for (Row g : find("groups", "group_type", q.p("type_id"), "specific_id", q.p("specific_id"), "group_mark", q.p("group_mark")))
				groups.add(row("groupid", g.s("id"), "group_hxid", g.s("id"), "group_name", g.s("group_name"), "group_pic", g.s("group_pic"),
						"group_creator", g.s("owner"), "group_desc", g.s("description")));
			return ok("grouplist", groups);
		});
		r.put("fetchContactByType", q -> {
			List<Row> contacts = new ArrayList<>();
			for (String id : placeUsers(q.p("type_id"), q.p("specific_id")))
				if (!id.equals(q.p("user_id"))) contacts.add(UserApi.contact(UserApi.user(id)));
			return ok("fetchContact", contacts);
		});
		r.put("allGroup", q -> {
			List<Row> clubs = new ArrayList<>();
			for (Row g : find("groups", "group_mark", q.p("group_mark"))) {
				Row owner = UserApi.user(g.s("owner"));
				clubs.add(row("group_id", g.s("id"), "group_hxgid", g.s("id"), "group_name", g.s("group_name"), "group_mark", g.s("group_mark"),
						"group_owner", owner == null ? "" : owner.s("user_hxid")));
			}
			return ok("chatGroup", clubs);
		});
	}

	private static Row group(Req q) {
		return one("groups", "id", q.p("groupId"));
	}

	/** The group as Group reads it; with its members (GroupMember, no remark unless one was set) when asked. */
	static Row view(Row g, boolean members) {
		List<Row> ms = find("members", "group_id", g.s("id"));
		Row v = g.pick("id", "group_id", "group_name", "group_pic", "group_type", "group_mark", "description", "group_annoucement")
				.with("allow_invites", true, "member_count", ms.size());
		if (members) {
			List<Row> list = new ArrayList<>();
			for (Row m : ms) {
				Row u = UserApi.user(m.s("user_id"));
				list.add(row("id", m.s("user_id"), "identity", m.s("identity"), "remark", m.s("remark").isEmpty() ? null : m.s("remark"),
						"nickname", u.s("nick_name"), "userPhone", u.s("user_phone"), "userpicurl", u.s("profile_image_url")));
			}
			v.put("members", list);
		}
		return v;
	}

	/** The group of a residence (type "0", mark "1" owners / "2" tenants) or an office tower (type "1", mark "1"). */
	static Row placeGroup(String type, String specificId, String mark) {
		return one("groups", "group_type", type, "specific_id", specificId, "group_mark", mark);
	}

	/** Ids of the users who hold a house in a residence ("0"), an office in a tower ("1") or at a head company ("2"). */
	static Set<String> placeUsers(String type, String id) {
		Set<String> users = new LinkedHashSet<>();
		if (type.equals("0")) for (Row p : find("properties", "residence_id", id)) users.add(p.s("user_id"));
		if (type.equals("1")) for (Row o : find("offices", "office_tower_id", id)) users.add(o.s("user_id"));
		if (type.equals("2")) for (Row o : table("offices")) {
			Row c = one("companies", "company_id", o.s("company_id"));
			if (c != null && (c.s("company_id").equals(id) || c.s("header_company_id").equals(id))) users.add(o.s("user_id"));
		}
		return users;
	}

	private static void join(Row g, String userId, String identity) {
		if (UserApi.user(userId) != null && one("members", "group_id", g.s("id"), "user_id", userId) == null)
			add("members", "member_id", row("group_id", g.s("id"), "user_id", userId, "identity", identity, "remark", ""));
	}

	/** Tells the chat service the group's members by chat id, owner first, as a backend does when a group changes. */
	private static void chat(Row g) {
		List<String> ids = new ArrayList<>();
		for (Row m : find("members", "group_id", g.s("id")))
			ids.add(m.s("identity").equals("1") ? 0 : ids.size(), UserApi.user(m.s("user_id")).s("user_hxid"));
		EMGroupManager.getInstance().setMembers(g.s("id"), ids);
	}

	private static Object changeOwner(Req q, boolean quit) {
		Row g = group(q), next = one("members", "group_id", q.p("groupId"), "user_id", q.p("newOwnerId"));
		if (g == null || next == null) return fail("新群主不是群成员");
		for (Row m : find("members", "group_id", g.s("id"), "identity", "1")) {
			if (m == next) continue;
			if (quit) remove("members", "member_id", m.s("member_id"));
			else m.put("identity", "0");
		}
		next.put("identity", "1");
		g.put("owner", q.p("newOwnerId"));
		chat(g);
		return ok();
	}
}
