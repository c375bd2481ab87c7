/*
 * Every request goes through handle, which parses it into a Req (path segments, parameters merged
 * from the query, the form or the top level of a JSON body, plus any uploaded file) and then
 * dispatches on the first path segment to the matching method, inside a lock on this instance, so
 * all the in-memory maps and lists are changed one request at a time. A null result becomes a 404,
 * a String result is sent as HTML with the request's status, and any exception becomes a fixed 400
 * JSON error. Several flows depend on call order across requests. A code from sendCode must be
 * consumed by useCode within ten minutes for register, reset password or change mobile. An
 * upload's file id must exist before a real-name commit, which sets the state to 2. /stub/audit
 * then sets the state to 3, and a login token is also needed before personal information is
 * returned. An appeal from saveAppeal stays 10 until /stub/reply sets it to 20, and only then can
 * i0015 rate it once.
 */
package stubserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import org.json.*;

import static java.nio.charset.StandardCharsets.*;

/**
 * Stand-in for the hotline's server (/usercenter /base /phone /file /citizen), the government-information
 * server (/govInfoPub), the SMS gateway and the back office, on one port of 127.0.0.1. Written from the
 * app's callers. State lives in memory; lists come from stubs/server/data.json (system
 * property stub.data overrides). Operator calls: GET /stub/sms/{mobile}, POST /stub/audit, POST /stub/reply.
 */
public class StubServer implements HttpHandler {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String PENDING = "10", HANDLED = "20"; // the app's 处理中 and 已处理
	static final String APPEAL = "id memberId fromname sex fromtel fmemail fmaddress sendFlag createUser createTime"
			+ " updateUser updateTime fmtopic fmcontent receiver openfrom appealStatus wfid wscode wskey dfmclano dcntacode fmareano";

	final JSONObject data;
	final Map<String, JSONObject> members = new LinkedHashMap<>(); // by id; each holds its real-name record "iv"
	final Map<String, String> codes = new HashMap<>(); // mobile#businessType -> code#millis
	final Map<String, JSONArray> outbox = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final List<JSONObject> feedback = new ArrayList<>(), appeals = new ArrayList<>(); // oldest first
	final Random random = new SecureRandom();
	int seq = 1000;

