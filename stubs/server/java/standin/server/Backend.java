// Stand-in for the app's back end: the JSON operations under ResidentService.svc/, the two face uploads and GetImage.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

import standin.server.State.*;

/** Every answer is computed from the State and the request. */
public class Backend {
	final State st;

	Backend(State st) {
		this.st = st;
	}

	/** A request the server refuses: Success false with this message. */
	static class Refuse extends RuntimeException {
		Refuse(String message) { super(message); }
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int n(JsonObject o, String k) { return toInt(s(o, k)); }

	static int toInt(String v) {
		try { return (int) Double.parseDouble(v.trim()); } catch (Exception e) { return 0; }
	}

	static JsonObject reply(boolean ok, String message, JsonElement result) {
		JsonObject status = new JsonObject();
		status.addProperty("RequestIdentifier", Long.toString(System.nanoTime()));
		status.addProperty("Success", ok);
		status.addProperty("Message", message);
		status.addProperty("RemoteWipeActivated", "N");
		JsonObject r = new JsonObject();
		r.add("Status", status);
		if (result != null) r.add("Result", result);
		return r;
	}

	static JsonObject ok(JsonElement result) { return reply(true, "", result); }

	static JsonPrimitive id(int id) { return new JsonPrimitive(Integer.toString(id)); }

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return o;
	}

	/** The Result sent with a refusal, where the app needs one. */
	static JsonElement empty(String op) {
		switch (op) {
			case "GetMyDutyRosterRecord": return obj("History", new JsonArray(), "HistoryWithoutShift", new JsonArray());
			case "GetResidentsByBranch": return obj("BranchDetails", new JsonArray());
			case "SaveMyDutyScheduleClockedInOutRecord": case "SaveVisitorClockedInOutRecord": case "SaveResidentClockedInOutRecord": return new JsonPrimitive(0);
			case "GetMasterLookupByCategoryCodes": case "CheckStaff": case "CheckVisitor": case "CheckResidents": case "EvacuationUserRecord":
			case "GetStaffClockedList": case "GetResidentClockedList": case "GetVisitorClockedList": case "GetStaffRecord": case "GetResidentList":
			case "CheckInResidentsByLocation": return new JsonArray();
			default: return null;
		}
	}

	User need(JsonObject q) {
		Token t = st.tokens.get(s(q, "TokenID"));
		if (t == null || st.user(t.userId) == null) throw new Refuse("E002");
		return st.user(t.userId);
	}

	String newToken(User u, String deviceId) {
		Token t = new Token();
		t.token = UUID.randomUUID().toString();
		t.userId = u.id;
		t.deviceId = deviceId;
		t.created = State.now();
		st.tokens.put(t.token, t);
		return t.token;
	}

	static String imageQuery(int id) {
		return "ModuleID=PATIENTPROFILE&RecordID=" + id + "&tokenID={token}&clientTypeID=6&IsEncrypted=1";
	}

	/** The answer to a JSON POST, or null for an operation this server does not have. */
	synchronized JsonObject call(String op, JsonObject q) {
		try {
			return run(op, q);
		} catch (Refuse r) {
			return reply(false, r.getMessage(), empty(op));
		}
	}

