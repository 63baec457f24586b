// Stand-in for the backend's residence and house endpoints (endpoints.md 2.4): residences, their buildings and
// houses, and properties (a user's house, as owner "0" or tenant "1"). A new residence name creates the residence.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.like;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;
import static backend.Store.table;

final class HouseApi {
	static void register(Map<String, Api> r) {
		r.put("addhouse", q -> {
			Row h = house(q);
			if (one("properties", "house_id", h.s("house_id"), "user_id", q.p("userid")) != null) return fail("该房产已存在", "resi_id", -1);
			add("properties", "property_id", row("house_id", h.s("house_id"), "building_id", h.s("building_id"), "residence_id", h.s("residence_id"),
					"user_id", q.p("userid"), "property_ownmark", q.p("property_ownmark")));
			Row g = group(h.s("residence_id"), q.p("property_ownmark"));
			return ok("resi_id", g == null ? 0 : Integer.parseInt(g.s("id")), "residenceid", h.s("residence_id"));
		});
		r.put("modifyProperty", q -> {
			Row p = one("properties", "property_id", q.p("propertyid"));
			if (p == null) return fail("房产不存在");
			Row h = house(q);
			p.with("house_id", h.s("house_id"), "building_id", h.s("building_id"), "residence_id", h.s("residence_id"),
					"property_ownmark", q.p("property_ownmark"));
			Row g = group(h.s("residence_id"), q.p("property_ownmark"));
			return g != null ? ok("result", "1", "data", g.s("id")) : ok("result", "2", "ownmark", q.p("property_ownmark"));
		});
		r.put("delProperty", q -> remove("properties", "house_id", q.p("houseid"), "user_id", q.p("userid")) == 0 ? fail("房产不存在") : ok());
		r.put("MyHouseProperty", q -> {
			List<Row> list = new ArrayList<>();
			for (Row p : find("properties", "user_id", q.p("user_id"))) {
				Row res = one("residences", "residence_id", p.s("residence_id")), g = group(p.s("residence_id"), p.s("property_ownmark"));
				list.add(res.pick("residence_name", "residence_logo", "residence_province", "residence_area", "residence_address").with(
						"residenceid", p.s("residence_id"), "buildingid", p.s("building_id"), "houseid", p.s("house_id"), "propertyid", p.s("property_id"),
						"building_name", one("buildings", "building_id", p.s("building_id")).s("building_name"),
						"house_roomnumber", one("houses", "house_id", p.s("house_id")).s("house_roomnumber"),
						"property_ownmark", p.s("property_ownmark"), "groupid", g == null ? "" : g.s("id")));
			}
			return list.isEmpty() ? fail("暂无房产") : ok("ResidenceModel", list);
		});
		r.put("getResidence", q -> {
			Set<String> ids = new LinkedHashSet<>();
			for (Row p : find("properties", "user_id", q.p("userid"))) ids.add(p.s("residence_id"));
			List<Row> list = new ArrayList<>();
			for (String id : ids) list.add(view(one("residences", "residence_id", id)));
			return list.isEmpty() ? fail("暂无小区") : ok("residence", list);
		});
		r.put("fetchResidenceByCityAndDistrict", q -> {
			List<Row> list = new ArrayList<>();
			for (Row res : table("residences"))
				if (like(res.s("residence_province"), q.p("city")) && (q.p("district").isEmpty() || like(res.s("residence_area"), q.p("district"))))
					list.add(view(res));
			return list.isEmpty() ? fail("暂无小区") : ok("residence", list);
		});
		r.put("queryResidence", q -> {
			List<Row> list = new ArrayList<>();
			for (Row res : table("residences"))
				if (res.s("residence_name").contains(q.p("content")) && (q.p("city").isEmpty() || like(res.s("residence_province"), q.p("city"))))
					list.add(view(res));
			return ok("residence", list);
		});
		r.put("getContacts", q -> {
			String id = q.p("residenceId");
			if (one("residences", "residence_id", id) == null) return fail("无小区信息");
			List<Row> buildings = new ArrayList<>(), groups = new ArrayList<>(), houses = new ArrayList<>();
			for (Row b : find("buildings", "residence_id", id)) buildings.add(b.pick("building_id", "building_name"));
			for (String mark : new String[]{"1", "2"}) for (Row g : find("groups", "group_type", "0", "specific_id", id, "group_mark", mark))
				groups.add(GroupApi.view(g, false));
			for (Row p : find("properties", "user_id", q.p("userid"), "residence_id", id)) {
				Row h = one("houses", "house_id", p.s("house_id"));
				houses.add(h.pick("house_id", "building_id", "house_roomnumber").with("building_name",
						one("buildings", "building_id", h.s("building_id")).s("building_name"),
						"owner_house", users("house_id", h.s("house_id"), "0"), "tenant_house", users("house_id", h.s("house_id"), "1")));
			}
			return ok("building", buildings, "group", groups, "house", houses);
		});
		r.put("getBuildingContacts", q -> ok("building", row("building_id", q.p("buildingId"),
				"list_owner", users("building_id", q.p("buildingId"), "0"), "list_tenant", users("building_id", q.p("buildingId"), "1"))));
		r.put("fetchResidenceBrief", q -> {
			Row res = one("residences", "residence_id", q.p("residence_id"));
			return res == null ? fail("小区不存在")
					: ok("residence_brief", row().plus(res).with("residence_photos", MediaApi.pics(res.s("residence_id"), "5")));
		});
		r.put("modifyResidenceBrief", q -> {
			Row res = one("residences", "residence_id", q.p("residence_id"));
			if (res == null) return fail("小区不存在");
			res.putAll(q.except("residence_id"));
			return ok();
		});
		r.put("setResidenceLogo", q -> {
			Row res = one("residences", "residence_id", q.p("residence_id"));
			if (res == null) return fail("小区不存在");
			res.put("residence_logo", q.p("residence_logo"));
			return ok();
		});
	}

