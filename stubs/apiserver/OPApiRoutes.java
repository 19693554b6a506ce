package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The endpoints of the API stand-in ({@link OPApiServer}): each computes its answer from the store
 * and the request. Paths are those of network/*Requester.java.
 */
final class OPApiRoutes {
    /** The endpoints of one part of the app; me is the signed-in user's id, or null. */
    interface Area {
        OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me);
    }

    static final Area[] AREAS = {new OPApiManageRoutes(), new OPApiUserRoutes(), new OPApiHomeRoutes(),
            new OPApiProgramRoutes(), new OPApiInboxRoutes(), new OPApiTopicRoutes()};

    private OPApiRoutes() {
    }

    static OPApiServer.Response route(OPApiServer s, OPApiServer.Request r) {
        if (r.is("GET", "/files/([^/]+)")) {
            byte[] file = s.files.get(r.arg(1));
            return file == null ? OPApiServer.Response.error(404, 404, "no file")
                    : new OPApiServer.Response(200, "image/png", file);
        }
        if (r.is("POST", "/auth/signin/userpass")) {
            return signInWithPassword(s, r.json());
        }
        if (r.is("POST", "/auth/register/smsverifycode")) {
            return register(s, r.json());
        }
        if (r.is("POST", "/auth/signin/{provider}")) {
            return signInWithPlatform(s, r.arg(1), r.json());
        }
        if (r.is("GET", "/auth/refresh/{refresh_token}")) {
            String userId = s.refreshTokens.get(r.arg(1));
            return userId == null ? OPApiServer.Response.error(401, 401, "invalid refresh token")
                    : OPApiServer.Response.json(s.signIn(userId, null));
        }
        if (r.is("GET", "/splash")) {
            // the store's current splash image, if there is one
            JsonObject splash = new JsonObject();
            if (s.store.has("splash")) {
                splash.addProperty("img", s.base + "/files/" + str(s.store.getAsJsonObject("splash"), "img"));
            }
            return OPApiServer.Response.json(splash);
        }
        String me = r.bearer == null ? null : s.accessTokens.get(r.bearer);
        // each area answers its own paths, or null
        for (Area area : AREAS) {
            OPApiServer.Response response = area.route(s, r, me);
            if (response != null) {
                return response;
            }
        }
        // everything below needs a signed-in user
        if (me == null) {
            return r.path.matches("/auth/logout|/account|/users/[^/]+(/chat/token|/avatar|/topics/followed)?")
                    ? OPApiServer.Response.error(401, 401, "unauthorized")
                    : OPApiServer.Response.error(404, 404, "no endpoint " + r.method + " " + r.path);
        }
        if (r.is("GET", "/auth/logout")) {
            s.accessTokens.remove(r.bearer);
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/account")) {
            return OPApiServer.Response.json(s.account(me));
        }
        if (r.is("GET", "/users/{user_id}/chat/token")) {
            JsonObject token = new JsonObject();
            token.addProperty("token", "rong:" + me);
            return OPApiServer.Response.json(token);
        }
        if (r.is("PUT", "/users/{user_id}")) {
            if (!r.arg(1).equals(me)) {
                return OPApiServer.Response.error(403, 403, "not your account");
            }
            for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
                s.user(me).add(field.getKey(), field.getValue());
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/users/{user_id}/avatar")) {
            if (!r.arg(1).equals(me)) {
                return OPApiServer.Response.error(403, 403, "not your account");
            }
            s.user(me).addProperty("avatar", s.saveFile(r.part("avatar")));
            return OPApiServer.Response.json(s.publicUser(me));
        }
        if (r.is("GET", "/users/{user_id}")) {
            return s.user(r.arg(1)) == null ? OPApiServer.Response.error(404, 404, "no such user")
                    : OPApiServer.Response.json(profile(s, r.arg(1)));
        }
        if (r.is("GET", "/users/{user_id}/topics/followed")) {
            JsonArray topics = new JsonArray();
            for (Map.Entry<String, JsonElement> topic : s.table("topics").entrySet()) {
                if (followers(topic.getValue()).contains(new com.google.gson.JsonPrimitive(r.arg(1)))) {
                    topics.add(topic(s, topic.getKey()));
                }
            }
            return OPApiServer.Response.list(topics, null);
        }
        return OPApiServer.Response.error(404, 404, "no endpoint " + r.method + " " + r.path);
    }

    private static OPApiServer.Response signInWithPassword(OPApiServer s, JsonObject body) {
        for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
            JsonObject u = user.getValue().getAsJsonObject();
            if (u.has("mobile") && u.get("mobile").getAsString().equals(str(body, "mobile"))) {
                return str(u, "password").equals(str(body, "password"))
                        ? OPApiServer.Response.json(s.signIn(user.getKey(), "userpass"))
                        : OPApiServer.Response.error(200, 400401, "手机号或密码错误");
            }
        }
        return OPApiServer.Response.error(200, 400401, "手机号或密码错误");
    }

    /**
     * Registers a mobile number. The verification code is the one the store keeps for that number
     * under "sms_codes" (as if the SMS had been sent).
     */
    private static OPApiServer.Response register(OPApiServer s, JsonObject body) {
        String mobile = str(body, "mobile");
        JsonObject codes = s.table("sms_codes");
        if (mobile.isEmpty() || !codes.has(mobile) || !codes.get(mobile).getAsString().equals(str(body, "code"))) {
            return OPApiServer.Response.error(200, 400402, "验证码错误");
        }
        for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
            if (mobile.equals(str(user.getValue().getAsJsonObject(), "mobile"))) {
                return OPApiServer.Response.error(200, 400403, "该手机号已注册");
            }
        }
        String id = s.newId("u");
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", str(body, "password"));
        user.addProperty("avatar", "");
        user.addProperty("level", 0);
        s.table("users").add(id, user);
        return OPApiServer.Response.json(s.signIn(id, "userpass"));
    }

    /** Signs in with a platform account; an unknown one makes a new user without a nickname. */
    private static OPApiServer.Response signInWithPlatform(OPApiServer s, String provider, JsonObject body) {
        String usid = str(body, "usid");
        for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
            JsonObject sns = user.getValue().getAsJsonObject().getAsJsonObject("sns");
            if (sns != null && sns.has(provider) && usid.equals(str(sns.getAsJsonObject(provider), "usid"))) {
                sns.add(provider, body);
                return OPApiServer.Response.json(s.signIn(user.getKey(), provider));
            }
        }
        String id = s.newId("u");
        JsonObject user = new JsonObject();
        user.addProperty("avatar", str(body, "iconURL"));
        user.addProperty("level", 0);
        JsonObject sns = new JsonObject();
        sns.add(provider, body);
        user.add("sns", sns);
        s.table("users").add(id, user);
        return OPApiServer.Response.json(s.signIn(id, provider));
    }

    static JsonObject profile(OPApiServer s, String userId) {
        JsonObject profile = s.publicUser(userId);
        profile.addProperty("followers_count", count(s.table("follows"), userId, true));
        profile.addProperty("follows_count", count(s.table("follows"), userId, false));
        return profile;
    }

    /** Followers (followed = true) or follows of a user in the "follows" table: follower -> [ids]. */
    static int count(JsonObject follows, String userId, boolean followed) {
        int n = 0;
        for (Map.Entry<String, JsonElement> entry : follows.entrySet()) {
            if (followed) {
                n += entry.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(userId)) ? 1 : 0;
            } else if (entry.getKey().equals(userId)) {
                n = entry.getValue().getAsJsonArray().size();
            }
        }
        return n;
    }

    static JsonArray followers(JsonElement topic) {
        JsonObject t = topic.getAsJsonObject();
        return t.has("followers") ? t.getAsJsonArray("followers") : new JsonArray();
    }

    /**
     * A topic with its host's public fields in place of the host's id, without what only the
     * stand-in reads (applicants, and declarations, aliases and join times by user).
     */
    static JsonObject topic(OPApiServer s, String topicId) {
        JsonObject stored = s.table("topics").getAsJsonObject(topicId);
        JsonObject topic = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : stored.entrySet()) {
            if (!entry.getKey().matches("applicants|reasons|aliases|joined_at")) {
                topic.add(entry.getKey(), entry.getValue());
            }
        }
        topic.addProperty("id", topicId);
        topic.add("host", s.publicUser(str(stored, "host")));
        return topic;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
