// Stand-in for the art shop's backend (endpoints.md 2.11, and the order, payment and address calls of
// FillOrderActivity / AddAddressActivity): the seeded catalogue of artists and artworks, orders, consignee addresses
// and bank cards. Payment is a billing service: pay_order answers unpaid. The card-BIN lookup (qurycardmassage) checks
// the number's Luhn digit and names the bank from the seeded BIN prefixes.
package backend;

import backend.BackendServer.Api;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.okInfo;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.now;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;
import static backend.Store.table;

final class ArtApi {
	static void register(Map<String, Api> r) {
		r.put("artist_list", q -> {
			List<Row> artists = new ArrayList<>();
			for (Row a : table("artists"))
				if (q.p("province").isEmpty() || a.s("province").equals(q.p("province")))
					artists.add(a.pick("id", "real_name", "job_title", "representative_artwork_url", "profile_image_url"));
			return okInfo("获取艺术节列表成功", "artists", page(artists, q.p("size"), q.p("pageSize")));
		});
		r.put("artist_info", q -> {
			Row a = one("artists", "id", q.p("artistId"));
			return a == null ? fail("艺术家不存在") : ok("artist", a);
		});
		r.put("artwork_list_by_user", q -> {
			List<Row> works = new ArrayList<>();
			for (Row w : find("artworks", "artist_id", q.p("artistId"))) works.add(w.pick("id", "name", "type", "artwork_status", "price", "image_url"));
			works = page(works, q.p("size"), q.p("pageSize"));
			return works.isEmpty() ? okInfo("暂无数据", "artworks", works) : okInfo("获取作品列表成功", "artworks", works);
		});
		r.put("artwork_detail_info", q -> {
			Row w = one("artworks", "id", q.p("artworkId"));
			return w == null ? fail("作品不存在") : ok("artwork", artwork(w));
		});
		r.put("book_artwork", q -> {
			Row w = one("artworks", "id", q.p("artworkId")), c = one("consignees", "id", q.p("consigneeId"), "user_id", q.p("userId"));
			if (w == null || UserApi.user(q.p("userId")) == null) return fail("作品不存在");
			if (!w.s("artwork_status").equals("1")) return fail("该作品已被预订");
			if (c == null) return fail("请选择收货地址");
			w.put("artwork_status", "2");
			String time = now("yyyy-MM-dd HH:mm:ss");
			Row o = add("orders", "uorder_id", row("user_id", q.p("userId"), "artwork_id", w.s("id"), "status", "1", "create_time", time,
					"book_time", time, "consignee_name", c.s("name"), "consignee_phone", c.s("phone"), "consignee_address", c.s("address"),
					"message", q.p("message")));
			return ok("order", order(o));
		});
		r.put("pay_order", q -> fail(one("orders", "uorder_id", q.p("orderId")) == null ? "订单不存在" : "支付服务暂不可用，订单未支付"));
		r.put("order_list_user_id", q -> {
			List<Row> orders = new ArrayList<>();
			for (Row o : find("orders", "user_id", q.p("userId"))) orders.add(order(o));
			return ok("orders", orders);
		});
		r.put("order_detail_info", q -> {
			Row o = one("orders", "uorder_id", q.p("orderId"));
			return o == null ? fail("订单不存在") : ok("order", order(o));
		});
		r.put("delete_order", q -> {
			Row o = one("orders", "uorder_id", q.p("orderId")), w = o == null ? null : one("artworks", "id", o.s("artwork_id"));
			if (o == null) return row("response_status", "2", "response_info", "订单不存在", "response_data", row());
			if (w != null && o.s("status").equals("1")) w.put("artwork_status", "1");
			remove("orders", "uorder_id", o.s("uorder_id"));
			return ok();
		});
		r.put("user_provinces", q -> {
			List<String> names = new ArrayList<>();
			for (Row p : table("provinces")) names.add(p.s("name"));
			return ok("provinces", names);
		});
		r.put("consignee_list", q -> {
			List<Row> list = new ArrayList<>();
			for (Row c : find("consignees", "user_id", q.p("userId"))) list.add(c.pick("id", "name", "phone", "address"));
			return ok("consigneeModel", list);
		});
		r.put("addconsignee", q -> {
			if (UserApi.user(q.p("userId")) == null) return fail("用户不存在");
			add("consignees", "id", row("user_id", q.p("userId"), "name", q.p("name"), "phone", q.p("moblie"), "address", q.p("address")));
			return okInfo("添加成功");
		});
		r.put("updateconsignee", q -> {
			Row c = one("consignees", "id", q.p("consigneeId"), "user_id", q.p("userId"));
			if (c == null) return fail("地址不存在");
			c.with("name", q.p("name"), "phone", q.p("moblie"), "address", q.p("address"));
			if (q.p("state").equals("1")) { // the default address heads the list
				table("consignees").remove(c);
				table("consignees").add(0, c);
			}
			return okInfo("设置成功");
		});
		r.put("deleteconsignee", q -> remove("consignees", "id", q.p("consigneeId")) == 0 ? fail("地址不存在") : ok());
		r.put("query_Bank_Card", q -> {
			List<Row> cards = new ArrayList<>();
			for (Row c : find("cards", "user_id", q.p("userId"))) cards.add(c.pick("cardId", "bankcardNo", "bankName", "cardType", "cardStatus"));
			return ok("BankCardModel", cards);
		});
		r.put("add_Bank_Card", q -> {
			if (UserApi.user(q.p("userId")) == null) return fail("用户不存在");
			if (one("cards", "user_id", q.p("userId"), "bankcardNo", q.p("bankcardNo")) != null) return fail("该卡已绑定");
			add("cards", "cardId", row("user_id", q.p("userId"), "bankcardNo", q.p("bankcardNo"), "bankName", q.p("bankName"), "cardType",
					q.p("cardType"), "realName", q.p("realName"), "cardStatus", find("cards", "user_id", q.p("userId")).isEmpty() ? "1" : "0"));
			return okInfo("绑定成功");
		});
		r.put("update_Bank_Card", q -> {
			Row c = one("cards", "cardId", q.p("cardId"));
			if (c == null) return fail("银行卡不存在");
			if (q.p("status").equals("1")) for (Row other : find("cards", "user_id", c.s("user_id"))) other.put("cardStatus", "0");
			c.put("cardStatus", q.p("status"));
			return ok();
		});
		r.put("delete_Bank_Card", q -> remove("cards", "cardId", q.p("bankCardId")) == 0 ? fail("银行卡不存在") : ok());
		r.put("qurycardmassage", q -> {
			String no = q.p("ACCTNO");
			Row bin = null;
			if (no.matches("\\d{16,19}") && luhn(no)) for (Row b : table("card_bins")) if (no.startsWith(b.s("bin"))) bin = b;
			return bin == null ? row("INFO", row("ERR_MSG", "卡号无效"))
					: row("INFO", row("ERR_MSG", "处理成功"), "QCARDBINRSP", row("ACCTNO", no, "ISSNAME", bin.s("bank"), "CARDTYPE", bin.s("type"),
					"ISSID", bin.s("bin"), "ISSIDLEN", String.valueOf(bin.s("bin").length())));
		});
	}

