// Stand-in for the app's back end: the HTTP side (127.0.0.1 only), the SOAP service and the multipart uploads.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * SOAP at .../PatientServices.svc/soap; JSON POSTs, the two face uploads and GET GetImage at .../ResidentService.svc/Op
 * (repeated slashes count as one). Usage: StandInServer <port> [seed.json].
 */
public class StandInServer {
	public final State state;
	final Backend backend;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-server");
		t.setDaemon(true);
		return t;
	});
	private final ServerSocket front;
	private final HttpServer http;

	private StandInServer(int port) throws Exception {
		state = State.load();
		backend = new Backend(state);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(this::accept);
	}

	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() { return front.getLocalPort(); }

	public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

	public void stop() {
		try { front.close(); } catch (IOException e) { }
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 1) System.setProperty("standin.seed", args[1]);
		StandInServer s = start(Integer.parseInt(args[0]));
		System.out.println("Stand-in server listening at " + s.getBaseUrl());
		Thread.currentThread().join();
	}

	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket c = front.accept();
				pool.execute(() -> relay(c));
			} catch (IOException e) { }
		}
	}

	/**
	 * The JDK's server refuses a request line holding '{' (the app's GetImage sends "tokenID={token}") or a path
	 * starting "//" (the app's JSON calls), so the port is a relay that collapses repeated slashes in the path,
	 * percent-encodes such characters in the request line and passes all else on as it comes.
	 * Every reply says "Connection: close", so each connection carries one request.
	 */
	private void relay(Socket c) {
		try (Socket b = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort()); c) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) line.write(ch);
			String l = line.toString(ISO_8859_1);
			int a = l.indexOf(' '), z = l.lastIndexOf(' '), q = l.indexOf('?');
			if (a > 0 && z > a) l = l.substring(0, a + 1) + l.substring(a + 1, q > a && q < z ? q : z).replaceAll("/+", "/") + l.substring(q > a && q < z ? q : z);
			StringBuilder fixed = new StringBuilder();
			for (char ch : l.toCharArray())
				fixed.append("{}|^`\"<>\\".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
			OutputStream out = b.getOutputStream();
			out.write((fixed + "\n").getBytes(ISO_8859_1));
			pool.execute(() -> {
				try { in.transferTo(out); } catch (IOException e) { }
			});
			b.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) { }
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = "application/json; charset=utf-8", out;
		int code = 200, i = path.indexOf("/ResidentService.svc/");
		try {
			if (path.endsWith("/PatientServices.svc/soap")) {
				type = "text/xml; charset=utf-8";
				out = soap(body);
			} else {
				String op = i < 0 ? "" : path.substring(i + 21);
				JsonObject r;
				if (op.equals("GetImage")) {
					r = backend.image(query(ex.getRequestURI().getRawQuery()));
				} else if (op.equals("StaffFacialAuthentication") || op.equals("ResidentFacialAuthentication")) {
					Map<String, String> fields = new HashMap<>();
					byte[][] file = new byte[1][];
					multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, file);
					r = op.startsWith("Staff") ? backend.staffFace(fields) : backend.residentFace(fields, file[0]);
				} else {
					r = backend.call(op, json(body));
				}
				if (r == null) {
					code = 404;
					r = Backend.reply(false, "E003", null);
				}
				out = r.toString();
			}
		} catch (Exception e) {
			code = 500;
			out = Backend.reply(false, "E003", null).toString();
		}
		byte[] b = out.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	/** The body is JSON whatever the Content-Type says (form-urlencoded or text/plain). */
	static JsonObject json(byte[] body) {
		try {
			JsonElement e = JsonParser.parseString(new String(body, UTF_8));
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (Exception e) {
			return new JsonObject();
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null) for (String kv : raw.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) m.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
		}
		return m;
	}

	/** Text parts go to fields by name; the part with a filename is the file. */
	static void multipart(String contentType, byte[] body, Map<String, String> fields, byte[][] file) {
		int bi = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (bi < 0) return;
		String boundary = "--" + contentType.substring(bi + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			if (!m.find()) continue;
			if (head.contains("filename=")) file[0] = data.getBytes(ISO_8859_1);
			else fields.put(m.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
		}
	}

	// ---- SOAP: Envelope/Body/<Method>Response/<Method>Result/{Status{Success,Message},Result{...}}, no empty elements

	String soap(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element call = null;
		Node n = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
		for (; n != null && call == null; n = n.getNextSibling()) if (n instanceof Element) call = (Element) n;
		String method = call.getLocalName();
		Map<String, String> p = new HashMap<>();
		for (n = call.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent().trim());
		synchronized (backend) {
			State.Token t = state.tokens.get(p.getOrDefault("TokenID", ""));
			switch (method) {
				case "Login": return login(p);
				case "Logout":
					if (t == null) return envelope(method, false, "E002", "");
					state.tokens.remove(t.token);
					return envelope(method, true, "Success", "<Result>true</Result>");
				case "GetBranchUserListRecord": {
					if (t == null) return envelope(method, false, "E002", "");
					StringBuilder x = new StringBuilder("<Result>");
					for (State.User u : state.users) if (u.branchId == state.user(t.userId).branchId) {
						boolean next = state.schedules.stream().anyMatch(sc -> sc.staffId == u.id && backend.statusOf(sc).equals("SCHEDULED"));
						x.append("<BranchUser>");
						leaf(x, "UserID", u.id);
						leaf(x, "UserDisplayName", state.crypt.encrypt(u.displayName));
						leaf(x, "UserName", u.userName);
						leaf(x, "IsInNextShift", next ? "Y" : "N");
						leaf(x, "ImageAccessURL", Backend.imageQuery(u.id));
						leaf(x, "IsInGroup", "N");
						x.append("</BranchUser>");
					}
					return envelope(method, true, "Success", x.append("</Result>").toString());
				}
				default: return envelope(method, false, "E003", "");
			}
		}
	}

	/** E001 for an unknown user or a wrong password, then the user's refusal code if any; the user name may come plain or encrypted, the password encrypted. */
	private String login(Map<String, String> p) {
		State.User u = state.userByName(state.crypt.decrypt(p.getOrDefault("UserName", "")));
		if (u == null || !u.password.equals(state.crypt.decrypt(p.getOrDefault("Password", "")))) return envelope("Login", false, "E001", "");
		if (!u.refusal.isEmpty()) return envelope("Login", false, u.refusal, "");
		String token = backend.newToken(u, p.getOrDefault("DeviceID", ""));
		StringBuilder x = new StringBuilder("<Result><LoginUser>");
		leaf(x, "UserID", u.id);
		leaf(x, "DisplayName", state.crypt.encrypt(u.displayName));
		leaf(x, "UserName", state.crypt.encrypt(u.userName));
		leaf(x, "EmailAddress", state.crypt.encrypt(u.email));
		leaf(x, "MobileNumber", u.mobile);
		leaf(x, "UserBranchID", u.branchId);
		leaf(x, "UserOrganizationID", u.orgId);
		leaf(x, "OrganizationName", state.orgName);
		leaf(x, "UserLockPin", u.lockPin);
		leaf(x, "CanAccessCuraClockin", u.canAccessCuraClockin);
		// ParserLogin reads the label list from inside LoginUser: the value after "Resident/Patient/Client" is the label.
		x.append("<MasterLabelSettingLst><MasterLabelSetting>");
		leaf(x, "LabelKey", "Resident/Patient/Client");
		leaf(x, "LabelValue", state.residentLabel);
		x.append("</MasterLabelSetting></MasterLabelSettingLst></LoginUser></Result>");
		return envelope("Login", true, token, x.toString());
	}

	private static void leaf(StringBuilder x, String name, Object value) {
		String v = value == null ? "" : value.toString();
		if (!v.isEmpty()) x.append('<').append(name).append('>').append(esc(v)).append("</").append(name).append('>');
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String envelope(String m, boolean ok, String message, String result) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><"
				+ m + "Response xmlns=\"http://tempuri.org/\"><" + m + "Result><Status><Success>" + ok + "</Success><Message>" + esc(message)
				+ "</Message><RemoteWipeActivated>N</RemoteWipeActivated></Status>" + result + "</" + m + "Result></" + m + "Response></s:Body></s:Envelope>";
	}
}