	/** The residence as ResidenceModel reads it. */
	private static Row view(Row res) {
		return res.pick("residence_id", "residence_name", "residence_province", "residence_area", "residence_address", "residence_logo");
	}

	private static Row group(String residenceId, String ownmark) {
		return GroupApi.placeGroup("0", residenceId, "0".equals(ownmark) ? "1" : "2");
	}

	/** The house a form names (residence_name, province, area, address, building_name, house_roomnumber), made if new. */
	private static Row house(Req q) {
		Row res = one("residences", "residence_name", q.p("residence_name"), "residence_province", q.p("province"));
		if (res == null) res = add("residences", "residence_id", row("residence_name", q.p("residence_name"), "residence_province", q.p("province"),
				"residence_area", q.p("area"), "residence_address", q.p("address"), "residence_logo", ""));
		String rid = res.s("residence_id");
		Row b = one("buildings", "residence_id", rid, "building_name", q.p("building_name"));
		if (b == null) b = add("buildings", "building_id", row("residence_id", rid, "building_name", q.p("building_name")));
		Row h = one("houses", "building_id", b.s("building_id"), "house_roomnumber", q.p("house_roomnumber"));
		return h != null ? h : add("houses", "house_id", row("residence_id", rid, "building_id", b.s("building_id"),
				"house_roomnumber", q.p("house_roomnumber")));
	}

	/** The owners ("0") or tenants ("1") of a house or building, as contacts. */
	private static List<Row> users(String key, String id, String ownmark) {
		Set<String> ids = new LinkedHashSet<>();
		for (Row p : find("properties", key, id, "property_ownmark", ownmark)) ids.add(p.s("user_id"));
		List<Row> list = new ArrayList<>();
		for (String u : ids) list.add(UserApi.contact(UserApi.user(u)));
		return list;
	}
}
