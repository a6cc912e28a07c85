// Stand-in for the app's back end: its data, held in memory and seeded from seed.json.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server knows. Times are kept as "yyyy-MM-dd HH:mm:ss" text ("" = none), which sorts as time. */
public class State {
	public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public static class User {
		public int id, branchId, orgId;
		public String userName, password, displayName, email = "", mobile = "", pin = "", lockPin = "", canAccessCuraClockin = "N", photoColour = "#808080";
		/** The code a login is refused with for an account that may not log in (E001B locked, E001MD mobile login off, E001IA deactivated); "" lets it in. */
		public String refusal = "";
		public boolean staff;
	}
	public static class Token { public String token, deviceId; public int userId; public String created; }
	public static class Device {
		public String id, activation = "N", request = "N", requestDate = "", response = "Z", responseDate = "";
		public JsonObject info = new JsonObject();
		public boolean wiped;
	}
	public static class Branch { public int id; public String name; public List<String> wards = new ArrayList<>(); }
	public static class Resident { public int id, branchId; public String name, refNo, ward = "", bed = "", status = "ACTIVE", faceColour = "#808080"; }
	public static class Lookup { public int id, order; public String name, code, category, categoryId; }
	public static class Statement { public String code, text; }
	public static class Question { public int id; public String code, text, active = "Y"; }
	public static class Schedule { public int id, staffId; public String start, end, shiftName = "", location = ""; }
	public static class Break { public int id; public String flag, outTime = "", inTime = ""; }
	public static class StaffRecord {
		public int id, staffId, scheduleId;
		public String flag, clockIn = "", clockOut = "", remarks = "", outRemarks = "", temp = "", answers = "", location = "", outLocation = "";
		public List<Break> breaks = new ArrayList<>();
	}
	public static class Absence { public int id, residentId, branchId, estm; public String flag, clockOut = "", clockIn = "", remarks = ""; }
	public static class Visit {
		public int id, branchId, purpose;
		public String name, phone, carNo = "", temp = "", answers = "", remarks = "", flag, clockIn = "", clockOut = "";
	}
	public static class Alert { public int id, userId; public String code, name, text, time; }
	public static class Evacuation { public int id, reasonId, userId; public String start, end; public JsonArray people; }
	public static class PushToken { public int userId; public String registrationToken, deviceType; }

	public Crypt crypt;
	public JsonObject appInfo;
	public String residentLabel = "Resident";
	public int orgId;
	public String orgName;
	public int nextId = 1000;
	public final List<User> users = new ArrayList<>();
	public final Map<String, Token> tokens = new LinkedHashMap<>();
	public final Map<String, Device> devices = new LinkedHashMap<>();
	public final List<Branch> branches = new ArrayList<>();
	public final List<Resident> residents = new ArrayList<>();
	public final List<Lookup> lookups = new ArrayList<>();
	public final List<Statement> statements = new ArrayList<>();
	public final List<Question> questions = new ArrayList<>();
	public final List<Schedule> schedules = new ArrayList<>();
	public final List<StaffRecord> staffRecords = new ArrayList<>();
	public final List<Absence> absences = new ArrayList<>();
	public final List<Visit> visits = new ArrayList<>();
	public final List<Alert> alerts = new ArrayList<>();
	public final List<Evacuation> evacuations = new ArrayList<>();
	public final List<PushToken> pushTokens = new ArrayList<>();

	public int newId() { return nextId++; }

	public static String now() { return LocalDateTime.now().format(FMT); }

	/** A time as the app sends it ("yyyy-MM-dd HH:mm[:ss]", or "" for now) in the stored form. */
	public static String time(String text) {
		String t = text == null ? "" : text.trim().replace('T', ' ');
		if (t.length() == 16) t += ":00";
		try {
			return LocalDateTime.parse(t.substring(0, Math.min(19, t.length())), FMT).format(FMT);
		} catch (Exception e) {
			return now();
		}
	}

	public User user(int id) { for (User u : users) if (u.id == id) return u; return null; }
	public User userByName(String name) { for (User u : users) if (u.userName.equalsIgnoreCase(name.trim())) return u; return null; }
	public Resident resident(int id) { for (Resident r : residents) if (r.id == id) return r; return null; }
	public Branch branch(int id) { for (Branch b : branches) if (b.id == id) return b; return null; }
	public Schedule schedule(int id) { for (Schedule s : schedules) if (s.id == id) return s; return null; }
	public StaffRecord record(int id) { for (StaffRecord r : staffRecords) if (r.id == id) return r; return null; }

