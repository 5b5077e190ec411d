/*
 * Stands in for the forum and diary-sync server that com.renlavex.babybbs.entity.Base talks to:
 * a small HTTP server (JDK com.sun.net.httpserver, loopback only) that keeps users, the forum,
 * private messages, diary notes and the pictures it received in memory, and answers in JSON
 * ({"error":"原因"} on a refusal). The forum categories are seeded from categories.txt beside this
 * class (read as a class-path resource). useAsProxy() aims the JVM's http proxy at it, so every
 * server address the app names reaches it; the host name of a request is ignored.
 * Alone: java -cp <classes>:<android-all jar for org.json> com.example.forumstub.ForumServer [port]
 */
package com.example.forumstub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ForumServer implements HttpHandler {

	private static final int PAGE_SIZE = 10;
	private static ForumServer current;

	private final HttpServer server;
	private final int port;
	private int nextId = 1;
	/** users by e-mail; each also holds its baby (b_ fields) */
	private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
	private final List<Map<String, String>> categories = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> topics = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> notes = new ArrayList<Map<String, String>>();
	/** "artical_id/email" of each like */
	private final Set<String> likes = new HashSet<String>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	/** A refusal: its message is the reason shown to the user. */
	private static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Refusal(int status, String reason) {
			super(reason);
			this.status = status;
		}
	}

	private ForumServer(int port) throws IOException {
		readCategories();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		this.port = server.getAddress().getPort();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port). */
	public static ForumServer start(int port) {
		try {
			current = new ForumServer(port);
			return current;
		} catch (IOException e) {
			throw new IllegalStateException("论坛服务器无法启动：" + e, e);
		}
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		server.stop(0);
		if (String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Aims the JVM's http proxy at the server started last. */
	public static void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(current.getPort()));
		System.clearProperty("http.nonProxyHosts");
	}

	public static void main(String[] args) {
		ForumServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("论坛服务器已启动，端口 " + s.getPort()
				+ "（应用以 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort() + " 连接）");
	}

	private void readCategories() throws IOException {
		InputStream in = ForumServer.class.getResourceAsStream("categories.txt");
		if (in == null) {
			throw new IOException("categories.txt is not on the class path");
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] f = line.split("\\|");
			if (!line.startsWith("#") && f.length == 3) {
				categories.add(rec("topics_category_id", f[0].trim(), "title", f[1].trim(),
						"description", f[2].trim(), "topics_category_url", ""));
			}
		}
		reader.close();
	}

	// ---------------- HTTP ----------------

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		path = path.startsWith("/") ? path.substring(1) : path;
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			readParams(ex, p, files);
			synchronized (this) {
				if (path.startsWith("pic/")) {
					body = pictures.get(path);
					if (body == null) {
						throw new Refusal(404, "图片不存在");
					}
					type = "image/jpeg";
				} else if (path.equals("print")) {
					body = printPage(p.get("email")).getBytes("UTF-8");
					type = "text/html; charset=UTF-8";
				} else {
					body = answer(path, p, files.get("file")).toString().getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			status = e instanceof Refusal ? ((Refusal) e).status : 500;
			String reason = e instanceof Refusal ? e.getMessage() : "服务器出错：" + e;
			type = "application/json; charset=UTF-8";
			body = ("{\"error\":" + JSONObject.quote(reason) + "}").getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** The query and the form or multipart body; uploaded files by field name. */
	private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files)
			throws IOException {
		decodeForm(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType == null || !contentType.startsWith("multipart/form-data")) {
			decodeForm(out.toString("UTF-8"), p);
			return;
		}
		// bytes kept one to one as ISO-8859-1 characters while the parts are split
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		for (String part : out.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("; name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String field = part.substring(name + 8, part.indexOf('"', name + 8));
			byte[] data = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
			if (part.substring(0, head).contains("filename=\"")) {
				files.put(field, data);
			} else {
				p.put(field, new String(data, "UTF-8"));
			}
		}
	}

	private static void decodeForm(String form, Map<String, String> p) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	// ---------------- answers ----------------

	private JSONObject answer(String path, Map<String, String> p, byte[] file) throws JSONException {
		String email = p.get("email");
		if (path.equals("regist")) {
			String pwd = p.get("pwd");
			if (email == null || !email.matches("^[^@]+@[^.^@]+\\..+")) {
				throw new Refusal(400, "邮箱格式不正确");
			}
			if (pwd == null || pwd.length() == 0 || !pwd.equals(p.get("pwd2"))) {
				throw new Refusal(400, "两次输入的密码不一致");
			}
			if (users.containsKey(email)) {
				throw new Refusal(409, "该邮箱已被注册");
			}
			Map<String, String> u = rec("email", email, "pwd", pwd, "nicename",
					email.substring(0, email.indexOf('@')), "avatar_url", "", "sex", "", "mobile", "",
					"baby_id", String.valueOf(nextId++), "b_nicename", "", "b_avatar_url", "",
					"b_sex", "", "birthday", "");
			users.put(email, u);
			return new JSONObject().put("user", pick(u, "email", "nicename"));
		}
		if (path.equals("login")) {
			Map<String, String> u = users.get(email);
			if (u == null || !u.get("pwd").equals(p.get("pwd"))) {
				throw new Refusal(403, "邮箱或密码错误");
			}
			if (u.get("s_key1") == null) {
				u.put("s_key1", UUID.randomUUID().toString().replace("-", ""));
				u.put("s_key2", UUID.randomUUID().toString().replace("-", ""));
			}
			return new JSONObject()
					.put("user", pick(u, "email", "nicename", "avatar_url", "sex", "mobile", "s_key1", "s_key2"))
					.put("userbaby", pick(u, "baby_id", "b_nicename", "b_avatar_url", "b_sex", "birthday"));
		}
		if (path.equals("lastpwd")) {
			Map<String, String> u = users.get(email);
			if (u == null) {
				throw new Refusal(404, "该邮箱尚未注册");
			}
			u.put("reset_at", now());
			return new JSONObject();
		}
		if (path.equals("categories")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Map<String, String> c : categories) {
				list.add(new JSONObject(c).put("all_topics_number",
						String.valueOf(select(topics, "topics_category_id", c.get("topics_category_id")).size())));
			}
			return list(list);
		}
		if (path.equals("topics")) {
			find(categories, "topics_category_id", p.get("topics_category_id"), "版块不存在");
			List<Map<String, String>> in = select(topics, "topics_category_id", p.get("topics_category_id"));
			Collections.reverse(in);
			int page = Math.max(1, num(p.get("page")));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(in.size(), page * PAGE_SIZE); i++) {
				list.add(topic(in.get(i)).put("page", String.valueOf(page)));
			}
			return list(list);
		}
		if (path.equals("artical")) {
			return topic(find(topics, "artical_id", p.get("artical_id"), "帖子不存在"));
		}
		if (path.equals("comments")) {
			find(topics, "artical_id", p.get("artical_id"), "帖子不存在");
			return comments(select(comments, "artical_id", p.get("artical_id")), p.get("comment_id"));
		}

		// the rest are user calls: the keys from login must match
		Map<String, String> u = users.get(email);
		if (u == null || u.get("s_key1") == null || !u.get("s_key1").equals(p.get("s_key1"))
				|| !u.get("s_key2").equals(p.get("s_key2"))) {
			throw new Refusal(403, "登录已失效，请重新登录");
		}
		if (path.equals("userinfo")) {
			u.put("nicename", value(p.get("nicename")));
			u.put("sex", value(p.get("sex")));
			u.put("mobile", value(p.get("mobile")));
			if (file != null) {
				u.put("avatar_url", store(file));
			}
			return new JSONObject();
		}
		if (path.equals("babyinfo")) {
			String babyId = p.get("baby_id");
			if (babyId != null && babyId.length() > 0 && !babyId.equals(u.get("baby_id"))) {
				throw new Refusal(404, "宝宝不存在");
			}
			u.put("b_nicename", value(p.get("b_nicename")));
			u.put("b_sex", value(p.get("b_sex")));
			// the date is kept, without the time the app appends
			u.put("birthday", value(p.get("birthday")).replaceFirst("-\\d\\d:\\d\\d:\\d\\d$", ""));
			if (file != null) {
				u.put("b_avatar_url", store(file));
			}
			return new JSONObject();
		}
		if (path.equals("topic")) {
			find(categories, "topics_category_id", p.get("topics_category_id"), "版块不存在");
			if (empty(p.get("title")) || empty(p.get("content"))) {
				throw new Refusal(400, "标题和内容不能为空");
			}
			Map<String, String> t = rec("artical_id", String.valueOf(nextId++), "topics_category_id",
					p.get("topics_category_id"), "email", email, "title", p.get("title"),
					"content", p.get("content"), "created_at", now(), "picture", "");
			if (file != null) {
				t.put("picture", store(file));
			}
			topics.add(t);
			return new JSONObject().put("artical_id", t.get("artical_id"));
		}
		if (path.equals("comment")) {
			find(topics, "artical_id", p.get("artical_id"), "帖子不存在");
			if (empty(p.get("content"))) {
				throw new Refusal(400, "评论内容不能为空");
			}
			comments.add(rec("comment_id", String.valueOf(nextId++), "artical_id", p.get("artical_id"),
					"email", email, "to_email", p.get("to_email"), "content", p.get("content"),
					"created_at", now()));
			return new JSONObject();
		}
		if (path.equals("like")) {
			find(topics, "artical_id", p.get("artical_id"), "帖子不存在");
			// a repeat like from the same user is accepted and counted once
			likes.add(p.get("artical_id") + "/" + email);
			return new JSONObject();
		}
		if (path.equals("user/comments")) {
			return comments(select(comments, "email", email), p.get("comment_id"));
		}
		if (path.equals("user/topics")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Map<String, String> t : after(select(topics, "email", email), "artical_id", p.get("artical_id"))) {
				list.add(topic(t));
			}
			return list(list);
		}
		if (path.equals("user/messages")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Map<String, String> m : after(select(messages, "to_email", email), "message_id", p.get("message_id"))) {
				list.add(author(m));
				m.put("looked", "1");
			}
			return list(list);
		}
		if (path.equals("message")) {
			if (!users.containsKey(p.get("to_email"))) {
				throw new Refusal(404, "收信人不存在");
			}
			if (empty(p.get("content"))) {
				throw new Refusal(400, "私信内容不能为空");
			}
			messages.add(rec("message_id", String.valueOf(nextId++), "email", email,
					"to_email", p.get("to_email"), "content", p.get("content"), "created_at", now(),
					"looked", "0"));
			return new JSONObject();
		}
		if (path.equals("note/create")) {
			Map<String, String> n = rec("note_id", String.valueOf(nextId++), "email", email);
			for (String name : new String[] { "content", "note_time", "height", "weight",
					"temperature", "symptoms", "type" }) {
				n.put(name, value(p.get(name)));
			}
			n.put("img_url", file == null ? "" : store(file));
			notes.add(n);
			return new JSONObject().put("note_id", n.get("note_id"));
		}
		List<Map<String, String>> own = select(notes, "email", email);
		if (path.equals("note/delete")) {
			int deleted = 0;
			for (String id : value(p.get("note_ids")).split(",")) {
				Map<String, String> n = findOrNull(own, "note_id", id.trim());
				if (n != null && notes.remove(n)) {
					deleted++;
				}
			}
			return new JSONObject().put("deleted", deleted);
		}
		if (path.equals("note/ids")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Map<String, String> n : own) {
				list.add(pick(n, "note_id"));
			}
			return list(list);
		}
		if (path.equals("note/get")) {
			return new JSONObject(find(own, "note_id", p.get("note_id"), "日记不存在"));
		}
		throw new Refusal(404, "没有这个接口：" + path);
	}

	/** A topic with its author, comment and like counts. */
	private JSONObject topic(Map<String, String> t) throws JSONException {
		String id = t.get("artical_id");
		int liked = 0;
		for (String like : likes) {
			if (like.startsWith(id + "/")) {
				liked++;
			}
		}
		return author(t).put("comment_number", String.valueOf(select(comments, "artical_id", id).size()))
				.put("like_number", String.valueOf(liked));
	}

	/** A page of comments after the id given, each with its author and the topic's title. */
	private JSONObject comments(List<Map<String, String>> in, String afterId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Map<String, String> c : after(in, "comment_id", afterId)) {
			list.add(author(c).put("title", findOrNull(topics, "artical_id", c.get("artical_id")).get("title")));
		}
		return list(list);
	}

	/** The record with its author's (the "email" field's) nickname and picture. */
	private JSONObject author(Map<String, String> r) throws JSONException {
		Map<String, String> u = users.get(r.get("email"));
		return new JSONObject(r).put("nicename", u.get("nicename")).put("avatar_url", u.get("avatar_url"));
	}

	/** The user's notes as a printable page. */
	private String printPage(String email) {
		Map<String, String> u = users.get(email);
		if (u == null) {
			throw new Refusal(404, "该邮箱尚未注册");
		}
		List<Map<String, String>> own = select(notes, "email", email);
		Collections.sort(own, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return a.get("note_time").compareTo(b.get("note_time"));
			}
		});
		String title = html(u.get("nicename")) + "的宝宝日记";
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
				.append(title).append("</title></head><body><h1>").append(title).append("</h1>");
		if (own.isEmpty()) {
			sb.append("<p>还没有上传的日记</p>");
		}
		for (Map<String, String> n : own) {
			sb.append("<div><h3>").append(html(n.get("note_time"))).append("</h3><p>")
					.append(html(n.get("content"))).append("</p>");
			String[][] shown = { { "身高", "height" }, { "体重", "weight" }, { "体温", "temperature" },
					{ "症状", "symptoms" } };
			for (String[] s : shown) {
				String v = n.get(s[1]);
				if (!v.equals("") && !v.equals("0") && !v.startsWith("-")) {
					sb.append("<p>").append(s[0]).append("：").append(html(v)).append("</p>");
				}
			}
			if (n.get("img_url").length() > 0) {
				sb.append("<img src=\"/").append(n.get("img_url")).append("\" style=\"max-width:100%\">");
			}
			sb.append("</div><hr>");
		}
		return sb.append("</body></html>").toString();
	}

	// ---------------- store helpers ----------------

	private String store(byte[] picture) {
		String path = "pic/" + (nextId++) + ".jpg";
		pictures.put(path, picture);
		return path;
	}

	private static List<Map<String, String>> select(List<Map<String, String>> in, String field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : in) {
			if (r.get(field).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** At most a page of the records whose id is greater than afterId, in id order. */
	private static List<Map<String, String>> after(List<Map<String, String>> in, String idField, String afterId) {
		int after = num(afterId);
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : in) {
			if (Integer.parseInt(r.get(idField)) > after && out.size() < PAGE_SIZE) {
				out.add(r);
			}
		}
		return out;
	}

	private static Map<String, String> findOrNull(List<Map<String, String>> in, String field, String value) {
		List<Map<String, String>> found = select(in, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Map<String, String> find(List<Map<String, String>> in, String field, String value,
			String reason) {
		Map<String, String> r = findOrNull(in, field, value);
		if (r == null) {
			throw new Refusal(404, reason);
		}
		return r;
	}

	private static Map<String, String> rec(String... fields) {
		Map<String, String> r = new HashMap<String, String>();
		for (int i = 0; i + 1 < fields.length; i += 2) {
			r.put(fields[i], fields[i + 1]);
		}
		return r;
	}

	private static JSONObject pick(Map<String, String> r, String... names) throws JSONException {
		JSONObject o = new JSONObject();
		for (String name : names) {
			o.put(name, value(r.get(name)));
		}
		return o;
	}

	private static JSONObject list(List<JSONObject> items) throws JSONException {
		return new JSONObject().put("list", new JSONArray(items));
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			throw new Refusal(400, "参数有误");
		}
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
