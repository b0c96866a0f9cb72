// Stand-in for the app's back end and update server, which can't be had here:
// http://newsapp.example/app/mobile_files/*.php (and notification/*.php), the files under
// http://newsapp.example/app/upload/, and http://updates.example/mobileapp/MobileAppCheckVersion.php.
// Plain JDK (com.sun.net.httpserver). Listens on port 80 of the address stubs/hosts gives newsapp.example (127.0.0.1).
// Starting data: stubs/server/seed.txt; files: stubs/server/upload/. State is kept in memory.
// Run alone from the project root: java -Djdk.net.hosts.file=stubs/hosts stubs/server/stubserver/StubServer.java
// From tests in the same JVM: StubServer.start(); StubServer.lastSms(mobile) gives the last SMS (the OTP).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers the app's HTTP calls from the seed records and from state kept in memory since start,
 * which readSeed and startTime set up before the first request is taken. handle routes each
 * request by its Host header and path: version checks go to checkUpdate, paths under /app/upload/
 * go to file (which draws poll result charts on request), and paths under /app/mobile_files/ go to
 * endpoint, which runs while holding the class lock so one request at a time reads and changes the
 * shared clients, ledger, poll answers and requests. Points are a list of credit and debit entries
 * per client in the ledger, and balance sums them, so crediting an ad, a referral or a redemption
 * only ever appends an entry. Replies are JSON arrays built by row, json and quote, or plain
 * "Yes,…"/"No,…" text.
 */
public class StubServer {

	static final Path DIR = Paths.get("stubs", "server");
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

	static LocalDateTime startTime;

	// seed records by kind; each record maps the field names of its "@kind" line to values
	static Map<String, List<Map<String, String>>> seed = new HashMap<String, List<Map<String, String>>>();