	private JsonObject run(String op, JsonObject q) {
		switch (op) {
			case "GetBasicMobileAppInfo": {
				JsonObject r = st.appInfo.deepCopy();
				r.addProperty("ServerDateTimeNow", State.now());
				return ok(r);
			}
			case "GetDeviceActivationStatusRecord": need(q); return ok(deviceStatus(st.devices.get(s(q, "DeviceIdentifier"))));
			case "SaveDeviceActivationRequestRecord": return saveDevice(q);
			case "SaveRemoteWipeDoneStatus": {
				need(q);
				Device d = st.devices.get(s(q, "DeviceIdentifier"));
				if (d == null) throw new Refuse("Unknown device");
				d.wiped = true;
				return ok(null);
			}
			case "RegisterPushNotificationRegistrationToken": {
				User me = need(q);
				PushToken p = new PushToken();
				p.userId = me.id;
				p.registrationToken = s(q, "RegistrationToken");
				p.deviceType = s(q, "DeviceType");
				if (p.registrationToken.isEmpty()) throw new Refuse("No registration token");
				st.pushTokens.removeIf(x -> x.registrationToken.equals(p.registrationToken));
				st.pushTokens.add(p);
				return ok(null);
			}
			case "GetMasterLookupByCategoryCodes": return lookups(q);
			case "GetResidentsByBranch": need(q); return ok(branches());
			case "GetHealthDeclarationQuestionsListForAll": case "GetHealthDeclarationQuestionsList": return ok(questions());
			case "CheckStaff": {
				need(q);
				JsonArray a = new JsonArray();
				for (StaffRecord r : newestFirst(st.staffRecords)) if (r.staffId == n(q, "StaffId") && r.flag.equals("CLOCKEDIN")) a.add(staffItem(r));
				return ok(a);
			}
			case "GetMyDutyRosterRecord": return roster(need(q), q);
			case "SaveMyDutyScheduleClockedInOutRecord": return saveShift(need(q), q);
			case "SaveStaffClockedInOutRecord": return saveNoShift(q);
			case "SaveStaffBreakClockedInOutRecord": return saveBreak(q);
			case "RaiseAlert": {
				Alert a = new Alert();
				a.userId = need(q).id;
				a.id = st.newId();
				a.code = s(q, "Code");
				a.name = s(q, "AlertName");
				a.text = s(q, "AlertDecp");
				a.time = State.now();
				st.alerts.add(a);
				return ok(id(a.id));
			}
			case "CheckVisitor": {
				need(q);
				JsonArray a = new JsonArray();
				for (Visit v : st.visits) if (isOpenVisit(v, n(q, "BranchID"), s(q, "VisitorName"), s(q, "VisitorPhnNo"))) a.add(visitItem(v));
				return ok(a);
			}
			case "SaveVisitorClockedInOutRecord": need(q); return saveVisit(q);
			case "CheckResidents": {
				need(q);
				JsonArray a = new JsonArray();
				Absence x = openAbsence(n(q, "ResidentID"));
				if (x != null) a.add(absenceItem(x));
				return ok(a);
			}
			case "SaveResidentClockedInOutRecord": need(q); return saveAbsence(q);
			case "EvacuationUserRecord": need(q); return ok(inside(n(q, "BranchID")));
			case "SaveEvacuationUser": return saveEvacuation(need(q), q);
			case "GetTodayStatistics": return statistics(need(q), q);
			case "GetStaffClockedList": {
				User me = need(q);
				JsonArray a = new JsonArray();
				for (StaffRecord r : newestFirst(st.staffRecords))
					if (!r.flag.equals("REJECTED") && st.user(r.staffId) != null && st.user(r.staffId).branchId == me.branchId) a.add(staffItem(r));
				return ok(a);
			}
			case "GetResidentClockedList": {
				User me = need(q);
				JsonArray a = new JsonArray();
				for (Absence x : newestFirst(st.absences)) if (x.branchId == me.branchId) a.add(absenceItem(x));
				return ok(a);
			}
			case "GetVisitorClockedList": {
				User me = need(q);
				int branch = n(q, "BranchID") > 0 ? n(q, "BranchID") : me.branchId;
				JsonArray a = new JsonArray();
				for (Visit v : newestFirst(st.visits)) if (v.branchId == branch && !v.flag.equals("REJECTED")) a.add(visitItem(v));
				return ok(a);
			}
			case "GetStaffRecord": {
				User me = need(q);
				int branch = n(q, "BranchID") > 0 ? n(q, "BranchID") : me.branchId;
				JsonArray a = new JsonArray();
				if (n(q, "StaffTypeID") != 3) for (User u : st.users)
					if (u.staff && u.branchId == branch && (n(q, "StaffID") == 0 || n(q, "StaffID") == u.id))
						a.add(obj("StaffID", u.id, "StaffIDNumber", "S" + u.id, "StaffName", u.displayName, "StaffUserName", u.userName,
								"PhotoServiceURL", imageQuery(u.id), "DateOfBirth", ""));
				return ok(a);
			}
			case "GetResidentList": {
				User me = need(q);
				int branch = n(q, "BranchID") > 0 ? n(q, "BranchID") : me.branchId;
				JsonArray a = new JsonArray();
				for (Resident r : st.residents) if (r.branchId == branch || s(q, "BaseFilterType").equals("ORGAZIATION")) a.add(obj("PatientProfileID", r.id,
						"ResidentReferenceNo", r.refNo, "ResidentName", r.name, "ResidentPhotoAccessURL", imageQuery(r.id), "PatientWard", r.ward,
						"PatientBed", r.bed, "PatientStatus", r.status, "BranchName", st.branch(r.branchId).name, "IsInCriticalList", "N"));
				return ok(a);
			}
			case "CheckInResidentsByLocation": {
				User me = need(q);
				JsonArray a = new JsonArray();
				for (Absence x : st.absences) if (x.branchId == me.branchId && x.flag.equals("CLOCKEDOUT")) {
					x.clockIn = State.now();
					x.flag = "CLOCKEDIN";
					a.add(st.resident(x.residentId).name);
				}
				return ok(a);
			}
			default: return null;
		}
	}

