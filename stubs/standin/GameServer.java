/*
 * Stand-in for the game's sign-in server (https://api.gamehost.example, BoxSDKVersion.WORLD_HOST_IP),
 * behind LoopbackFront: login (108), quick register with a captcha image and its session cookie
 * (306, 109), forgotten password (110), token check (111), first guest account (113), ranks (112,
 * 115) and friends (114). Accounts, tokens, captcha codes and scores live in memory; every answer is
 * computed from the request as {"ret":..,"msg":..,"data":{..}}. The profile routes (ProfileServer)
 * build on the account store here.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

	public static final String HOST = "api.gamehost.example";

	/** One account of the sign-in server. */
	public static final class Account {
		public final String userId;
		public String username, password, email, nickname, gender, avatar, city, intro;
		public final Set<String> follows = new HashSet<String>();

		Account(String userId) {
			this.userId = userId;
		}
	}

	private static final Map<String, Account> byId = new LinkedHashMap<String, Account>();
	private static final Map<String, String> tokens = new HashMap<String, String>();
	/** Captcha code by session id. */
	private static final Map<String, String> captchas = new HashMap<String, String>();
	/** Guest account by (encoded) device id. */
	private static final Map<String, Account> guests = new HashMap<String, Account>();
	private static final Map<String, Long> scores = new HashMap<String, Long>();
	private static final Random random = new Random();
	private static int nextId = 10001;
	private static boolean routed;

	private GameServer() {
	}

	/** Starts the loopback front and adds this server's routes (once). */
	public static synchronized void start() {
		LoopbackFront.start();
		if (routed) {
			return;
		}
		routed = true;
		LoopbackFront.route(HOST, "/oauth2/sdk/login", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byName(call.param("username"));
				if (a == null || !a.password.equals(call.param("password"))) {
					return answer(-1, "账号或密码错误", null);
				}
				return signedIn(a);
			}
		});
		LoopbackFront.route(HOST, "/world/login/captcha-image", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				String session = UUID.randomUUID().toString().replace("-", "");
				String code = String.format("%04d", random.nextInt(10000));
				synchronized (GameServer.class) {
					captchas.put(session, code);
				}
				return new LoopbackFront.Reply(200, "image/bmp", captchaImage(code))
						.header("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
			}
		});
		LoopbackFront.route(HOST, "/oauth2/sdk/regist/code/v2", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				String session = call.param("kapKey");
				String code;
				synchronized (GameServer.class) {
					code = captchas.remove(session == null ? call.cookie("JSESSIONID") : session);
				}
				if (code == null || !code.equals(call.param("kap"))) {
					return answer(-11, "验证码不正确", null);
				}
				return signedIn(newAccount());
			}
		});
		LoopbackFront.route(HOST, "/oauth2/sdk/forget", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byId(call.param("userId"));
				if (a == null) {
					return answer(-1, "账号不存在", null);
				}
				if (a.email == null || !a.email.equalsIgnoreCase(call.param("email"))) {
					return answer(-1, "邮箱与账号绑定的不一致", null);
				}
				return answer(0, "密码已发送到您的邮箱", null);
			}
		});
		LoopbackFront.route(HOST, "/oauth2/sdk/check/existent", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byToken(call.param("access_token"));
				return a == null ? answer(-1, "token无效", null) : signedIn(a);
			}
		});
		LoopbackFront.route(HOST, "/oauth2/sdk/check/inexistent", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				String device = call.param("imei");
				Account a;
				synchronized (GameServer.class) {
					a = device == null || device.isEmpty() ? null : guests.get(device);
					if (a == null) {
						a = newAccount();
						if (device != null && !device.isEmpty()) {
							guests.put(device, a);
						}
					}
				}
				return signedIn(a);
			}
		});
		LoopbackFront.route(HOST, "/oauth2/rank/show", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byToken(call.param("access_token"));
				return a == null ? answer(-1, "token无效", null) : ranks(call, accounts());
			}
		});
		LoopbackFront.route(HOST, "/oauth2/friends/show", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byToken(call.param("access_token"));
				if (a == null) {
					return answer(-1, "token无效", null);
				}
				List<Account> friends = new ArrayList<Account>();
				for (Account other : accounts()) {
					if (a.follows.contains(other.userId)) {
						friends.add(other);
					}
				}
				return ranks(call, friends);
			}
		});
		LoopbackFront.route(HOST, "/oauth2/rank/update", new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call call) {
				Account a = byToken(call.param("access_token"));
				if (a == null || !a.userId.equals(call.param("uid"))) {
					return answer(-1, "用户验证失败", null);
				}
				long score = Long.parseLong(call.param("score"));
				synchronized (GameServer.class) {
					Long best = scores.get(a.userId);
					if (best == null || score > best) {
						scores.put(a.userId, score);
					}
				}
				return answer(0, "成绩已提交", null);
			}
		});
	}

	public static synchronized Account addAccount(String username, String password) {
		Account a = new Account(String.valueOf(nextId++));
		a.username = username;
		a.password = password;
		a.nickname = username;
		byId.put(a.userId, a);
		return a;
	}

	/** Issues (or returns) the account's access token. */
	public static synchronized String tokenFor(Account a) {
		for (Map.Entry<String, String> e : tokens.entrySet()) {
			if (e.getValue().equals(a.userId)) {
				return e.getKey();
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, a.userId);
		return token;
	}

	/** The account the token was issued for, or null. */
	public static synchronized Account byToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : byId.get(id);
	}

	public static synchronized Account byId(String userId) {
		return byId.get(userId);
	}

	public static synchronized Collection<Account> accounts() {
		return new ArrayList<Account>(byId.values());
	}

	/** The code the captcha image of this session shows, or null. */
	public static synchronized String captchaFor(String session) {
		return captchas.get(session);
	}

	/** The account's best submitted score, or null. */
	public static synchronized Long scoreOf(Account a) {
		return scores.get(a.userId);
	}

	/** The body every route answers with; data may be null. */
	static LoopbackFront.Reply answer(int ret, String msg, JSONObject data) {
		try {
			JSONObject body = new JSONObject().put("ret", ret).put("msg", msg);
			if (data != null) {
				body.put("data", data);
			}
			return LoopbackFront.Reply.text(body.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user fields of sign-in answers and rank rows. */
	private static JSONObject userJson(Account a) throws JSONException {
		return new JSONObject().put("userId", Long.parseLong(a.userId)).put("username", a.username)
				.put("nickname", a.nickname);
	}

	/** A login, register, guest or token answer: a token and the account, with its password. */
	private static LoopbackFront.Reply signedIn(Account a) {
		try {
			JSONObject data = new JSONObject()
					.put("tokenInfo", new JSONObject().put("access_token", tokenFor(a)))
					.put("userInfo", userJson(a).put("password", a.password));
			return answer(0, "登录成功", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new account with a generated name and password (quick register, first guest). */
	private static synchronized Account newAccount() {
		Account a = addAccount(null, String.valueOf(10000000 + random.nextInt(90000000)));
		a.username = "u" + a.userId;
		a.nickname = a.username;
		return a;
	}

	/** The account by user id or user name. */
	private static synchronized Account byName(String name) {
		for (Account a : byId.values()) {
			if (a.userId.equals(name) || (a.username != null && a.username.equals(name))) {
				return a;
			}
		}
		return null;
	}

	/** One page (page from 1) of the accounts by best score. */
	private static LoopbackFront.Reply ranks(LoopbackFront.Call call, Collection<Account> list) {
		final Map<String, Long> best;
		synchronized (GameServer.class) {
			best = new HashMap<String, Long>(scores);
		}
		List<Account> ranked = new ArrayList<Account>();
		for (Account a : list) {
			if (best.containsKey(a.userId)) {
				ranked.add(a);
			}
		}
		Collections.sort(ranked, new Comparator<Account>() {
			public int compare(Account x, Account y) {
				return best.get(y.userId).compareTo(best.get(x.userId));
			}
		});
		int page = Math.max(1, Integer.parseInt(call.param("page")));
		int size = Math.max(1, Integer.parseInt(call.param("pageSize")));
		try {
			JSONArray rows = new JSONArray();
			for (int i = (page - 1) * size; i < Math.min(ranked.size(), page * size); i++) {
				Account a = ranked.get(i);
				rows.put(userJson(a).put("rank", i + 1).put("score", best.get(a.userId)));
			}
			return answer(0, "", new JSONObject().put("page", page).put("total", ranked.size()).put("list", rows));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 24-bit BMP that shows the code in a 3x5 digit font, each dot 4x4 pixels. */
	private static byte[] captchaImage(String code) {
		String[] font = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
				"101101111001001", "111100111001111", "111100111101111", "111001001001001",
				"111101111101111", "111101111001111" };
		int width = code.length() * 16 + 4, height = 28, row = (width * 3 + 3) & ~3;
		byte[] pixels = new byte[row * height];
		java.util.Arrays.fill(pixels, (byte) 0xF0);
		for (int d = 0; d < code.length(); d++) {
			String glyph = font[code.charAt(d) - '0'];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int gx = (x - 4 - d * 16) / 4, gy = (y - 4) / 4;
					if (x >= 4 + d * 16 && gx < 3 && y >= 4 && gy < 5 && glyph.charAt(gy * 3 + gx) == '1') {
						int at = (height - 1 - y) * row + x * 3; // rows are stored bottom-up
						pixels[at] = pixels[at + 1] = pixels[at + 2] = 0x20;
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] header = { 0x4D42, 2, 54 + pixels.length, 4, 0, 4, 54, 4, 40, 4, width, 4, height, 4, 1, 2, 24, 2,
				0, 4, pixels.length, 4, 2835, 4, 2835, 4, 0, 4, 0, 4 };
		for (int i = 0; i < header.length; i += 2) {
			for (int b = 0; b < header[i + 1]; b++) {
				out.write(header[i] >>> (8 * b));
			}
		}
		out.write(pixels, 0, pixels.length);
		return out.toByteArray();
	}
}
