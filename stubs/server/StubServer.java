/*
 * Stand-in of the app's own server (the real one is not available), on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1. Port: system property stubserver.port (default 18080).
 * Transport as the app sends and reads it (gaps/server.md): a JSON body in (possibly empty), the
 * Authentication header as the session, the bare result JSON out; an error is a non-200 status with
 * its message. Also serves the PNGs it names (/img/rrggbb-WxH.png, drawn in code) and the files under
 * /f/ (uploads, the update APK).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})-(\\d{1,4})x(\\d{1,4})\\.png");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Api api;
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();

	private StubServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		api = new Api("http://127.0.0.1:" + http.getAddress().getPort());
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on the port (0 = any free one) with the seed state. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The server's URL, e.g. http://127.0.0.1:18080 (the app's DEBUG_HOST and RELEASE_HOST). */
	public String url() {
		return api.base;
	}

	/**
	 * A copy of one table of what the server stored: users, devices, logins, topics, replies (comments
	 * and replies), replyMessages, contacts, messages, itemComments, itemFavorites, topicFavorites,
	 * checkins, feedbacks, clickLogs, errorLogs, uploads (and the seeded items, cats, actives, ads ...).
	 */
	public JSONArray table(String name) {
		synchronized (api) {
			return JSON.parseArray(JSON.toJSONString(api.table(name)));
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(Integer.getInteger("stubserver.port", 18080));
		System.out.println("stand-in server at " + server.url());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		String session = ex.getRequestHeaders().getFirst("Authentication");
		String type = "application/json;charset=UTF-8";
		int status = 200;
		byte[] out;
		try {
			Matcher image = IMAGE.matcher(path);
			if (image.matches()) {
				out = images.computeIfAbsent(path, p -> png(image));
				type = "image/png";
			} else if (path.startsWith("/f/") && !path.equals("/f/upload")) {
				synchronized (api) {
					out = api.files.get(path.substring(3));
				}
				if (out == null) {
					throw new Api.Fail(404, "no such file: " + path);
				}
				String guessed = URLConnection.guessContentTypeFromName(path);
				type = guessed == null ? "application/octet-stream" : guessed;
			} else if (path.equals("/item")) {
				synchronized (api) {
					out = ((JSONObject) api.call("/item/desc/" + String.valueOf(ex.getRequestURI().getQuery()).replaceFirst("^id=", ""), new JSONObject(), session)).getString("content").getBytes(StandardCharsets.UTF_8);
				}
				type = "text/html;charset=UTF-8";
			} else {
				synchronized (api) {
					Object result = path.equals("/f/upload") ? upload(session, contentType, body) : api.call(path, parse(contentType, body), session);
					out = JSON.toJSONBytes(result, SerializerFeature.DisableCircularReferenceDetect);
				}
			}
		} catch (Api.Fail e) {
			status = e.status;
			out = e.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		} catch (JSONException | ClassCastException | NumberFormatException e) {
			status = 400;
			out = ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The request body: JSON (an empty body is {}), or a form (as for the log uploads) as its fields. */
	private static JSONObject parse(String contentType, byte[] body) {
		String text = new String(body, StandardCharsets.UTF_8).trim();
		JSONObject req = new JSONObject();
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					req.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			return req;
		}
		return text.isEmpty() ? req : JSON.parseObject(text);
	}

	/** An upload as UploadUtil sends it: multipart/form-data whose one part is the file, with its name. */
	private JSONObject upload(String session, String contentType, byte[] body) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Matcher name = FILE_NAME.matcher(all);
		int start = all.indexOf("\r\n\r\n") + 4;
		int end = all.lastIndexOf("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9));
		if (!name.find() || start < 4 || end < start) {
			throw new Api.Fail(400, "no file part");
		}
		return api.upload(session, name.group(1), all.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
	}

	private static byte[] png(Matcher m) {
		BufferedImage img = new BufferedImage(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(Integer.parseInt(m.group(1), 16)));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
