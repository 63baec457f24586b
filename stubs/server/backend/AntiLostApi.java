// Stand-in for the backend's anti-loss endpoints (endpoints.md 2.10): recorded objects (people) with photos and
// voice files, the SOS a user publishes for one (object_status "0" none, "1" missing, "2" found), and the voiceprint
// match. The match is a plain comparison, not a speaker-recognition engine: it compares the spectrum of the uploaded
// recording (16-bit PCM) with the stored voice files and answers the closest object with score 2 x cosine similarity.
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.okInfo;
import static backend.Store.add;
import static backend.Store.find;
import static backend.Store.list;
import static backend.Store.one;
import static backend.Store.remove;
import static backend.Store.row;
import static backend.Store.table;

final class AntiLostApi {
	private static final String[] FIELDS = {"avatar", "real_name", "birthday", "located_city", "district", "detail_address", "gender", "character"};
	private static final int FRAME = 256, BANDS = 16;
	private static final double[][] COS = new double[FRAME / 2][FRAME], SIN = new double[FRAME / 2][FRAME];

	static {
		for (int k = 0; k < FRAME / 2; k++)
			for (int i = 0; i < FRAME; i++) {
				COS[k][i] = Math.cos(2 * Math.PI * k * i / FRAME);
				SIN[k][i] = Math.sin(2 * Math.PI * k * i / FRAME);
			}
	}

	static void register(Map<String, Api> r) {
		r.put("recordObjectInfo", q -> {
			if (UserApi.user(q.p("user_id")) == null) return fail("用户不存在");
			Row o = add("objects", "object_id", fields(row("user_id", q.p("user_id"), "object_status", "0", "emergency_contact", "",
					"emergency_mobile", "", "description", ""), q));
			addPhotos(o, q);
			return okInfo("录入成功");
		});
		r.put("modifyObjectInfo", q -> {
			Row o = one("objects", "object_id", q.p("object_id"));
			if (o == null) return fail("对象不存在");
			fields(o, q);
			addPhotos(o, q);
			return okInfo("修改成功");
		});
		r.put("deleteObjectModel", q -> {
			if (remove("objects", "object_id", q.p("object_id"), "user_id", q.p("user_id")) == 0) return fail("对象不存在");
			remove("photos", "type", "object", "owner_id", q.p("object_id"));
			remove("messages", "object_id", q.p("object_id"));
			return okInfo("删除成功");
		});
		r.put("fetchRecorderList", q -> {
			List<Row> list = new ArrayList<>();
			for (Row o : find("objects", "user_id", q.p("user_id"))) list.add(view(o));
			return ok("objects", list);
		});
		r.put("publishMissingInfo", q -> sos(q, "1"));
		r.put("modifyPublishedObjectInfo", q -> sos(q, null));
		r.put("deletePublishedModel", q -> {
			Row o = one("objects", "object_id", q.p("object_id"), "user_id", q.p("user_id"));
			if (o == null) return fail("对象不存在");
			o.with("object_status", "0", "emergency_contact", "", "emergency_mobile", "", "description", "");
			return okInfo("已撤销发布");
		});
		r.put("setFoundStatus", q -> {
			Row o = one("objects", "object_id", q.p("object_id"));
			if (o == null) return fail("对象不存在");
			o.put("object_status", q.p("object_status"));
			return okInfo("状态已更新");
		});
		r.put("fetchMissingInfoByUserid", q -> published(find("objects", "user_id", q.p("user_id"))));
		r.put("fetchMissingInfo", q -> published(table("objects")));
		r.put("fetchParticipateCount", q -> {
			Set<String> users = new LinkedHashSet<>();
			for (Row o : table("objects")) users.add(o.s("user_id"));
			int here = 0;
			for (String u : users) if (one("properties", "user_id", u, "residence_id", q.p("residence_id")) != null) here++;
			return ok("platformCount", String.valueOf(users.size()), "residenceCount", String.valueOf(here));
		});
		r.put("matchObject", AntiLostApi::match);
	}