	static <T> List<T> newestFirst(List<T> l) {
		List<T> r = new ArrayList<>(l);
		java.util.Collections.reverse(r);
		return r;
	}

	// ---- device and lookups

	static JsonObject deviceStatus(Device d) {
		if (d == null) d = new Device();
		return obj("DeviceActivationStatus", d.activation, "DeviceActivationRequestStatus", d.request, "DeviceActivationRequestDate", d.requestDate,
				"DeviceActivationResponseStatus", d.response, "DeviceActivationResponseDate", d.responseDate);
	}

	JsonObject saveDevice(JsonObject q) {
		need(q);
		String id = s(q, "DeviceIdentifier");
		if (id.isEmpty()) throw new Refuse("No device identifier");
		Device d = st.devices.computeIfAbsent(id, k -> new Device());
		d.id = id;
		d.info = q.deepCopy();
		d.info.remove("TokenID");
		d.activation = d.request = d.response = "Y";
		d.requestDate = d.responseDate = State.now();
		return ok(deviceStatus(d));
	}

	JsonObject lookups(JsonObject q) {
		need(q);
		List<String> codes = new ArrayList<>();
		for (String c : s(q, "CategoryCodes").split(",")) if (!c.trim().isEmpty()) codes.add(c.trim().toUpperCase());
		JsonArray a = new JsonArray();
		st.lookups.stream().filter(l -> codes.isEmpty() || codes.contains(l.category.toUpperCase()))
				.sorted(Comparator.comparing((Lookup l) -> l.category).thenComparingInt(l -> l.order))
				.forEach(l -> a.add(obj("MasterLookupID", l.id, "MasterLookupName", l.name, "MasterLookupCode", l.code,
						"CategoryCode", l.category, "CategoryID", l.categoryId, "MasterLookupOrderNo", l.order)));
		return ok(a);
	}

	JsonObject branches() {
		JsonArray bs = new JsonArray();
		for (Branch b : st.branches) {
			JsonArray wards = new JsonArray();
			for (String w : b.wards) {
				JsonArray rs = new JsonArray();
				for (Resident r : st.residents) if (r.branchId == b.id && r.ward.equals(w))
					rs.add(obj("ResidentID", r.id, "PatientName", r.name, "PhotoPath", imageQuery(r.id), "PatientReferenceNo", r.refNo,
							"PatientStatus", r.status, "BedNo", r.bed, "WardNo", r.ward, "DNAREnabled", "N", "IsInCriticalList", "N"));
				wards.add(obj("WardNumber", w, "ResidentDetails", rs));
			}
			bs.add(obj("BranchID", b.id, "BranchName", b.name, "WardDetails", wards));
		}
		return obj("BranchDetails", bs);
	}

	JsonObject questions() {
		JsonArray sa = new JsonArray(), qa = new JsonArray();
		for (Statement x : st.statements) sa.add(obj("StatementCode", x.code, "Statement", x.text));
		for (Question x : st.questions) qa.add(obj("QuestionId", x.id, "QuestionCode", x.code, "Question", x.text, "ActiveStatus", x.active));
		return obj("Statements", sa, "HealthDeclarationQuestions", qa);
	}

	// ---- staff

	JsonObject staffItem(StaffRecord r) {
		User u = st.user(r.staffId);
		JsonArray breaks = new JsonArray();
		for (Break b : r.breaks) breaks.add(obj("BreakRecordId", b.id, "BreakFlag", b.flag, "BreakInTime", b.inTime, "BreakOutTime", b.outTime));
		return obj("StaffName", u.displayName, "StaffId", u.id, "StaffUserId", u.id, "StaffUserName", u.userName,
				"ScheduleId", r.scheduleId > 0 ? r.scheduleId : r.id, "HistoryRecordId", r.id, "TokenId", "", "ClockInOutFlag", r.flag,
				"ClockInOutID", r.id, "ClockInTime", r.clockIn, "ClockOutTime", r.clockOut, "ClockedRemarks", r.remarks, "BreakDCs", breaks);
	}