	// what the server has been told since it started
	static List<Map<String, String>> clients = new ArrayList<Map<String, String>>();
	static Map<String, List<Map<String, String>>> ledger = new HashMap<String, List<Map<String, String>>>();
	static Map<String, Map<String, Integer>> pollAnswers = new HashMap<String, Map<String, Integer>>();
	static List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	static List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	static Random random = new Random();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on http://127.0.0.1:80 (newsapp.example, updates.example)");
	}

	/**
	 * Starts the server once in this JVM; later calls do nothing. Robolectric loads test classes once per
	 * sandbox, so this class may be loaded twice in one JVM: the "started" mark and the SMS sent are kept
	 * in system properties, which every copy sees.
	 */
	public static void start() throws IOException {
		synchronized (System.getProperties()) {
			if (System.getProperty("stubserver.started") != null) {
				return;
			}
			startServer();
			System.setProperty("stubserver.started", "true");
		}
	}

	static void startServer() throws IOException {
		startTime = LocalDateTime.now();
		readSeed(DIR.resolve("seed.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("newsapp.example"), 80), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** The last SMS sent to this mobile number (it carries the OTP), or null. */
	public static String lastSms(String mobile) {
		return System.getProperty("stubserver.sms." + mobile);
	}

	static void readSeed(Path file) throws IOException {
		Map<String, String[]> fields = new HashMap<String, String[]>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", -1);
			if (line.startsWith("@")) {
				fields.put(parts[0].substring(1), parts);
				continue;
			}
			String[] names = fields.get(parts[0]);
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (int i = 1; i < names.length; i++) {
				record.put(names[i], i < parts.length ? parts[i].trim() : "");
			}
			seed.computeIfAbsent(parts[0], k -> new ArrayList<Map<String, String>>()).add(record);
		}
	}

	static List<Map<String, String>> seed(String kind) {
		return seed.getOrDefault(kind, new ArrayList<Map<String, String>>());
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			Map<String, String> p = params(ex);
			if (host != null && host.startsWith("updates.example")) {
				if (path.equals("/mobileapp/MobileAppCheckVersion.php") && "checkUpdate".equals(p.get("action"))) {
					reply(ex, 200, "text/plain", checkUpdate(p).getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith("/app/upload/")) {
				file(ex, path.substring("/app/upload/".length()));
			} else if (path.startsWith("/app/mobile_files/")) {
				String answer;
				synchronized (StubServer.class) {
					answer = endpoint(path.substring("/app/mobile_files/".length()), p);
				}
				System.out.println("stub-server " + ex.getRequestMethod() + " " + path + " " + p + " -> "
						+ (answer == null ? "404" : answer.length() > 200 ? answer.substring(0, 200) + "..." : answer));
				if (answer == null) {
					reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, answer.startsWith("[") || answer.startsWith("{") ? "application/json" : "text/plain",
							answer.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Query string and form body together (the app sends some values one way, some the other). */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		addParams(p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0) {
			addParams(p, new String(body, StandardCharsets.UTF_8));
		}
		return p;
	}

	static void addParams(Map<String, String> p, String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(decode(name), decode(value));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s; // some values are sent without encoding
		}
	}

	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void file(HttpExchange ex, String name) throws IOException {
		if (name.matches("thumb/poll_\\d+_result\\.png")) {
			byte[] png;
			synchronized (StubServer.class) {
				png = pollResultPicture(poll(name.replaceAll("\\D", "")));
			}
			reply(ex, 200, "image/png", png);
			return;
		}
		Path base = DIR.resolve("upload").toAbsolutePath().normalize();
		Path f = base.resolve(decode(name)).normalize();
		if (!f.startsWith(base) || !Files.isRegularFile(f)) {
			reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
		String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4"
				: n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		reply(ex, 200, type, Files.readAllBytes(f));
	}

	/** The answer of one mobile_files endpoint, or null for an unknown one. */
	static String endpoint(String name, Map<String, String> p) {
		switch (name) {
		case "mobile_news_list.php":
			return newsList(p);
		case "mobile_news_details_img.php":
			return newsDetails(p.get("newsid"), "img");
		case "mobile_news_details_video.php":
			return newsDetails(p.get("newsid"), "video");
		case "mobile_news_details_audio.php":
			return newsDetails(p.get("newsid"), "audio");
		case "mobile_news_details_youtube_video.php":
			return newsDetails(p.get("newsid"), "youtube");
		case "mobile_flash_news_splash.php":
		case "mobile_flash_news_list.php":
			return flashNews();
		case "mobile_footer_adv.php":
			return footer(p.get("p_id"));
		case "mobile_last_news_poll.php":
			return lastPoll(p.get("client_id"));
		case "mobile_news_poll.php":
			return answerPoll(p.get("client_id"), p.get("pole_id"), p.get("idx"));
		case "mobile_register.php":
			return register(p);
		case "mobile_one_time_password.php":
			return checkOtp(p.get("client_id"), p.get("fld_otp"));
		case "mobile_client_profile.php":
			return profile(p.get("fld_client_id"));
		case "mobile_edit_profile.php":
			return editProfile(p);
		case "mobile_news_images.php":
			return ads(p, "Images", false);
		case "mobile_play_video.php":
			return ads(p, "Video", false);
		case "mobile_play_audio.php":
			return ads(p, "Audio", false);
		case "mobile_news_images_viewed.php":
			return ads(p, "Images", true);
		case "mobile_play_video_viewed.php":
			return ads(p, "Video", true);
		case "mobile_play_audio_viewed.php":
			return ads(p, "Audio", true);
		case "mobile_credit_points.php":
			return creditPoints(p);
		case "mobile_badge_count.php":
			return badgeCount(p.get("post_code"), p.get("client_id"));
		case "mobile_points_information.php":
			return pointsInformation(p.get("fld_client_id"));
		case "mobile_points_information_for_ledger.php":
			return ledgerReport(p.get("fld_client_id"));
		case "mobile_recharge.php":
			return redeem(p.get("client_id"), p.get("fld_redeem_points"), "Mobile recharge",
					p.get("fld_mobile_no_for_recharge") + " " + p.get("fld_service_provider"), p);
		case "mobile_bank_details.php":
			return redeem(p.get("fld_client_id"), p.get("fld_redeem_points"), "Bank transfer",
					p.get("fld_bank_name") + " " + p.get("fld_account_number"), p);
		case "mobile_give_advertise.php":
			return redeem(p.get("fld_client_id"), p.get("redeem_points_advertisement"), "Advertisement",
					p.get("fld_adv_type") + " advertisement for " + p.get("fld_name"), p);
		case "mobile_get_district_ajax.php":
			return districts();
		case "mobile_AjaxTestSearch.php":
			return pincodes(p.get("district_id"));
		case "mobile_bajarbhav.php":
			return marketRates();
		case "mobile_feedback.php":
			return feedback(p);
		case "notification/register.php":
			return pushRegister(p);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- news

	static LocalDateTime published(Map<String, String> news) {
		return startTime.minusHours(Long.parseLong(news.get("age_hours")));
	}

	static String newsList(Map<String, String> p) {
		int start = Integer.parseInt(p.getOrDefault("vstart", "0"));
		int limit = Integer.parseInt(p.getOrDefault("vlimit", "20"));
		String search = p.getOrDefault("search_value", "").trim().toLowerCase(Locale.ROOT);
		boolean searching = "yes".equals(p.get("search_yesno")) && !search.isEmpty();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : seed("news")) {
			String text = (n.get("title") + " " + n.get("description")).toLowerCase(Locale.ROOT);
			if (!searching || text.contains(search)) {
				found.add(n);
			}
		}
		found.sort(Comparator.comparingLong(n -> Long.parseLong(n.get("age_hours"))));
		Map<String, String> breaking = seed("breaking").isEmpty() ? null : seed("breaking").get(0);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = start; i < found.size() && i < start + limit; i++) {
			Map<String, String> n = found.get(i);
			LocalDateTime at = published(n);
			String video = n.get("video");
			rows.add(row("n1", n.get("id"), "n2", n.get("title"), "n3", at.format(DMY), "n4", firstPicture(n), "n5", video,
					"n6", n.get("audio"), "n7", at.format(HM), "n8", ago(at), "n9",
					video.isEmpty() ? "" : video.split("\\.")[0] + "_thumb.jpg", "n10", n.get("youtube"),
					"n11", breaking == null ? "" : breaking.get("id"), "n12", breaking == null ? "" : breaking.get("text"),
					"n13", breaking == null ? "" : breaking.get("title")));
		}
		return json(rows);
	}

	static String firstPicture(Map<String, String> news) {
		return news.get("pictures").split(",")[0].trim();
	}

	static String ago(LocalDateTime at) {
		long hours = java.time.Duration.between(at, LocalDateTime.now()).toHours();
		if (hours < 1) {
			return "just now";
		}
		if (hours < 24) {
			return hours == 1 ? "1 hour ago" : hours + " hours ago";
		}
		return hours / 24 == 1 ? "1 day ago" : hours / 24 + " days ago";
	}

	static String newsDetails(String id, String kind) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : seed("news")) {
			if (!n.get("id").equals(id)) {
				continue;
			}
			String date = published(n).format(YMD);
			if (kind.equals("img")) {
				// one row per picture: the screen pages through them
				for (String picture : n.get("pictures").split(",")) {
					rows.add(row("fld_news_title", n.get("title"), "fld_news_date", date, "fld_news_descr", n.get("description"),
							"fld_news_img", picture.trim(), "fld_news_audio", n.get("audio")));
				}
			} else if (kind.equals("video")) {
				rows.add(row("fld_news_title", n.get("title"), "fld_news_date", date, "fld_news_descr", n.get("description"),
						"fld_news_video", n.get("video")));
			} else if (kind.equals("audio")) {
				rows.add(row("fld_news_title", n.get("title"), "fld_news_date", date, "fld_news_descr", n.get("description"),
						"fld_news_audio", n.get("audio")));
			} else {
				rows.add(row("fld_news_title", n.get("title"), "fld_news_date", date, "fld_news_descr", n.get("description")));
			}
		}
		return json(rows);
	}

	static String flashNews() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : seed("flash")) {
			rows.add(row("news_id", f.get("id"), "news_title", f.get("title"),
					"news_date", startTime.minusDays(Long.parseLong(f.get("age_days"))).format(DMY),
					"news_amount", f.get("amount"), "news_img", f.get("picture")));
		}
		return json(rows);
	}

	static String footer(String pincode) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : seed("footer")) {
			if (f.get("pincode").equals("*") || f.get("pincode").equals(pincode)) {
				rows.add(row("footer_image_nm", f.get("picture"), "fld_slide_time", f.get("seconds"),
						"fld_slide_time_min", f.get("minutes")));
			}
		}
		return json(rows);
	}

	// ---------------------------------------------------------------- poll

	static Map<String, String> poll(String id) {
		for (Map<String, String> poll : seed("poll")) {
			if (poll.get("id").equalsIgnoreCase(id)) {
				return poll;
			}
		}
		return null;
	}

	static Map<String, Integer> answers(Map<String, String> poll) {
		return pollAnswers.computeIfAbsent(poll.get("id"), k -> new HashMap<String, Integer>());
	}

	/** The latest poll, answered or not by this client. */
	static String lastPoll(String clientId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		List<Map<String, String>> polls = seed("poll");
		if (!polls.isEmpty()) {
			Map<String, String> poll = polls.get(polls.size() - 1);
			Integer answer = answers(poll).get(clientId);
			rows.add(row("poll_id", poll.get("id"), "poll_question", poll.get("question"), "poll_options", poll.get("options"),
					"is_ans_given", answer == null ? "0" : "1", "usr_answr", answer == null ? "" : String.valueOf(answer),
					"fld_poll_result", answer == null ? "" : "poll_" + poll.get("id") + "_result.png"));
		}
		return json(rows);
	}

	static String answerPoll(String clientId, String pollId, String idx) {
		Map<String, String> poll = poll(pollId);
		if (poll == null || client(clientId) == null) {
			return "{\"status\":\"unknown poll or client\"}";
		}
		if (answers(poll).containsKey(clientId)) {
			return "{\"status\":\"already answered\"}";
		}
		answers(poll).put(clientId, Integer.parseInt(idx));
		return "{\"status\":\"success\"}";
	}

	/** Votes of each option: the seed's votes plus the answers given here. */
	static int[] votes(Map<String, String> poll) {
		String[] options = poll.get("options").split("@");
		String[] seeded = poll.get("votes").split("@");
		int[] votes = new int[options.length];
		for (int i = 0; i < votes.length; i++) {
			votes[i] = i < seeded.length ? Integer.parseInt(seeded[i].trim()) : 0;
		}
		for (int answer : answers(poll).values()) {
			if (answer >= 1 && answer <= votes.length) {
				votes[answer - 1]++;
			}
		}
		return votes;
	}

	/** A bar chart of the poll's votes, the picture the app shows as its result. */
	static byte[] pollResultPicture(Map<String, String> poll) throws IOException {
		String[] options = poll.get("options").split("@");
		int[] votes = votes(poll);
		int total = 0;
		for (int v : votes) {
			total += v;
		}
		BufferedImage img = new BufferedImage(320, 40 + 44 * options.length, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
		g.drawString(total + " votes", 10, 24);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		for (int i = 0; i < options.length; i++) {
			int percent = total == 0 ? 0 : Math.round(votes[i] * 100f / total);
			int y = 40 + 44 * i;
			g.setColor(Color.DARK_GRAY);
			g.drawString(options[i].trim() + "  " + percent + "%", 10, y + 14);
			g.setColor(new Color(0xE0E0E0));
			g.fillRect(10, y + 20, 300, 14);
			g.setColor(new Color(0x2E7D32));
			g.fillRect(10, y + 20, 3 * percent, 14);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- clients

	static Map<String, String> client(String id) {
		for (Map<String, String> c : clients) {
			if (c.get("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	static String register(Map<String, String> p) {
		String mobile = p.getOrDefault("fld_mobile_no", "").trim();
		Map<String, String> c = null;
		for (Map<String, String> known : clients) {
			if (known.get("mobile").equals(mobile)) {
				c = known;
			}
		}
		if (c == null) {
			c = new HashMap<String, String>();
			c.put("id", String.valueOf(1001 + clients.size()));
			c.put("mobile", mobile);
			c.put("dob", "");
			c.put("ref_code", "NNP" + c.get("id"));
			c.put("photo", "user.png");
			clients.add(c);
			String refCode = p.getOrDefault("fld_ref_code", "").trim();
			for (Map<String, String> inviter : clients) {
				if (inviter != c && !refCode.isEmpty() && inviter.get("ref_code").equalsIgnoreCase(refCode)) {
					c.put("invited_by", inviter.get("id"));
					addLedger(inviter.get("id"), "Referral", "Invited " + p.getOrDefault("fld_name", "").trim(),
							Integer.parseInt(setting("referral_points")), 0);
				}
			}
		}
		c.put("name", p.getOrDefault("fld_name", "").trim());
		c.put("pincode", p.getOrDefault("fld_pincode", "").trim());
		c.put("otp", String.valueOf(1000 + random.nextInt(9000)));
		sendSms(mobile, "Your NNP one time password is " + c.get("otp"));
		return "Yes," + c.get("id");
	}

	/** The SMS stand-in: keeps the message for lastSms and prints it. */
	static void sendSms(String mobile, String text) {
		System.setProperty("stubserver.sms." + mobile, text);
		System.out.println("stub-server SMS to " + mobile + ": " + text);
	}

	static String checkOtp(String clientId, String otp) {
		Map<String, String> c = client(clientId);
		if (c != null && c.get("otp").equals(otp == null ? "" : otp.trim())) {
			c.put("verified", "1");
			return "Yes," + clientId;
		}
		return "No," + clientId;
	}

	static String profile(String clientId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, String> c = client(clientId);
		if (c != null) {
			rows.add(row("fld_name", c.get("name"), "fld_dob", c.get("dob"), "fld_mobile", c.get("mobile"),
					"fld_ref_code", c.get("ref_code"), "fld_pincode", c.get("pincode"), "fld_photo", c.get("photo")));
		}
		return json(rows);
	}

	static String editProfile(Map<String, String> p) {
		Map<String, String> c = client(p.get("fld_client_id"));
		if (c == null) {
			return "No,Unknown client";
		}
		c.put("name", p.getOrDefault("fld_name", c.get("name")).trim());
		c.put("dob", p.getOrDefault("fld_dob", c.get("dob")).trim());
		c.put("pincode", p.getOrDefault("fld_pincode", c.get("pincode")).trim());
		return "Yes";
	}

	static String feedback(Map<String, String> p) {
		feedback.add(row("client_id", p.get("fld_client_id"), "feedback", p.get("fld_feedback"),
				"date", LocalDateTime.now().format(DMY)));
		return "Yes";
	}

	/**
	 * Keeps a device's push registration id, or drops it when told "unregister". Kept in system
	 * properties, as the SMS are, so that pushKept sees them from every copy of this class.
	 */
	static String pushRegister(Map<String, String> p) {
		if (p.containsKey("unregister")) {
			System.clearProperty("stubserver.push." + p.get("regId"));
		} else {
			System.setProperty("stubserver.push." + p.get("regId"), "kept");
		}
		return "Yes";
	}

	/** Whether the server keeps this push registration id. */
	public static boolean pushKept(String regId) {
		return System.getProperty("stubserver.push." + regId) != null;
	}

	// ---------------------------------------------------------------- advertisements and points

	static boolean credited(String clientId, String adId) {
		for (Map<String, String> e : ledger.getOrDefault(clientId, new ArrayList<Map<String, String>>())) {
			if (adId.equals(e.get("ad_id"))) {
				return true;
			}
		}
		return false;
	}

	/** The ads of one type for this pincode: new ones (not yet credited to the client) or viewed ones. */
	static List<Map<String, String>> adsFor(String pincode, String clientId, String type, boolean viewed) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> ad : seed("ad")) {
			if (ad.get("type").equals(type) && (ad.get("pincode").equals("*") || ad.get("pincode").equals(pincode))
					&& credited(clientId, ad.get("id")) == viewed) {
				found.add(ad);
			}
		}
		return found;
	}

	static String ads(Map<String, String> p, String type, boolean viewed) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String pincode = p.getOrDefault("post_code", "").trim();
		for (Map<String, String> ad : adsFor(pincode, p.get("client_id"), type, viewed)) {
			Map<String, String> r;
			if (type.equals("Images")) {
				r = row("fld_image", ad.get("file"), "fld_ad_id", ad.get("id"), "name", ad.get("name"));
			} else if (type.equals("Video")) {
				r = row("fld_video", ad.get("file"), "fld_ad_id", ad.get("id"), "title", ad.get("name"));
			} else {
				r = row("fld_audio", ad.get("file"), "fld_title", ad.get("name"), "fld_ad_id", ad.get("id"),
						"audio_duration", ad.get("duration"));
			}
			if (!viewed) {
				r.put("points", ad.get("points"));
			}
			rows.add(r);
		}
		return json(rows);
	}

	static String badgeCount(String pincode, String clientId) {
		pincode = pincode == null ? "" : pincode.trim();
		return adsFor(pincode, clientId, "Images", false).size() + "#" + adsFor(pincode, clientId, "Video", false).size()
				+ "#" + adsFor(pincode, clientId, "Audio", false).size();
	}

	static String creditPoints(Map<String, String> p) {
		String clientId = p.get("client_id");
		Map<String, String> ad = null;
		for (Map<String, String> a : seed("ad")) {
			if (a.get("id").equals(p.get("ad_id"))) {
				ad = a;
			}
		}
		if (client(clientId) == null || ad == null) {
			return "No,Unknown client or advertisement";
		}
		if (credited(clientId, ad.get("id"))) {
			return "No,Already credited";
		}
		Map<String, String> e = addLedger(clientId, ad.get("name"), ad.get("type") + " advertisement",
				Integer.parseInt(ad.get("points")), 0);
		e.put("ad_id", ad.get("id"));
		e.put("viewing_time", p.getOrDefault("time", ""));
		return "Yes," + ad.get("points");
	}

	static Map<String, String> addLedger(String clientId, String narration, String particulars, int credit, int debit) {
		LocalDateTime now = LocalDateTime.now();
		Map<String, String> e = row("narration", narration, "particulars", particulars, "credit", String.valueOf(credit),
				"debit", String.valueOf(debit), "date", now.format(DMY), "time", now.format(HM),
				"day", now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
		ledger.computeIfAbsent(clientId, k -> new ArrayList<Map<String, String>>()).add(e);
		return e;
	}

	static int balance(String clientId) {
		int balance = 0;
		for (Map<String, String> e : ledger.getOrDefault(clientId, new ArrayList<Map<String, String>>())) {
			balance += Integer.parseInt(e.get("credit")) - Integer.parseInt(e.get("debit"));
		}
		return balance;
	}

	/** The credits, newest first. */
	static String pointsInformation(String clientId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : ledger.getOrDefault(clientId, new ArrayList<Map<String, String>>())) {
			if (!e.get("credit").equals("0")) {
				rows.add(0, row("fld_ad_name", e.get("narration"), "fld_ad_time", e.get("time"), "fld_ad_date", e.get("date"),
						"fld_credit", e.get("credit"), "fld_day", e.get("day")));
			}
		}
		return json(rows);
	}

	static String ledgerReport(String clientId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : ledger.getOrDefault(clientId, new ArrayList<Map<String, String>>())) {
			rows.add(row("fld_narration", e.get("narration"), "credit", e.get("credit"), "debit", e.get("debit"),
					"d_date", e.get("date"), "particulars", e.get("particulars")));
		}
		return json(rows);
	}

	/** A request that spends points (none for an advertisement without points): refused beyond the balance. */
	static String redeem(String clientId, String points, String narration, String particulars, Map<String, String> p) {
		if (client(clientId) == null) {
			return "No,Unknown client";
		}
		int spend;
		try {
			spend = Integer.parseInt(points == null ? "" : points.trim());
		} catch (NumberFormatException e) {
			spend = 0;
		}
		if (spend > balance(clientId)) {
			return "No,Not enough points";
		}
		if (spend > 0) {
			addLedger(clientId, narration, particulars, 0, spend);
		}
		Map<String, String> request = new LinkedHashMap<String, String>(p);
		request.put("kind", narration);
		requests.add(request);
		return "Yes," + balance(clientId);
	}

	// ---------------------------------------------------------------- lookups

	static String districts() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> d : seed("district")) {
			rows.add(row("fld_district", d.get("name"), "fld_dist_id", d.get("id")));
		}
		return json(rows);
	}

	static String pincodes(String districtId) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> pin : seed("pincode")) {
			if (pin.get("district").equals(districtId)) {
				rows.add(row("fld_pincode", pin.get("pincode"), "fld_name", pin.get("name"), "fld_pin_id", pin.get("id")));
			}
		}
		return json(rows);
	}

	/** Grouped by place, as the screen puts a heading where the place changes. */
	static String marketRates() {
		List<Map<String, String>> rates = new ArrayList<Map<String, String>>(seed("rate"));
		rates.sort(Comparator.comparing(r -> r.get("place")));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : rates) {
			rows.add(row("fld_place", r.get("place"), "fld_vgtbl_name", r.get("item"), "fld_vgtbl_rate", r.get("rate"),
					"unit", r.get("unit")));
		}
		return json(rows);
	}

	static String setting(String name) {
		for (Map<String, String> s : seed("setting")) {
			if (s.get("name").equals(name)) {
				return s.get("value");
			}
		}
		return null;
	}

	static String checkUpdate(Map<String, String> p) {
		for (Map<String, String> v : seed("version")) {
			if (v.get("package").equals(p.get("packageName"))) {
				return v.get("version") + "#" + v.get("forced");
			}
		}
		return "";
	}

	// ---------------------------------------------------------------- JSON

	static Map<String, String> row(String... keysAndValues) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			r.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return r;
	}

	static String json(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, String> r : rows) {
			sb.append(sb.length() > 1 ? ",{" : "{");
			boolean first = true;
			for (Map.Entry<String, String> e : r.entrySet()) {
				sb.append(first ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
				first = false;
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : (s == null ? "" : s).toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