	private static Row fields(Row o, Req q) {
		for (String f : FIELDS) if (q.has(f)) o.put(f, q.p(f));
		if (q.has("voice_file_paths")) o.put("voice_file_paths", list(q.p("voice_file_paths")));
		return o;
	}

	private static void addPhotos(Row o, Req q) {
		for (String url : list(q.p("photos"))) MediaApi.photo("type", "object", "owner_id", o.s("object_id"), "photo_url", url);
	}

	/** The object as RecordObject reads it, with its photos as picture_id / picture_url. */
	private static Row view(Row o) {
		List<Row> photos = new ArrayList<>();
		for (Row p : find("photos", "type", "object", "owner_id", o.s("object_id")))
			photos.add(row("picture_id", p.s("photo_id"), "picture_url", p.s("photo_url")));
		return row().plus(o).with("photos", photos);
	}

	/** An SOS entry: the object, and the contact and description its owner published. */
	private static Row entry(Row o) {
		return row("object", view(o)).plus(o.pick("emergency_contact", "emergency_mobile", "description"));
	}

	private static Object published(List<Row> objects) {
		List<Row> list = new ArrayList<>();
		for (Row o : objects) if (!o.s("object_status").equals("0")) list.add(entry(o));
		return ok("objects", list);
	}

	private static Object sos(Req q, String status) {
		Row o = one("objects", "object_id", q.p("object_id"));
		if (o == null || !(q.p("user_id").isEmpty() || o.s("user_id").equals(q.p("user_id")))) return fail("对象不存在");
		o.with("emergency_contact", q.p("emergency_contact"), "emergency_mobile", q.p("emergency_mobile"), "description", q.p("description"));
		if (status != null) o.put("object_status", status);
		return okInfo(status != null ? "发布成功" : "修改成功");
	}

	private static Object match(Req q) {
		if (q.files.isEmpty()) return fail("没有录音");
		double[] heard = voiceprint(q.files.get(0).data);
		Row best = null;
		double score = -2;
		for (Row o : table("objects")) {
			for (Object url : (List<?>) o.getOrDefault("voice_file_paths", new ArrayList<>())) {
				String u = url.toString();
				byte[] pcm = Store.files.get(u.substring(u.lastIndexOf('/') + 1));
				double s = pcm == null || !u.contains("/files/") ? -2 : 2 * cosine(heard, voiceprint(pcm));
				if (s > score) {
					score = s;
					best = o;
				}
			}
		}
		return best == null ? fail("没有可比对的声纹") : ok("score", String.format(Locale.ROOT, "%.2f", score), "object", view(best),
				"emergency_contact", best.s("emergency_contact"), "emergency_mobile", best.s("emergency_mobile"), "description", best.s("description"));
	}

	/** Mean log energy of 16 frequency bands over 256-sample frames, centred on its mean. */
	private static double[] voiceprint(byte[] pcm) {
		double[] bands = new double[BANDS];
		int frames = 0;
		for (int at = 0; at + 2 * FRAME <= pcm.length; at += 2 * FRAME, frames++) {
			double[] x = new double[FRAME];
			for (int i = 0; i < FRAME; i++) x[i] = (short) ((pcm[at + 2 * i] & 0xff) | (pcm[at + 2 * i + 1] << 8));
			for (int k = 1; k < FRAME / 2; k++) {
				double re = 0, im = 0;
				for (int i = 0; i < FRAME; i++) {
					re += x[i] * COS[k][i];
					im -= x[i] * SIN[k][i];
				}
				bands[k * BANDS / (FRAME / 2)] += Math.log1p(Math.hypot(re, im));
			}
		}
		double mean = 0;
		for (int b = 0; b < BANDS; b++) mean += (bands[b] /= Math.max(frames, 1)) / BANDS;
		for (int b = 0; b < BANDS; b++) bands[b] -= mean;
		return bands;
	}

	private static double cosine(double[] a, double[] b) {
		double ab = 0, aa = 0, bb = 0;
		for (int i = 0; i < a.length; i++) {
			ab += a[i] * b[i];
			aa += a[i] * a[i];
			bb += b[i] * b[i];
		}
		return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
	}
}
