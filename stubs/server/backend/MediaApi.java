// Stand-in for the backend's file, picture and album endpoints (endpoints.md 2.7). Uploaded files are kept in the
// Store and served back by GET at http://<the host posted to>/files/<id>.<ext>. Photos are one table: album photos
// (type "album", owner = user, object_id "0"), introduction pictures (type "4" tower / "5" residence, owner = it)
// and anti-loss object photos (type "object", owner = the object).
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Part;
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
import static backend.Store.remove;
import static backend.Store.row;

final class MediaApi {
	static void register(Map<String, Api> r) {
		Api upload = q -> {
			List<String> urls = new ArrayList<>();
			for (Part f : q.files) {
				int dot = f.filename.lastIndexOf('.');
				String name = Store.nextId() + (dot < 0 ? ".bin" : f.filename.substring(dot).toLowerCase());
				Store.files.put(name, f.data);
				urls.add("http://" + q.host + "/files/" + name);
			}
			return urls.isEmpty() ? fail("没有上传文件") : ok("file_url", urls.get(0), "pictureName", urls);
		};
		r.put("upload_file", upload);
		r.put("uploadVoiceFile", upload);
		r.put("addPics", q -> {
			for (String url : list(q.p("picurls"))) photo("type", q.p("type"), "owner_id", q.p("owerid"), "photo_url", url);
			return ok();
		});
		r.put("fetchPics", q -> ok("photos", pics(q.p("owerid"), q.p("type"))));
		r.put("deletePic", q -> {
			for (String id : list(q.p("postos_id"))) remove("photos", "photo_id", id);
			return ok();
		});
		r.put("addAlbums", q -> {
			for (String url : list(q.p("photos")))
				photo("type", "album", "owner_id", q.p("userId"), "object_id", q.p("objectId").isEmpty() ? "0" : q.p("objectId"), "photo_url", url);
			return ok();
		});
		r.put("fetchAlbums", q -> {
			Map<String, List<Row>> byDay = new LinkedHashMap<>();
			List<Row> photos = find("photos", "type", "album", "owner_id", q.p("userId"), "object_id", q.p("objectId").isEmpty() ? "0" : q.p("objectId"));
			for (int i = photos.size() - 1; i >= 0; i--)
				byDay.computeIfAbsent(photos.get(i).s("create_time").substring(0, 10), k -> new ArrayList<>()).add(photos.get(i).pick("photo_id", "photo_url"));
			List<Row> days = new ArrayList<>();
			for (Map.Entry<String, List<Row>> d : byDay.entrySet()) days.add(row("create_time", d.getKey(), "photos_url", d.getValue()));
			return days.isEmpty() ? fail("暂无照片") : ok("photos", days);
		});
		r.put("deletePhoto", q -> remove("photos", "photo_id", q.p("photo_id")) == 0 ? fail("照片不存在") : okInfo("删除成功"));
	}

	static Row photo(Object... kv) {
		return add("photos", "photo_id", row(kv).with("create_time", now("yyyy-MM-dd HH:mm:ss")));
	}

	/** Introduction pictures of a tower ("4") or residence ("5") as PhotoURL. */
	static List<Row> pics(String ownerId, String type) {
		List<Row> list = new ArrayList<>();
		for (Row p : find("photos", "type", type, "owner_id", ownerId)) list.add(p.pick("photo_id", "photo_url"));
		return list;
	}

	static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".gif") ? "image/gif"
				: "application/octet-stream";
	}
}
