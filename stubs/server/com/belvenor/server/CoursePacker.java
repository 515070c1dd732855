// Stands in for the server's course packing: builds the course files BookReader reads (ID.zip, courses.list) and the covers (ID.png) from the plain course folders.
package com.belvenor.server;

import com.belvenor.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CoursePacker {
	private final File source;
	private final byte[] key;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Map<String, String> specs = new HashMap<String, String>();

	private CoursePacker(File source, byte[] key) {
		this.source = source;
		this.key = key;
	}

	/* Packs every course folder of courses (in name order) into folder; returns course id -> title */
	static Map<String, String> pack(File courses, File folder, byte[] key) throws Exception {
		Map<String, String> titles = new LinkedHashMap<String, String>();
		JSONArray list = new JSONArray();
		File[] dirs = courses.listFiles(File::isDirectory);
		Arrays.sort(dirs);
		int startPage = 0;
		for (File dir : dirs) {
			String id = dir.getName();
			JSONObject course = new JSONObject(new String(Files.readAllBytes(new File(dir, "course.json").toPath()), StandardCharsets.UTF_8));
			byte[] zip = new CoursePacker(dir, key).build(course);
			Files.write(new File(folder, id + ".zip").toPath(), zip);
			Files.copy(new File(dir, course.getString("cover")).toPath(), new File(folder, id + ".png").toPath());
			int pageCount = course.getJSONArray("pages").length();
			list.put(new JSONObject().put("a", list.length()).put("b", course.getString("title")).put("c", startPage)
					.put("d", pageCount).put("e", id).put("f", zip.length));
			startPage += pageCount;
			titles.put(id, course.getString("title"));
		}
		Files.write(new File(folder, "courses.list").toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
		return titles;
	}

	/* bytes 0-3 a mark, 4-11 header offset and length, then images, sounds and pages, the header last */
	private byte[] build(JSONObject course) throws Exception {
		out.write("BLVN".getBytes(StandardCharsets.US_ASCII));
		out.write(new byte[8]);
		String background = file(course.getString("background"), true);
		JSONArray pages = new JSONArray();
		JSONArray plainPages = course.getJSONArray("pages");
		for (int i = 0; i < plainPages.length(); i++) {
			JSONObject page = plainPages.getJSONObject(i);
			JSONArray items = new JSONArray();
			JSONArray plainItems = page.getJSONArray("items");
			for (int j = 0; j < plainItems.length(); j++) {
				JSONObject item = plainItems.getJSONObject(j);
				items.put(new JSONObject().put("e", item.getString("answer")).put("f", item.getInt("hidden"))
						.put("g", item.getInt("x")).put("h", item.getInt("y")).put("i", item.getInt("width")).put("j", item.getInt("height"))
						.put("k", item.getInt("originX")).put("l", item.getInt("originY")).put("m", file(item.getString("image"), true))
						.put("n", item.getString("script")).put("o", file(item.getString("sound"), false)).put("p", item.getString("command")));
			}
			pages.put(append(encrypt(new JSONObject().put("a", page.getString("script")).put("b", file(page.getString("music"), false))
					.put("c", page.getString("pieces")).put("d", items))));
		}
		int dataLength = out.size() - 12;
		String header = append(encrypt(new JSONObject().put("a", 1).put("b", course.getString("title")).put("c", 12).put("d", dataLength)
				.put("e", background).put("f", pages)));
		byte[] zip = out.toByteArray();
		String[] parts = header.split(";");
		ByteBuffer.wrap(zip, 4, 8).putInt(Integer.parseInt(parts[0])).putInt(Integer.parseInt(parts[1]));
		return zip;
	}

	/* A file of the course folder, written once: images XOR-masked with the key, sounds plain; "" for no file */
	private String file(String name, boolean image) throws IOException {
		if (name.length() == 0) {
			return "";
		}
		if (!specs.containsKey(name)) {
			byte[] data = Files.readAllBytes(new File(source, name).toPath());
			for (int i = 0; image && i < data.length; i++) {
				data[i] = (byte) (data[i] ^ key[i % key.length]);
			}
			specs.put(name, append(data));
		}
		return specs.get(name);
	}

	/* Raw AES bytes of the JSON text */
	private byte[] encrypt(JSONObject json) {
		return java.util.Base64.getDecoder().decode(Cipher.encrypt(json.toString().getBytes(StandardCharsets.UTF_8), key));
	}

	private String append(byte[] data) {
		String spec = out.size() + ";" + data.length;
		out.write(data, 0, data.length);
		return spec;
	}
}
