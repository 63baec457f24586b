// Stand-in for the backend's office tower, office and company endpoints (endpoints.md 2.5, 2.6). Head companies are
// rows of the companies table with is_header "1"; an office ties a user to a tower, a company, a floor and a room.
// An empty tower/company id in a form means "make it".
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.like;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;
import static backend.Store.table;

final class OfficeApi {
	static void register(Map<String, Api> r) {
		r.put("addOffice", q -> {
			Row t = tower(q), c = company(q, t);
			if (t == null || c == null) return fail("商务楼或公司不存在");
			add("offices", "office_id", row("user_id", q.p("user_id"), "office_tower_id", t.s("office_tower_id"), "company_id", c.s("company_id"),
					"office_floor", q.p("office_floor"), "office_room_number", q.p("office_room_number")));
			return ok("rd", towerGroup(t));
		});
		r.put("modifyOfficeInfo", q -> {
			Row o = one("offices", "office_id", q.p("office_id")), t = tower(q), c = company(q, t);
			if (o == null || t == null || c == null) return fail("办公室不存在");
			String old = o.s("office_tower_id");
			o.with("office_tower_id", t.s("office_tower_id"), "company_id", c.s("company_id"), "office_floor", q.p("office_floor"),
					"office_room_number", q.p("office_room_number"));
			Row rd = towerGroup(t), g = GroupApi.placeGroup("1", old, "1");
			boolean leave = g != null && !old.equals(t.s("office_tower_id")) && find("offices", "user_id", o.s("user_id"), "office_tower_id", old).isEmpty();
			return ok("rd", rd.with("oldgroupid", leave ? g.s("id") : "", "oldstatu", leave ? "0" : "1"));
		});
		r.put("deleteOffice", q -> remove("offices", "office_id", q.p("office_id"), "user_id", q.p("user_id")) == 0 ? fail("办公室不存在") : ok());
		r.put("queryMyOfficeByUserId", q -> {
			List<Row> list = new ArrayList<>();
			for (Row o : find("offices", "user_id", q.p("user_id"))) list.add(office(o));
			return list.isEmpty() ? fail("暂无办公室") : ok("offices", list);
		});
		r.put("fetchOfficeInfo", q -> {
			Row o = one("offices", "office_id", q.p("officeId"));
			List<Row> list = new ArrayList<>();
			if (o != null) list.add(office(o));
			return o == null ? fail("办公室不存在") : ok("offices", list);
		});
		r.put("fetchOfficeTowerByCity", q -> {
			List<Row> list = new ArrayList<>();
			for (Row t : table("towers"))
				if (like(t.s("office_tower_city"), q.p("city_name")) && t.s("office_tower_name").contains(q.p("content"))) list.add(tower(t));
			return ok("offices", list);
		});
		r.put("queryCompanyBytowerId", q -> {
			Map<String, Row> byCompany = new LinkedHashMap<>();
			for (Row o : find("offices", "office_tower_id", q.p("office_tower_id"))) byCompany.putIfAbsent(o.s("company_id"), office(o));
			return byCompany.isEmpty() ? fail("暂无公司") : ok("companies", new ArrayList<>(byCompany.values()));
		});
		r.put("fetchOfficeTowerList", q -> {
			Map<String, Row> towers = new LinkedHashMap<>();
			for (Row o : find("offices", "user_id", q.p("user_id")))
				towers.putIfAbsent(o.s("office_tower_id"), tower(one("towers", "office_tower_id", o.s("office_tower_id"))));
			return towers.isEmpty() ? fail("暂无商务楼") : ok("towers", new ArrayList<>(towers.values()));
		});
		r.put("fetchOfficeAndFloor", q -> {
			String id = q.p("office_tower_id");
			List<Row> offices = new ArrayList<>(), floors = new ArrayList<>(), groups = new ArrayList<>();
			TreeSet<String> floorNumbers = new TreeSet<>();
			for (Row o : find("offices", "office_tower_id", id)) {
				floorNumbers.add(o.s("office_floor"));
				if (o.s("user_id").equals(q.p("user_id"))) offices.add(office(o));
			}
			for (String f : floorNumbers) floors.add(row("floor_number", f));
			for (Row g : find("groups", "group_type", "1", "specific_id", id, "group_mark", "1")) groups.add(GroupApi.view(g, false));
			return ok("offices", offices, "floors", floors, "listo", groups);
		});
		r.put("fetchOfficeContact", q -> {
			Row o = one("offices", "office_id", q.p("office_id"));
			return o == null ? fail("办公室不存在") : ok("office_contacts", contacts(find("offices", "office_tower_id", o.s("office_tower_id"),
					"office_floor", o.s("office_floor"), "office_room_number", o.s("office_room_number"))));
		});
		r.put("fetchFloorContact", q -> ok("floor_contacts", contacts(find("offices", "office_tower_id", q.p("office_tower_id"),
				"office_floor", q.p("office_floor")))));
		r.put("fetchOfficeTowerBrief", q -> {
			Row t = one("towers", "office_tower_id", q.p("office_tower_id"));
			if (t == null) return fail("商务楼不存在");
			Map<String, Row> companies = new LinkedHashMap<>();
			for (Row o : find("offices", "office_tower_id", t.s("office_tower_id")))
				companies.putIfAbsent(o.s("company_id"), row("company_name", one("companies", "company_id", o.s("company_id")).s("company_name")));
			return ok("office_tower", row("office_tower_address", t.s("office_tower_detail_address")).plus(t)
					.with("office_tower_photos", MediaApi.pics(t.s("office_tower_id"), "4"), "companies", new ArrayList<>(companies.values())));
		});
		r.put("modifyOfficeTowerBrief", q -> update("towers", "office_tower_id", q));
		r.put("updateOfficeBuildingLogo", q -> update("towers", "office_tower_id", q));
		r.put("fetchCompanyList", q -> {
			Map<String, Row> companies = new LinkedHashMap<>();
			for (Row o : find("offices", "user_id", q.p("user_id")))
				companies.putIfAbsent(o.s("company_id"), company(one("companies", "company_id", o.s("company_id"))));
			return companies.isEmpty() ? fail("暂无公司") : ok("companies", new ArrayList<>(companies.values()));
		});
		r.put("fetchSubcompanies", q -> {
			List<Row> list = new ArrayList<>();
			for (Row c : find("companies", "header_company_id", q.p("header_company_id"))) list.add(company(c));
			return ok("companies", list);
		});
		r.put("fetchCompanyContact", q -> {
			List<Row> offices = new ArrayList<>();
			for (String id : GroupApi.placeUsers("2", q.p("company_id"))) offices.add(row("user_id", id));
			return ok("company_contacts", contacts(offices));
		});
		r.put("fetchHeaderCompanyByCity", q -> {
			List<Row> list = new ArrayList<>();
			for (Row c : find("companies", "is_header", "1"))
				if (like(c.s("company_city"), q.p("city_name")) && c.s("company_name").contains(q.p("content"))) list.add(header(c));
			return ok("header_companies", list);
		});
		r.put("fetchCompanyBrief", q -> {
			Row c = one("companies", "company_id", q.p("company_id"));
			return c == null ? fail("公司不存在") : ok("company_brief", row().plus(c));
		});
		r.put("modifyCompanyBrief", q -> update("companies", "company_id", q));
	}