	private static <T> List<T> page(List<T> all, String size, String page) {
		int n = Math.max(1, Integer.parseInt(size.isEmpty() ? "10" : size)), from = (Math.max(1, Integer.parseInt(page.isEmpty() ? "1" : page)) - 1) * n;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
	}

	private static Row artwork(Row w) {
		Row a = one("artists", "id", w.s("artist_id"));
		return w.pick("id", "name", "type", "artwork_status", "price", "pre_price", "image_url", "create_year", "width", "height")
				.with("artist_name", a == null ? "" : a.s("real_name"));
	}

	/** The order as Order reads it: the order and its artwork's name, artist, image and prices. */
	private static Row order(Row o) {
		Row w = one("artworks", "id", o.s("artwork_id"));
		Row art = w == null ? row() : artwork(w);
		return o.pick("uorder_id", "status", "create_time", "book_time", "consignee_name", "consignee_phone", "consignee_address", "message")
				.with("product_name", art.s("name"), "artist_name", art.s("artist_name"), "artwork_image_url_small", art.s("image_url"),
						"total_price", art.s("price").isEmpty() ? "0" : art.s("price"), "price", art.s("pre_price"));
	}

	private static boolean luhn(String no) {
		int sum = 0;
		for (int i = 0; i < no.length(); i++) {
			int d = no.charAt(no.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}
}
