/*
 * Serves the app's API over HTTP on the loopback address: handle passes each POST whose path names
 * a call registered in defineCalls through readData, then runs it while holding the server's lock,
 * so calls see and change the in-memory maps one at a time. GET requests go to get, which answers
 * activation links, uploaded files and the Vine and YouTube lookups. Calls registered through auth
 * first find the request's user by name and password and refuse accounts not yet activated, so a
 * new member must register, open the mailed activate link and only then sign in. Buying views
 * takes two calls: buyViews reserves views from other sellers' lots at the asked price, and
 * confirmPayment with status 1 settles them or with -1 puts them back on sale.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A small replacement for the app's own API server, which can't be had. It was written from the
 * app's callers alone (what each screen posts and reads) and keeps all of its state in memory:
 * users, media, likes, saved lists, reports, rates, views on sale and orders, uploaded files and
 * the mails it would send (it has no mail: it prints them and keeps them for {@link #mails()}).
 * The only data it holds from the start are its own category list, the five rate answers and the
 * three info pages' texts. It also stands in for the dead Vine lookup and YouTube feed services.
 * <p>
 * Wire format: POST {@code <apiName>}, form-encoded, field {@code data} = JSON of the request; the
 * answer is JSON with {@code message}. Run it with {@code java server.ApiServer [port]}.
 */
public class ApiServer {
	static {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		// answer at once rather than after the TCP delayed-send wait
		System.setProperty("sun.net.httpserver.nodelay", "true");
	}

	private static final Gson			GSON				= new GsonBuilder().disableHtmlEscaping().create();
	private static final String			SUCCESS				= "success";
	private static final String			FAIL				= "fail";

	/** The app's own PayPal receiver for the commission account of buyViews. */
	private static final String			APP_ACCOUNT_NAME	= "commission";
	private static final String			APP_PAYPAL_ACCOUNT	= "commission@payments.example";
	/** Share of the sellers' total that the app takes as commission on each purchase. */
	private static final double			COMMISSION_RATE		= 0.10;

	private static final String[]		CATEGORIES			= { "Comedy", "Music", "Sports", "Gaming", "Education", "Travel", "Other" };
	private static final String[]		RATE_ANSWERS		= { "I love it", "It is good", "It is fine", "It needs more work", "I do not like it" };
	private static final String			PROFILE_INFO		= "Your profile lists the media you posted. Give views to a piece of media to have it shown to more people on their home screen, "
																	+ "pick its category, and open its statistics to see the views and likes it received.";
	private static final String			BUY_INFO			= "Buy views that other members put on sale. Choose how many views you want (50 to 1000) and the price per 100 views (2 to 10); "
																	+ "you pay the sellers and a small commission through PayPal, then the views are yours to give to your media.";
	private static final String			SELL_INFO			= "Every like or dislike you give on the home screen earns you one view. Views you do not need can be put on sale "
																	+ "(50 to 1000 at a time) at a price from 2 to 10 per 100 views; you are paid through your PayPal account when someone buys them.";

	/** One API call without a user check. */
	private interface Call {
		JsonObject run(JsonObject request, String apiUrl);
	}

	/** One API call made by a checked user. */
	private interface UserCall {
		JsonObject run(Account user, JsonObject request);
	}

	/** A member. */
	private static class Account {
		int						id;
		String					username, password, fname, lname, email, gender, birthday, paypalAccount, about, image, knowUs, code;
		boolean					active;
		/** Views earned by watching, bought, given to media, sold. */
		int						earned, bought, given, sold;
		List<String[]>			social	= new ArrayList<>();
		LinkedHashSet<Integer>	saved	= new LinkedHashSet<>();
		Set<Integer>			rated	= new LinkedHashSet<>();
	}

	/** A piece of media. */
	private static class Item {
		int					id, userId, catId, views, received, likes;
		String				type, data, thumb, title, desc;
		List<Integer>		likers	= new ArrayList<>();
		List<Report>		reports	= new ArrayList<>();
	}

	private record Report(int userId, String text) {}

	private record Rate(int answerId, String comment) {}

	/** Views a user put on sale at one price: free ones and ones reserved by an open order. */
	private static class Lot {
		int	id, sellerId, price, free, reserved;
	}

	/** A purchase reserved by buyViews, waiting for confirmPayment. */
	private static class Order {
		int					id, buyerId, total;
		boolean				open	= true;
		Map<Lot, Integer>	pieces	= new LinkedHashMap<>();
	}

