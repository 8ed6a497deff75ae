/*
 * Stand-in of the app's backend server (which can't be had), written from the app's requests:
 * the data held in memory and the answer to every actionName that the app's Action classes send.
 * Each reply is the "data" object of {"data": {...}}; code 0 = ok, -1 = refused, -3 = unknown
 * auth_id, -4 = nothing there.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {
	static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	/** Seed dates relative to today: "+1d" is a day (yyyyMMdd), "-3d 10:00:00" a timestamp. */
	private static final Pattern REL = Pattern.compile("([+-]\\d+)d(?: (\\d\\d:\\d\\d(?::\\d\\d)?))?");
	private static final Pattern HHMM = Pattern.compile("\\d\\d:\\d\\d");
	/** updateExpertInfo keys whose reply name differs; the other keys keep their names. */
	private static final Map<String, String> KEYS = Map.of("realName", "real_name", "workPhone", "work_phone",
			"voiceMessage", "voice_message", "professionAuth", "profession_auth");

	private final StubServer srv;
	private final Map<String, List<Map<String, Object>>> t = new HashMap<>();
	private Map<String, Object> about = new LinkedHashMap<>();
	private Map<String, Object> version = new LinkedHashMap<>();
	private final Map<String, Integer> sessions = new HashMap<>();
	private final List<Map<String, Object>> codes = new ArrayList<>();
	private final Random random = new Random();
	/** Parameters of the call being answered. */
	private Map<String, Object> p = new HashMap<>();

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	@SuppressWarnings("unchecked")
	Api(StubServer srv, Map<String, Object> seed) {
		this.srv = srv;
		resolveDates(seed);
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if (e.getValue() instanceof List) {
				List<Map<String, Object>> list = new ArrayList<>();
				for (Object o : (List<Object>) e.getValue()) {
					list.add((Map<String, Object>) o);
				}
				t.put(e.getKey(), list);
			}
		}
		about = (Map<String, Object>) seed.getOrDefault("about", about);
		version = (Map<String, Object>) seed.getOrDefault("appVersion", version);
		for (Map<String, Object> e : rows("experts")) {
			ensureExpert(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void resolveDates(Object v) {
		if (v instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				if (e.getValue() instanceof String) {
					e.setValue(relative((String) e.getValue()));
				} else {
					resolveDates(e.getValue());
				}
			}
		} else if (v instanceof List) {
			List<Object> list = (List<Object>) v;
			for (int k = 0; k < list.size(); k++) {
				if (list.get(k) instanceof String) {
					list.set(k, relative((String) list.get(k)));
				} else {
					resolveDates(list.get(k));
				}
			}
		}
	}

	private static String relative(String s) {
		Matcher m = REL.matcher(s);
		if (!m.matches()) {
			return s;
		}
		LocalDate d = LocalDate.now().plusDays(Long.parseLong(m.group(1)));
		if (m.group(2) == null) {
			return d.format(DAY);
		}
		String time = m.group(2).length() == 5 ? m.group(2) + ":00" : m.group(2);
		return d + " " + time;
	}

	// ---------------------------------------------------------------- helpers

	List<Map<String, Object>> rows(String table) {
		return t.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
		return rows(table).stream().filter(test).collect(Collectors.toList());
	}

	private Map<String, Object> first(String table, Predicate<Map<String, Object>> test) {
		return rows(table).stream().filter(test).findFirst().orElse(null);
	}

	private Map<String, Object> find(String table, int id) {
		return first(table, r -> i(r.get("id")) == id);
	}

	private Map<String, Object> insert(String table, Object... kv) {
		int id = rows(table).stream().mapToInt(r -> i(r.get("id"))).max().orElse(0) + 1;
		Map<String, Object> r = m("id", id);
		r.putAll(m(kv));
		rows(table).add(r);
		return r;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			r.put((String) kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
		}
		return r;
	}

	static int i(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return (int) Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String str(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o.toString();
	}

	/** A parameter as text; absent is "". */
	private String s(String key) {
		return str(p.get(key));
	}

	/** A numeric parameter (string or number); absent or bad gives def. */
	private int num(String key, int def) {
		String v = s(key).trim();
		if (v.isEmpty()) {
			return def;
		}
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A required id parameter. */
	private int id(String key) {
		int v = num(key, Integer.MIN_VALUE);
		if (v == Integer.MIN_VALUE) {
			throw fail("参数错误：" + key);
		}
		return v;
	}

	private static Fail fail(String msg) {
		return new Fail(-1, msg);
	}

	static Map<String, Object> result(int code, String msg) {
		return m("code", code, "msg", msg);
	}

	private static Map<String, Object> ok(Object... kv) {
		Map<String, Object> r = result(0, "成功");
		r.putAll(m(kv));
		return r;
	}

	private static Map<String, Object> okMsg(String msg, Object... kv) {
		Map<String, Object> r = ok(kv);
		r.put("msg", msg);
		return r;
	}

	private static List<Object> wrap(String key, List<Map<String, Object>> list) {
		List<Object> r = new ArrayList<>();
		for (Map<String, Object> row : list) {
			r.add(m(key, row));
		}
		return r;
	}

	/** The 1-based inclusive firstIndex..lastIndex window; absent indexes mean all. */
	private <T> List<T> page(List<T> all) {
		int from = Math.max(num("firstIndex", 1), 1);
		int to = Math.min(num("lastIndex", Integer.MAX_VALUE), all.size());
		return from > to ? new ArrayList<>() : new ArrayList<>(all.subList(from - 1, to));
	}

	private boolean isEnd(int total) {
		return num("lastIndex", Integer.MAX_VALUE) >= total;
	}

	private static Comparator<Map<String, Object>> newest(String key) {
		return Comparator.comparing((Map<String, Object> r) -> str(r.get(key)))
				.thenComparing(r -> i(r.get("id"))).reversed();
	}

	static String now() {
		return LocalDateTime.now().format(TS);
	}

	private static int age(Object birthday) {
		String b = str(birthday);
		return b.length() >= 4 && b.substring(0, 4).matches("\\d{4}")
				? LocalDate.now().getYear() - Integer.parseInt(b.substring(0, 4)) : 0;
	}

	private static double sum(List<Map<String, Object>> list, String key) {
		return list.stream().mapToDouble(r -> d(r.get(key))).sum();
	}

	private double money(String key) {
		double v = d(s(key));
		if (Double.isNaN(v) || v < 0) {
			throw fail("请输入正确的金额");
		}
		return v;
	}

	// ---------------------------------------------------------------- people

	private Map<String, Object> me() {
		Integer id = sessions.get(s("auth_id"));
		Map<String, Object> e = id == null ? null : find("experts", id);
		if (e == null) {
			throw new Fail(-3, "登录已失效，请重新登录");
		}
		return e;
	}

	private int meId() {
		return i(me().get("id"));
	}

	/** A row of table with id = parameter key, which must belong to the logged-in expert. */
	private Map<String, Object> mine(String table, String key) {
		int expert = meId();
		Map<String, Object> r = find(table, id(key));
		if (r == null || i(r.get("expert_id")) != expert) {
			throw fail("记录不存在");
		}
		return r;
	}

	private Map<String, Object> expertByPhone(String phone) {
		return first("experts", e -> phone.equals(str(e.get("username"))) || phone.equals(str(e.get("mobile"))));
	}

	private Map<String, Object> expertParam() {
		Map<String, Object> e = find("experts", id("expertId"));
		if (e == null) {
			throw fail("专家不存在");
		}
		return e;
	}

	private Map<String, Object> user(Object id) {
		Map<String, Object> u = find("users", i(id));
		return u == null ? new HashMap<>() : u;
	}

	private Map<String, Object> userParam() {
		Map<String, Object> u = find("users", id("userId"));
		if (u == null) {
			throw fail("用户不存在");
		}
		return u;
	}

	/** Defaults and the per-expert rows (4 services, private doctor items) every expert has. */
	private void ensureExpert(Map<String, Object> e) {
		int id = i(e.get("id"));
		for (String k : ("real_name birthday city address headerImg introduction speciality tags voice_message work_phone"
				+ " qq email profession_auth school major degree work idCardImg certificateName certificateNumber"
				+ " certificateImg professionAuthImg trainingAreaName trainingAreaImg workYears treatArea").split(" ")) {
			e.putIfAbsent(k, "");
		}
		for (String k : "expertType experience is_certification is_recommend account_balance listener_open listener_price"
				.split(" ")) {
			e.putIfAbsent(k, 0);
		}
		e.putIfAbsent("gender", 1);
		e.putIfAbsent("addr_type", 1);
		e.putIfAbsent("im_username", "expert" + id);
		e.putIfAbsent("im_pwd", Integer.toHexString(random.nextInt() | 0x10000000));
		for (int sId = 1; sId <= 4; sId++) {
			final int s = sId;
			if (first("expertServices", r -> i(r.get("expert_id")) == id && i(r.get("sId")) == s) == null) {
				insert("expertServices", "expert_id", id, "sId", sId, "originalPrice", 0, "memberPrice", 0, "enable", 0,
						"createTime", now(), "restTime", "");
			}
		}
		if (where("privateConfigs", r -> i(r.get("expert_id")) == id).isEmpty()) {
			for (int sId = 1; sId <= 3; sId++) {
				Map<String, Object> service = find("services", sId);
				insert("privateConfigs", "expert_id", id, "serviceId", sId, "status", 0,
						"des", service == null ? "" : service.get("serviceName"));
			}
		}
	}

	private Map<String, Object> service(int expertId, int sId) {
		Map<String, Object> r = first("expertServices", x -> i(x.get("expert_id")) == expertId && i(x.get("sId")) == sId);
		return r == null ? new HashMap<>() : r;
	}

	private int count(String table, int expertId) {
		return where(table, r -> i(r.get("expert_id")) == expertId).size();
	}

	/** The expert as the app's ExpertInfo reads it (login, register, getExpertPersonalInfo). */
	private Map<String, Object> expertJson(Map<String, Object> e) {
		int id = i(e.get("id"));
		Map<String, Object> r = new LinkedHashMap<>(e);
		r.remove("password");
		r.put("accpet_question_count", where("questions", q -> i(q.get("expert_id")) == id
				&& i(q.get("questionType")) == 1).size());
		r.put("attention_count", count("fans", id));
		r.put("prizeCount", count("phoneBookings", id) + count("appointments", id));
		r.put("expert_mental_service_id", i(service(id, 1).get("id")));
		r.put("score", (int) sum(where("scoreRecords", x -> i(x.get("expert_id")) == id), "score"));
		return r;
	}

	private String newSession(Map<String, Object> e) {
		String auth = UUID.randomUUID().toString();
		sessions.put(auth, i(e.get("id")));
		return auth;
	}

	private String sms(String phone, String modular) {
		String code = String.format("%06d", random.nextInt(1000000));
		String uuid = UUID.randomUUID().toString();
		codes.add(m("uuid", uuid, "phone", phone, "code", code, "modular", modular, "verified", false));
		srv.log("SMS code for " + phone + ": " + code);
		return uuid;
	}

	/** Back office: approve (1) or reject (3) an expert's profile. */
	boolean review(String username, int status) {
		Map<String, Object> e = first("experts", x -> str(x.get("username")).equals(username));
		if (e == null || (status != 1 && status != 3)) {
			return false;
		}
		e.put("status", status);
		srv.log("review " + username + " -> status " + status);
		return true;
	}

	// ---------------------------------------------------------------- bookings

	private static LocalDateTime start(Map<String, Object> b) {
		String day = str(b.get("day"));
		String time = str(b.get("times")).split(",")[0].trim();
		try {
			return LocalDateTime.parse(day + " " + (HHMM.matcher(time).matches() ? time : "00:00") + ":00",
					DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss"));
		} catch (RuntimeException e) {
			return LocalDateTime.now();
		}
	}

	private static boolean started(Map<String, Object> b) {
		return !LocalDateTime.now().isBefore(start(b));
	}

	/** Phone booking state: 1 paid (waiting, then "call" once its time came), 3 called, 0 done, <0 closed. */
	private static String phoneState(Map<String, Object> b) {
		switch (i(b.get("state"))) {
		case 1: return started(b) ? "拨打电话" : "等待服务开始";
		case 3: return "服务完成确认";
		case 0: return "交易完成";
		case -2: return "已过期";
		default: return "已关闭";
		}
	}

	/**
	 * Face-to-face state: 0 waiting for the expert, 1 accepted (before, during, after its hour),
	 * 2 refused, 3 cancelled by the user, 4 waiting for the user's confirmation, 5 waiting for the
	 * expert's, 6 complete.
	 */
	private static String faceState(Map<String, Object> a) {
		switch (i(a.get("state"))) {
		case 0: return "等待专家接受";
		case 1:
			LocalDateTime now = LocalDateTime.now();
			return now.isBefore(start(a)) ? "已创建，等待预约开始"
					: now.isBefore(start(a).plusHours(1)) ? "正在服务中" : "服务完成确认";
		case 2: return "专家已拒绝";
		case 3: return "用户已取消";
		case 4: return "等待用户确认";
		case 5: return "服务完成确认";
		case 6: return "交易完成";
		default: return "已关闭";
		}
	}

	/** businessState filter: 1 waiting to start, 2 in service, 3 to confirm, 4 complete, 7 closed. */
	private static int phase(String stateStr) {
		switch (stateStr) {
		case "等待服务开始": case "已创建，等待预约开始": case "等待专家接受": return 1;
		case "拨打电话": case "正在服务中": return 2;
		case "服务完成确认": case "等待用户确认": return 3;
		case "交易完成": return 4;
		default: return 7;
		}
	}

	private Map<String, Object> phoneRow(Map<String, Object> b) {
		Map<String, Object> u = user(b.get("user_id"));
		Map<String, Object> e = find("experts", i(b.get("expert_id")));
		Map<String, Object> x = expertJson(e);
		Map<String, Object> r = m("id", b.get("id"), "user_id", b.get("user_id"), "username", u.get("username"),
				"nickname", u.get("nickname"), "header_img", u.get("headerImg"), "user_gender", i(u.get("gender")),
				"gender", i(u.get("gender")), "age", age(u.get("birthday")), "phone", b.get("phone"),
				"day", b.get("day"), "times", b.get("times"), "phone_times", b.get("times"), "amount", b.get("amount"),
				"user_message", b.get("user_message"), "state", i(b.get("state")), "stateStr", phoneState(b),
				"expert_id", x.get("id"), "expert_mental_service_id", service(i(x.get("id")), 2).get("id"),
				"expert_real_name", x.get("real_name"), "expert_hearder_img", x.get("headerImg"),
				"expert_birthday", x.get("birthday"), "expert_tags", x.get("tags"), "speciality", x.get("speciality"),
				"accpet_question_count", x.get("accpet_question_count"));
		for (String k : "create_time expire_time close_time user_ensure_time expert_ensure_time evaluation_id flow_num"
				.split(" ")) {
			r.put(k, str(b.get(k)));
		}
		return r;
	}

	private Map<String, Object> faceRow(Map<String, Object> a) {
		Map<String, Object> u = user(a.get("user_id"));
		String book = str(a.get("book_time"));
		Map<String, Object> r = m("id", a.get("id"), "user_id", a.get("user_id"), "username", u.get("username"),
				"nickname", u.get("nickname"), "user_hearder_img", u.get("headerImg"), "gender", i(u.get("gender")),
				"age", age(u.get("birthday")), "mobile", str(a.get("mobile")).isEmpty() ? u.get("mobile") : a.get("mobile"),
				"day", a.get("day"), "times", a.get("times"), "addr", a.get("addr"), "amount", a.get("amount"),
				"book_time", book.isEmpty() ? start(a).format(TS) : book, "state", i(a.get("state")),
				"stateStr", faceState(a), "expert_id", a.get("expert_id"),
				"expert_mental_service_id", service(i(a.get("expert_id")), 3).get("id"));
		for (String k : ("description pics mark accpet_time close_time create_time expire_time user_ensure_time"
				+ " expert_ensure_time evaluation_id flow_num").split(" ")) {
			r.put(k, str(a.get(k)));
		}
		return r;
	}

	/**
	 * The caller's bookings of a table, newest first, filtered by businessState (the phase of their
	 * state text) or by state, one page of them under key_list[].key.
	 */
	private Map<String, Object> bookings(String table, Function<Map<String, Object>, Map<String, Object>> row,
			String key) {
		int me = meId();
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> b : where(table, r -> i(r.get("expert_id")) == me)) {
			all.add(row.apply(b));
		}
		all.sort(newest("create_time"));
		int business = num("businessState", 0);
		String state = s("state").trim();
		List<Map<String, Object>> list = where2(all, r -> (business == 0 || phase(str(r.get("stateStr"))) == business)
				&& (state.isEmpty() || str(r.get("state")).equals(state)));
		return ok("is_end", isEnd(list.size()), "total_record", list.size(), key + "_list", wrap(key, page(list)));
	}

	/** A private doctor purchase; service_status 1 while it runs, 2 once expireDate passed. */
	private Map<String, Object> orderRow(Map<String, Object> o) {
		Map<String, Object> u = user(o.get("user_id"));
		LocalDateTime end = LocalDateTime.parse(str(o.get("expireDate")), TS);
		return m("id", o.get("id"), "user_id", o.get("user_id"), "username", u.get("username"),
				"nickname", u.get("nickname"), "real_name", u.get("realName"), "header_img", u.get("headerImg"),
				"gender", i(u.get("gender")), "birthday", u.get("birthday"), "nation", u.get("nation"),
				"user_mobile", u.get("mobile"), "expert_id", o.get("expert_id"),
				"expert_mental_service_id", service(i(o.get("expert_id")), 4).get("id"), "price", o.get("price"),
				"cycle", o.get("cycle"), "create_time", o.get("create_time"), "expireDate", o.get("expireDate"),
				"expire_time", end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				"service_status", end.isAfter(LocalDateTime.now()) ? 1 : 2,
				"comment_status", i(o.get("comment_status")), "evaluation_id", str(o.get("evaluation_id")));
	}

	/** Times booked on a day: the times of the expert's phone bookings that are not closed. */
	private TreeSet<String> booked(int expertId, String day) {
		TreeSet<String> r = new TreeSet<>();
		for (Map<String, Object> b : where("phoneBookings", x -> i(x.get("expert_id")) == expertId
				&& day.equals(str(x.get("day"))) && i(x.get("state")) >= 0)) {
			for (String time : str(b.get("times")).split(",")) {
				if (!time.trim().isEmpty()) {
					r.add(time.trim());
				}
			}
		}
		return r;
	}

	// ---------------------------------------------------------------- questions

	private Map<String, Object> questionRow(Map<String, Object> q, boolean withExpert) {
		Map<String, Object> u = user(q.get("user_id"));
		Map<String, Object> type = find("mentalTypes", i(q.get("mental_type_id")));
		Map<String, Object> r = m("id", q.get("id"), "user_id", q.get("user_id"), "nickname", u.get("nickname"),
				"header_img", u.get("headerImg"), "gender", i(u.get("gender")), "age", age(u.get("birthday")),
				"description", q.get("description"), "reward", i(q.get("reward")), "create_time", q.get("create_time"),
				"area", str(q.get("area")).isEmpty() ? u.get("area") : q.get("area"),
				"type_name", type == null ? "" : type.get("type_name"), "questionType", i(q.get("questionType")),
				"state", i(q.get("state")));
		if (withExpert) {
			Map<String, Object> e = find("experts", i(q.get("expert_id")));
			Map<String, Object> chat = where("chatInfos", c -> i(c.get("question_id")) == i(q.get("id"))).stream()
					.max(Comparator.comparing((Map<String, Object> c) -> str(c.get("create_time")))
							.thenComparing(c -> i(c.get("id")))).orElse(new HashMap<>());
			r.putAll(m("suggest", str(q.get("suggest")), "case_info", str(q.get("case_info")),
					"im_start_time", str(q.get("im_start_time")), "expert_id", e.get("id"),
					"expert_real_name", e.get("real_name"), "expert_hearder_img", e.get("headerImg"),
					"expert_gender", i(e.get("gender")), "expert_certification", i(e.get("is_certification")),
					"expert_recommend", i(e.get("is_recommend")), "expert_birthday", e.get("birthday"),
					"speciality", e.get("speciality"), "last_im_content", str(chat.get("content")),
					"last_im_type", str(chat.get("chatType")), "last_im_time", str(chat.get("create_time"))));
		}
		return r;
	}

	/** The orders of an expert's users, newest first, for getExpertServiceOfUser ("1".."5"). */
	private List<Map<String, Object>> serviceUsers(int expertId, String type) {
		String[][] kinds = { { "1", "questions" }, { "2", "phoneBookings" }, { "3", "appointments" },
				{ "4", "privateOrders" }, { "5", "talks" } };
		List<Map<String, Object>> r = new ArrayList<>();
		for (String[] k : kinds) {
			if (!type.isEmpty() && !type.equals(k[0])) {
				continue;
			}
			Map<String, Object> service = find("services", i(k[0]));
			String des = service == null ? "倾听" : str(service.get("serviceName"));
			for (Map<String, Object> o : where(k[1], x -> i(x.get("expert_id")) == expertId
					&& (!k[1].equals("talks") || i(x.get("state")) == 1))) {
				Map<String, Object> u = user(o.get("user_id"));
				r.add(m("user_id", o.get("user_id"), "nickname", u.get("nickname"), "header_img", u.get("headerImg"),
						"gender", i(u.get("gender")), "birthday", u.get("birthday"), "age", age(u.get("birthday")),
						"des", des, "serviceType", i(k[0]), "create_time", o.get("create_time")));
			}
		}
		r.sort(newest("create_time"));
		return r;
	}

	// ---------------------------------------------------------------- dispatch

	Map<String, Object> call(String action, Map<String, Object> params) {
		p = params == null ? new HashMap<>() : params;
		String name = str(action).replaceFirst("^com\\.xlspa\\.service\\.mc\\.", "");
		try {
			Map<String, Object> r = dispatch(name);
			return r != null ? r : result(-1, "未知的接口：" + action);
		} catch (Fail f) {
			Map<String, Object> r = result(f.code, f.getMessage());
			if (name.endsWith("$getPrivateDoctorServiceByPrivateDoctorId")) {
				r.put("service_item_list", new ArrayList<>());
			}
			return r;
		}
	}

	private Map<String, Object> dispatch(String name) {
		Map<String, Object> e;
		List<Map<String, Object>> list;
		switch (name) {
		// ------------------------------------------------ ExpertService
		case "ExpertService$login":
			e = first("experts", x -> str(x.get("username")).equals(s("username").trim()));
			if (e == null || !str(e.get("password")).equals(s("password"))) {
				throw fail("用户名或密码错误");
			}
			return okMsg("登录成功", "auth_id", newSession(e), "expert", expertJson(e));
		case "ExpertService$logout":
			sessions.remove(s("auth_id"));
			return okMsg("已退出登录");
		case "ExpertService$register": {
			String phone = s("username").trim();
			if (!phone.matches("1\\d{10}")) {
				throw fail("请输入正确的手机号");
			}
			if (s("password").isEmpty()) {
				throw fail("密码不能为空");
			}
			if (expertByPhone(phone) != null) {
				throw fail("该手机号已注册");
			}
			e = insert("experts", "username", phone, "password", s("password"), "mobile", phone, "status", 2,
					"createTime", now());
			ensureExpert(e);
			return okMsg("注册成功", "auth_id", newSession(e), "expert", expertJson(e));
		}
		case "ExpertService$checkMobile":
			if (s("mobile").trim().isEmpty()) {
				throw fail("请输入手机号");
			}
			return ok("is_register", expertByPhone(s("mobile").trim()) != null ? "true" : "false");
		case "ExpertService$updateExpertPwd":
			e = first("experts", x -> str(x.get("username")).equals(s("username")));
			if (e == null) {
				throw fail("用户不存在");
			}
			if (!str(e.get("password")).equals(s("old_pwd"))) {
				throw fail("原密码错误");
			}
			if (s("new_pwd").isEmpty()) {
				throw fail("新密码不能为空");
			}
			e.put("password", s("new_pwd"));
			return okMsg("密码修改成功");
		case "ExpertService$getResetPasswordVerifyCode":
			if (expertByPhone(s("username").trim()) == null) {
				throw fail("该手机号未注册");
			}
			return okMsg("验证码已发送", "uuid", sms(s("username").trim(), "resetPassword"));
		case "ExpertService$resetPassword": {
			String phone = s("username").trim();
			e = expertByPhone(phone);
			if (e == null) {
				throw fail("该手机号未注册");
			}
			Map<String, Object> code = codes.stream()
					.filter(c -> phone.equals(c.get("phone")) && Boolean.TRUE.equals(c.get("verified")))
					.findFirst().orElse(null);
			if (code == null) {
				throw fail("请先验证手机验证码");
			}
			if (s("password").isEmpty()) {
				throw fail("密码不能为空");
			}
			codes.remove(code);
			e.put("password", s("password"));
			return okMsg("密码重置成功");
		}
		case "ExpertService$getExpertPersonalInfo":
			e = first("experts", x -> str(x.get("username")).equals(s("username").trim()));
			if (e == null) {
				throw fail("专家不存在");
			}
			return ok("expertInfo", expertJson(e));
		case "ExpertService$updateExpertInfo": {
			e = me();
			final Map<String, Object> self = e;
			for (Map.Entry<String, Object> kv : p.entrySet()) {
				String key = KEYS.getOrDefault(kv.getKey(), kv.getKey());
				String v = str(kv.getValue());
				if (key.equals("auth_id")) {
					continue;
				}
				if (key.equals("username") && first("experts", x -> x != self && v.equals(x.get("username"))) != null) {
					throw fail("该用户名已被使用");
				}
				e.put(key, key.equals("gender") || key.equals("expertType") ? (Object) i(v) : v);
			}
			return okMsg("修改成功");
		}
		case "ExpertService$commitExpertInfo":
			e = me();
			if (i(e.get("status")) == 1) {
				throw fail("您的资料已审核通过");
			}
			e.put("status", 0);
			return okMsg("资料已提交，请等待审核");
		case "ExpertService$getMyImAccount":
			e = me();
			return ok("im_account", m("username", e.get("im_username"), "pwd", e.get("im_pwd")));
		case "ExpertService$getUserImAccount": {
			Map<String, Object> u = userParam();
			return ok("im_account", m("username", u.get("im_username"), "pwd", u.get("im_pwd")));
		}
		case "ExpertService$setImAccountHeartbeat":
			e = expertParamOf("userId");
			e.put("last_seen", now());
			return ok();
		case "ExpertService$addExpertExtractCashRecord": {
			e = me();
			double amount = money("amount");
			if (amount <= 0) {
				throw fail("请输入正确的金额");
			}
			if (amount > d(e.get("account_balance"))) {
				throw fail("余额不足");
			}
			if (s("cardId").trim().isEmpty() || s("accountName").trim().isEmpty()) {
				throw fail("请填写收款账户");
			}
			insert("cashRecords", "expert_id", e.get("id"), "amount", amount, "description", s("description"),
					"userType", s("userType"), "cardId", s("cardId"), "accountName", s("accountName"),
					"exactType", num("exactType", 1), "createTime", now());
			e.put("account_balance", d(e.get("account_balance")) - amount);
			return okMsg("提现申请已提交");
		}
		case "ExpertService$getMyExtractCashRecord": {
			int me = meId();
			list = where("cashRecords", r -> i(r.get("expert_id")) == me);
			list.sort(newest("createTime"));
			return ok("totalAmount", sum(list, "amount"), "extractCashRecordList", wrap("extractCashRecord", page(list)));
		}
		case "ExpertService$getMyScoreRecord": {
			int me = meId();
			list = where("scoreRecords", r -> i(r.get("expert_id")) == me);
			list.sort(newest("createTime"));
			return ok("expertScoreRecordList", wrap("expertScoreRecord", page(list)));
		}
		case "ExpertService$getExpertConsultMoney":
		case "ExpertService$getExpertRedPackageMoney": {
			int me = meId();
			boolean consult = name.endsWith("ConsultMoney");
			double total = sum(where("accountRecords", r -> i(r.get("expert_id")) == me
					&& str(r.get("kind")).equals(consult ? "consult" : "redpackage")), "amount");
			return ok(consult ? "consultMoney" : "redPackage", total);
		}
		case "ExpertService$getExpertAccountRecord": {
			int me = meId();
			list = where("accountRecords", r -> i(r.get("expert_id")) == me);
			list.sort(newest("create_time"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : page(list)) {
				Map<String, Object> u = user(r.get("user_id"));
				out.add(m("id", r.get("id"), "amount", r.get("amount"), "des", r.get("des"),
						"create_time", r.get("create_time"), "user_id", r.get("user_id"), "nickname", u.get("nickname"),
						"gender", i(u.get("gender")), "age", age(u.get("birthday")), "user_header_img", u.get("headerImg")));
			}
			return ok("total_record", list.size(), "expert_account_record_list", wrap("expert_account_record", out));
		}
		case "ExpertService$getMyAttentionUser": {
			int me = meId();
			list = where("fans", r -> i(r.get("expert_id")) == me);
			list.sort(newest("create_time"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : page(list)) {
				Map<String, Object> u = user(r.get("user_id"));
				out.add(m("id", r.get("id"), "user_id", r.get("user_id"), "tag", r.get("tag"),
						"create_time", r.get("create_time"), "nickname", u.get("nickname"), "gender", i(u.get("gender")),
						"birthday", u.get("birthday"), "age", age(u.get("birthday")), "user_header_img", u.get("headerImg")));
			}
			return ok("total_record", list.size(), "expert_attention_list", wrap("expert_attention", out));
		}
		case "ExpertService$getExpertServiceOfUser":
			list = serviceUsers(meId(), s("serviceType").trim());
			return ok("total_record", list.size(), "service_user_list", wrap("service_user", page(list)));
		// ------------------------------------------------ SmsService
		case "SmsService$createCode":
			if (!s("phoneNum").trim().matches("1\\d{10}")) {
				throw fail("请输入正确的手机号");
			}
			return okMsg("验证码已发送", "uuid", sms(s("phoneNum").trim(), s("modular")));
		case "SmsService$checkCode": {
			Map<String, Object> code = codes.stream().filter(c -> c.get("uuid").equals(s("uuid"))).findFirst()
					.orElse(null);
			if (code == null) {
				throw fail("验证码已失效，请重新获取");
			}
			if (!code.get("code").equals(s("verfyCode").trim())) {
				throw fail("验证码错误");
			}
			code.put("verified", true);
			return okMsg("验证成功");
		}
		// ------------------------------------------------ AboutService, AppVersionService, AddrService
		case "AboutService$getAboutInfo":
			return ok("about", new LinkedHashMap<>(about));
		case "AboutService$feedback":
			if (s("suggestion").trim().isEmpty()) {
				throw fail("请输入反馈内容");
			}
			insert("feedbacks", "mobile", s("mobile"), "suggestion", s("suggestion"), "create_time", now());
			return okMsg("感谢您的反馈");
		case "AppVersionService$getLatestDoctorVersion":
			return ok("appVersion", new LinkedHashMap<>(version));
		case "AddrService$getProvinces":
			return ok("province_list", page(rows("provinces")));
		case "AddrService$getCity": {
			int province = id("provinceId");
			return ok("city_list", page(where("cities", r -> i(r.get("province_id")) == province)));
		}
		case "AddrService$getDistrict": {
			int city = id("cityId");
			return ok("district_list", page(where("districts", r -> i(r.get("city_id")) == city)));
		}
		// ------------------------------------------------ MentalTypeService
		case "MentalTypeService$getMentalTypeList":
			list = new ArrayList<>(rows("mentalTypes"));
			list.sort(Comparator.comparing((Map<String, Object> r) -> i(r.get("sort_id"))).thenComparing(r -> i(r.get("id"))));
			return ok("mental_type_list", wrap("mentalType", page(list)));
		case "MentalTypeService$getExpertmentalInfosByExpertId": {
			int expert = i(expertParam().get("id"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : where("expertMentalTypes", x -> i(x.get("expert_id")) == expert)) {
				Map<String, Object> type = find("mentalTypes", i(r.get("mental_type_id")));
				List<Map<String, Object>> pro = where("professionals",
						x -> i(x.get("expert_mental_type_id")) == i(r.get("id")));
				out.add(m("id", r.get("id"), "mental_type_id", r.get("mental_type_id"),
						"mental_type_name", type == null ? "" : type.get("type_name"), "sort_id", r.get("sort_id"),
						"professional_list", wrap("professional", pro)));
			}
			return ok("expert_mental_type_list", wrap("expert_mental_type", out));
		}
		case "MentalTypeService$addExpertMentalType": {
			int me = meId();
			int type = id("mentalTypeId");
			if (find("mentalTypes", type) == null) {
				throw fail("该类型不存在");
			}
			list = where("expertMentalTypes", r -> i(r.get("expert_id")) == me);
			if (list.stream().anyMatch(r -> i(r.get("mental_type_id")) == type)) {
				throw fail("已添加该擅长领域");
			}
			if (list.size() >= 5) {
				throw fail("最多添加5个擅长领域");
			}
			insert("expertMentalTypes", "expert_id", me, "mental_type_id", type, "sort_id", num("sortId", 1));
			return okMsg("添加成功");
		}
		case "MentalTypeService$deleteExpertMentalType": {
			Map<String, Object> r = mine("expertMentalTypes", "expertMentalTypeId");
			rows("expertMentalTypes").remove(r);
			rows("professionals").removeIf(x -> i(x.get("expert_mental_type_id")) == i(r.get("id")));
			return okMsg("删除成功");
		}
		case "MentalTypeService$addExpertMentalTypeProfessional": {
			Map<String, Object> r = mine("expertMentalTypes", "expertMentalTypeId");
			if (s("professional").trim().isEmpty()) {
				throw fail("请输入内容");
			}
			if (where("professionals", x -> i(x.get("expert_mental_type_id")) == i(r.get("id"))).size() >= 2) {
				throw fail("每个擅长领域最多添加2项");
			}
			insert("professionals", "expert_mental_type_id", r.get("id"), "professional", s("professional"));
			return okMsg("添加成功");
		}
		case "MentalTypeService$updateExpertMentalTypeProfessional": {
			int me = meId();
			Map<String, Object> pro = find("professionals", id("professionalId"));
			Map<String, Object> type = pro == null ? null : find("expertMentalTypes", i(pro.get("expert_mental_type_id")));
			if (type == null || i(type.get("expert_id")) != me) {
				throw fail("记录不存在");
			}
			if (s("professional").trim().isEmpty()) {
				throw fail("请输入内容");
			}
			pro.put("professional", s("professional"));
			return okMsg("修改成功");
		}
		// ------------------------------------------------ MentalServiceService
		case "MentalServiceService$getMentalServiceList":
			return ok("mental_service_list", wrap("mental_service", page(rows("services"))));
		case "MentalServiceService$getExpertMentalServiceStatus": {
			int expert = i(expertParam().get("id"));
			String[] tables = { "", "questions", "phoneBookings", "appointments", "privateOrders" };
			List<Map<String, Object>> out = new ArrayList<>();
			for (int sId = 1; sId <= 4; sId++) {
				Map<String, Object> r = service(expert, sId);
				String table = tables[sId];
				int bought = where(table, x -> i(x.get("expert_id")) == expert
						&& (!table.equals("questions") || i(x.get("questionType")) == 2)).size();
				out.add(m("expertMentalServiceId", r.get("id"), "expertId", expert, "sId", sId,
						"originalPrice", r.get("originalPrice"), "memberPrice", i(r.get("memberPrice")),
						"enable", i(r.get("enable")), "buyCount", bought, "createTime", r.get("createTime"),
						"restTime", r.get("restTime")));
			}
			return ok("expertMentalServiceList", wrap("expertMentalService", out));
		}
		case "MentalServiceService$openMentalService": {
			int sId = id("serviceId");
			Map<String, Object> r = service(meId(), sId);
			if (r.isEmpty()) {
				throw fail("服务不存在");
			}
			r.put("enable", 1);
			return okMsg("服务已开启");
		}
		case "MentalServiceService$closeMentalService":
			mine("expertServices", "expertMentalServiceId").put("enable", 0);
			return okMsg("服务已关闭");
		case "MentalServiceService$updateExpertMentalServicePrice": {
			Map<String, Object> r = mine("expertServices", "expertMentalServiceId");
			r.put("originalPrice", money("price"));
			return okMsg("价格设置成功");
		}
		case "MentalServiceService$setExpertRestTime": {
			Map<String, Object> r = mine("expertServices", "expertMentalServiceId");
			String rest = s("restTime").trim();
			if (!rest.isEmpty() && !rest.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d(;\\d\\d:\\d\\d-\\d\\d:\\d\\d)*")) {
				throw fail("休息时间格式错误");
			}
			r.put("restTime", rest);
			return okMsg("设置成功", "expertMeantalService", m("expertMentalServiceId", r.get("id"), "restTime", rest));
		}
		// ------------------------------------------------ PrivateDoctorService
		case "PrivateDoctorService$getPrivateDoctorService": {
			int expert = i(expertParam().get("id"));
			return ok("private_doctor_config_list", wrap("private_doctor_config",
					where("privateConfigs", r -> i(r.get("expert_id")) == expert)));
		}
		case "PrivateDoctorService$updateMyPrivateDoctorConfig":
			mine("privateConfigs", "privateDoctorConfigId").put("status", num("status", 0) == 1 ? 1 : 0);
			return okMsg("设置成功");
		case "PrivateDoctorService$getMyUsedPrivateDoctorUserList": {
			int me = meId();
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> o : where("privateOrders", r -> i(r.get("expert_id")) == me)) {
				all.add(orderRow(o));
			}
			all.sort(newest("create_time"));
			int status = num("serviceStatus", 0);
			list = where2(all, r -> status == 0 || i(r.get("service_status")) == status);
			return ok("servicingCount", where2(all, r -> i(r.get("service_status")) == 1).size(),
					"doneCount", where2(all, r -> i(r.get("service_status")) == 2).size(), "is_end", isEnd(list.size()),
					"total_record", list.size(), "user_list", wrap("user_info", page(list)));
		}
		case "PrivateDoctorService$getPrivateDoctorServiceByPrivateDoctorId": {
			Map<String, Object> o = find("privateOrders", id("privateDoctorId"));
			if (o == null) {
				throw fail("订单不存在");
			}
			List<Map<String, Object>> items = new ArrayList<>();
			for (Object item : (List<?>) o.getOrDefault("items", new ArrayList<>())) {
				items.add(m("service_name", item));
			}
			return ok("service_item_list", wrap("service_item", items));
		}
		// ------------------------------------------------ ListenerService (listenerType is always 2)
		case "ListenerService$checkListenerStatus":
			return i(me().get("listener_open")) == 1 ? okMsg("倾听服务已开启") : result(1, "倾听服务未开启");
		case "ListenerService$getMyselfListenerInfo":
			e = me();
			return ok("listener_info", m("listenerType", 2, "open", e.get("listener_open"), "price", e.get("listener_price")));
		case "ListenerService$openListenerService":
			e = me();
			e.put("listener_price", s("price").isEmpty() ? 0 : money("price"));
			e.put("listener_open", 1);
			return okMsg("倾听服务已开启");
		case "ListenerService$closeListenerService":
			me().put("listener_open", 0);
			return okMsg("倾听服务已关闭");
		case "ListenerService$updateListenerPrice":
			e = me();
			e.put("listener_price", money("price"));
			return okMsg("价格设置成功");
		case "ListenerService$getMyApplyTalkingList": {
			int me = meId();
			list = where("talks", r -> i(r.get("expert_id")) == me && i(r.get("state")) == 0);
			list.sort(newest("create_time"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : page(list)) {
				Map<String, Object> u = user(r.get("user_id"));
				out.add(m("id", r.get("id"), "user_id", r.get("user_id"), "apply_talking_message", r.get("message"),
						"tag", r.get("tag"), "create_time", r.get("create_time"), "nickname", u.get("nickname"),
						"header_img", u.get("headerImg"), "gender", i(u.get("gender")), "birthday", u.get("birthday"),
						"age", age(u.get("birthday"))));
			}
			return ok("total_record", list.size(), "apply_talking_list", wrap("apply_talking", out));
		}
		case "ListenerService$acceptTalking":
		case "ListenerService$refuseTalking": {
			Map<String, Object> r = mine("talks", "applyTalkingId");
			if (i(r.get("state")) != 0) {
				throw fail("该申请已处理");
			}
			boolean accept = name.endsWith("acceptTalking");
			r.put("state", accept ? 1 : 2);
			r.put("handle_time", now());
			return okMsg(accept ? "已接受倾诉申请" : "已拒绝倾诉申请");
		}
		// ------------------------------------------------ PhoneService
		case "PhoneService$getExpertPhoneWorkTime": {
			int expert = i(expertParam().get("id"));
			String day = s("day").trim();
			TreeSet<String> busy = booked(expert, day);
			TreeSet<String> free = new TreeSet<>();
			for (Map<String, Object> r : where("slots", x -> i(x.get("expert_id")) == expert && day.equals(x.get("day")))) {
				if (!busy.contains(str(r.get("time")))) {
					free.add(str(r.get("time")));
				}
			}
			return ok("day", day, "work_times", String.join(",", free), "be_booking_work_times", String.join(",", busy));
		}
		case "PhoneService$setExpertPhoneWorkTime": {
			int me = meId();
			String day = s("day").trim();
			if (!day.matches("\\d{8}")) {
				throw fail("日期格式错误");
			}
			List<String> times = new ArrayList<>();
			for (String time : s("times").split(",")) {
				if (!time.trim().isEmpty()) {
					if (!HHMM.matcher(time.trim()).matches()) {
						throw fail("时间格式错误");
					}
					times.add(time.trim());
				}
			}
			if (times.isEmpty()) {
				throw fail("请选择时间");
			}
			boolean add = num("isWork", 1) == 1;
			TreeSet<String> busy = booked(me, day);
			for (String time : times) {
				Map<String, Object> slot = first("slots", x -> i(x.get("expert_id")) == me && day.equals(x.get("day"))
						&& time.equals(x.get("time")));
				if (add && slot == null) {
					insert("slots", "expert_id", me, "day", day, "time", time);
				} else if (!add && busy.contains(time)) {
					throw fail(time + "已被预约，不能删除");
				} else if (!add && slot != null) {
					rows("slots").remove(slot);
				}
			}
			return okMsg(add ? "工作时间已添加" : "工作时间已删除");
		}
		case "PhoneService$getSettingTimeDays": {
			int expert = i(expertParam().get("id"));
			TreeSet<String> days = new TreeSet<>();
			where("slots", x -> i(x.get("expert_id")) == expert).forEach(x -> days.add(str(x.get("day"))));
			where("phoneBookings", x -> i(x.get("expert_id")) == expert && i(x.get("state")) >= 0)
					.forEach(x -> days.add(str(x.get("day"))));
			return ok("days", String.join(",", days));
		}
		case "PhoneService$getExpertBookingPhoneListByBusinessState":
		case "PhoneService$getExpertBookingPhoneList":
			return bookings("phoneBookings", this::phoneRow, "booking_phone");
		case "PhoneService$getBookingPhoneDetail":
		case "PhoneService$expertGetBookingPhoneDetail": {
			Map<String, Object> b = find("phoneBookings", id("bookingPhoneId"));
			if (b == null) {
				throw fail("预约不存在");
			}
			return ok("bookingPhone", phoneRow(b));
		}
		case "PhoneService$expertCallBackUser": {
			Map<String, Object> b = mine("phoneBookings", "bookingPhoneId");
			String st = phoneState(b);
			if (st.equals("等待服务开始")) {
				throw fail("未到预约时间，请稍后再拨");
			}
			if (!st.equals("拨打电话")) {
				throw fail("当前状态不能拨打电话");
			}
			b.put("state", 3);
			b.put("call_time", now());
			srv.log("call back: expert " + me().get("mobile") + " -> user " + b.get("phone") + " (booking " + b.get("id") + ")");
			return okMsg("正在为您回拨用户电话，请注意接听");
		}
		case "PhoneService$expertEnsurePhoneBooking": {
			Map<String, Object> b = mine("phoneBookings", "bookingPhoneId");
			// The old screens reach the user by IM voice call, not by call-back: a paid booking whose
			// time came can be confirmed too.
			if (i(b.get("state")) != 3 && !(i(b.get("state")) == 1 && started(b))) {
				throw fail("当前状态不能确认完成");
			}
			b.put("state", 0);
			b.put("expert_ensure_time", now());
			return okMsg("已确认服务完成");
		}
		// ------------------------------------------------ BookingAppointmentService
		case "BookingAppointmentService$listExpertBookingAddr": {
			int expert = i(expertParam().get("id"));
			return ok("booking_addr_list", wrap("booking_addr", where("bookingAddrs", r -> i(r.get("expert_id")) == expert)));
		}
		case "BookingAppointmentService$saveBookingAddr": {
			int me = meId();
			if (s("addr").trim().isEmpty()) {
				throw fail("请输入地址");
			}
			if (count("bookingAddrs", me) >= 3) {
				throw fail("最多添加3个面询地址");
			}
			insert("bookingAddrs", "expert_id", me, "addr", s("addr").trim());
			return okMsg("地址已保存");
		}
		case "BookingAppointmentService$updateBookingAddr": {
			Map<String, Object> r = mine("bookingAddrs", "addrId");
			if (s("addr").trim().isEmpty()) {
				throw fail("请输入地址");
			}
			r.put("addr", s("addr").trim());
			return okMsg("地址已修改");
		}
		case "BookingAppointmentService$deleteBookingAddr":
			rows("bookingAddrs").remove(mine("bookingAddrs", "addrId"));
			return okMsg("地址已删除");
		case "BookingAppointmentService$getExpertBookingAddrType":
			e = expertParam();
			return ok("interview_addr_type", m("expert_id", e.get("id"), "addr_type", i(e.get("addr_type"))));
		case "BookingAppointmentService$setExpertBookingAddrType": {
			e = me();
			int type = num("addrType", 0);
			if (type != 1 && type != 2) {
				throw fail("参数错误：addrType");
			}
			e.put("addr_type", type);
			return okMsg("设置成功", "interview_addr_type", m("expert_id", e.get("id"), "addr_type", type));
		}
		case "BookingAppointmentService$getExpertBookingAppointmentByBusinessState":
		case "BookingAppointmentService$getExpertBookingAppointment":
			return bookings("appointments", this::faceRow, "booking_appointment");
		case "BookingAppointmentService$expertGetBookingAppointmentById": {
			Map<String, Object> a = find("appointments", id("bookingAppointmentId"));
			if (a == null) {
				throw fail("预约不存在");
			}
			return ok("booking_appointment", faceRow(a));
		}
		case "BookingAppointmentService$accpetByExpert":
		case "BookingAppointmentService$refuseByExpert": {
			Map<String, Object> a = mine("appointments", "bookingAppointmentId");
			if (i(a.get("state")) != 0) {
				throw fail("该预约已处理");
			}
			a.put("mark", s("mark"));
			if (name.endsWith("refuseByExpert")) {
				a.put("state", 2);
				a.put("close_time", now());
				return okMsg("已拒绝该预约");
			}
			a.put("state", 1);
			a.put("accpet_time", now());
			if (!s("bookTime").trim().isEmpty()) {
				a.put("book_time", s("bookTime").trim());
			}
			if (!s("addr").trim().isEmpty()) {
				a.put("addr", s("addr").trim());
			}
			return okMsg("已接受该预约");
		}
		case "BookingAppointmentService$expertMakeSure": {
			Map<String, Object> a = mine("appointments", "bookingAppointmentId");
			int state = i(a.get("state"));
			if (state == 5 || (state == 1 && started(a))) {
				a.put("state", state == 5 ? 6 : 4);
				a.put("expert_ensure_time", now());
				return okMsg("已确认服务完成");
			}
			throw fail("当前状态不能确认完成");
		}
		// ------------------------------------------------ QuestionService
		case "QuestionService$queryQuestionList": {
			String key = s("keyWord").trim(), type = s("questionType").trim(), state = s("state").trim();
			int mental = num("mentalType", 0);
			list = where("questions", q -> i(q.get("expert_id")) == 0
					&& (type.isEmpty() || str(q.get("questionType")).equals(type))
					&& (state.isEmpty() || str(q.get("state")).equals(state))
					&& (mental == 0 || i(q.get("mental_type_id")) == mental)
					&& str(q.get("description")).contains(key));
			list.sort(newest("create_time"));
			if (list.isEmpty() && num("firstIndex", 1) <= 1) {
				return result(-4, "暂无悬赏问题");
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> q : page(list)) {
				out.add(questionRow(q, false));
			}
			return ok("total_record", list.size(), "question_list", wrap("question", out));
		}
		case "QuestionService$queryExpertQuestionList": {
			int expert = i(expertParam().get("id"));
			String type = s("questionType").trim(), state = s("state").trim(), order = s("order").trim();
			int mental = num("mentalType", 0);
			list = where("questions", q -> i(q.get("expert_id")) == expert
					&& (type.isEmpty() || str(q.get("questionType")).equals(type))
					&& (state.isEmpty() || str(q.get("state")).equals(state))
					&& (mental == 0 || i(q.get("mental_type_id")) == mental));
			Comparator<Map<String, Object>> by = newest(order.matches("create_time|reward") ? order : "create_time");
			if (order.equals("reward")) {
				by = Comparator.comparing((Map<String, Object> q) -> i(q.get("reward"))).reversed();
			}
			list.sort(s("sort").equalsIgnoreCase("asc") ? by.reversed() : by);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> q : page(list)) {
				out.add(questionRow(q, true));
			}
			return ok("total_record", list.size(), "question_list", wrap("question", out));
		}
		case "QuestionService$expertForQuestionOrder": {
			int me = meId();
			Map<String, Object> q = find("questions", id("questionId"));
			if (q == null) {
				throw fail("问题不存在");
			}
			if (i(q.get("expert_id")) != 0 || i(q.get("state")) != 0) {
				throw fail("手慢了，该问题已被抢");
			}
			q.put("expert_id", me);
			q.put("state", 1);
			q.put("accept_time", now());
			return okMsg("抢单成功");
		}
		case "QuestionService$expertAnswerQuestion": {
			Map<String, Object> q = mine("questions", "questionId");
			if (s("suggest").trim().isEmpty()) {
				throw fail("请输入回复内容");
			}
			q.put("suggest", s("suggest"));
			q.put("case_info", s("caseInfo"));
			q.put("state", 2);
			q.put("answer_time", now());
			return okMsg("回复成功");
		}
		case "QuestionService$getExpertAccpetQuestionSize": {
			int me = meId();
			list = where("questions", q -> i(q.get("expert_id")) == me && i(q.get("unread")) == 1);
			if (s("clear").equals("1")) {
				list.forEach(q -> q.put("unread", 0));
			}
			return ok("size", list.size());
		}
		case "QuestionService$expetSetQuestionImStartTime":
			mine("questions", "questionId").put("im_start_time", now());
			return okMsg("设置成功");
		// ------------------------------------------------ ChatService
		case "ChatService$uploadChatInfo": {
			Map<String, Object> q = find("questions", id("questionId"));
			if (q == null) {
				throw fail("问题不存在");
			}
			insert("chatInfos", "question_id", q.get("id"), "chatType", num("chatType", 1), "content", s("content"),
					"whoSpeak", s("whoSpeak"), "bType", s("bType"), "create_time", now());
			return okMsg("已保存");
		}
		case "ChatService$queryLastChatInfo": {
			int question = id("questionId");
			Map<String, Object> c = where("chatInfos", x -> i(x.get("question_id")) == question).stream()
					.max(Comparator.comparing((Map<String, Object> x) -> str(x.get("create_time")))
							.thenComparing(x -> i(x.get("id")))).orElse(null);
			if (c == null) {
				return result(-4, "暂无聊天记录");
			}
			return ok("lastChatInfo", m("content", c.get("content"), "chatType", i(c.get("chatType")),
					"create_time", c.get("create_time")));
		}
		case "ChatService$getNameAndHeadImgByImAccount": {
			String im = s("imAccount").trim();
			Map<String, Object> u = first("users", x -> im.equals(x.get("im_username")));
			if (u != null) {
				return ok("name", u.get("nickname"), "headImg", u.get("headerImg"));
			}
			e = first("experts", x -> im.equals(x.get("im_username")));
			if (e == null) {
				throw fail("账号不存在");
			}
			return ok("name", e.get("real_name"), "headImg", e.get("headerImg"));
		}
		case "ChatService$getIMPrivilege":
			return imPrivilege();
		// ------------------------------------------------ MessageService (voice messages to users)
		case "MessageService$expertGetMessages": {
			int expert = i(expertParam().get("id"));
			list = where("messages", r -> i(r.get("expert_id")) == expert);
			list.sort(newest("create_time"));
			return ok("expert_message_list", wrap("expert_message", page(list)));
		}
		case "MessageService$sendMessageToUser": {
			int me = meId();
			Map<String, Object> u = userParam();
			if (s("url").trim().isEmpty()) {
				throw fail("请先录制语音");
			}
			insert("messages", "expert_id", me, "user_id", u.get("id"), "url", s("url").trim(),
					"continued_time", num("continuedTime", 0), "create_time", now());
			return okMsg("发送成功");
		}
		case "MessageService$expertDeleteMessageById":
			rows("messages").remove(mine("messages", "expertMessageId"));
			return okMsg("删除成功");
		// ------------------------------------------------ PatientManagerService
		case "PatientManagerService$getAttentionPatientList": {
			int me = meId();
			list = where("patients", r -> i(r.get("expert_id")) == me);
			list.sort(newest("create_time"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : page(list)) {
				Map<String, Object> u = user(r.get("user_id"));
				out.add(m("id", r.get("id"), "user_id", r.get("user_id"), "remarks", r.get("remarks"),
						"username", u.get("username"), "nickname", u.get("nickname"), "gender", i(u.get("gender")),
						"header_img", u.get("headerImg")));
			}
			return ok("patient_list", wrap("patient", out));
		}
		case "PatientManagerService$pattientAttentionStatus": {
			Map<String, Object> r = followed();
			return r == null ? result(1, "未关注该用户")
					: okMsg("已关注", "patient_record", m("id", r.get("id"), "remarks", r.get("remarks")));
		}
		case "PatientManagerService$attentionPatient": {
			Map<String, Object> r = followed();
			if (r == null) {
				r = insert("patients", "expert_id", meId(), "user_id", userParam().get("id"), "remarks", "",
						"create_time", now());
			}
			return okMsg("关注成功", "patientRecordId", r.get("id"));
		}
		case "PatientManagerService$cancelAttentionPatient": {
			Map<String, Object> r = followed();
			if (r == null) {
				throw fail("未关注该用户");
			}
			rows("patients").remove(r);
			return okMsg("已取消关注");
		}
		case "PatientManagerService$addPatientRemarks":
			if (s("patientRecordId").isEmpty()) {
				throw fail("请先关注该用户");
			}
			mine("patients", "patientRecordId").put("remarks", s("remarks"));
			return okMsg("备注已保存");
		case "PatientManagerService$getPatientCaseByExpert": {
			int me = meId();
			int userId = i(userParam().get("id"));
			list = where("patientCases", r -> i(r.get("expert_id")) == me && i(r.get("user_id")) == userId);
			list.sort(newest("createTime"));
			return ok("patient_case_list", wrap("patient_case", page(list)));
		}
		case "PatientManagerService$addPatientCase": {
			int me = meId();
			Map<String, Object> u = userParam();
			if (s("patientCase").trim().isEmpty()) {
				throw fail("请输入病历内容");
			}
			insert("patientCases", "expert_id", me, "user_id", u.get("id"), "patientCase", s("patientCase"),
					"createTime", now());
			return okMsg("病历已保存");
		}
		// ------------------------------------------------ UserService
		case "UserService$getUserPersonalInfoByUserId": {
			Map<String, Object> u = userParam();
			Map<String, Object> r = m("id", u.get("id"), "age", age(u.get("birthday")),
					"gender", i(u.get("gender")), "gold", i(u.get("gold")), "marryed", i(u.get("marryed")),
					"account_balance", d(u.get("account_balance")));
			for (String k : "userState createTime username nickname headerImg realName userType mobile nation birthday occupation"
					.split(" ")) {
				r.put(k, str(u.get(k)));
			}
			return ok("userPersonalInfo", r);
		}
		case "UserService$getMyCareById": {
			Map<String, Object> c = find("myCares", id("myCareId"));
			if (c == null) {
				throw fail("记录不存在");
			}
			return ok("myCare", m("id", c.get("id"), "user_id", c.get("user_id"), "relationship", c.get("relationship"),
					"gender", i(c.get("gender")), "age", i(c.get("age"))));
		}
		default:
			return null;
		}
	}

	private static List<Map<String, Object>> where2(List<Map<String, Object>> list, Predicate<Map<String, Object>> test) {
		return list.stream().filter(test).collect(Collectors.toList());
	}

	private Map<String, Object> expertParamOf(String key) {
		Map<String, Object> e = find("experts", id(key));
		if (e == null) {
			throw fail("专家不存在");
		}
		return e;
	}

	/** The logged-in expert's follow record of parameter userId, or null. */
	private Map<String, Object> followed() {
		int me = meId();
		int userId = i(userParam().get("id"));
		return first("patients", r -> i(r.get("expert_id")) == me && i(r.get("user_id")) == userId);
	}

	/**
	 * Whether an expert and a user may chat, and through which business: 1 question, 2 phone
	 * booking, 3 face-to-face booking, 4 private doctor, 5 accepted talk. Status "1" allowed, "0" not.
	 */
	private Map<String, Object> imPrivilege() {
		String a = s("myImId").trim(), b = s("youImId").trim();
		Map<String, Object> e = first("experts", x -> a.equals(x.get("im_username")) || b.equals(x.get("im_username")));
		Map<String, Object> u = first("users", x -> a.equals(x.get("im_username")) || b.equals(x.get("im_username")));
		if (e == null || u == null) {
			throw fail("账号不存在");
		}
		int expert = i(e.get("id")), userId = i(u.get("id"));
		Predicate<Map<String, Object>> pair = x -> i(x.get("expert_id")) == expert && i(x.get("user_id")) == userId;
		Object[][] checks = {
				{ 1, where("questions", pair.and(x -> i(x.get("state")) == 1)) },
				{ 2, where("phoneBookings", pair.and(x -> i(x.get("state")) == 1 || i(x.get("state")) == 3)) },
				{ 3, where("appointments", pair.and(x -> i(x.get("state")) == 1 || i(x.get("state")) >= 4
						&& i(x.get("state")) <= 5)) },
				{ 4, where("privateOrders", pair.and(x -> i(orderRow(x).get("service_status")) == 1)) },
				{ 5, where("talks", pair.and(x -> i(x.get("state")) == 1)) } };
		for (Object[] c : checks) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> found = (List<Map<String, Object>>) c[1];
			if (!found.isEmpty()) {
				return ok("im_privilege", m("status", "1", "expertId", str(expert), "bType", str(c[0]),
						"bId", str(found.get(0).get("id"))));
			}
		}
		return ok("im_privilege", m("status", "0", "expertId", str(expert), "bType", "0", "bId", "0"));
	}
}
