// Stand-in for the backend's bulletin, application and push-message endpoints (endpoints.md 2.8, 2.9): residence
// committee bulletins, committee and service-provider applications (kept as sent; an approved committee application
// makes its user a committee member of its residence), the residences and towers the home page chooses from, and
// the notices a finder sends to the owner of an anti-loss object.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.okInfo;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.now;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;

final class NoticeApi {
	static void register(Map<String, Api> r) {
		r.put("spannouncement/ownersCommitteeApply", q -> {
			add("notices", "notice_id", fill(row("residence_id", q.p("residence_id"), "user_id", q.p("user_id"), "createtime",
					now("yyyy-MM-dd HH:mm")), q));
			return ok();
		});
		r.put("fetchSpannouncement", q -> {
			List<Row> all = find("notices", "residence_id", q.p("residence_id")), page = new ArrayList<>();
			int size = number(q.p("pageSize"), 10), first = (number(q.p("pageNumber"), 1) - 1) * size;
			for (int i = all.size() - 1 - first; i >= 0 && page.size() < size; i--) page.add(all.get(i).pick("notice_id", "notice_title", "createtime"));
			return ok("committee_notices", page);
		});
		r.put("fetchSpannouncementDetil", q -> {
			Row n = one("notices", "notice_id", q.p("id"));
			return n == null ? fail("公告不存在") : ok("committee_notices", n.pick("notice_id", "notice_title", "notice_content", "createtime", "picture_paths"));
		});
		r.put("updateSpannouncement", q -> {
			Row n = one("notices", "notice_id", q.p("notice_id"));
			if (n == null) return fail("公告不存在");
			fill(n, q);
			return ok();
		});
		r.put("delpic", q -> remove("notices", "notice_id", q.p("notice_id")) == 0 ? fail("公告不存在") : ok());
		r.put("committee/ownersCommitteeApply", q -> {
			add("applications", "application_id", row("kind", "committee").plus(q.except()).with("effective_instrument", list(q.p("effective_instrument"))));
			return okInfo("申请已提交");
		});
		r.put("fetchResidenceAndOfficeTower", q -> {
			Map<String, Row> residences = new LinkedHashMap<>(), towers = new LinkedHashMap<>();
			for (Row p : find("properties", "user_id", q.p("userid"))) {
				Row res = one("residences", "residence_id", p.s("residence_id"));
				boolean member = one("applications", "kind", "committee", "user_id", q.p("userid"), "residence_id", p.s("residence_id"), "approved", "1") != null;
				residences.putIfAbsent(p.s("residence_id"), res.pick("residence_id", "residence_name", "residence_address").with("isCommitteeMember", member ? "1" : "0"));
			}
			for (Row o : find("offices", "user_id", q.p("userid"))) {
				Row t = one("towers", "office_tower_id", o.s("office_tower_id"));
				towers.putIfAbsent(t.s("office_tower_id"), row("obuilding_id", t.s("office_tower_id"), "obuilding_name", t.s("office_tower_name"),
						"obuilding_address", t.s("office_tower_detail_address"), "isCommitteeMember", "0"));
			}
			return ok("residence", new ArrayList<>(residences.values()), "obuilding", new ArrayList<>(towers.values()));
		});
		r.put("serviceProviderApply", q -> {
			add("applications", "application_id", row("kind", "service_provider").plus(q.except())
					.with("commercial_instrument", list(q.p("commercial_instrument"))));
			return okInfo("申请已提交");
		});
		r.put("fetchMessageList", q -> {
			List<Row> list = new ArrayList<>();
			for (Row m : find("messages", "to_user", q.p("user_id"))) {
				Row finder = UserApi.user(m.s("user_id")), o = one("objects", "object_id", m.s("object_id"));
				list.add(m.pick("message_id", "object_id", "message_state").with("object_name", o == null ? "" : o.s("real_name"),
						"nick_name", finder.s("nick_name"), "user_phone", finder.s("user_phone")));
			}
			return ok("messages", list);
		});
		r.put("pushMessage", q -> {
			Row o = one("objects", "object_id", q.p("object_id"));
			if (o == null || UserApi.user(q.p("user_id")) == null) return fail("通知发送失败");
			add("messages", "message_id", row("to_user", o.s("user_id"), "user_id", q.p("user_id"), "object_id", o.s("object_id"), "message_state", "1"));
			return okInfo("已通知对方");
		});
		r.put("changeMessageStatus", q -> {
			Row m = one("messages", "message_id", q.p("message_id"));
			if (m == null) return fail("消息不存在");
			if (q.p("messaeg_status").equals("3")) remove("messages", "message_id", m.s("message_id"));
			else m.put("message_state", q.p("messaeg_status"));
			return ok();
		});
	}

	/** A bulletin's title, text, pictures and type as the add/edit forms send them. */
	private static Row fill(Row n, Req q) {
		return n.with("notice_title", q.p("notice_title"), "notice_content", q.p("notice_content"), "picture_paths", list(q.p("commercial_instrument")),
				"type", q.p("type"));
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