	private final HttpServer			http;
	private final ExecutorService		pool;
	private final Map<String, Call>		apis		= new HashMap<>();

	private final Map<Integer, Account>	users		= new LinkedHashMap<>();
	private final Map<Integer, Item>	media		= new LinkedHashMap<>();
	private final List<Lot>				lots		= new ArrayList<>();
	private final Map<Integer, Order>	orders		= new HashMap<>();
	private final Map<String, byte[]>	files		= new HashMap<>();
	private final List<Rate>			rates		= new ArrayList<>();
	private final List<String>			mails		= new ArrayList<>();
	private int							nextUser, nextMedia, nextLot, nextOrder, nextFile;

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		defineCalls();
		nextUser = nextMedia = nextLot = nextOrder = nextFile = 1;
	}

	/** Binds the loopback address on {@code port} (0 = any free port), starts and returns the server. */
	public static ApiServer start(int port) throws IOException {
		ApiServer server = new ApiServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The port it listens on. */
	public int port() {
		return http.getAddress().getPort();
	}

	/** The mails printed so far, oldest first; each is "To: ...\nSubject: ...\n\nbody". */
	public synchronized List<String> mails() {
		return new ArrayList<>(mails);
	}

	/** The answers SubmitRate stored, oldest first, each as "answerId: comment". */
	public synchronized List<String> rates() {
		return rates.stream().map(r -> r.answerId() + ": " + r.comment()).toList();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("API server listening on http://localhost:" + port + "/");
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			String host = ex.getRequestHeaders().getFirst("Host");
			String apiUrl = "http://" + (host == null ? "localhost:" + port() : host) + "/";
			String method = ex.getRequestMethod();
			Call call = apis.get(path);
			if (call != null && method.equals("POST")) {
				JsonObject answer;
				JsonObject request = readData(ex);
				if (request == null) {
					answer = msg(FAIL);
				} else {
					synchronized (this) {
						answer = call.run(request, apiUrl);
					}
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("GET")) {
				get(ex, path, host == null ? "localhost:" + port() : host, apiUrl);
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The {@code data} field of the form body as JSON: {} when absent, null when it is not JSON. */
	private static JsonObject readData(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
				try {
					JsonElement json = JsonParser.parseString(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					return json.isJsonObject() ? json.getAsJsonObject() : null;
				} catch (RuntimeException e) {
					return null;
				}
			}
		}
		return new JsonObject();
	}

	private void get(HttpExchange ex, String path, String host, String apiUrl) throws IOException {
		if (path.equals("activate")) {
			String code = query(ex, "code");
			Account user;
			synchronized (this) {
				user = code == null ? null : users.values().stream().filter(u -> code.equals(u.code)).findFirst().orElse(null);
				if (user != null) {
					user.active = true;
				}
			}
			String page = user == null ? "Unknown activation code." : "Your account " + user.username + " is active now. You can sign in.";
			send(ex, user == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body><p>" + xml(page) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("uploads/")) {
			byte[] file;
			synchronized (this) {
				file = files.get(path.substring("uploads/".length()));
			}
			if (file != null) {
				send(ex, 200, contentType(path), file);
				return;
			}
		}
		String vinePosts = "vine/timelines/posts/s/", vineVideos = "vine/videos/", vineThumbs = "vine/thumbs/", youtube = "youtube/feeds/api/videos/";
		if (path.startsWith(vinePosts) && path.length() > vinePosts.length()) {
			String code = encode(path.substring(vinePosts.length()));
			// The real Vine record carried many more fields about the post; this one holds only
			// the two URLs, both pointing back at this server, with the code URL-encoded so it
			// stays one path segment that the video and thumbnail branches below can take apart
			// again.
			JsonObject record = obj("videoUrl", apiUrl + vineVideos + code + ".mp4?x=1", "thumbnailUrl", apiUrl + vineThumbs + code + ".png");
			JsonObject answer = obj("data", obj("records", array(List.of(record))));
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith(vineVideos) && path.endsWith(".mp4") && path.length() > vineVideos.length() + 4) {
			// The answer carries no movie data, only the file type box and the code, so unlike the
			// clip the real Vine service returned there is nothing in it to play.
			send(ex, 200, "video/mp4", mp4(path.substring(vineVideos.length(), path.length() - 4)));
		} else if (path.startsWith(vineThumbs) && path.endsWith(".png") && path.length() > vineThumbs.length() + 4) {
			String code = path.substring(vineThumbs.length(), path.length() - 4);
			// Unlike Vine's thumbnail, which was a frame of the clip, this is a drawn picture
			// whose colour comes from the code's hash, so the same code always gets the same
			// colour; the 0x7f7f7f mask keeps each of red, green and blue at 127 or less, a dark
			// background under the white play sign.
			send(ex, 200, "image/png", png(new Color(code.hashCode() & 0x7f7f7f)));
		} else if (path.startsWith(youtube) && path.length() > youtube.length()) {
			String code = xml(path.substring(youtube.length()));
			// The real feed's entry described the video with its title, thumbnails and several
			// formats; this one carries only the id and a single 3GPP link of format 1, built on
			// the Host header the request came with.
			String entry = "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
					+ "<id>" + code + "</id><media:group><media:content url='rtsp://" + xml(host) + "/youtube/" + code
					+ "/1.3gp' type='video/3gpp' yt:format='1'/></media:group></entry>";
			send(ex, 200, "application/atom+xml; charset=utf-8", entry.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String query(HttpExchange ex, String name) {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static String contentType(String path) {
		return switch (path.substring(path.lastIndexOf('.') + 1).toLowerCase()) {
			case "png" -> "image/png";
			case "jpg", "jpeg" -> "image/jpeg";
			case "mp4" -> "video/mp4";
			case "3gp" -> "video/3gpp";
			case "webm" -> "video/webm";
			default -> "application/octet-stream";
		};
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/** A small PNG: a solid background of {@code color} with a white play sign. */
	private static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 120, 90);
		g.setColor(Color.WHITE);
		g.fillPolygon(new int[] { 48, 48, 78 }, new int[] { 27, 63, 45 }, 3);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** A few bytes of MP4: a file type box and a free box holding the code. */
	private static byte[] mp4(String code) {
		byte[] name = code.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1' });
		int size = 8 + name.length;
		out.writeBytes(new byte[] { (byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e' });
		out.writeBytes(name);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ helpers

	/** A JSON object from name, value pairs; values are Strings, Numbers or JsonElements, nulls are left out. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			String name = (String) pairs[i];
			if (pairs[i + 1] instanceof JsonElement e) {
				o.add(name, e);
			} else if (pairs[i + 1] instanceof Number n) {
				o.addProperty(name, n);
			} else if (pairs[i + 1] != null) {
				o.addProperty(name, pairs[i + 1].toString());
			}
		}
		return o;
	}

	private static JsonObject msg(String message) {
		return obj("message", message);
	}

	/** A "success" answer with more name, value pairs. */
	private static JsonObject ok(Object... pairs) {
		JsonObject o = msg(SUCCESS);
		obj(pairs).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	private static JsonArray array(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		return array;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		try {
			JsonElement e = o.get(key);
			return e == null || e.isJsonNull() ? 0 : e.getAsInt();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean validEmail(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private void open(String name, Call call) {
		apis.put(name, call);
	}

	/** Registers a call whose request carries {@code user}: a wrong or missing pair gets "fail". */
	private void auth(String name, UserCall call) {
		apis.put(name, (request, apiUrl) -> {
			JsonElement u = request.get("user");
			Account user = u != null && u.isJsonObject() ? findUser(str(u.getAsJsonObject(), "username"), str(u.getAsJsonObject(), "password")) : null;
			return user == null || !user.active ? msg(FAIL) : call.run(user, request);
		});
	}

	private Account findUser(String username, String password) {
		for (Account a : users.values()) {
			if (a.username.equals(username) && a.password.equals(password)) return a;
		}
		return null;
	}

	private Account byUsername(String username, Account except) {
		return users.values().stream().filter(a -> a != except && a.username.equalsIgnoreCase(username.trim())).findFirst().orElse(null);
	}

	private Account byEmail(String email, Account except) {
		return users.values().stream().filter(a -> a != except && a.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
	}

	/** Views the user holds: earned + bought - given to media - on sale - sold. */
	private int holding(Account u) {
		int onSale = 0;
		for (Lot lot : lots) {
			if (lot.sellerId == u.id) {
				onSale += lot.free + lot.reserved;
			}
		}
		return u.earned + u.bought - u.given - onSale - u.sold;
	}

	private static boolean validPrice(int price) {
		return price >= 2 && price <= 10;
	}

	private void mail(String to, String subject, String body) {
		String text = "To: " + to + "\nSubject: " + subject + "\n\n" + body;
		mails.add(text);
		System.out.println("---- mail ----\n" + text + "\n--------------");
	}

	/** The User of the wire schema, without the password. */
	private static JsonObject userJson(Account a) {
		return obj("id", a.id, "username", a.username, "fname", a.fname, "lname", a.lname, "email", a.email, "gender", a.gender,
				"birthday", a.birthday, "paypalAccount", a.paypalAccount, "about", a.about, "image", a.image);
	}

	/** The Media of the wire schema, with its owner's name and picture. */
	private JsonObject mediaJson(Item m) {
		Account owner = users.get(m.userId);
		return obj("id", m.id, "userId", m.userId, "catId", m.catId, "views", m.views, "username", owner.username, "userImage", owner.image,
				"type", m.type, "data", m.data, "thumb", m.thumb, "title", m.title, "desc", m.desc);
	}

	/** Indexes of the page asked for: {@code start} = offset, {@code end} = page size. */
	private static int[] range(JsonObject request, int size) {
		int from = Math.min(Math.max(0, num(request, "start")), size);
		int to = from + Math.max(0, Math.min(num(request, "end"), size - from));
		return new int[] { from, to };
	}

	private JsonObject mediaPage(List<Item> list, JsonObject request) {
		int[] r = range(request, list.size());
		return ok("media", array(list.subList(r[0], r[1]).stream().map(this::mediaJson).toList()), "count", list.size());
	}

	// ------------------------------------------------------------------ calls

	private void defineCalls() {
		open("register", this::register);
		open("login", (request, apiUrl) -> login(request));
		open("forgetData", (request, apiUrl) -> forgetData(request));
		open("GetMediaCategories", (request, apiUrl) -> categories());
		open("SubmitRate", (request, apiUrl) -> submitRate(request));
		auth("UpdateProfile", this::updateProfile);
		auth("upload", this::upload);
		auth("AddMedia", this::addMedia);
		auth("GetUserMedia", (user, request) -> mediaPage(media.values().stream().filter(m -> m.userId == num(request, "userId"))
				.sorted(Comparator.comparingInt((Item m) -> m.id).reversed()).toList(), request));
		auth("GetHomeMedia", (user, request) -> mediaPage(media.values().stream().filter(m -> m.userId != user.id && !user.rated.contains(m.id))
				.sorted(Comparator.comparingInt((Item m) -> m.views).thenComparingInt(m -> m.id).reversed()).toList(), request));
		auth("getSavedMedia", this::savedMedia);
		auth("EditMedia", this::editMedia);
		auth("actionMedia", this::actionMedia);
		auth("getUserSocial", this::userSocial);
		auth("updateUserSocial", this::updateUserSocial);
		auth("report", this::report);
		auth("getLikers", this::likers);
		auth("getUserStatistics", this::statistics);
		auth("UserViewStats", (user, request) -> ok("amountLeftToSell", holding(user)));
		auth("sellViews", this::sellViews);
		auth("buyViews", this::buyViews);
		auth("confirmPayment", this::confirmPayment);
		auth("GetRate", (user, request) -> ok("answer1", RATE_ANSWERS[0], "answer2", RATE_ANSWERS[1], "answer3", RATE_ANSWERS[2],
				"answer4", RATE_ANSWERS[3], "answer5", RATE_ANSWERS[4]));
		auth("getPagesInfo", (user, request) -> ok("profile", PROFILE_INFO, "buy", BUY_INFO, "sell", SELL_INFO));
	}

	private JsonObject register(JsonObject request, String apiUrl) {
		String[] fields = { "username", "password", "fname", "lname", "email", "gender" };
		for (String field : fields) {
			if (blank(str(request, field))) return msg("Missing " + field);
		}
		String email = str(request, "email").trim();
		if (!validEmail(email)) return msg("Email is not valid");
		if (byUsername(str(request, "username"), null) != null) return msg("Username already exists");
		if (byEmail(email, null) != null) return msg("Email already exists");
		Account a = new Account();
		a.id = nextUser++;
		a.username = str(request, "username").trim();
		a.password = str(request, "password");
		a.fname = str(request, "fname").trim();
		a.lname = str(request, "lname").trim();
		a.email = email;
		a.gender = str(request, "gender");
		a.knowUs = str(request, "knowUs");
		a.image = "";
		a.code = UUID.randomUUID().toString().replace("-", "");
		users.put(a.id, a);
		mail(a.email, "Activate your account", "Hello " + a.fname + ",\n\nopen this link to activate your account " + a.username + ":\n"
				+ apiUrl + "activate?code=" + a.code);
		return msg(SUCCESS);
	}

	private JsonObject login(JsonObject request) {
		Account a = findUser(str(request, "username"), str(request, "password"));
		if (a == null) return msg(FAIL);
		if (!a.active) return msg("not_active");
		return ok("user", userJson(a));
	}

	private JsonObject forgetData(JsonObject request) {
		String email = str(request, "email"), type = str(request, "type");
		Account a = blank(email) ? null : byEmail(email, null);
		if (a == null) return msg("No account with that email");
		if ("username".equals(type)) {
			mail(a.email, "Your username", "Hello " + a.fname + ",\n\nyour username is: " + a.username);
		} else if ("password".equals(type)) {
			mail(a.email, "Your password", "Hello " + a.fname + ",\n\nthe password of " + a.username + " is: " + a.password);
		} else {
			return msg(FAIL);
		}
		return msg(SUCCESS);
	}

	private JsonObject categories() {
		List<JsonObject> list = new ArrayList<>();
		for (int i = 0; i < CATEGORIES.length; i++) {
			list.add(obj("id", i + 1, "name", CATEGORIES[i]));
		}
		return ok("categories", array(list));
	}

	private static boolean validCategory(int catId) {
		return catId >= 1 && catId <= CATEGORIES.length;
	}

	private JsonObject submitRate(JsonObject request) {
		int answerId = num(request, "answerId");
		if (answerId < 1 || answerId > RATE_ANSWERS.length) return msg("Please choose an answer");
		rates.add(new Rate(answerId, str(request, "comment")));
		return msg(SUCCESS);
	}

	private JsonObject updateProfile(Account u, JsonObject request) {
		String username = str(request, "username"), email = str(request, "email");
		if (blank(username) || blank(str(request, "fname")) || blank(str(request, "lname"))) return msg("Missing username or name");
		if (!validEmail(email == null ? null : email.trim())) return msg("Email is not valid");
		if (byUsername(username, u) != null) return msg("Username already exists");
		if (byEmail(email, u) != null) return msg("Email already exists");
		u.username = username.trim();
		u.email = email.trim();
		u.fname = str(request, "fname").trim();
		u.lname = str(request, "lname").trim();
		if (!blank(str(request, "password"))) {
			u.password = str(request, "password");
		}
		u.gender = str(request, "gender") == null ? u.gender : str(request, "gender");
		u.birthday = str(request, "birthday") == null ? u.birthday : str(request, "birthday");
		u.paypalAccount = str(request, "paypalAccount");
		u.about = str(request, "about");
		u.image = blank(str(request, "image")) ? u.image : str(request, "image");
		return ok("user", userJson(u));
	}

	private JsonObject upload(Account u, JsonObject request) {
		String type = str(request, "fileType");
		if (!"members".equals(type) && !"images".equals(type) && !"media".equals(type)) return msg("Unknown file type");
		String ext = str(request, "fileExt") == null ? "" : str(request, "fileExt").toLowerCase().replaceAll("[^a-z0-9]", "");
		if (ext.isEmpty()) return msg("Missing file extension");
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(str(request, "fileData") == null ? "" : str(request, "fileData"));
		} catch (IllegalArgumentException e) {
			return msg("File data is not valid");
		}
		if (bytes.length == 0) return msg("Missing file data");
		String name = u.id + "_" + (nextFile++) + "." + ext;
		files.put(type + "/" + name, bytes);
		return ok("file", name);
	}

	private JsonObject addMedia(Account u, JsonObject request) {
		String type = str(request, "type"), url = str(request, "url");
		int views = num(request, "numOfViews");
		Item m = new Item();
		if (!validCategory(num(request, "catId"))) return msg("Unknown category");
		if (blank(str(request, "title"))) return msg("Missing media title");
		if (blank(str(request, "desc"))) return msg("Missing descreption");
		if ("image".equals(type) || "video".equals(type)) {
			if (blank(url) || !files.containsKey(("image".equals(type) ? "images/" : "media/") + url)) return msg("Please upload the media first");
			m.data = url;
		} else if ("youTube".equals(type)) {
			int at = url == null ? -1 : url.indexOf("v=");
			m.data = at < 0 ? "" : url.substring(at + 2).split("[&#]")[0].trim();
			if (m.data.isEmpty()) return msg("Sorry,invalid youtube link");
		} else if ("vine".equals(type)) {
			int at = url == null ? -1 : url.indexOf("v/");
			if (at < 0 || blank(url.substring(at + 2))) return msg("Sorry,invalid vine link");
			m.data = url.trim();
		} else {
			return msg(FAIL);
		}
		if (views < 0) return msg(FAIL);
		if (views > holding(u)) return msg("no_views");
		if ("video".equals(type)) {
			// The server can't decode video: the thumbnail is a placeholder picture.
			m.thumb = url.substring(0, url.lastIndexOf('.')) + "_thumb.png";
			files.put("images/" + m.thumb, png(Color.DARK_GRAY));
		}
		u.given += views;
		m.id = nextMedia++;
		m.userId = u.id;
		m.catId = num(request, "catId");
		m.views = views;
		m.type = type;
		m.title = str(request, "title").trim();
		m.desc = str(request, "desc").trim();
		media.put(m.id, m);
		return msg(SUCCESS);
	}

	private JsonObject savedMedia(Account u, JsonObject request) {
		List<Item> list = new ArrayList<>();
		for (int id : u.saved) {
			if (media.containsKey(id)) {
				list.add(0, media.get(id));
			}
		}
		return mediaPage(list, request);
	}

	private JsonObject editMedia(Account u, JsonObject request) {
		Item m = media.get(num(request, "mediaId"));
		int total = num(request, "numOfViews");
		if (m == null || m.userId != u.id || !validCategory(num(request, "catId")) || total < m.views) return msg(FAIL);
		if (total - m.views > holding(u)) return msg("no_views");
		u.given += total - m.views;
		m.views = total;
		m.catId = num(request, "catId");
		return msg(SUCCESS);
	}

	private JsonObject actionMedia(Account u, JsonObject request) {
		Item m = media.get(num(request, "mediaId"));
		String action = str(request, "action");
		if (m == null) return msg(FAIL);
		if ("save".equals(action)) {
			u.saved.add(m.id);
			return msg(SUCCESS);
		}
		if (!"like".equals(action) && !"dislike".equals(action)) return msg(FAIL);
		if (m.userId == u.id) return msg("You can not rate your own media");
		if (!u.rated.add(m.id)) return msg("You already rated this media");
		u.earned++;
		m.received++;
		if ("like".equals(action)) {
			m.likes++;
			m.likers.add(u.id);
		}
		if (m.views > 0) {
			m.views--;
		}
		return msg(SUCCESS);
	}

	private JsonObject userSocial(Account u, JsonObject request) {
		Account owner = users.get(num(request, "userId"));
		if (owner == null) return msg("No such user");
		return ok("social", array(owner.social.stream().map(s -> obj("type", s[0], "link", s[1])).toList()));
	}

	private JsonObject updateUserSocial(Account u, JsonObject request) {
		JsonElement social = request.get("social");
		if (social == null || !social.isJsonArray()) return msg(FAIL);
		Map<String, String[]> links = new LinkedHashMap<>();
		for (JsonElement e : social.getAsJsonArray()) {
			if (e.isJsonObject()) {
				String type = str(e.getAsJsonObject(), "type"), link = str(e.getAsJsonObject(), "link");
				if (!blank(type) && !blank(link)) {
					links.put(type, new String[] { type, link.trim() });
				}
			}
		}
		u.social = new ArrayList<>(links.values());
		return msg(SUCCESS);
	}

	private JsonObject report(Account u, JsonObject request) {
		Item m = media.get(num(request, "mediaId"));
		if (m == null) return msg(FAIL);
		if (blank(str(request, "report"))) return msg("Missing report");
		m.reports.add(new Report(u.id, str(request, "report").trim()));
		return msg(SUCCESS);
	}

	private JsonObject likers(Account u, JsonObject request) {
		Item m = media.get(num(request, "mediaId"));
		if (m == null) return msg(FAIL);
		int[] r = range(request, m.likers.size());
		return ok("likers", array(m.likers.subList(r[0], r[1]).stream().map(id -> obj("username", users.get(id).username, "image", users.get(id).image)).toList()),
				"count", m.likers.size());
	}

	private JsonObject statistics(Account u, JsonObject request) {
		int mediaId = num(request, "mediaId");
		if (mediaId == 0) {
			int received = 0, likes = 0;
			for (Item m : media.values()) {
				if (m.userId == u.id) {
					received += m.received;
					likes += m.likes;
				}
			}
			return ok("statistics", obj("viewsDone", u.earned, "viewsRecieved", received, "likesRecieved", likes, "amountSold", u.sold,
					"amountCanSell", holding(u), "amountViewsRemain", holding(u)));
		}
		Item m = media.get(mediaId);
		if (m == null) return msg(FAIL);
		return ok("statistics", obj("viewsRecieved", m.received, "likesRecieved", m.likes));
	}

	private JsonObject sellViews(Account u, JsonObject request) {
		int amount = num(request, "amout"), price = num(request, "price");
		if (amount <= 0) return msg("Please provide number of views you want to sell");
		if (!validPrice(price)) return msg("Price must be from 2 to 10");
		if (amount > holding(u)) return msg("You don`t have this many views to sell");
		Lot lot = new Lot();
		lot.id = nextLot++;
		lot.sellerId = u.id;
		lot.price = price;
		lot.free = amount;
		lots.add(lot);
		return msg(SUCCESS);
	}

	private JsonObject buyViews(Account u, JsonObject request) {
		int amount = num(request, "amout"), price = num(request, "price");
		if (amount <= 0) return msg("Please provide number of views you want to Buy");
		if (!validPrice(price)) return msg("Price must be from 2 to 10");
		List<Lot> offers = lots.stream().filter(l -> l.sellerId != u.id && l.price == price && l.free > 0).toList();
		int available = offers.stream().mapToInt(l -> l.free).sum();
		// Short of views: only how many there are; nothing is reserved.
		if (available < amount) return ok("found", available);
		Order order = new Order();
		order.id = nextOrder++;
		order.buyerId = u.id;
		order.total = amount;
		Map<Integer, Integer> perSeller = new LinkedHashMap<>();
		int left = amount;
		for (Lot lot : offers) {
			int take = Math.min(left, lot.free);
			if (take == 0) break;
			lot.free -= take;
			lot.reserved += take;
			order.pieces.merge(lot, take, Integer::sum);
			perSeller.merge(lot.sellerId, take, Integer::sum);
			left -= take;
		}
		orders.put(order.id, order);
		List<JsonObject> accounts = new ArrayList<>();
		double sellersTotal = 0;
		for (Map.Entry<Integer, Integer> e : perSeller.entrySet()) {
			Account seller = users.get(e.getKey());
			double total = e.getValue() * price / 100.0;
			sellersTotal += total;
			accounts.add(obj("type", 1, "username", seller.username, "paypalAccount", seller.paypalAccount, "amount", e.getValue(), "total", total));
		}
		// The app's commission: COMMISSION_RATE (10 %) of what the sellers get, rounded to cents.
		accounts.add(obj("type", 2, "username", APP_ACCOUNT_NAME, "paypalAccount", APP_PAYPAL_ACCOUNT, "amount", amount,
				"total", Math.round(sellersTotal * COMMISSION_RATE * 100) / 100.0));
		return ok("found", amount, "boughtId", order.id, "accounts", array(accounts));
	}

	private JsonObject confirmPayment(Account u, JsonObject request) {
		JsonElement p = request.get("payment");
		if (p == null || !p.isJsonObject()) return msg(FAIL);
		Order order = orders.get(num(p.getAsJsonObject(), "boughtId"));
		int status = num(p.getAsJsonObject(), "status");
		if (order == null || order.buyerId != u.id || !order.open || (status != 1 && status != -1)) return msg(FAIL);
		for (Map.Entry<Lot, Integer> piece : order.pieces.entrySet()) {
			piece.getKey().reserved -= piece.getValue();
			if (status == 1) {
				users.get(piece.getKey().sellerId).sold += piece.getValue();
			} else {
				piece.getKey().free += piece.getValue();
			}
		}
		if (status == 1) {
			u.bought += order.total;
		}
		order.open = false;
		return msg(SUCCESS);
	}
}
