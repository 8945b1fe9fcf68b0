/*
 * Stand-in for the profile part of the game's sign-in server (GameServer.HOST), behind
 * LoopbackFront: the profile with recommended users (users/view), follows (friends/add),
 * nickname, location, signature and gender edits (users/edit), the avatar upload
 * (users/avatar, also on the game's own host api.gameserver.example), email binding
 * (users/addemail) and password change (users/editpwd). It works on GameServer's account
 * store; every answer is computed from the request and the accounts.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileServer {

	public static final String GAME_HOST = "api.gameserver.example";

	/** Uploaded avatars by the URL the server hands out (also served at that URL). */
	public static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private static boolean routed;
	private static int uploadCount;

	private ProfileServer() {
	}

	public static synchronized void start() {
		GameServer.start();
		if (routed) {
			return;
		}
		routed = true;
		String h = GameServer.HOST;
		LoopbackFront.route(h, "/oauth2/users/view", ProfileServer::view);
		LoopbackFront.route(h, "/oauth2/friends/add", ProfileServer::follow);
		LoopbackFront.route(h, "/oauth2/users/edit", ProfileServer::edit);
		LoopbackFront.route(h, "/oauth2/users/avatar", ProfileServer::avatar);
		LoopbackFront.route(GAME_HOST, "/oauth2/users/avatar", ProfileServer::avatar);
		LoopbackFront.route(h, "/oauth2/users/addemail", ProfileServer::addEmail);
		LoopbackFront.route(h, "/oauth2/users/editpwd", ProfileServer::editPassword);
	}

	private static LoopbackFront.Reply view(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		if (me == null) {
			return error("token无效,请重新登录");
		}
		JSONObject data = new JSONObject();
		JSONArray recommends = new JSONArray();
		try {
			data.put("user", new JSONObject().put("userId", Long.parseLong(me.userId))
					.put("username", me.nickname).put("gender", gender(me)).put("avatar", me.avatar)
					.put("city", me.city).put("email", me.email).put("intro", me.intro));
			for (GameServer.Account other : GameServer.accounts()) {
				if (other != me) {
					// 1: I follow them, 2: they follow me, 3: both.
					int relation = (me.follows.contains(other.userId) ? 1 : 0)
							| (other.follows.contains(me.userId) ? 2 : 0);
					recommends.put(new JSONObject().put("id", Long.parseLong(other.userId))
							.put("username", other.nickname).put("avatar", other.avatar)
							.put("intro", other.intro).put("relation", relation));
				}
			}
			data.put("recommends", recommends);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer("获取成功", data);
	}

	private static LoopbackFront.Reply follow(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		GameServer.Account other = GameServer.byId(call.param("toId"));
		if (me == null) {
			return error("token无效,请重新登录");
		} else if (other == null || other == me) {
			return error("用户不存在");
		}
		synchronized (GameServer.class) {
			me.follows.add(other.userId);
		}
		return answer("关注成功", null);
	}

	/** One field per request: username (nickname), city, intro or gender (1 or 2). */
	private static LoopbackFront.Reply edit(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		if (me == null) {
			return error("token无效,请重新登录");
		}
		String username = call.param("username"), gender = call.param("gender");
		synchronized (GameServer.class) {
			if (username != null) {
				if (username.trim().isEmpty()) {
					return error("昵称不能为空");
				}
				for (GameServer.Account other : GameServer.accounts()) {
					if (other != me && username.equals(other.nickname)) {
						return error("昵称已被使用");
					}
				}
				me.nickname = username;
			} else if (call.param("city") != null) {
				me.city = call.param("city");
			} else if (call.param("intro") != null) {
				me.intro = call.param("intro");
			} else if ("1".equals(gender) || "2".equals(gender)) {
				me.gender = gender;
			} else {
				return error("参数错误");
			}
		}
		return answer("修改成功", null);
	}

	private static LoopbackFront.Reply avatar(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		if (me == null) {
			return error("token无效,请重新登录");
		} else if (call.files.isEmpty() || call.files.values().iterator().next().length == 0) {
			return error("请选择头像图片");
		}
		final byte[] picture = call.files.values().iterator().next();
		String path;
		synchronized (ProfileServer.class) {
			path = "/avatar/" + me.userId + "-" + (++uploadCount) + ".png";
		}
		String url = "http://" + GameServer.HOST + path;
		uploads.put(url, picture);
		LoopbackFront.route(GameServer.HOST, path, new LoopbackFront.Route() {
			public LoopbackFront.Reply handle(LoopbackFront.Call get) {
				return new LoopbackFront.Reply(200, "image/png", picture);
			}
		});
		synchronized (GameServer.class) {
			me.avatar = url;
		}
		try {
			return answer("上传成功", new JSONObject().put("user", new JSONObject().put("avatar", url)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static LoopbackFront.Reply addEmail(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		String email = call.param("email"), password = call.param("password");
		if (me == null) {
			return error("token无效,请重新登录");
		} else if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return error("邮箱格式不正确");
		} else if (password == null || password.length() < 6) {
			return error("密码长度不能少于6位");
		}
		synchronized (GameServer.class) {
			if (me.email != null) {
				return error("已绑定邮箱");
			}
			for (GameServer.Account other : GameServer.accounts()) {
				if (email.equalsIgnoreCase(other.email)) {
					return error("该邮箱已被绑定");
				}
			}
			me.email = email;
			me.password = password;
		}
		return answer("绑定成功", null);
	}

	private static LoopbackFront.Reply editPassword(LoopbackFront.Call call) {
		GameServer.Account me = GameServer.byToken(call.param("access_token"));
		String oldPwd = call.param("oldPwd"), newPwd = call.param("newPwd");
		if (me == null) {
			return error("token无效,请重新登录");
		}
		synchronized (GameServer.class) {
			if (oldPwd == null || !oldPwd.equals(me.password)) {
				return error("旧密码错误");
			} else if (newPwd == null || newPwd.length() < 6) {
				return error("密码长度不能少于6位");
			}
			me.password = newPwd;
		}
		return answer("修改密码成功", null);
	}

	private static int gender(GameServer.Account a) {
		return a.gender == null ? 0 : Integer.parseInt(a.gender);
	}

	private static LoopbackFront.Reply answer(String msg, JSONObject data) {
		return GameServer.answer(0, msg, data);
	}

	private static LoopbackFront.Reply error(String msg) {
		return GameServer.answer(1, msg, null);
	}
}