	StaffRecord latestFor(Schedule sc) {
		StaffRecord last = null;
		for (StaffRecord r : st.staffRecords) if (r.scheduleId == sc.id) last = r;
		return last;
	}

	StaffRecord openOf(int staffId) {
		for (StaffRecord r : st.staffRecords) if (r.staffId == staffId && r.flag.equals("CLOCKEDIN")) return r;
		return null;
	}

	String statusOf(Schedule sc) {
		StaffRecord r = latestFor(sc);
		if (r != null) return r.flag;
		return sc.end.compareTo(State.now()) < 0 ? "NOSHOW" : "SCHEDULED";
	}

	/** The tolerances are left out: 0 means the app's default window. */
	JsonObject roster(User me, JsonObject q) {
		String from = s(q, "ScheduleFrom").isEmpty() ? "" : State.time(s(q, "ScheduleFrom"));
		String to = s(q, "ScheduleTo").isEmpty() ? "9999" : State.time(s(q, "ScheduleTo"));
		JsonArray history = new JsonArray(), noShift = new JsonArray();
		st.schedules.stream().filter(sc -> sc.staffId == me.id && sc.start.compareTo(to) <= 0 && sc.end.compareTo(from) >= 0)
				.sorted(Comparator.comparing(sc -> sc.start)).forEach(sc -> {
					StaffRecord r = latestFor(sc);
					if (r == null) r = new StaffRecord();
					history.add(obj("ScheduleID", sc.id, "ScheduleStatusCode", statusOf(sc), "ShiftStartTime", sc.start, "ShiftEndTime", sc.end,
							"ShiftID", Integer.toString(sc.id), "ShiftName", sc.shiftName, "StaffUserID", Integer.toString(sc.staffId),
							"LocationName", sc.location, "ClockedInTime", r.clockIn, "ClockedOutTime", r.clockOut, "ClockedInLocation", r.location,
							"ClockedOutLocation", r.outLocation, "ClockedInRemarks", r.remarks, "ClockedOutRemarks", r.outRemarks));
				});
		for (StaffRecord r : st.staffRecords)
			if (r.staffId == me.id && r.scheduleId == 0 && !r.flag.equals("REJECTED") && r.clockIn.compareTo(to) <= 0
					&& (r.clockOut.isEmpty() || r.clockOut.compareTo(from) >= 0))
				noShift.add(obj("ScheduleID", r.id, "ScheduleStatusCode", r.flag, "ShiftStartTime", r.clockIn,
						"ShiftEndTime", r.clockOut.isEmpty() ? r.clockIn : r.clockOut, "ShiftName", "", "StaffUserID", Integer.toString(r.staffId),
						"LocationName", r.location, "ClockedInTime", r.clockIn, "ClockedOutTime", r.clockOut, "ClockedInLocation", r.location,
						"ClockedOutLocation", r.outLocation, "ClockedInRemarks", r.remarks, "ClockedOutRemarks", r.outRemarks));
		return ok(obj("History", history, "HistoryWithoutShift", noShift));
	}

	StaffRecord newRecord(int staffId, int scheduleId, String flag, JsonObject q) {
		StaffRecord r = new StaffRecord();
		r.id = st.newId();
		r.staffId = staffId;
		r.scheduleId = scheduleId;
		r.flag = flag;
		r.remarks = s(q, "ClockedRemarks");
		r.temp = s(q, "BodyTemp");
		r.answers = s(q, "HealthDeclarationQuestionsWithAnswers");
		r.location = s(q, "ClockedLocation");
		st.staffRecords.add(r);
		return r;
	}

	void close(StaffRecord r, String time, String remarks, String location) {
		r.clockOut = State.time(time);
		r.flag = "CLOCKEDOUT";
		r.outRemarks = remarks;
		r.outLocation = location;
		Break b = r.breaks.isEmpty() ? null : r.breaks.get(r.breaks.size() - 1);
		if (b != null && b.flag.equals("BreakOut")) {
			b.inTime = r.clockOut;
			b.flag = "BreakIn";
		}
	}

