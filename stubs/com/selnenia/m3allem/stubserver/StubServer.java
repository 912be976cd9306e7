/*
 * Stand-in for the servers the app talks to, which no registry serves: the M3allem web server
 * (the api/* URLs that ServerProxy calls, in the envelope {"Identity":1,"Msg":"..","Data":".."}
 * that ServerResponse maps), the push server of the library's GCMIntentService (push/*), the
 * tracker server (tracker/register), and the pictures they hold (Media/).
 *
 * It listens on 127.0.0.1 only and keeps its state in memory. Countries, categories, work fields,
 * regions, ads and a few seed tradesmen come from data.json beside this file, read from the class
 * path, else from the file that the system property stubserver.data names, by default
 * stubs/com/selnenia/m3allem/stubserver/data.json under the working directory.
 * Its pictures are plain placeholders of one colour, drawn from each picture's name, plus the ones
 * the app uploads.
 *
 * Start: StubServer [port] (8089 by default), or StubServer.start(port) / stop() from a test.
 */
package com.selnenia.m3allem.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

	static final String DATA_FILE = "stubs/com/selnenia/m3allem/stubserver/data.json";
	static final String[] RATING_TITLES = {"Terrible", "Poor", "Average", "Very Good", "Excellent"};

	/** A country, category, work field or region of data.json. */
	static class Ref {
		String Id, CountryId, Name, NameAr, Flag;

		String name(String lang) {
			return "ar".equals(lang) && NameAr != null ? NameAr : Name;
		}
	}

	static class Ad {
		String Photo, Link;
	}

	static class Image {
		int Id;
		String File;
	}

	static class Review {
		String Name, Date, Comment, Image;
		float Rating;
	}

	static class Profession {
		int Id;
		String CategoryId, WorkFieldId, RegionId, Description;
		List<Image> Images = new ArrayList<Image>();
	}

	/** A registered tradesman; data.json's seed ones have the same shape. */
	static class User {
		int Id;
		String FullName, Number, Email, Password, About, ProfilePicture, Registered;
		boolean Flag;
		List<Profession> Professions = new ArrayList<Profession>();
		List<Review> Reviews = new ArrayList<Review>();
	}

	static class Data {
		List<Ref> Countries, Categories, WorkFields, Regions;
		List<Ad> Ads;
		List<User> Tradesmen;
	}

	/** The parameters of one request: query, form fields and multipart fields, and its files. */
	static class Request {
		final Map<String, String> p = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();
		String media;

		String get(String name) {
			return p.get(name);
		}
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final Data data;
	private final List<User> users = new ArrayList<User>();
	private final Map<String, byte[]> media = new HashMap<String, byte[]>();
	private final Map<String, Boolean> pushRegistrations = new HashMap<String, Boolean>();
	private final Set<String> trackedDevices = new HashSet<String>();
	private int nextId = 1;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("Stand-in server listening on http://127.0.0.1:" + port + "/");
	}

	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private StubServer(int port) throws IOException {
		data = loadData();
		for (Ref country : data.Countries)
			placeholder(country.Flag);
		for (Ad ad : data.Ads)
			placeholder(ad.Photo);
		for (User user : data.Tradesmen) {
			user.Id = users.size() + 1;
			placeholder(user.ProfilePicture);
			for (Profession profession : user.Professions) {
				profession.Id = nextId++;
				for (Image image : profession.Images) {
					image.Id = nextId++;
					placeholder(image.File);
				}
			}
			users.add(user);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// No executor: the exchanges run one at a time on the server's thread, so the state
		// needs no locking.
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	private Data loadData() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("data.json");
		if (in == null)
			in = Files.newInputStream(new File(System.getProperty("stubserver.data", DATA_FILE)).toPath());
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return gson.fromJson(reader, Data.class);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		Request r = parse(ex);
		String host = ex.getRequestHeaders().getFirst("Host");
		r.media = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/Media/";
		String path = ex.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ENGLISH);

		if (lower.startsWith("/media/")) {
			byte[] bytes = media.get(path.substring("/media/".length()));
			if (bytes == null)
				send(ex, 404, "text/plain", "No such picture".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
			return;
		}
		if (lower.startsWith("/push/") || lower.startsWith("/tracker/")) {
			pushOrTracker(ex, lower, r);
			return;
		}
		Map<String, Object> answer;
		switch (lower) {
			case "/api/getinfo": answer = getInfo(r); break;
			case "/api/getads": answer = getAds(r); break;
			case "/api/getm3allems": answer = search(r); break;
			case "/api/getm3allembyid": answer = getById(r); break;
			case "/api/login": answer = login(r); break;
			case "/api/forgotpassword": answer = forgotPassword(r); break;
			case "/api/resetpassword": answer = resetPassword(r); break;
			case "/api/register": answer = register(r); break;
			case "/api/editgeneralinfo": answer = editGeneralInfo(r); break;
			case "/api/getprofileinfo": answer = getProfileInfo(r); break;
			case "/api/addprofession": answer = addProfession(r); break;
			case "/api/editprofession": answer = editProfession(r); break;
			case "/api/deleteprofession": answer = deleteProfession(r); break;
			case "/api/uploadimage": answer = uploadImage(r); break;
			case "/api/deleteimage": answer = deleteImage(r); break;
			case "/api/getreviews": answer = getReviews(r); break;
			case "/api/sendfeedback": answer = sendFeedback(r); break;
			default:
				send(ex, 404, "text/plain", ("No such address: " + path).getBytes(StandardCharsets.UTF_8));
				return;
		}
		send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request r = new Request();
		parseForm(ex.getRequestURI().getRawQuery(), r);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ENGLISH).startsWith("multipart/"))
			parseMultipart(body, attribute(type, "boundary"), r);
		else if (body.length > 0)
			parseForm(new String(body, StandardCharsets.UTF_8), r);
		return r;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void parseForm(String form, Request r) throws IOException {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			r.p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/**
	 * A minimal multipart/form-data reader: the body is cut at each boundary line, each part's
	 * Content-Disposition gives its name, and a part with a filename is kept as a file.
	 */
	private static void parseMultipart(byte[] body, String boundary, Request r) {
		// ISO-8859-1 maps each byte to one char, so the file bytes survive the round trip.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
			int start = all.indexOf("\r\n", pos) + 2;
			int end = all.indexOf("\r\n" + delimiter, start);
			int split = all.indexOf("\r\n\r\n", start);
			if (end < 0 || split < 0 || split > end)
				break;
			String headers = all.substring(start, split);
			byte[] content = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				r.files.put(name, content);
				r.fileNames.put(name, fileName);
			} else if (name != null) {
				r.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = end + 2;
		}
	}

	/** The value of key=value or key="value" in a header. */
	private static String attribute(String header, String key) {
		Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
		if (!m.find())
			return null;
		return m.group(2) != null ? m.group(2) : m.group(1);
	}

	// ---------------------------------------------------------------- the app's server

	/** A JSON object of the given names and values, in that order. */
	private static Map<String, Object> map(Object... namesAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2)
			map.put((String) namesAndValues[i], namesAndValues[i + 1]);
		return map;
	}

	private Map<String, Object> answer(int identity, String msg, Object payload) {
		return map("Identity", identity, "Msg", msg, "Data", payload == null ? "" : gson.toJson(payload));
	}

	private Map<String, Object> ok(Object payload) {
		return answer(1, "", payload);
	}

	private Map<String, Object> refused(String msg) {
		return answer(0, msg, null);
	}

	private Map<String, Object> getInfo(Request r) {
		String lang = r.get("Language");
		// The regions of the chosen country, or all of them while no country is chosen.
		List<Ref> regions = new ArrayList<Ref>();
		for (Ref region : data.Regions)
			if (region.CountryId.equals(r.get("CountryId")))
				regions.add(region);
		List<Map<String, Object>> countries = refs(data.Countries, lang);
		for (int i = 0; i < countries.size(); i++)
			countries.get(i).put("Flag", r.media + data.Countries.get(i).Flag);
		return ok(map("Categories", refs(data.Categories, lang), "WorkFields", refs(data.WorkFields, lang),
				"Regions", refs(regions.isEmpty() ? data.Regions : regions, lang), "Countries", countries));
	}

	private Map<String, Object> getAds(Request r) {
		List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
		for (Ad ad : data.Ads)
			ads.add(map("Photo", r.media + ad.Photo, "Link", ad.Link));
		return ok(ads);
	}

	/**
	 * Tradesmen with a profession matching every filter given; featured (flagged) ones first, then
	 * by rating and by number of reviews.
	 */
	private Map<String, Object> search(Request r) {
		List<User> found = new ArrayList<User>();
		final Map<User, List<Profession>> matches = new HashMap<User, List<Profession>>();
		for (User user : users) {
			List<Profession> matching = new ArrayList<Profession>();
			for (Profession p : user.Professions)
				if (matches(r.get("categoryId"), p.CategoryId) && matches(r.get("workfieldId"), p.WorkFieldId)
						&& matches(r.get("Region"), p.RegionId))
					matching.add(p);
			if (!matching.isEmpty()) {
				found.add(user);
				matches.put(user, matching);
			}
		}
		found.sort(Comparator.comparing((User u) -> !u.Flag).thenComparing(u -> -rating(u))
				.thenComparing(u -> -u.Reviews.size()));
		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
		for (User user : found)
			results.add(result(user, matches.get(user), r));
		return ok(results);
	}

	private static boolean matches(String wanted, String id) {
		return wanted == null || wanted.equals(id);
	}

	private Map<String, Object> getById(Request r) {
		User user = user(r.get("m3allemId"));
		return user == null ? refused("No such tradesman") : ok(result(user, user.Professions, r));
	}

	private Map<String, Object> login(Request r) {
		User user = userByEmail(r.get("username"));
		if (user == null || !user.Password.equals(r.get("password")))
			return refused("Wrong username or password");
		return ok(map("UserId", String.valueOf(user.Id), "FullName", user.FullName));
	}

	/** Nothing leaves the machine: the mail that would carry the password is only logged. */
	private Map<String, Object> forgotPassword(Request r) {
		User user = userByEmail(r.get("email"));
		if (user == null)
			return refused("No account uses this e-mail address");
		System.out.println("[stub server] mail to " + user.Email + ": your M3allem password");
		return answer(1, "Your password has been sent to " + user.Email, null);
	}

	private Map<String, Object> resetPassword(Request r) {
		User user = user(r.get("UserId"));
		if (user == null || blank(r.get("password")))
			return refused("No such user, or no password");
		user.Password = r.get("password");
		return answer(1, "Your password has been changed", null);
	}

	private Map<String, Object> register(Request r) {
		if (blank(r.get("Fullname")) || blank(r.get("Email")) || blank(r.get("Password")))
			return refused("Full name, e-mail and password are required");
		if (userByEmail(r.get("Email")) != null)
			return refused("This e-mail address is already registered");
		User user = new User();
		user.Id = users.size() + 1;
		user.Email = r.get("Email").trim();
		user.Password = r.get("Password");
		user.Registered = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
		user.ProfilePicture = "";
		setGeneralInfo(user, r);
		users.add(user);
		return ok(user.Id);
	}

	private Map<String, Object> editGeneralInfo(Request r) {
		User user = user(r.get("UserId"));
		if (user == null)
			return refused("No such user");
		User other = userByEmail(r.get("Email"));
		if (other != null && other != user)
			return refused("This e-mail address is already registered");
		if (!blank(r.get("Email")))
			user.Email = r.get("Email").trim();
		if (!blank(r.get("Password")))
			user.Password = r.get("Password");
		setGeneralInfo(user, r);
		return answer(1, "Your profile has been saved", null);
	}

	private void setGeneralInfo(User user, Request r) {
		user.FullName = r.get("Fullname");
		user.Number = r.get("Number");
		user.About = r.get("About");
		if (r.files.containsKey("ProfilePicture")) {
			media.remove(user.ProfilePicture);
			user.ProfilePicture = keepUpload(r, "ProfilePicture");
		}
	}

	private Map<String, Object> getProfileInfo(Request r) {
		User user = user(r.get("UserId"));
		if (user == null)
			return refused("No such user");
		String lang = r.get("Language");
		List<Map<String, Object>> professions = new ArrayList<Map<String, Object>>();
		for (Profession p : user.Professions)
			professions.add(map("ProfessionId", String.valueOf(p.Id), "Category", ref(data.Categories, p.CategoryId, lang),
					"WorkField", ref(data.WorkFields, p.WorkFieldId, lang), "City", ref(data.Regions, p.RegionId, lang),
					"Description", p.Description, "Images", images(Collections.singletonList(p), r)));
		return ok(map("UserId", String.valueOf(user.Id), "FullName", user.FullName, "Number", user.Number,
				"Email", user.Email, "Password", user.Password, "About", user.About,
				"ProfilePicture", picture(user.ProfilePicture, r), "Professions", professions));
	}

	private Map<String, Object> addProfession(Request r) {
		User user = user(r.get("UserId"));
		if (user == null)
			return refused("No such user");
		Profession p = new Profession();
		String wrong = setProfession(p, r);
		if (wrong != null)
			return refused(wrong);
		p.Id = nextId++;
		user.Professions.add(p);
		return ok(p.Id);
	}

	private Map<String, Object> editProfession(Request r) {
		Profession p = profession(user(r.get("userId")), r.get("professionId"));
		if (p == null)
			return refused("No such profession");
		Profession edited = new Profession();
		String wrong = setProfession(edited, r);
		if (wrong != null)
			return refused(wrong);
		p.CategoryId = edited.CategoryId;
		p.WorkFieldId = edited.WorkFieldId;
		p.RegionId = edited.RegionId;
		p.Description = edited.Description;
		return ok(p.Id);
	}

	/** Fills a profession from the request; answers what is wrong, or null. */
	private String setProfession(Profession p, Request r) {
		p.CategoryId = r.get("CategoryId");
		p.WorkFieldId = r.get("WorkfieldId");
		p.RegionId = r.get("City");
		p.Description = r.get("Description") == null ? "" : r.get("Description");
		if (find(data.Categories, p.CategoryId) == null)
			return "Please choose a category";
		if (find(data.WorkFields, p.WorkFieldId) == null)
			return "Please choose a work field";
		if (find(data.Regions, p.RegionId) == null)
			return "Please choose a region";
		return null;
	}

	private Map<String, Object> deleteProfession(Request r) {
		for (User user : users) {
			Profession p = profession(user, r.get("professionId"));
			if (p != null) {
				for (Image image : p.Images)
					media.remove(image.File);
				user.Professions.remove(p);
				return answer(1, "The profession has been deleted", null);
			}
		}
		return refused("No such profession");
	}

	private Map<String, Object> uploadImage(Request r) {
		Profession p = profession(user(r.get("userId")), r.get("professionId"));
		if (p == null)
			return refused("No such profession");
		if (!r.files.containsKey("Image"))
			return refused("No picture was sent");
		Image image = new Image();
		image.Id = nextId++;
		image.File = keepUpload(r, "Image");
		p.Images.add(image);
		return ok(image.Id);
	}

	private Map<String, Object> deleteImage(Request r) {
		for (User user : users)
			for (Profession p : user.Professions)
				for (Image image : p.Images)
					if (String.valueOf(image.Id).equals(r.get("imageId"))) {
						p.Images.remove(image);
						media.remove(image.File);
						return answer(1, "The photo has been deleted", null);
					}
		return refused("No such photo");
	}

	/** The tradesman's reviews, newest first. */
	private Map<String, Object> getReviews(Request r) {
		User user = user(r.get("M3allemId"));
		if (user == null)
			return refused("No such tradesman");
		List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
		for (Review review : user.Reviews)
			reviews.add(0, map("Name", review.Name, "Date", review.Date, "Description", review.Comment,
					"Rating", review.Rating, "Image", picture(review.Image, r)));
		return ok(reviews);
	}

	/** Keeps a review; a blank name is kept as none, which the app shows as Anonymous. */
	private Map<String, Object> sendFeedback(Request r) {
		User user = user(r.get("M3allemId"));
		if (user == null)
			return refused("No such tradesman");
		Review review = new Review();
		review.Name = blank(r.get("Name")) ? null : r.get("Name").trim();
		review.Comment = r.get("Comment");
		review.Date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		try {
			review.Rating = Math.max(0, Math.min(5, Float.parseFloat(r.get("Rating"))));
		} catch (RuntimeException e) {
			return refused("Please give a rating");
		}
		if (r.files.containsKey("Image"))
			review.Image = keepUpload(r, "Image");
		user.Reviews.add(review);
		return answer(1, "Thank you for your review", null);
	}

	/** A tradesman as SearchResultsItem reads him, with what the given professions tell. */
	private Map<String, Object> result(User user, List<Profession> professions, Request r) {
		String lang = r.get("Language");
		Set<String> locations = new LinkedHashSet<String>();
		Set<String> addresses = new LinkedHashSet<String>();
		for (Profession p : professions) {
			locations.add(find(data.Regions, p.RegionId).name(lang));
			if (!blank(p.Description))
				addresses.add(p.Description);
		}
		int[] counts = new int[5];
		for (Review review : user.Reviews)
			counts[Math.max(1, Math.min(5, Math.round(review.Rating))) - 1]++;
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (int i = 4; i >= 0; i--)
			details.add(map("Title", RATING_TITLES[i], "NumberOfRatings", counts[i]));
		return map("M3allemId", user.Id, "Name", user.FullName, "ProfilePic", picture(user.ProfilePicture, r),
				"NumberOfReviews", user.Reviews.size(), "Rating", rating(user), "RatingDetails", details,
				"Flag", user.Flag, "Location", String.join(", ", locations), "About", user.About,
				"RegisteredSince", user.Registered, "PhoneNumbers", user.Number, "Email", user.Email,
				"Address", String.join(", ", addresses), "Images", images(professions, r));
	}

	private static float rating(User user) {
		float sum = 0;
		for (Review review : user.Reviews)
			sum += review.Rating;
		return user.Reviews.isEmpty() ? 0 : sum / user.Reviews.size();
	}

	private List<Map<String, Object>> images(List<Profession> professions, Request r) {
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (Profession p : professions)
			for (Image image : p.Images)
				images.add(map("Id", String.valueOf(image.Id), "Image", r.media + image.File));
		return images;
	}

	private static String picture(String file, Request r) {
		return blank(file) ? "" : r.media + file;
	}

	private static List<Map<String, Object>> refs(List<Ref> refs, String lang) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Ref ref : refs)
			list.add(ref(refs, ref.Id, lang));
		return list;
	}

	private static Map<String, Object> ref(List<Ref> refs, String id, String lang) {
		Ref ref = find(refs, id);
		return map("Id", ref.Id, "Name", ref.name(lang));
	}

	private static Ref find(List<Ref> refs, String id) {
		for (Ref ref : refs)
			if (ref.Id.equals(id))
				return ref;
		return null;
	}

	private User user(String id) {
		for (User user : users)
			if (String.valueOf(user.Id).equals(id == null ? null : id.trim()))
				return user;
		return null;
	}

	private User userByEmail(String email) {
		for (User user : users)
			if (email != null && user.Email.equalsIgnoreCase(email.trim()))
				return user;
		return null;
	}

	private static Profession profession(User user, String id) {
		if (user != null)
			for (Profession p : user.Professions)
				if (String.valueOf(p.Id).equals(id))
					return p;
		return null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Keeps an uploaded file as a picture under /Media/ and answers its name there. */
	private String keepUpload(Request r, String part) {
		String original = r.fileNames.get(part).toLowerCase(Locale.ENGLISH);
		String name = "upload_" + nextId++ + (original.endsWith(".png") ? ".png" : ".jpg");
		media.put(name, r.files.get(part));
		return name;
	}

	/** A plain picture of one colour, drawn from its name. */
	private void placeholder(String name) throws IOException {
		if (blank(name))
			return;
		BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		media.put(name, png.toByteArray());
	}

	// ---------------------------------------------------------------- push and tracker servers

	/**
	 * The push server's plain protocol: register keeps a registration (enabled, or as it was when
	 * known already); settings read and update its one "General" setting, 404 when unknown. The
	 * tracker's register keeps the device.
	 */
	private void pushOrTracker(HttpExchange ex, String path, Request r) throws IOException {
		String key = r.get("AppId") + "/" + r.get("RegistrationId");
		String body;
		switch (path) {
			case "/push/register":
				if (blank(r.get("RegistrationId"))) {
					send(ex, 400, "text/plain", "RegistrationId is required".getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (!pushRegistrations.containsKey(key))
					pushRegistrations.put(key, true);
				body = "OK";
				break;
			case "/push/settings":
			case "/push/settings/update":
				Boolean enabled = pushRegistrations.get(key);
				if (enabled == null) {
					send(ex, 404, "text/plain", "Unknown registration".getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (path.endsWith("/update")) {
					List<Map<String, Object>> settings = gson.fromJson(r.get("Settings"),
							new TypeToken<List<Map<String, Object>>>() {}.getType());
					for (Map<String, Object> setting : settings)
						if (((Number) setting.get("Id")).intValue() == 1)
							pushRegistrations.put(key, Boolean.TRUE.equals(setting.get("Enabled")));
					body = "true";
				} else {
					body = gson.toJson(Collections.singletonList(map("Id", 1, "Name", "General", "Enabled", enabled)));
				}
				break;
			case "/tracker/register":
				trackedDevices.add(r.get("AppId") + "/" + r.get("DeviceId"));
				body = "OK";
				break;
			default:
				send(ex, 404, "text/plain", "No such address".getBytes(StandardCharsets.UTF_8));
				return;
		}
		send(ex, 200, body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain", body.getBytes(StandardCharsets.UTF_8));
	}
}