	/** Copies what an update call sends onto the row it names. */
	private static Object update(String table, String idKey, Req q) {
		Row row = one(table, idKey, q.p(idKey));
		if (row == null) return fail("记录不存在");
		row.putAll(q.except(idKey));
		return ok();
	}

	/** The tower an office form names (office_tower_id, or a new tower from its name, city, district and address). */
	private static Row tower(Req q) {
		if (!q.p("office_tower_id").isEmpty()) return one("towers", "office_tower_id", q.p("office_tower_id"));
		Row t = one("towers", "office_tower_name", q.p("office_tower_name"), "office_tower_city", q.p("office_tower_city"));
		return t != null ? t : add("towers", "office_tower_id", row("office_tower_name", q.p("office_tower_name"), "office_tower_city",
				q.p("office_tower_city"), "office_tower_district", q.p("office_tower_district"), "office_tower_detail_address",
				q.p("office_tower_detail_address"), "office_tower_logo", ""));
	}

	/** The company an office form names (company_id, or a new one under the head company the form names or makes). */
	private static Row company(Req q, Row tower) {
		if (!q.p("company_id").isEmpty()) return one("companies", "company_id", q.p("company_id"));
		Row h = null;
		if (!q.p("company_headquarters_id").isEmpty()) h = one("companies", "company_id", q.p("company_headquarters_id"));
		else if (!q.p("company_headquarters").isEmpty()) {
			h = one("companies", "is_header", "1", "company_name", q.p("company_headquarters"));
			if (h == null) h = add("companies", "company_id", row("company_name", q.p("company_headquarters"), "company_city",
					q.p("company_headquarters_city"), "is_header", "1", "company_logo", "", "company_address", ""));
		}
		String headerId = h == null ? "" : h.s("company_id");
		Row c = one("companies", "is_header", "0", "company_name", q.p("company_name"), "header_company_id", headerId);
		return c != null ? c : add("companies", "company_id", row("company_name", q.p("company_name"), "header_company_id", headerId,
				"is_header", "0", "company_logo", "", "company_address", tower == null ? "" : tower.s("office_tower_detail_address")));
	}

	/** rd of addOffice/modifyOfficeInfo: the tower's public group to join ("0"), or the tower id to make it for ("1"). */
	private static Row towerGroup(Row t) {
		Row g = GroupApi.placeGroup("1", t.s("office_tower_id"), "1");
		return g != null ? row("newtowergroupid", g.s("id"), "newtowergroupstatu", "0")
				: row("newtowergroupid", t.s("office_tower_id"), "newtowergroupstatu", "1");
	}

	private static Row tower(Row t) {
		return t.pick("office_tower_id", "office_tower_name", "office_tower_city", "office_tower_district", "office_tower_detail_address",
				"office_tower_logo");
	}

	private static Row header(Row h) {
		return row("header_company_id", h.s("company_id"), "header_company_name", h.s("company_name"), "header_company_city", h.s("company_city"),
				"header_company_logo", h.s("company_logo"));
	}

	/** The company with its head company's header_* fields (Company). */
	private static Row company(Row c) {
		Row h = one("companies", "company_id", c.s("header_company_id"));
		return c.pick("company_id", "company_name", "company_logo", "company_address")
				.plus(header(h == null ? row() : h));
	}

	/** An office as Office reads it: its tower, company, head company, floor, room and the tower's group. */
	private static Row office(Row o) {
		Row g = GroupApi.placeGroup("1", o.s("office_tower_id"), "1");
		return company(one("companies", "company_id", o.s("company_id"))).plus(tower(one("towers", "office_tower_id", o.s("office_tower_id")))).with("office_id", o.s("office_id"), "office_floor", o.s("office_floor"), "office_room_number",
				o.s("office_room_number"), "groupId", g == null ? "" : g.s("id"));
	}

	private static List<Row> contacts(List<Row> offices) {
		Map<String, Row> users = new LinkedHashMap<>();
		for (Row o : offices) users.putIfAbsent(o.s("user_id"), UserApi.contact(UserApi.user(o.s("user_id"))));
		return new ArrayList<>(users.values());
	}
}