	/** ScheduleID is a shift's id on clock-in, and a shift's or an attendance record's id on clock-out. */
	JsonObject saveShift(User me, JsonObject q) {
		int id = n(q, "ScheduleID");
		String flag = s(q, "ClockInOutFlag").toUpperCase();
		Schedule sc = st.schedule(id);
		StaffRecord rec = sc == null ? st.record(id) : null;
		int staffId = sc != null ? sc.staffId : rec != null ? rec.staffId : n(q, "StaffUserID") > 0 ? n(q, "StaffUserID") : me.id;
		if (st.user(staffId) == null) throw new Refuse("Unknown staff");
		if (flag.equals("CLOCKEDIN") || flag.equals("REJECTED")) {
			if (rec != null) throw new Refuse("This sign-in is already recorded");
			if (flag.equals("CLOCKEDIN") && openOf(staffId) != null) throw new Refuse("Already signed in");
			if (sc != null && latestFor(sc) != null && latestFor(sc).flag.equals("CLOCKEDOUT")) throw new Refuse("This shift is already signed out");
			StaffRecord r = newRecord(staffId, sc == null ? 0 : sc.id, flag, q);
			r.clockIn = flag.equals("CLOCKEDIN") ? State.now() : "";
			return ok(new JsonPrimitive(r.id));
		}
		if (flag.equals("CLOCKEDOUT")) {
			StaffRecord r = rec != null ? rec : sc != null ? latestFor(sc) : openOf(staffId);
			if (r == null || !r.flag.equals("CLOCKEDIN")) throw new Refuse("Not signed in");
			close(r, s(q, "ClockOutTime"), s(q, "ClockedRemarks"), s(q, "ClockedLocation"));
			return ok(new JsonPrimitive(r.id));
		}
		throw new Refuse("Unknown ClockInOutFlag");
	}

	JsonObject saveNoShift(JsonObject q) {
		need(q);
		int staffId = n(q, "StaffId");
		String flag = s(q, "ClockInOutFlag").toUpperCase();
		if (st.user(staffId) == null) throw new Refuse("Unknown staff");
		if (flag.equals("CLOCKEDIN") || flag.equals("REJECTED")) {
			if (flag.equals("CLOCKEDIN") && openOf(staffId) != null) throw new Refuse("Already signed in");
			Schedule sc = st.schedule(n(q, "ScheduleID"));
			StaffRecord r = newRecord(staffId, sc != null && sc.staffId == staffId ? sc.id : 0, flag, q);
			r.clockIn = flag.equals("CLOCKEDIN") ? State.time(s(q, "ClockInTime")) : "";
			return ok(id(r.id));
		}
		if (flag.equals("CLOCKEDOUT")) {
			StaffRecord r = n(q, "ClockInOutID") > 0 ? st.record(n(q, "ClockInOutID")) : openOf(staffId);
			if (r == null || !r.flag.equals("CLOCKEDIN")) throw new Refuse("Not signed in");
			close(r, "", s(q, "ClockedRemarks"), "");
			return ok(id(r.id));
		}
		throw new Refuse("Unknown ClockInOutFlag");
	}

	/** A new break (BreakRecordId 0) is "BreakOut" from BreakOutTime; ending it sets BreakInTime and "BreakIn". */
	JsonObject saveBreak(JsonObject q) {
		need(q);
		StaffRecord r = st.record(n(q, "HistoryRecordId"));
		if (r == null || !r.flag.equals("CLOCKEDIN")) throw new Refuse("Not signed in");
		Break last = r.breaks.isEmpty() ? null : r.breaks.get(r.breaks.size() - 1);
		if (n(q, "BreakRecordId") == 0) {
			if (last != null && last.flag.equals("BreakOut")) throw new Refuse("Already on a break");
			Break b = new Break();
			b.id = st.newId();
			b.flag = "BreakOut";
			b.outTime = State.time(s(q, "BreakOutTime"));
			r.breaks.add(b);
			return ok(id(b.id));
		}
		for (Break b : r.breaks) if (b.id == n(q, "BreakRecordId")) {
			if (!b.flag.equals("BreakOut")) throw new Refuse("Break already ended");
			b.inTime = State.time(s(q, "BreakInTime"));
			b.flag = "BreakIn";
			return ok(id(b.id));
		}
		throw new Refuse("Unknown break");
	}

	// ---- visitors and residents

	static boolean isOpenVisit(Visit v, int branch, String name, String phone) {
		return v.flag.equals("CLOCKEDIN") && v.branchId == branch && v.name.equalsIgnoreCase(name.trim()) && v.phone.equals(phone.trim());
	}