	public static State load() throws Exception {
		String file = System.getProperty("standin.seed");
		InputStream in = file == null ? State.class.getResourceAsStream("/seed.json") : null;
		if (in == null) in = Files.newInputStream(Path.of(file == null ? "stubs/server/seed.json" : file));
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new State(JsonParser.parseReader(r).getAsJsonObject());
		}
	}

	private static String s(JsonObject o, String k, String def) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? def : e.getAsString(); }
	private static int n(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }
	private static List<JsonObject> list(JsonObject seed, String k) {
		List<JsonObject> l = new ArrayList<>();
		if (seed.has(k)) for (JsonElement e : seed.getAsJsonArray(k)) l.add(e.getAsJsonObject());
		return l;
	}
	/** Seed entries whose keys are the field names. */
	private static <T> void read(JsonObject seed, String k, Class<T[]> type, List<T> into) {
		if (seed.has(k)) into.addAll(Arrays.asList(new Gson().fromJson(seed.get(k), type)));
	}

	/** A seed time relative to now: a number is minutes from now; "HH:mm" is that time on today + "day". */
	private static String at(JsonObject o, String k) {
		JsonElement e = o.get(k);
		if (e == null || e.isJsonNull()) return "";
		if (e.getAsJsonPrimitive().isNumber()) return LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(e.getAsLong()).format(FMT);
		return LocalDateTime.of(LocalDate.now().plusDays(n(o, "day")), LocalTime.parse(e.getAsString())).format(FMT);
	}

	private int userId(JsonObject o, String k) { User u = userByName(s(o, k, "")); return u == null ? 0 : u.id; }

	State(JsonObject seed) {
		JsonObject c = seed.getAsJsonObject("crypt");
		crypt = new Crypt(s(c, "key", ""), s(c, "iv", ""));
		appInfo = seed.getAsJsonObject("appInfo");
		residentLabel = s(seed, "residentLabel", residentLabel);
		JsonObject org = seed.getAsJsonObject("organization");
		orgId = n(org, "id");
		orgName = s(org, "name", "");
		read(seed, "branches", Branch[].class, branches);
		read(seed, "users", User[].class, users);
		for (User u : users) u.orgId = orgId;
		List<Device> ds = new ArrayList<>();
		read(seed, "devices", Device[].class, ds);
		for (Device d : ds) {
			d.requestDate = d.request.equals("Y") ? now() : "";
			d.responseDate = d.response.equals("Z") ? "" : now();
			devices.put(d.id, d);
		}
		read(seed, "residents", Resident[].class, residents);
		read(seed, "lookups", Lookup[].class, lookups);
		read(seed, "statements", Statement[].class, statements);
		read(seed, "questions", Question[].class, questions);
		for (JsonObject o : list(seed, "schedules")) {
			Schedule sc = new Schedule();
			sc.id = newId();
			sc.staffId = userId(o, "staff");
			sc.start = at(o, "start");
			sc.end = at(o, "end");
			if (sc.end.compareTo(sc.start) <= 0) sc.end = LocalDateTime.parse(sc.end, FMT).plusDays(1).format(FMT);
			sc.shiftName = s(o, "shiftName", "");
			sc.location = s(o, "location", "");
			schedules.add(sc);
		}
		for (JsonObject o : list(seed, "staffRecords")) {
			StaffRecord r = new StaffRecord();
			r.id = newId();
			r.staffId = userId(o, "staff");
			r.clockIn = at(o, "clockIn");
			r.clockOut = at(o, "clockOut");
			r.flag = r.clockOut.isEmpty() ? "CLOCKEDIN" : "CLOCKEDOUT";
			r.remarks = s(o, "remarks", "");
			r.location = s(o, "location", "");
			for (JsonObject bo : list(o, "breaks")) {
				Break b = new Break();
				b.id = newId();
				b.outTime = at(bo, "out");
				b.inTime = at(bo, "in");
				b.flag = b.inTime.isEmpty() ? "BreakOut" : "BreakIn";
				r.breaks.add(b);
			}
			staffRecords.add(r);
		}
		for (JsonObject o : list(seed, "absences")) {
			Absence a = new Absence();
			a.id = newId();
			for (Resident r : residents) if (r.refNo.equals(s(o, "resident", ""))) { a.residentId = r.id; a.branchId = r.branchId; }
			a.clockOut = at(o, "clockOut");
			a.clockIn = at(o, "clockIn");
			a.flag = a.clockIn.isEmpty() ? "CLOCKEDOUT" : "CLOCKEDIN";
			a.estm = n(o, "estm");
			a.remarks = s(o, "remarks", "");
			absences.add(a);
		}
		for (JsonObject o : list(seed, "visits")) {
			Visit v = new Visit();
			v.id = newId();
			v.branchId = n(o, "branchId");
			v.name = s(o, "name", "");
			v.phone = s(o, "phone", "");
			v.purpose = n(o, "purpose");
			v.carNo = s(o, "carNo", "");
			v.temp = s(o, "temp", "");
			v.remarks = s(o, "remarks", "");
			v.clockIn = at(o, "clockIn");
			v.clockOut = at(o, "clockOut");
			v.flag = v.clockOut.isEmpty() ? "CLOCKEDIN" : "CLOCKEDOUT";
			visits.add(v);
		}
	}
}