	public static HttpServer start(int port) throws Exception {
		String path = System.getProperty("stub.data", "stubs/server/data.json");
		StubServer stub = new StubServer(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), UTF_8)));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub);
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Stub server listening on http://127.0.0.1:" + server.getAddress().getPort());
		Thread.currentThread().join();
	}

	StubServer(JSONObject data) throws Exception {
		this.data = data;
		expand(data);
		for (JSONObject m : list(data.getJSONArray("members"))) { // seed accounts, some already verified
			JSONObject iv = addMember(m.getString("mobile"), m.getString("password")).getJSONObject("iv");
			if (m.has("iv")) put(copy(iv, m.getJSONObject("iv"), "name sex birthday address cardType cardNo cardChannel cardTime cardLasts state"),
					"id", "IV" + iv.getString("memberId"), "auditDate", now(), "auditUserId", "operator", "usefulFlag", "1");
		}
	}

	/** Turns each table {"keys":[..],"rows":[[..],..]} inside o into a list [{..},..]. */
	static void expand(JSONObject o) throws Exception {
		List<String> names = new ArrayList<>();
		for (Iterator<String> k = o.keys(); k.hasNext(); ) names.add(k.next());
		for (String name : names) {
			if (!(o.get(name) instanceof JSONObject)) continue;
			JSONObject t = o.getJSONObject(name);
			if (!t.has("rows")) { expand(t); continue; }
			JSONArray keys = t.getJSONArray("keys"), rows = t.getJSONArray("rows"), out = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = out.put(new JSONObject()).getJSONObject(i);
				for (int k = 0; k < keys.length(); k++) row.put(keys.getString(k), rows.getJSONArray(i).get(k));
			}
			o.put(name, out);
		}
	}

	// --- HTTP

	public void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String out, type = "application/json;charset=UTF-8";
		try {
			Req r = new Req(ex);
			Object res;
			synchronized (this) { res = route(r, r.p); }
			if (res == null) { status = 404; res = no("接口不存在"); }
			if (res instanceof String) { type = "text/html;charset=UTF-8"; status = r.status; }
			out = res.toString();
		} catch (Exception e) {
			e.printStackTrace();
			status = 400;
			out = "{\"success\":false,\"msg\":\"请求无法处理\",\"data\":\"\"}";
		}
		byte[] b = out.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b); }
	}

	/** One request: decoded path segments p, form/query/JSON-top-level parameters q, JSON body, uploaded file. */
	static class Req {
		String[] p;
		JSONObject q = new JSONObject(), body = new JSONObject();
		byte[] file;
		int status = 200;

		Req(HttpExchange ex) throws Exception {
			String raw = ex.getRequestURI().getRawPath();
			if (raw.chars().allMatch(c -> c < 256) && raw.chars().anyMatch(c -> c > 127)) // unencoded UTF-8
				raw = new String(raw.getBytes(ISO_8859_1), UTF_8);
			p = raw.replaceAll("^/+", "").split("/", -1);
			for (int i = 0; i < p.length; i++) p[i] = decode(p[i].replace("+", "%2B"));
			form(ex.getRequestURI().getRawQuery());
			byte[] b = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String text = new String(b, UTF_8).trim();
			if (ct.toLowerCase().startsWith("multipart/")) multipart(b, ct);
			else if (!text.startsWith("{")) form(text);
			else for (Iterator<String> k = (body = new JSONObject(text)).keys(); k.hasNext(); ) {
				String key = k.next();
				if (!(body.get(key) instanceof JSONObject)) q.put(key, body.get(key));
			}
		}

		String get(String k) { return q.optString(k).trim(); }

		void form(String s) throws Exception {
			if (s != null && !s.isEmpty()) for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}

		/** Parts of a multipart body, on bytes: the part named file is kept whole, others become parameters. */
		void multipart(byte[] b, String ct) throws Exception {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (!m.find()) return;
			byte[] delim = ("\r\n--" + m.group(1)).getBytes(ISO_8859_1);
			for (int pos = find(b, Arrays.copyOfRange(delim, 2, delim.length), 0); pos >= 0; ) {
				int start = pos + delim.length - 2, head = find(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
				int next = head < 0 ? -1 : find(b, delim, head + 4);
				if (next < 0) return;
				String h = new String(b, start, head - start, UTF_8);
				Matcher n = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(h);
				byte[] content = Arrays.copyOfRange(b, head + 4, next);
				if (n.find() && n.group(1).equals("file") && h.contains("filename=")) file = content;
				else if (n.find(0)) q.put(n.group(1), new String(content, UTF_8));
				pos = next + 2;
			}
		}
	}

	static int find(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	static String decode(String s) {
		try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
	}

	// --- helpers

	static JSONObject put(JSONObject o, Object... kv) throws Exception {
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject obj(Object... kv) throws Exception { return put(new JSONObject(), kv); }

	static JSONObject ok(Object data) throws Exception { return obj("success", true, "msg", "操作成功", "data", data); }

	static JSONObject no(String msg) throws Exception { return obj("success", false, "msg", msg, "data", ""); }

	/** Copies the listed keys as strings ("" when absent); "to=from" renames. */
	static JSONObject copy(JSONObject to, JSONObject from, String keys) throws Exception {
		for (String k : keys.split(" ")) to.put(k.replaceAll("=.*", ""), from.optString(k.replaceAll(".*=", "")));
		return to;
	}

	static JSONObject pick(JSONObject from, String keys) throws Exception { return copy(new JSONObject(), from, keys); }

	static String at(String[] p, int i) { return i < p.length ? p[i] : ""; }

	static String now() { return LocalDateTime.now().format(TIME); }

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	/** Page num (from 1) of the given size (defaults 1 and 10); past the end an empty array. */
	static JSONArray page(List<JSONObject> all, String size, String num) {
		int s = number(size, 10), n = number(num, 1);
		JSONArray a = new JSONArray();
		for (int i = (n - 1) * s; i < all.size() && i < n * s; i++) a.put(all.get(i));
		return a;
	}

	static int number(String v, int fallback) {
		try { return Math.max(Integer.parseInt(v.trim()), 1); } catch (Exception e) { return fallback; }
	}

	List<JSONObject> newest(String name, String by) throws Exception {
		List<JSONObject> l = list(data.getJSONArray(name));
		l.sort((x, y) -> y.optString(by).compareTo(x.optString(by)));
		return l;
	}

	String codeName(String type, String key) throws Exception {
		for (JSONObject c : list(data.getJSONObject("codes").getJSONArray(type)))
			if (c.getString("codeKey").equals(key)) return c.getString("codeName");
		return null;
	}

	/** {columns:{key:header}, line:[{key:["value"]}]}: one row per record, each value wrapped in an array. */
	static JSONObject table(JSONObject columns, List<JSONObject> records) throws Exception {
		JSONArray line = new JSONArray();
		for (JSONObject rec : records) {
			JSONObject row = new JSONObject();
			for (Iterator<String> k = (columns.length() > 0 ? columns : rec).keys(); k.hasNext(); ) {
				String key = k.next();
				row.put(key, new JSONArray().put(rec.optString(key)));
			}
			line.put(row);
		}
		return obj("columns", columns, "line", line);
	}

	Object route(Req r, String[] p) throws Exception {
		switch (p[0]) {
			case "usercenter": return user(r, at(p, 1) + "/" + at(p, 2), p);
			case "base": return base(r, p);
			case "file": return "upload".equals(at(p, 2)) ? upload(r) : null;
			case "phone": return "appeal".equals(at(p, 1)) ? appeal(r, at(p, 2), p) : null;
			case "citizen": return citizen(p);
			case "govInfoPub": return gov(r, at(p, 1));
			case "stub": return operator(r, at(p, 1), p);
		}
		return null;
	}

	// --- members, codes, real name

	JSONObject byMobile(String mobile) throws Exception {
		for (JSONObject m : members.values()) if (m.getString("mobile").equals(mobile)) return m;
		return null;
	}

	JSONObject addMember(String mobile, String password) throws Exception {
		String id = String.valueOf(++seq);
		JSONObject iv = put(pick(obj(), "address auditDate auditReason auditUserId birthday cardChannel cardLasts cardNo"
				+ " cardTime cardType id name remark sex state usefulFlag"), "memberId", id);
		members.put(id, obj("id", id, "mobile", mobile, "password", password, "token", "", "iv", iv));
		return members.get(id);
	}

	JSONObject sendCode(String mobile, String type) throws Exception {
		if (!mobile.matches("1\\d{10}")) return no("请输入正确的手机号码");
		if (!type.matches("[012]")) return no("业务类型不正确");
		boolean known = byMobile(mobile) != null;
		if (known != type.equals("2")) return no(known ? "该手机号已注册" : "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000)), time = now();
		codes.put(mobile + "#" + type, code + "#" + System.currentTimeMillis());
		outbox.computeIfAbsent(mobile, k -> new JSONArray()).put(obj("mobile", mobile, "businessType", type, "code", code,
				"text", "【12345】您的验证码为" + code + "，10分钟内有效。", "time", time));
		System.out.println("[stub sms] " + time + " to " + mobile + " businessType=" + type + " code=" + code);
		return ok("");
	}

	/** True when code is the last one sent for that mobile and business, within 10 minutes; it is then used up. */
	boolean useCode(String mobile, String type, String code) {
		String v = codes.get(mobile + "#" + type);
		if (v == null || !v.startsWith(code + "#")) return false;
		codes.remove(mobile + "#" + type);
		return System.currentTimeMillis() - Long.parseLong(v.substring(7)) < 600_000;
	}

	Object user(Req r, String call, String[] p) throws Exception {
		String mobile = r.get("mobile"), password = r.get("password"), fresh = r.get("newPassword");
		JSONObject m = byMobile(mobile);
		switch (call) {
			case "checkCode/sendCode":
				return sendCode(mobile, r.get("businessType"));
			case "memberInfo/register":
				if (m != null) return no("该手机号已注册");
				if (password.isEmpty()) return no("密码不能为空");
				if (!useCode(mobile, "0", r.get("verifyCode"))) return no("验证码错误或已过期");
				return ok(addMember(mobile, password).getString("id"));
			case "memberInfo/login":
				if (m == null) return no("该手机号未注册");
				if (!m.getString("password").equals(password)) return no("密码错误");
				return ok(pick(m.put("token", UUID.randomUUID().toString().replace("-", "")), "token mobile id"));
			case "memberInfo/resetPassword":
				if (m == null) return no("该手机号未注册");
				if (fresh.isEmpty()) return no("新密码不能为空");
				if (!useCode(mobile, "2", r.get("validateCode"))) return no("验证码错误或已过期");
				return ok(m.put("password", fresh).getString("id"));
			case "memberInfo/changePassword":
				m = members.get(r.get("id"));
				if (m == null) return no("用户不存在");
				if (!m.getString("password").equals(r.get("oldPassword"))) return no("原密码错误");
				if (fresh.isEmpty()) return no("新密码不能为空");
				return ok(m.put("password", fresh).getString("id"));
			case "memberInfo/changeMobile": // the code (businessType 1) went to the new mobile
				String to = r.get("newMobile");
				m = byMobile(r.get("oldMobile"));
				if (m == null) return no("原手机号未注册");
				if (!m.getString("password").equals(password)) return no("密码错误");
				if (byMobile(to) != null) return no("该手机号已注册");
				if (!useCode(to, "1", r.get("validateCode"))) return no("验证码错误或已过期");
				return ok(m.put("mobile", to).getString("id"));
			case "memberIV/findByMemberId":
				m = members.get(at(p, 3));
				return m == null ? no("用户不存在") : ok(m.getJSONObject("iv"));
			case "memberIV/commit":
				m = members.get(r.get("memberId"));
				if (m == null) return no("用户不存在");
				JSONObject iv = m.getJSONObject("iv");
				String state = iv.getString("state");
				if (state.equals("2") || state.equals("3")) return no(state.equals("2") ? "实名认证审核中，请勿重复提交" : "您已通过实名认证");
				if (r.get("name").isEmpty()) return no("姓名不能为空");
				if (!r.get("cardNo").matches("\\d{17}[\\dXx]")) return no("身份证号码格式不正确");
				for (String k : "cardFrontId cardReverseId bustId".split(" "))
					if (!files.containsKey(r.get(k))) return no("请先上传证件照片");
				copy(iv, r.q, "address birthday cardChannel cardNo cardTime cardType name sex cardFrontId cardReverseId bustId"
						+ " cardLasts=cardLaster auditDate auditReason auditUserId remark");
				put(iv, "id", "IV" + m.getString("id"), "state", "2", "usefulFlag", r.get("isValid").equals("false") ? "0" : "1");
				return ok(iv.getString("id"));
		}
		return null;
	}

	Object upload(Req r) throws Exception {
		if (r.file == null) return no("未收到上传的文件");
		files.put("F" + (++seq), r.file);
		return ok("F" + seq);
	}

	// --- notices, pushes, code tables, feedback

	Object base(Req r, String[] p) throws Exception {
		switch (at(p, 1)) {
			case "opinionApp":
				if (!r.get("memberId").isEmpty() && !members.containsKey(r.get("memberId"))) return no("用户不存在");
				if (r.get("content").isEmpty()) return no("反馈内容不能为空");
				for (String pic : r.get("picIds").split(","))
					if (!pic.trim().isEmpty() && !files.containsKey(pic.trim())) return no("图片不存在：" + pic);
				feedback.add(put(pick(r.q, "memberId picIds content createUser"), "id", "FB" + (++seq), "createTime", now()));
				return ok("FB" + seq);
			case "notice": // /filtered?pageSize=&pageNum= or /{id}
				List<JSONObject> notices = newest("notices", "publishdate");
				if (at(p, 2).equals("filtered")) return ok(page(notices, r.get("pageSize"), r.get("pageNum")));
				for (JSONObject n : notices) if (n.getString("id").equals(at(p, 2))) return ok(n);
				return no("公告不存在或已撤销");
			case "pushHomepage": // /getPagePushInfoList/{pageSize}/{pageNum}
				List<JSONObject> pushes = new ArrayList<>();
				for (JSONObject push : newest("pushes", "createTime"))
					pushes.add(pick(push, "id title content createTime linkType linkUrl pic publishUser pushId pushIdExtend pushType"));
				return ok(page(pushes, at(p, 3), at(p, 4)));
			case "baseService": // /getCodeData/{type}
				JSONObject tables = data.getJSONObject("codes");
				return tables.has(at(p, 3)) ? ok(tables.get(at(p, 3))) : no("代码类型不存在");
		}
		return null;
	}

	// --- appeals and public letters

	JSONObject findAppeal(String key, String value) throws Exception {
		for (JSONObject a : appeals) if (a.getString(key).equals(value)) return a;
		return null;
	}

	/** Public letters, newest first: those sent through the app as public, then data.json's. */
	List<JSONObject> letters() throws Exception {
		List<JSONObject> all = new ArrayList<>();
		for (int i = appeals.size() - 1; i >= 0; i--)
			if (appeals.get(i).getString("openfrom").equals("1"))
				all.add(pick(appeals.get(i), "pkID wfID=wfid unit=dcntacode cla=dfmclano fmTopic=fmtopic fmContent=fmcontent"
						+ " fromName=fromname fromTime=createTime doverDeptName doverTime doverDesc"));
		all.addAll(newest("letters", "fromTime"));
		return all;
	}

	Object appeal(Req r, String call, String[] p) throws Exception {
		String vo = call.matches("i\\d{4}") ? "vo" + call.substring(1) : call.equals("getFaqList") ? "vo0030" : "vo0010";
		JSONObject v = r.body.has(vo) ? r.body.getJSONObject(vo) : obj(), a = null;
		List<JSONObject> found = new ArrayList<>();
		switch (call) {
			case "getFaqList":
				for (JSONObject f : list(data.getJSONArray("faqs")))
					if (f.getString("code").equals(v.optString("code"))) found.add(pick(f, "pkid kldgQuestion kldgAnswer deptName limitTime"));
				return ok(obj("list", page(found, v.optString("pageSize"), v.optString("currentPage"))));
			case "i0013":
				for (JSONObject l : letters())
					if (l.getString("unit").equals(v.optString("dCntACode")))
						found.add(put(pick(l, "pkID wfID fmTopic fromName fromTime doverDeptName doverTime"),
								"dCntAName", String.valueOf(codeName("DCNTA", l.getString("unit"))),
								"dfmClaName", String.valueOf(codeName("DFMCLA", l.getString("cla"))),
								"crtStepName", l.getString("doverDesc").isEmpty() ? "办理中" : "已办结"));
				return ok(obj("list", page(found, v.optString("pageSize"), v.optString("currentPage"))));
			case "i0014":
				for (JSONObject l : letters())
					if (l.getString("pkID").equals(v.optString("pkID")) && l.getString("wfID").equals(v.optString("wfID")))
						return ok(pick(l, "fmTopic fmContent fromTime doverDesc doverTime"));
				return no("信件不存在或未公开");
			case "saveAppeal":
				JSONObject m = members.get(v.optString("memberId"));
				if (m == null) return no("请先登录");
				if (v.optString("fmTopic").trim().isEmpty() || v.optString("fmContent").trim().isEmpty()) return no("标题和内容不能为空");
				String unit = codeName("DCNTA", v.optString("dCntACode"));
				if (unit == null) return no("请选择内容类别");
				if (codeName("DFMCLA", v.optString("dfmClaNo")) == null) return no("请选择信件类别");
				if (codeName("AREA", v.optString("fmAreaNo")) == null) return no("请选择所在地区");
				a = copy(new JSONObject(), v, "fromname=fromName sex fromtel=fromTel fmemail=fmEmail fmaddress=fmAddress fmtopic=fmTopic"
						+ " fmcontent=fmContent openfrom=openFrom dfmclano=dfmClaNo dcntacode=dCntACode fmareano=fmAreaNo memberId");
				String n = String.valueOf(++seq), pk = "2" + n;
				appeals.add(put(a, "id", n, "pkID", pk, "wfid", "WF" + pk, "wscode", "WS" + n, "wskey", String.format("%08x", random.nextInt()),
						"sendFlag", "1", "createUser", a.getString("fromname"), "createTime", now(), "updateUser", "", "updateTime", "",
						"receiver", unit, "appealStatus", PENDING, "doverDesc", "", "doverTime", "", "doverDeptName", "",
						"fromtel", a.getString("fromtel").isEmpty() ? m.getString("mobile") : a.getString("fromtel")));
				return ok(pick(a, "pkID wfID=wfid wsCode=wscode wsKey=wskey"));
			case "appealViewList": // /{memberId}/{status, or null for all}
				if (!members.containsKey(at(p, 3))) return no("用户不存在");
				JSONArray mine = new JSONArray();
				for (int i = appeals.size() - 1; i >= 0; i--)
					if (appeals.get(i).getString("memberId").equals(at(p, 3))
							&& (at(p, 4).matches("|null") || appeals.get(i).getString("appealStatus").equals(at(p, 4))))
						mine.put(pick(appeals.get(i), APPEAL));
				return ok(mine);
			case "i0011":
			case "i0015":
				for (JSONObject x : appeals)
					if (x.getString("wscode").equals(v.optString("wsCode")) && x.getString("wskey").equals(v.optString("wsKey"))) a = x;
				if (a == null) return no("诉求不存在");
				boolean pending = a.getString("appealStatus").equals(PENDING);
				if (call.equals("i0011"))
					return ok(copy(obj("isWait", pending ? "1" : "0", "msg", pending ? "处理中" : "已处理"), a, "doverDesc doverTime"
							+ " fmContent=fmcontent fmTopic=fmtopic fromName=fromname fromTime=createTime openFrom=openfrom status=appealStatus wfID=wfid"));
				if (pending) return no("诉求尚未办结，暂不能评价");
				if (a.has("rating")) return no("该诉求已评价");
				for (String k : "deptCnt deptPos solveC judgeC".split(" "))
					if (!v.optString(k).matches("满意|基本满意|不满意")) return no("评价选项无效：" + v.optString(k));
				a.put("rating", copy(obj("time", now()), v, "deptCnt deptPos solveC judgeC vstDesc judgeIp"));
				return ok("");
		}
		return null;
	}

	// --- citizen information

	Object citizen(String[] p) throws Exception {
		JSONObject c = data.getJSONObject("citizen"), certs = data.getJSONObject("certs"), m = members.get(at(p, 8));
		List<JSONObject> hits = new ArrayList<>();
		switch (at(p, 1) + "/" + (at(p, 1).equals("certificate") ? "" : at(p, 2))) {
			case "personal/getAllPersonalInfoTopClasses":
				return ok(c.getJSONObject("top"));
			case "personal/getPersonalInfoSecondClasses": // /{id}
				return c.getJSONObject("second").has(at(p, 3)) ? ok(c.getJSONObject("second").getJSONObject(at(p, 3))) : no("分类不存在");
			case "personal/getPersonalInfoDetail": // /{cardNo}/{cardNo}/{ip}/{mac}/{query}/{memberId}/{token}
				if (m == null) return no("用户不存在");
				if (m.getString("token").isEmpty() || !m.getString("token").equals(at(p, 9))) return no("登录已失效，请重新登录");
				JSONObject iv = m.getJSONObject("iv"), query = c.getJSONObject("queries").has(at(p, 7)) ? c.getJSONObject("queries").getJSONObject(at(p, 7)) : null;
				if (!iv.getString("state").equals("3")) return no("请先完成实名认证");
				if (!iv.getString("cardNo").equalsIgnoreCase(at(p, 3))) return no("身份证号码与实名认证信息不符");
				if (query == null) return no("查询项目不存在");
				for (JSONObject rec : list(query.getJSONArray("records"))) if (rec.getString("cardNo").equalsIgnoreCase(at(p, 3))) hits.add(rec);
				return ok(table(query.getJSONObject("columns"), hits));
			case "certificate/": // /{type}/{idNo}/{phone}/{ip}/{mac}/{practiceNo}
				if (!certs.has(at(p, 2))) return no("查询类型不存在");
				if (at(p, 3).isEmpty() || at(p, 7).isEmpty()) return no("身份证号码和执业号不能为空");
				for (JSONObject rec : list(certs.getJSONObject(at(p, 2)).getJSONArray("records")))
					if (rec.getString("idNo").equalsIgnoreCase(at(p, 3)) && rec.getString("practiceNo").equalsIgnoreCase(at(p, 7))) hits.add(rec);
				return ok(table(certs.getJSONObject(at(p, 2)).getJSONObject("columns"), hits));
			case "company/getCompanyInfo": // /{name}/{no}/{ip}/{mac}: the companies whose name holds {name}
				if (at(p, 3).trim().isEmpty()) return no("企业名称不能为空");
				for (JSONObject co : list(data.getJSONArray("companies"))) if (co.getString("companyname").contains(at(p, 3).trim())) hits.add(co);
				return ok(obj("line", table(obj(), hits).get("line")));
		}
		return null;
	}

	// --- government information

	Object gov(Req r, String action) throws Exception {
		JSONObject catalog = data.getJSONObject("catalog");
		String id = r.get("classId");
		List<JSONObject> items = new ArrayList<>();
		if (action.equals("detail.action")) { // the document as a page
			for (JSONObject doc : list(data.getJSONArray("docs")))
				if (doc.getString("id").equals(r.get("id")) && doc.getString("tn").equals(r.get("tn")))
					return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + doc.getString("name") + "</title></head><body><h3>"
							+ doc.getString("name") + "</h3><p>索引号：" + doc.getString("index") + "　发布日期：" + doc.getString("time") + "</p>"
							+ doc.getString("body") + "</body></html>";
			r.status = 404;
			return "<html><body><p>未找到该政府信息</p></body></html>";
		}
		if (!action.matches("catalogList.action|infoList.action")) return null;
		boolean known = catalog.has(id);
		for (Iterator<String> k = catalog.keys(); k.hasNext(); )
			for (JSONObject c : list(catalog.getJSONArray(k.next()))) known |= c.getString("id").equals(id);
		if (action.startsWith("catalog") && catalog.has(id))
			for (JSONObject c : list(catalog.getJSONArray(id))) items.add(put(pick(c, "id name"), "child", catalog.has(c.getString("id")) ? "1" : "0"));
		if (action.startsWith("info"))
			for (JSONObject doc : newest("docs", "time")) if (doc.getString("classId").equals(id)) items.add(pick(doc, "id name index time tn"));
		return obj("oprresult", obj("result", known ? "success" : "fail", "message", known ? "" : "栏目不存在").toString(),
				"datalist", page(items, r.get("pageSize"), r.get("pageNum")));
	}

	// --- SMS outbox and back office

	Object operator(Req r, String call, String[] p) throws Exception {
		JSONObject m = members.get(r.get("memberId")), a = findAppeal("wfid", r.get("wfID"));
		switch (call) {
			case "sms": // GET /stub/sms/{mobile}: the codes sent there, newest last
				return ok(outbox.containsKey(at(p, 2)) ? outbox.get(at(p, 2)) : new JSONArray());
			case "audit": // memberId, state 3 (passed) or 4 (refused), reason
				String state = r.get("state");
				if (m == null) return no("用户不存在");
				if (!m.getJSONObject("iv").getString("state").equals("2")) return no("该用户没有待审核的实名认证申请");
				if (!state.matches("[34]")) return no("审核结果只能为3（通过）或4（不通过）");
				if (state.equals("4") && r.get("reason").isEmpty()) return no("请填写不通过的原因");
				return ok(put(m.getJSONObject("iv"), "state", state, "auditReason", r.get("reason"), "auditDate", now(), "auditUserId", "operator"));
			case "reply": // wfID, doverDesc, doverDeptName: the appeal becomes handled
				if (a == null) return no("诉求不存在");
				if (a.getString("appealStatus").equals(HANDLED)) return no("该诉求已办结");
				if (r.get("doverDesc").isEmpty()) return no("答复内容不能为空");
				String dept = r.get("doverDeptName").isEmpty() ? a.getString("receiver") : r.get("doverDeptName"), time = now();
				put(a, "appealStatus", HANDLED, "doverDesc", r.get("doverDesc"), "doverDeptName", dept, "doverTime", time, "updateTime", time, "updateUser", dept);
				return ok(pick(a, APPEAL + " doverDesc doverTime doverDeptName"));
		}
		return null;
	}
}