	static JsonObject visitItem(Visit v) {
		return obj("VisitorName", v.name, "VisitorBodyTemp", v.temp, "VisitorPhnNo", v.phone, "VisitorPurposeOfVisit", v.purpose,
				"ClockInOutFlag", v.flag, "ClockInOutID", v.id, "ClockInTime", v.clockIn, "ClockOutTime", v.clockOut,
				"VisitorCarNo", v.carNo, "ClockedRemarks", v.remarks);
	}

	JsonObject saveVisit(JsonObject q) {
		String flag = s(q, "ClockInOutFlag").toUpperCase(), name = s(q, "VisitorName").trim(), phone = s(q, "VisitorPhnNo").trim();
		int branch = n(q, "BranchID");
		if (flag.equals("CLOCKEDIN") || flag.equals("REJECTED")) {
			if (name.isEmpty()) throw new Refuse("Visitor name is required");
			if (st.branch(branch) == null) throw new Refuse("Unknown branch");
			for (Visit v : st.visits) if (flag.equals("CLOCKEDIN") && isOpenVisit(v, branch, name, phone)) throw new Refuse("Already signed in");
			Visit v = new Visit();
			v.id = st.newId();
			v.branchId = branch;
			v.name = name;
			v.phone = phone;
			v.purpose = n(q, "VisitorPurposeOfVisit");
			v.carNo = s(q, "VisitorCarNo");
			v.temp = s(q, "BodyTemp").isEmpty() ? s(q, "VisitorBodyTemp") : s(q, "BodyTemp");
			v.answers = s(q, "HealthDeclarationQuestionsWithAnswers");
			v.remarks = s(q, "ClockedRemarks");
			v.flag = flag;
			v.clockIn = flag.equals("CLOCKEDIN") ? State.time(s(q, "ClockInTime")) : "";
			st.visits.add(v);
			return ok(new JsonPrimitive(v.id));
		}
		if (flag.equals("CLOCKEDOUT")) {
			for (Visit v : st.visits)
				if (v.flag.equals("CLOCKEDIN") && (v.id == n(q, "ClockInOutID") || n(q, "ClockInOutID") == 0 && isOpenVisit(v, branch, name, phone))) {
					v.clockOut = State.time(s(q, "ClockOutTime"));
					v.flag = "CLOCKEDOUT";
					return ok(new JsonPrimitive(v.id));
				}
			throw new Refuse("Not signed in");
		}
		throw new Refuse("Unknown ClockInOutFlag");
	}

	Absence openAbsence(int residentId) {
		for (Absence a : st.absences) if (a.residentId == residentId && a.flag.equals("CLOCKEDOUT")) return a;
		return null;
	}

	JsonObject absenceItem(Absence a) {
		Resident r = st.resident(a.residentId);
		return obj("ResidentID", r.id, "ResidentReferenceNo", r.refNo, "ResidentName", r.name, "ClockInOutFlag", a.flag,
				"ClockInOutID", a.id, "ClockInTime", a.clockIn, "ClockOutTime", a.clockOut, "ClockedRemarks", a.remarks);
	}

	Absence leave(Resident r, String time, String remarks, int estm) {
		Absence a = new Absence();
		a.id = st.newId();
		a.residentId = r.id;
		a.branchId = r.branchId;
		a.flag = "CLOCKEDOUT";
		a.clockOut = State.time(time);
		a.remarks = remarks;
		a.estm = estm;
		st.absences.add(a);
		return a;
	}

	/** CLOCKEDOUT: the resident leaves the home; CLOCKEDIN: the resident comes back. */
	JsonObject saveAbsence(JsonObject q) {
		Resident r = st.resident(n(q, "ResidentID"));
		if (r == null) throw new Refuse("Unknown resident");
		String flag = s(q, "ClockInOutFlag").toUpperCase();
		Absence open = openAbsence(r.id);
		if (flag.equals("CLOCKEDOUT")) {
			if (open != null) throw new Refuse("Already signed out");
			return ok(new JsonPrimitive(leave(r, s(q, "ClockOutTime"), s(q, "ClockedRemarks"), n(q, "EstmTimeOfReturn")).id));
		}
		if (flag.equals("CLOCKEDIN")) {
			if (open == null || n(q, "ClockInOutID") > 0 && open.id != n(q, "ClockInOutID")) throw new Refuse("Not signed out");
			open.clockIn = State.time(s(q, "ClockInTime"));
			open.flag = "CLOCKEDIN";
			return ok(new JsonPrimitive(open.id));
		}
		throw new Refuse("Unknown ClockInOutFlag");
	}

