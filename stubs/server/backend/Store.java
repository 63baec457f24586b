// Stand-in for the backend's database: named tables of rows kept in memory, the uploaded files, and the seed data
// (stubs/server-data/seed.json) for what the app has no way to create.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	static final String SEED = "stubs/server-data/seed.json";
	static final Map<String, List<Row>> tables = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	private static int seq = 1000; // not reset: a request still in flight from a past test can't reach a new row

	static {
		reset(); // the store outlives a stop and start of the server, as a real backend's data would
	}

	/** One record; every value is a String, a number, a boolean, a list or a nested Row, as it is sent out. */
	static class Row extends LinkedHashMap<String, Object> {
		String s(String key) {
			Object v = get(key);
			return v == null ? "" : v.toString();
		}

		Row with(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
			return this;
		}

		Row plus(Map<String, ?> m) {
			putAll(m);
			return this;
		}

		/** A projection: the named keys only, absent ones as "". */
		Row pick(String... keys) {
			Row r = new Row();
			for (String k : keys) r.put(k, get(k) == null ? "" : get(k));
			return r;
		}
	}

	static Row row(Object... kv) {
		return new Row().with(kv);
	}

	static List<Row> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Stores the row under a new numeric id (one counter for every table). */
	static Row add(String table, String idKey, Row r) {
		r.put(idKey, nextId());
		table(table).add(r);
		return r;
	}

	static String nextId() {
		return String.valueOf(++seq);
	}

	/** Rows whose values equal the given key/value pairs (compared as text). */
	static List<Row> find(String table, Object... kv) {
		List<Row> out = new ArrayList<>();
		next:
		for (Row r : table(table)) {
			for (int i = 0; i + 1 < kv.length; i += 2) if (!r.s((String) kv[i]).equals(String.valueOf(kv[i + 1]))) continue next;
			out.add(r);
		}
		return out;
	}

	static Row one(String table, Object... kv) {
		List<Row> l = find(table, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	static int remove(String table, Object... kv) {
		List<Row> l = find(table, kv);
		table(table).removeAll(l);
		return l.size();
	}

	/** The list-looking strings the app sends ("[1, 2]", "['u1', 'u2']", "[\"a\"]", "") as a list of items. */
	static List<String> list(String s) {
		List<String> out = new ArrayList<>();
		for (String item : s.trim().replaceAll("^\\[|\\]$", "").split(",")) {
			String v = item.trim().replaceAll("^['\"]|['\"]$", "");
			if (!v.isEmpty()) out.add(v);
		}
		return out;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Loose place-name match: "广州" matches "广州市". */
	static boolean like(String a, String b) {
		return !a.isEmpty() && !b.isEmpty() && (a.contains(b) || b.contains(a));
	}

	static void reset() {
		tables.clear();
		files.clear();
		try {
			JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> t : seed.entrySet())
				table(t.getKey()).addAll(new Gson().<List<Row>>fromJson(t.getValue(), new TypeToken<List<Row>>() {
				}.getType()));
			for (Row img : table("images")) { // seeded art: one solid colour each
				BufferedImage bi = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = bi.getGraphics();
				g.setColor(Color.decode(img.s("color")));
				g.fillRect(0, 0, 240, 240);
				g.dispose();
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(bi, "png", png);
				files.put(img.s("name"), png.toByteArray());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
