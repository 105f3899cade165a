/*
 * Stand-in of the app's own server (the real one is not available): its state, held in memory and
 * seeded from /server/seed.json, and the endpoints of gaps/server.md. Rows and results are fastjson
 * objects keyed as the app's model classes (com.melridor.xy.domain.**) name their properties.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.melridor.codec.Buffer;
import com.melridor.codec.JNIEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Api {

	/** An error answer: a non-200 status with its message as the body. */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	final String base;
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Map<String, Object> sessions = new HashMap<String, Object>();
	private final Set<String> likes = new HashSet<String>();
	private final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
	private final JSONObject appVersion;
	private Object me;

	Api(String base) throws IOException {
		this.base = base;
		InputStream in = Api.class.getResourceAsStream("/server/seed.json");
		if (in == null) {
			throw new IOException("/server/seed.json not on the class path");
		}
		JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base));
		in.close();
		long now = System.currentTimeMillis();
		for (String name : seed.keySet()) {
			if (!(seed.get(name) instanceof JSONArray) || name.equals("suggestWords")) {
				continue;
			}
			for (Object o : seed.getJSONArray(name)) {
				JSONObject r = (JSONObject) o;
				if (r.containsKey("ago")) {
					r.put("created", now - r.getLongValue("ago") * 60000L);
					r.remove("ago");
				}
				if (r.containsKey("contents")) {
					r.put("content", content(r.remove("contents")));
				}
				picture(name, r);
				if (r.get("id") == null) {
					insert(name, r);
				} else {
					r.putIfAbsent("enableStatus", 1);
					table(name).add(r);
				}
			}
		}
		for (JSONObject a : rows("actives", null)) {
			for (Object itemId : (JSONArray) a.remove("items")) {
				insert("activeItems", new JSONObject().fluentPut("activeId", a.get("id")).fluentPut("itemId", itemId));
			}
		}
		for (JSONObject t : rows("topics", null)) {
			for (String k : new String[] {"top", "sticky", "goodCount", "visitCount"}) {
				t.putIfAbsent(k, 0);
			}
			t.put("stop", false);
			t.put("replyDatetime", t.get("created"));
		}
		for (JSONObject r : rows("replies", null)) {
			JSONObject t = find("topics", "id", r.get("topicId"));
			r.put("channelId", t.get("channelId"));
			r.putIfAbsent("goodCount", 0);
			t.put("replyDatetime", Math.max(t.getLongValue("replyDatetime"), r.getLongValue("created")));
		}
		for (Object w : seed.getJSONArray("suggestWords")) {
			searches.put((String) w, 0);
		}
		for (Map.Entry<String, Object> f : seed.getJSONObject("files").entrySet()) {
			files.put(f.getKey(), f.getValue() instanceof JSONObject ? voice((JSONObject) f.getValue()) : f.getValue().toString().getBytes(StandardCharsets.UTF_8));
		}
		appVersion = seed.getJSONObject("appVersion");
		String apk = "fingertip-" + appVersion.getString("version") + ".apk";
		files.put(apk, UpdateApk.build(appVersion.getString("version")));
		appVersion.put("downloadUrl", base + "/f/" + apk);
		appVersion.put("downloadSize", (long) files.get(apk).length);
	}

	/**
	 * A seed voice clip {toneHz, seconds} in the app's voice file format: per 20 ms packet of 48 kHz
	 * mono Opus (from the codec stand-in), [int32 BE length][int32 BE final range][payload].
	 */
	private static byte[] voice(JSONObject spec) throws IOException {
		JNIEncoder encoder = new JNIEncoder();
		encoder.open();
		byte[] pcm = new byte[1920];
		Buffer in = new Buffer(), out = new Buffer();
		in.setData(pcm);
		in.setLength(pcm.length);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream file = new DataOutputStream(bytes);
		for (int sample = 0; sample < spec.getIntValue("seconds") * 48000; sample += 960) {
			for (int i = 0; i < 960; i++) {
				short v = (short) (8000 * Math.sin(2 * Math.PI * spec.getIntValue("toneHz") * (sample + i) / 48000.0));
				pcm[2 * i] = (byte) v;
				pcm[2 * i + 1] = (byte) (v >> 8);
			}
			encoder.process(in, out);
			file.writeInt(out.getLength());
			file.writeInt(out.getFinalRange());
			file.write((byte[]) out.getData(), out.getOffset(), out.getLength());
		}
		encoder.close();
		return bytes.toByteArray();
	}

	/** Turns a seed picture "rrggbb-WxH" into the URL of the PNG this server draws, with its size. */
	private void picture(String table, JSONObject r) {
		if (!r.containsKey("pic")) {
			return;
		}
		String spec = r.getString("pic");
		String url = base + "/img/" + spec + ".png";
		String[] wh = spec.substring(spec.indexOf('-') + 1).split("x");
		if (table.equals("items")) {
			r.remove("pic");
			r.put("picUrl", url);
			r.put("picThumUrl", url);
			r.put("imageSizes", new JSONArray().fluentAdd(new JSONObject().fluentPut("linkField", "pic_thum_url")
					.fluentPut("width", Integer.valueOf(wh[0])).fluentPut("high", Integer.valueOf(wh[1]))));
			return;
		}
		r.remove("pic");
		r.put(table.equals("ads") ? "pic" : "picUrl", url);
		r.put("width", Integer.valueOf(wh[0]));
		r.put("high", Integer.valueOf(wh[1]));
	}

	/** Seed contents ({"text":..}, {"img":"rrggbb-WxH"}, {"voice":url,"len":s}) as a TopicContents JSON string. */
	private String content(Object seedContents) {
		JSONArray out = new JSONArray();
		for (Object o : (JSONArray) seedContents) {
			JSONObject c = (JSONObject) o;
			if (c.containsKey("img")) {
				String[] wh = c.getString("img").substring(c.getString("img").indexOf('-') + 1).split("x");
				out.add(new JSONObject().fluentPut("type", "img").fluentPut("content", base + "/img/" + c.getString("img") + ".png")
						.fluentPut("imgWidth", Long.valueOf(wh[0])).fluentPut("imgHeight", Long.valueOf(wh[1])));
			} else if (c.containsKey("voice")) {
				out.add(new JSONObject().fluentPut("type", "voice").fluentPut("content", c.get("voice")).fluentPut("voiceLength", c.get("len")));
			} else {
				out.add(new JSONObject().fluentPut("type", "text").fluentPut("content", c.get("text")));
			}
		}
		return new JSONObject().fluentPut("contents", out).toJSONString();
	}

	JSONArray table(String name) {
		JSONArray t = tables.get(name);
		if (t == null) {
			tables.put(name, t = new JSONArray());
		}
		return t;
	}

	private static boolean eq(Object a, Object b) {
		return a != null && b != null && a.toString().equals(b.toString());
	}

	private List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : table(table)) {
			if (filter == null || filter.test((JSONObject) o)) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	private JSONObject find(String table, String key, Object value) {
		List<JSONObject> r = rows(table, x -> eq(x.get(key), value));
		return r.isEmpty() ? null : r.get(0);
	}

	private JSONObject found(String table, Object id) {
		JSONObject r = find(table, "id", id);
		if (r == null || r.getIntValue("enableStatus") == 0) {
			throw new Fail(404, table + " " + id + " not found");
		}
		return r;
	}

	private JSONObject insert(String table, JSONObject r) {
		long id = 0;
		for (JSONObject x : rows(table, null)) {
			id = Math.max(id, x.getLongValue("id"));
		}
		r.put("id", id + 1);
		r.putIfAbsent("created", System.currentTimeMillis());
		r.putIfAbsent("enableStatus", 1);
		table(table).add(r);
		return r;
	}

	private Object me() {
		if (me == null) {
			throw new Fail(401, "not logged in");
		}
		return me;
	}

	private static JSONObject status() {
		return new JSONObject().fluentPut("code", 0).fluentPut("message", "ok");
	}

	private static Comparator<JSONObject> by(String key) {
		return Comparator.comparingLong(r -> r.getLongValue(key));
	}

	/** {pageNo, pageSize} from the Page object under pageKey, else from the flat keys; 1 and 20 by default. */
	private static int[] page(JSONObject req, String pageKey, String noKey, String sizeKey) {
		JSONObject p = req.getJSONObject(pageKey);
		Integer no = p == null ? req.getInteger(noKey) : p.getInteger("pageNo");
		Integer size = p == null ? req.getInteger(sizeKey) : p.getInteger("pageSize");
		return new int[] {no == null || no < 1 ? 1 : no, size == null || size < 1 ? 20 : size};
	}

	private static int[] page(JSONObject req) {
		return page(req, "page", "pageNo", "pageSize");
	}

	private static JSONArray slice(List<JSONObject> all, int[] p, Function<JSONObject, JSONObject> view) {
		int from = Math.min(all.size(), (p[0] - 1) * p[1]);
		return all.subList(from, Math.min(all.size(), from + p[1])).stream().map(view).collect(Collectors.toCollection(JSONArray::new));
	}

	private static JSONObject list(String key, List<JSONObject> all, int[] p, Function<JSONObject, JSONObject> view) {
		return new JSONObject().fluentPut(key, slice(all, p, view)).fluentPut("total", all.size());
	}

	// ---- views: stored rows as the app's classes read them

	private JSONObject user(Object id) {
		JSONObject u = find("users", "id", id);
		return u == null ? null : (JSONObject) u.clone();
	}

	private JSONObject item(JSONObject row, boolean detail) {
		JSONObject v = (JSONObject) row.clone();
		JSONObject link = find("activeItems", "itemId", row.get("id"));
		v.put("active", link == null ? null : find("actives", "id", link.get("activeId")));
		v.put("itemTaobaoUrl", base + "/item?id=" + row.get("id"));
		v.put("isFavoriteItem", me != null && !rows("itemFavorites", f -> eq(f.get("userId"), me) && eq(f.get("itemId"), row.get("id"))).isEmpty());
		JSONArray packages = new JSONArray();
		for (Object id : row.getJSONArray("withPackages") == null || !detail ? new JSONArray() : row.getJSONArray("withPackages")) {
			packages.add(item(find("items", "id", id), false));
		}
		v.put("withPackages", packages);
		return v;
	}

	private JSONObject item(JSONObject row) {
		return item(row, false);
	}

	private static JSONArray contents(Object content) {
		JSONObject c = content instanceof JSONObject ? (JSONObject) content : JSON.parseObject((String) content);
		JSONArray a = c == null ? null : c.getJSONArray("contents");
		return a == null ? new JSONArray() : a;
	}

	/** Adds what the app reads from a post's content: imgUrls (all entries), text, voiceUrl, containX, user. */
	private JSONObject post(JSONObject row) {
		JSONObject v = (JSONObject) row.clone();
		JSONArray cs = contents(row.get("content"));
		StringBuilder text = new StringBuilder();
		JSONObject voice = null;
		boolean pic = false;
		for (Object o : cs) {
			JSONObject c = (JSONObject) o;
			if ("text".equals(c.getString("type"))) {
				text.append(text.length() > 0 ? "\n" : "").append(c.getString("content"));
			} else if ("img".equals(c.getString("type"))) {
				pic = true;
			} else if ("voice".equals(c.getString("type")) && voice == null) {
				voice = c;
			}
		}
		v.put("imgUrls", cs);
		v.put("text", text.toString());
		v.put("voiceUrl", voice);
		v.put("containPic", pic);
		v.put("containText", text.length() > 0);
		v.put("containVoice", voice != null);
		v.put("user", user(row.get("userId")));
		return v;
	}

	private JSONObject topic(JSONObject row) {
		JSONObject v = post(row);
		v.put("commentsCount", (long) commentsOf(row.get("id")).size());
		JSONObject item = row.get("itemId") == null ? null : find("items", "id", row.get("itemId"));
		v.put("item", item != null ? item(item) : row.getIntValue("channelId") == 3 ? new JSONObject() : null);
		return v;
	}

	/** The topic's comments (its floors), in stored order. */
	private List<JSONObject> commentsOf(Object topicId) {
		return rows("replies", r -> eq(r.get("topicId"), topicId) && r.get("toReplyId") == null && r.getIntValue("enableStatus") == 1);
	}

	private List<JSONObject> repliesOf(Object commentId) {
		return rows("replies", r -> eq(r.get("toReplyId"), commentId) && r.getIntValue("enableStatus") == 1);
	}

	private JSONObject reply(JSONObject row) {
		JSONObject v = post(row);
		v.put("toUser", row.get("toUserId") == null ? null : user(row.get("toUserId")));
		v.put("assist", likes.contains("reply:" + row.get("id") + ":" + me));
		v.put("repliesCount", (long) repliesOf(row.get("id")).size());
		return v;
	}

	/** A comment with the given page of its replies, oldest first (no replies field when it has none). */
	private JSONObject comment(JSONObject row, int[] replyPage) {
		JSONObject v = reply(row);
		List<JSONObject> replies = repliesOf(row.get("id"));
		replies.sort(by("created"));
		if (!replies.isEmpty()) {
			v.put("replies", slice(replies, replyPage, this::reply));
		}
		return v;
	}

	private JSONObject replyMessage(JSONObject row) {
		JSONObject v = (JSONObject) row.clone();
		v.put("replyUser", user(row.get("replyUserId")));
		v.put("reply", reply(find("replies", "id", row.get("replyId"))));
		return v;
	}

	/** A contact as the viewer sees it: userId/user the viewer, contactUserId/contactUser the other. */
	private JSONObject contact(JSONObject row) {
		JSONObject v = (JSONObject) row.clone();
		Object other = eq(row.get("userId"), me) ? row.get("contactUserId") : row.get("userId");
		v.fluentPut("userId", me).fluentPut("contactUserId", other);
		v.put("user", user(me));
		v.put("contactUser", user(other));
		v.put("lastMessage", find("messages", "id", row.get("lastMessageId")));
		v.put("unreadCount", (long) rows("messages", m -> eq(m.get("contactId"), row.get("id")) && eq(m.get("receivedUserId"), me) && m.getIntValue("status") == 0).size());
		return v;
	}

	private JSONObject cat(JSONObject row) {
		JSONObject v = (JSONObject) row.clone();
		JSONArray children = children(row.get("catId"));
		v.put("children", children);
		v.put("leaf", children.isEmpty());
		return v;
	}

	private JSONArray children(Object catId) {
		List<JSONObject> cs = rows("cats", c -> eq(c.get("parentCatId"), catId));
		cs.sort(by("sort"));
		return cs.stream().map(this::cat).collect(Collectors.toCollection(JSONArray::new));
	}

	private Set<String> catAndBelow(Object catId) {
		Set<String> out = new HashSet<String>(Collections.singleton(String.valueOf(catId)));
		for (JSONObject c : rows("cats", c -> eq(c.get("parentCatId"), catId))) {
			out.addAll(catAndBelow(c.get("catId")));
		}
		return out;
	}

	// ---- requests

	/** Answers one API call; session is the Authentication header (may be null). */
	Object call(String path, JSONObject req, String session) {
		me = session == null ? null : sessions.get(session);
		if (path.endsWith("/") && path.length() > 1) {
			path = path.substring(0, path.length() - 1);
		}
		if (path.matches("/item/\\d+")) {
			return item(found("items", path.substring(6)), true);
		}
		if (path.matches("/item/desc/\\d+")) {
			JSONObject it = found("items", path.substring(11));
			return new JSONObject().fluentPut("itemId", it.get("id")).fluentPut("content", "<p>" + it.getString("title") + "</p><img src=\"" + it.getString("picUrl") + "\"/>");
		}
		if (path.matches("/item/cat/child/\\d+")) {
			return children(path.substring(16));
		}
		switch (path) {
		case "/user/login": {
			JSONObject d = device(req.getJSONObject("device"), null);
			if (d.get("userId") == null || user(d.get("userId")) == null) {
				d.put("userId", newUser());
			}
			return session(d.get("userId"));
		}
		case "/user/register":
			return register(req);
		case "/user/info":
			return user(me());
		case "/user/edit":
			return edit(req);
		case "/user/updateToken":
			device(req, me);
			return status();
		case "/user/checkin/query":
		case "/user/checkin":
			return checkin(path.equals("/user/checkin"));
		case "/user/topics": {
			List<JSONObject> ts = rows("topics", t -> eq(t.get("userId"), me()) && t.getIntValue("enableStatus") == 1);
			ts.sort(by("created").reversed());
			return list("topics", ts, page(req), this::topic);
		}
		case "/user/topic/favorite": {
			List<JSONObject> fs = rows("topicFavorites", f -> eq(f.get("userId"), me()) && find("topics", "id", f.get("topicId")).getIntValue("enableStatus") == 1);
			fs.sort(by("created").reversed());
			return list("topics", fs, page(req), f -> ((JSONObject) f.clone()).fluentPut("topic", topic(find("topics", "id", f.get("topicId")))));
		}
		case "/user/topic/favorite/insert": {
			JSONObject t = found("topics", req.get("topicId"));
			if (rows("topicFavorites", f -> eq(f.get("userId"), me()) && eq(f.get("topicId"), t.get("id"))).isEmpty()) {
				insert("topicFavorites", new JSONObject().fluentPut("userId", me()).fluentPut("topicId", t.get("id")).fluentPut("channelId", t.get("channelId")));
			}
			return status();
		}
		case "/user/topic/favorite/delete":
			table("topicFavorites").removeAll(rows("topicFavorites", f -> eq(f.get("userId"), me()) && eq(f.get("topicId"), req.get("topicId"))));
			return status();
		case "/user/item/favorite": {
			List<JSONObject> fs = rows("itemFavorites", f -> eq(f.get("userId"), me()));
			fs.sort(by("created").reversed());
			return list("items", fs, page(req), f -> item(find("items", "id", f.get("itemId"))));
		}
		case "/user/item/favorite/insert": {
			JSONObject it = found("items", req.get("itemId"));
			if (rows("itemFavorites", f -> eq(f.get("userId"), me()) && eq(f.get("itemId"), it.get("id"))).isEmpty()) {
				insert("itemFavorites", new JSONObject().fluentPut("userId", me).fluentPut("itemId", it.get("id")));
			}
			return status();
		}

		case "/forum/topic/list":
			return topics(req);
		case "/forum/topic/post": {
			JSONObject t = new JSONObject().fluentPut("userId", me()).fluentPut("channelId", req.getInteger("channelId"))
					.fluentPut("title", req.getString("title")).fluentPut("content", new JSONObject().fluentPut("contents", contents(req.get("content"))).toJSONString())
					.fluentPut("itemId", req.get("itemId")).fluentPut("stop", req.getBooleanValue("stop"))
					.fluentPut("top", 0).fluentPut("sticky", 0).fluentPut("goodCount", 0).fluentPut("visitCount", 0);
			insert("topics", t).put("replyDatetime", t.get("created"));
			t.put("modified", t.get("created"));
			return topic(t);
		}
		case "/forum/topic/query/whole": {
			JSONObject t = found("topics", req.get("id"));
			t.put("visitCount", t.getIntValue("visitCount") + 1);
			List<JSONObject> cs = commentsOf(t.get("id"));
			cs.sort(by("created"));
			int[] replyPage = page(req, "replyPage", "replyPageNo", "replyPageSize");
			return topic(t).fluentPut("comments", slice(cs, page(req, "commentPage", "pageNo", "pageSize"), c -> comment(c, replyPage)));
		}
		case "/forum/topic/good":
		case "/forum/comment/good": {
			boolean topic = path.equals("/forum/topic/good");
			JSONObject r = found(topic ? "topics" : "replies", req.get("id"));
			if (likes.add((topic ? "topic:" : "reply:") + r.get("id") + ":" + me())) {
				r.put("goodCount", r.getIntValue("goodCount") + 1);
			}
			return status();
		}
		case "/forum/topic/delete":
		case "/forum/comment/delete": {
			JSONObject r = found(path.equals("/forum/topic/delete") ? "topics" : "replies", req.get("id"));
			if (!eq(r.get("userId"), me())) {
				throw new Fail(403, "only the author may delete this");
			}
			r.put("enableStatus", 0);
			for (JSONObject x : repliesOf(r.get("id"))) {
				x.put("enableStatus", 0);
			}
			return status();
		}
		case "/forum/comment/list": {
			List<JSONObject> cs = commentsOf(req.get("topicId"));
			cs.removeIf(r -> req.get("userId") != null && !eq(r.get("userId"), req.get("userId")));
			cs.sort(by("created"));
			int[] replyPage = page(req, "replyPage", "replyPageNo", "replyPageSize");
			return list("replies", cs, page(req), c -> comment(c, replyPage));
		}
		case "/forum/comment/post":
		case "/forum/reply/post":
			return postReply(req, path.equals("/forum/reply/post"));
		case "/forum/reply/list":
			return comment(found("replies", req.get("toCommentId")), page(req));

		case "/message/contact/list": {
			List<JSONObject> cs = rows("contacts", c -> eq(c.get("userId"), me()) || eq(c.get("contactUserId"), me()));
			cs.sort(Comparator.comparingLong((JSONObject c) -> find("messages", "id", c.get("lastMessageId")).getLongValue("created")).reversed());
			return list("messageContacts", cs, page(req), this::contact);
		}
		case "/message/list": {
			JSONObject c = found("contacts", req.get("contactId"));
			if (!eq(c.get("userId"), me()) && !eq(c.get("contactUserId"), me)) {
				throw new Fail(403, "not your conversation");
			}
			List<JSONObject> ms = rows("messages", m -> eq(m.get("contactId"), c.get("id")));
			ms.sort(by("created"));
			JSONObject out = list("messages", ms, page(req), m -> (JSONObject) m.clone());
			for (JSONObject m : ms) {
				if (eq(m.get("receivedUserId"), me)) {
					m.put("status", 1);
				}
			}
			return out;
		}
		case "/message/send":
			return send(req);
		case "/replymessage/list": {
			List<JSONObject> rs = rows("replyMessages", r -> eq(r.get("userId"), me()));
			rs.sort(by("created").reversed());
			return list("replyMessages", rs, page(req), this::replyMessage);
		}
		case "/system/message/list": {
			List<JSONObject> ms = rows("systemMessages", null);
			ms.sort(by("created").reversed());
			return list("systemMessages", ms, page(req), m -> (JSONObject) m.clone());
		}

		case "/active/actives": {
			Object parent = req.get("activeId") == null ? 0 : req.get("activeId");
			List<JSONObject> as = rows("actives", a -> eq(a.get("parentId"), parent));
			as.sort(by("sort"));
			return list("actives", as, page(req), a -> (JSONObject) a.clone());
		}
		case "/active/item/items": {
			Set<String> ids = rows("activeItems", a -> eq(a.get("activeId"), req.get("activeId"))).stream().map(a -> a.getString("itemId")).collect(Collectors.toSet());
			List<JSONObject> items = rows("items", i -> ids.contains(i.getString("id")));
			// a request without a page (an event's items) gets all of them at once, and total 0: no further page to ask for
			return req.get("page") == null ? list("items", items, new int[] {1, items.size()}, this::item).fluentPut("total", 0) : list("items", items, page(req), this::item);
		}
		case "/ad/positionId": {
			JSONArray out = new JSONArray();
			for (Object o : req.getJSONArray("positions")) {
				JSONObject p = (JSONObject) o;
				List<JSONObject> ads = rows("ads", a -> eq(a.get("positionId"), p.get("positionId")));
				ads.sort(by("sort"));
				out.addAll(slice(ads, new int[] {1, p.getIntValue("num")}, a -> (JSONObject) a.clone()));
			}
			return out;
		}
		case "/item/list":
			return list("items", rows("items", null), page(req), this::item);
		case "/item/search": {
			String kw = req.getString("keyword") == null ? "" : req.getString("keyword").trim();
			if (!kw.isEmpty() && page(req)[0] == 1) {
				searches.merge(kw, 1, Integer::sum);
			}
			return list("items", rows("items", i -> i.getString("title").toLowerCase().contains(kw.toLowerCase())), page(req), this::item);
		}
		case "/item/catId": {
			Set<String> cats = catAndBelow(req.get("catId"));
			return list("items", rows("items", i -> cats.contains(i.getString("catId"))), page(req), this::item);
		}
		case "/item/cat/root":
			return children(0);
		case "/item/relation/items": {
			JSONObject it = found("items", req.get("itemId"));
			return rows("items", i -> eq(i.get("catId"), it.get("catId")) && !eq(i.get("id"), it.get("id"))).stream().map(this::item).collect(Collectors.toCollection(JSONArray::new));
		}
		case "/item/comment/itemId": {
			List<JSONObject> cs = rows("itemComments", c -> eq(c.get("itemId"), req.get("itemId")));
			cs.sort(by("created").reversed());
			return list("itemComments", cs, page(req), c -> ((JSONObject) c.clone()).fluentPut("commentTime", c.get("created")).fluentPut("user", user(c.get("userId"))));
		}
		case "/item/comment/insert": {
			JSONObject it = found("items", req.get("itemId"));
			insert("itemComments", new JSONObject().fluentPut("itemId", it.get("id")).fluentPut("userId", me()).fluentPut("commentContent", req.getString("commentContent")));
			return status();
		}
		case "/search/suggestWords": {
			List<String> words = new ArrayList<String>(searches.keySet());
			words.sort(Comparator.comparingInt((String w) -> searches.get(w)).reversed());
			return words.stream().limit(10).map(w -> new JSONObject().fluentPut("word", w)).collect(Collectors.toCollection(JSONArray::new));
		}

		case "/appversion/getAppUpdateInfo": {
			String v = req.getString("version") == null ? "" : req.getString("version").split(":")[0];
			boolean newer = compare(appVersion.getString("version"), v) > 0;
			return newer ? ((JSONObject) appVersion.clone()).fluentPut("newVersionAvailable", true) : new JSONObject().fluentPut("newVersionAvailable", false);
		}
		case "/feedback/commitSuggestion":
			insert("feedbacks", ((JSONObject) req.clone()).fluentPut("userId", me));
			return status();
		case "/log/createAppClickLogs":
			return log("clickLogs", "clicks", req);
		case "/log/createAppErrorLogs":
			return log("errorLogs", "errors", req);
		default:
			throw new Fail(404, "no such path: " + path);
		}
	}

	private Object newUser() {
		return insert("users", new JSONObject().fluentPut("name", "").fluentPut("avatar", "").fluentPut("gender", 0).fluentPut("point", 0L)).get("id");
	}

	/** Finds or adds the device by deviceId, updates its OS and token, and links it to userId when given. */
	private JSONObject device(JSONObject dev, Object userId) {
		if (dev == null || dev.getString("deviceId") == null) {
			return new JSONObject();
		}
		JSONObject d = find("devices", "deviceId", dev.getString("deviceId"));
		if (d == null) {
			d = insert("devices", new JSONObject().fluentPut("deviceId", dev.getString("deviceId")));
		}
		for (String k : new String[] {"mobileOS", "token"}) {
			if (dev.get(k) != null) {
				d.put(k, dev.get(k));
			}
		}
		if (userId != null) {
			d.put("userId", userId);
		}
		return d;
	}

	private JSONObject session(Object userId) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, userId);
		return new JSONObject().fluentPut("sessionId", id).fluentPut("user", user(userId));
	}

	private JSONObject register(JSONObject req) {
		JSONObject login = req.getJSONObject("login");
		if (login == null || login.getString("loginCode") == null || login.getString("loginCode").isEmpty()) {
			throw new Fail(400, "loginCode missing");
		}
		String source = login.getString("source");
		List<JSONObject> known = rows("logins", l -> eq(l.get("source"), source) && eq(l.get("loginCode"), login.get("loginCode")));
		JSONObject l;
		if (!known.isEmpty()) {
			l = known.get(0);
			if ("self".equals(source) && !eq(l.get("loginPassword"), login.get("loginPassword"))) {
				throw new Fail(403, "wrong password");
			}
		} else {
			Object userId = me != null ? me : newUser();
			l = insert("logins", new JSONObject().fluentPut("userId", userId).fluentPut("source", source)
					.fluentPut("loginCode", login.get("loginCode")).fluentPut("loginPassword", login.get("loginPassword")));
			JSONObject u = find("users", "id", userId);
			if (u.getString("name") == null || u.getString("name").isEmpty()) {
				u.put("name", login.get("loginCode"));
			}
		}
		l.put("loginToken", login.get("loginToken"));
		l.put("lastLoginTime", System.currentTimeMillis());
		device(req.getJSONObject("device"), l.get("userId"));
		return session(l.get("userId"));
	}

	private JSONObject edit(JSONObject req) {
		JSONObject u = find("users", "id", me());
		for (String k : new String[] {"name", "gender", "avatar", "receiverName", "receiverMobile", "receiverAddress"}) {
			if (req.get(k) != null) {
				u.put(k, req.get(k));
			}
		}
		return status();
	}

	private static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** The user's check-in state; with doIt, checks in today (once a day) and awards min(run, 5) points. */
	private JSONObject checkin(boolean doIt) {
		JSONObject u = find("users", "id", me());
		JSONObject c = find("checkins", "userId", me);
		if (c == null) {
			c = new JSONObject().fluentPut("userId", me).fluentPut("checkinCount", 0).fluentPut("checkinDatetime", 0L).fluentPut("historyMaxCount", 0);
			if (doIt) {
				insert("checkins", c);
			}
		}
		long now = System.currentTimeMillis();
		LocalDate last = day(c.getLongValue("checkinDatetime"));
		if (doIt && !last.equals(day(now))) {
			int count = last.plusDays(1).equals(day(now)) ? c.getIntValue("checkinCount") + 1 : 1;
			c.put("checkinCount", count);
			c.put("checkinDatetime", now);
			if (count > c.getIntValue("historyMaxCount")) {
				c.put("historyMaxCount", count);
				c.put("historyMaxCountDatetime", now);
			}
			u.put("point", u.getLongValue("point") + Math.min(count, 5));
		}
		return ((JSONObject) c.clone()).fluentPut("point", u.getLongValue("point"));
	}

	private JSONObject topics(JSONObject req) {
		String order = req.getJSONObject("order") == null ? null : req.getJSONObject("order").getString("order");
		List<JSONObject> ts = rows("topics", t -> t.getIntValue("enableStatus") == 1
				&& (req.get("channelId") == null || eq(t.get("channelId"), req.get("channelId")))
				&& (!req.getBooleanValue("sticky") || t.getIntValue("sticky") == 1)
				&& (!req.getBooleanValue("filterPic") || contents(t.get("content")).stream().anyMatch(c -> "img".equals(((JSONObject) c).getString("type")))));
		Comparator<JSONObject> c;
		if ("created".equals(order)) {
			c = by("created");
		} else if ("top".equals(order)) {
			c = by("top").thenComparing(by("goodCount")).thenComparing(by("visitCount"));
		} else {
			c = by("replyDatetime");
		}
		ts.sort(c.reversed());
		return list("topics", ts, page(req), this::topic);
	}

	/** Stores a comment (reply=false) or a reply to a comment, and tells the one answered. */
	private JSONObject postReply(JSONObject req, boolean reply) {
		JSONObject t = found("topics", req.get("topicId"));
		JSONObject to = reply ? found("replies", req.get("toReplyId")) : null;
		Object toUser = !reply ? null : req.get("toUserId") != null ? req.get("toUserId") : to.get("userId");
		long now = System.currentTimeMillis();
		JSONObject r = insert("replies", new JSONObject().fluentPut("topicId", t.get("id")).fluentPut("channelId", t.get("channelId"))
				.fluentPut("userId", me()).fluentPut("toReplyId", reply ? to.get("id") : null).fluentPut("toUserId", toUser)
				.fluentPut("content", new JSONObject().fluentPut("contents", contents(req.get("content"))).toJSONString())
				.fluentPut("goodCount", 0).fluentPut("replyDatetime", now));
		t.put("replyDatetime", now);
		Object told = reply ? toUser : t.get("userId");
		if (!eq(told, me)) {
			insert("replyMessages", new JSONObject().fluentPut("userId", told).fluentPut("replyUserId", me).fluentPut("status", 0)
					.fluentPut("channelId", t.get("channelId")).fluentPut("topicId", t.get("id")).fluentPut("replyId", r.get("id"))
					.fluentPut("topicTitle", t.get("title")));
		}
		return reply(r);
	}

	private JSONObject send(JSONObject req) {
		JSONObject c = req.get("contactId") == null ? null : found("contacts", req.get("contactId"));
		Object to = req.getIntValue("receivedUserId") != 0 ? req.get("receivedUserId")
				: c == null ? null : eq(c.get("userId"), me()) ? c.get("contactUserId") : c.get("userId");
		if (to == null || user(to) == null) {
			throw new Fail(404, "no such user: " + to);
		}
		if (c == null) {
			List<JSONObject> cs = rows("contacts", x -> eq(x.get("userId"), me()) && eq(x.get("contactUserId"), to) || eq(x.get("userId"), to) && eq(x.get("contactUserId"), me));
			c = cs.isEmpty() ? insert("contacts", new JSONObject().fluentPut("userId", me).fluentPut("contactUserId", to)) : cs.get(0);
		}
		JSONObject m = insert("messages", new JSONObject().fluentPut("type", req.getInteger("type") == null ? 0 : req.getInteger("type"))
				.fluentPut("content", req.getString("content")).fluentPut("sendUserId", me()).fluentPut("receivedUserId", to)
				.fluentPut("contactId", c.get("id")).fluentPut("status", 0));
		m.put("send", m.get("created"));
		c.put("lastMessageId", m.get("id"));
		c.put("modified", m.get("created"));
		return (JSONObject) m.clone();
	}

	/** Stores each entry of a log upload: the form field _data_ = {"request":{"header":..,listKey:[..]}}. */
	private JSONObject log(String table, String listKey, JSONObject req) {
		JSONObject body = JSON.parseObject(req.getString("_data_")).getJSONObject("request");
		for (Object e : body.getJSONArray(listKey)) {
			insert(table, new JSONObject().fluentPut("header", body.get("header")).fluentPut("entry", e));
		}
		return new JSONObject().fluentPut("success", true).fluentPut("resultCode", 200);
	}

	/** Compares dotted version names numerically ("1.10" > "1.9"); an empty name is older than any. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return x.length - y.length;
	}

	private static int num(String s) {
		String d = s.replaceAll("\\D.*", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	/** Keeps an uploaded file, served at the URL it answers under the file's own extension. */
	JSONObject upload(String session, String fileName, byte[] data) {
		me = session == null ? null : sessions.get(session);
		if (data.length == 0) {
			throw new Fail(400, "empty upload");
		}
		String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "bin";
		JSONObject row = insert("uploads", new JSONObject().fluentPut("userId", me).fluentPut("fileName", fileName).fluentPut("size", data.length));
		String name = "u" + row.get("id") + "." + ext.toLowerCase();
		files.put(name, data);
		row.put("url", base + "/f/" + name);
		return new JSONObject().fluentPut("url", row.get("url"));
	}
}