	// ---- evacuation and statistics

	/** Who is inside: staff with an open record, visitors with an open visit, residents not out. */
	JsonArray inside(int branch) {
		List<JsonObject> l = new ArrayList<>();
		for (StaffRecord r : st.staffRecords) {
			User u = st.user(r.staffId);
			if (r.flag.equals("CLOCKEDIN") && u.branchId == branch)
				l.add(obj("ClockInHistoryId", r.id, "ClockInTime", r.clockIn, "PersonName", u.displayName, "UserId", u.id, "UserType", "S"));
		}
		for (Visit v : st.visits) if (v.flag.equals("CLOCKEDIN") && v.branchId == branch)
			l.add(obj("ClockInHistoryId", v.id, "ClockInTime", v.clockIn, "PersonName", v.name, "UserId", v.id, "UserType", "V"));
		for (Resident r : st.residents) if (r.branchId == branch && openAbsence(r.id) == null) {
			Absence last = null;
			for (Absence a : st.absences) if (a.residentId == r.id) last = a;
			l.add(obj("ClockInHistoryId", last == null ? 0 : last.id, "ClockInTime", last == null ? "" : last.clockIn,
					"PersonName", r.name, "UserId", r.id, "UserType", "R"));
		}
		l.sort(Comparator.comparing(o -> s(o, "PersonName")));
		JsonArray a = new JsonArray();
		l.forEach(a::add);
		return a;
	}

	JsonObject saveEvacuation(User me, JsonObject q) {
		Lookup reason = null;
		for (Lookup l : st.lookups) if (l.id == n(q, "ReasonID") && l.category.equals("CLOCKINAPP_PURPOSEOFEVACUATION")) reason = l;
		if (reason == null) throw new Refuse("Unknown evacuation reason");
		JsonElement people = q.get("EvacuationUser");
		try {
			if (people != null && people.isJsonPrimitive()) people = JsonParser.parseString(people.getAsString());
		} catch (Exception e) {
			people = null;
		}
		if (people == null || !people.isJsonArray() || people.getAsJsonArray().size() == 0) throw new Refuse("Nobody to evacuate");
		Evacuation e = new Evacuation();
		e.id = st.newId();
		e.userId = me.id;
		e.reasonId = reason.id;
		e.end = State.time(s(q, "EvacuationEndTime"));
		e.start = s(q, "EvacuationStartTime").isEmpty() ? e.end : State.time(s(q, "EvacuationStartTime"));
		e.people = people.getAsJsonArray();
		for (JsonElement pe : e.people) {
			JsonObject p = pe.getAsJsonObject();
			int hid = n(p, "ClockInHistoryId");
			switch (s(p, "UserType")) {
				case "S": {
					StaffRecord r = st.record(hid);
					if (r != null && r.flag.equals("CLOCKEDIN")) close(r, e.end, "Evacuated: " + reason.name, "");
					break;
				}
				case "V":
					for (Visit v : st.visits) if (v.id == hid && v.flag.equals("CLOCKEDIN")) {
						v.clockOut = e.end;
						v.flag = "CLOCKEDOUT";
					}
					break;
				case "R": {
					Resident r = st.resident(n(p, "UserId"));
					if (r != null && openAbsence(r.id) == null) leave(r, e.end, "Evacuated: " + reason.name, 0);
					break;
				}
			}
		}
		st.evacuations.add(e);
		return ok(id(e.id));
	}

	/** clockedIn: who is inside now (as the evacuation list); clockedOut: who left on CurrentDate's day; both in the caller's branch. */
	JsonObject statistics(User me, JsonObject q) {
		String day = State.time(s(q, "CurrentDate")).substring(0, 10);
		int[] in = new int[3];
		for (JsonElement e : inside(me.branchId)) in["SRV".indexOf(s(e.getAsJsonObject(), "UserType"))]++;
		int so = 0, ro = 0, vo = 0;
		for (StaffRecord r : st.staffRecords) if (st.user(r.staffId).branchId == me.branchId && r.clockOut.startsWith(day)) so++;
		for (Absence a : st.absences) if (a.branchId == me.branchId && a.clockOut.startsWith(day)) ro++;
		for (Visit v : st.visits) if (v.branchId == me.branchId && v.clockOut.startsWith(day)) vo++;
		return ok(obj("clockedInStatistics", obj("NoOfStaffsClockedIn", in[0], "NoOfResidentsClockedIn", in[1], "NoOfVisitorsClockedIn", in[2],
				"TotalNoInside", in[0] + in[1] + in[2]),
				"clockedOutStatistics", obj("NoOfStaffsClockedOut", so, "NoOfResidentsClockedOut", ro, "NoOfVisitorsClockedOut", vo, "TotalNoLeft", so + ro + vo)));
	}

	// ---- uploads and image

	/** Staff identification by user name (plain or encrypted) and the encrypted PIN; the picture is not looked at. */
	synchronized JsonObject staffFace(Map<String, String> f) {
		User u = st.userByName(st.crypt.decrypt(f.getOrDefault("UserName", "")));
		if (u == null) return reply(false, "E001", new JsonArray());
		String pin = st.crypt.decrypt(f.getOrDefault("userPin", "").trim()).trim();
		if (u.pin.isEmpty() || !u.pin.equals(pin)) return reply(false, "PIN_INVALID", new JsonArray());
		String token = newToken(u, f.getOrDefault("deviceID", ""));
		JsonArray a = new JsonArray();
		a.add(obj("AuthenticatedTokenID", token, "UserID", u.id, "UserName", st.crypt.encrypt(u.userName), "UserBranchID", u.branchId,
				"UserOrganizationID", u.orgId, "MobileUserLinkID", 0, "EmailAddress", st.crypt.encrypt(u.email), "MobileNumber", u.mobile,
				"OrganizationName", st.orgName, "DisplayName", st.crypt.encrypt(u.displayName), "UserType", "STAFF", "ParentUserType", "",
				"UserPermissions", "", "UserLockPin", u.lockPin));
		return reply(true, token, a);
	}

	/** A face can't be matched here: the resident of the user's branch whose faceColour is nearest the picture's average colour. */
	synchronized JsonObject residentFace(Map<String, String> f, byte[] file) {
		User u = st.user(toInt(f.get("UserId")));
		if (u == null) return reply(false, "FA_NOUSER", null);
		BufferedImage img = null;
		try {
			img = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
		} catch (Exception e) {
			img = null;
		}
		if (img == null) return reply(false, "FA_NOFACEDETECT", null);
		long r = 0, g = 0, b = 0, count = 0;
		int stepX = Math.max(1, img.getWidth() / 64), stepY = Math.max(1, img.getHeight() / 64);
		for (int y = 0; y < img.getHeight(); y += stepY) for (int x = 0; x < img.getWidth(); x += stepX) {
			int p = img.getRGB(x, y);
			r += p >> 16 & 255;
			g += p >> 8 & 255;
			b += p & 255;
			count++;
		}
		Resident best = null;
		long bestD = Long.MAX_VALUE;
		for (Resident res : st.residents) if (res.branchId == u.branchId) {
			Color c = Color.decode(res.faceColour);
			long d = sq(c.getRed() - r / count) + sq(c.getGreen() - g / count) + sq(c.getBlue() - b / count);
			if (d < bestD) { bestD = d; best = res; }
		}
		if (best == null) return reply(false, "FA_NOUSER", null);
		return reply(true, "Face Details Updated Successfully", obj("ResidentProfileID", best.id, "ResidentReferenceNo", best.refNo,
				"ResidentName", best.name, "ResidentStatus", best.status));
	}

	static long sq(long v) { return v * v; }

	/** Result = encrypt(Base64(PNG bytes)) of a solid picture in the person's colour; the app decrypts, Base64-decodes and shows it. */
	synchronized JsonObject image(Map<String, String> query) {
		int rid = toInt(query.get("RecordID"));
		String colour = st.user(rid) != null ? st.user(rid).photoColour : st.resident(rid) != null ? st.resident(rid).faceColour : null;
		if (colour == null) return reply(false, "E004", new JsonPrimitive(""));
		try {
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D gr = img.createGraphics();
			gr.setColor(Color.decode(colour));
			gr.fillRect(0, 0, 48, 48);
			gr.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			String b64 = Base64.getEncoder().encodeToString(out.toByteArray());
			return ok(new JsonPrimitive("0".equals(query.get("IsEncrypted")) ? b64 : st.crypt.encrypt(b64)));
		} catch (Exception e) {
			return reply(false, "E003", new JsonPrimitive(""));
		}
	}
}
