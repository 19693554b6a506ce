package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Endpoints of the user screens: profile, its follower and follow lists, follow, block, report,
 * platform binding, contact friends and a topic's subscribers. Store layout: follows/{follower}:
 * [ids followed]; blocks/{user}: [ids blocked]; accusations/{id}: the report as sent, with the
 * reporting user; users/{id}/sns/{provider}: the bound platform account; topics/{id}: host,
 * guests [ids], followers [ids]; wows/{id}: guest (who got the wow).
 * Profiles and lists can be read signed out, as the profile screen shows them to guests too.
 */
final class OPApiUserRoutes implements OPApiRoutes.Area {

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        if (r.is("GET", "/users/{user_id}")) {
            return s.user(r.arg(1)) == null ? OPApiServer.Response.error(404, 404, "no such user")
                    : OPApiServer.Response.json(profile(s, r.arg(1), me));
        }
        if (r.is("GET", "/users/{user_id}/followers")) {
            JsonArray users = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : s.table("follows").entrySet()) {
                if (entry.getValue().getAsJsonArray().contains(new JsonPrimitive(r.arg(1))) && s.user(entry.getKey()) != null) {
                    users.add(user(s, entry.getKey(), me));
                }
            }
            return OPApiServer.Response.list(users, null);
        }
        if (r.is("GET", "/users/{user_id}/follows")) {
            JsonArray users = new JsonArray();
            for (JsonElement id : ids(s.table("follows"), r.arg(1))) {
                if (s.user(id.getAsString()) != null) {
                    users.add(user(s, id.getAsString(), me));
                }
            }
            return OPApiServer.Response.list(users, null);
        }
        if (r.is("GET", "/topics/{topic_id}/followers")) {
            JsonObject topic = s.table("topics").getAsJsonObject(r.arg(1));
            if (topic == null) {
                return OPApiServer.Response.error(404, 404, "no such topic");
            }
            JsonArray users = new JsonArray();
            for (JsonElement id : OPApiRoutes.followers(topic)) {
                users.add(user(s, id.getAsString(), me));
            }
            return OPApiServer.Response.list(users, null);
        }
        boolean mine = r.is("PUT", "/users/{user_id}/follows") || r.is("DELETE", "/users/{user_id}/follows")
                || r.is("PUT", "/users/{user_id}/blocks/{block_user_id}") || r.is("DELETE", "/users/{user_id}/blocks/{block_user_id}")
                || r.is("POST", "/users/{user_id}/mobile_contacts");
        if (!mine && !r.is("POST", "/auth/bind/{provider}") && !r.is("POST", "/auth/unbind/{provider}")
                && !r.is("POST", "/accusations")) {
            return null;
        }
        if (me == null) {
            return OPApiServer.Response.error(401, 401, "unauthorized");
        }
        if (mine && !r.arg(1).equals(me)) {
            return OPApiServer.Response.error(403, 403, "not your account");
        }
        if (r.is("PUT", "/users/{user_id}/follows") || r.is("DELETE", "/users/{user_id}/follows")) {
            JsonArray follows = stored(s.table("follows"), me);
            for (JsonElement id : r.json().getAsJsonArray("follows")) {
                follows.remove(id);
                if (r.method.equals("PUT") && !id.getAsString().equals(me)) {
                    follows.add(id);
                }
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("PUT", "/users/{user_id}/blocks/{block_user_id}") || r.is("DELETE", "/users/{user_id}/blocks/{block_user_id}")) {
            JsonArray blocks = stored(s.table("blocks"), me);
            blocks.remove(new JsonPrimitive(r.arg(2)));
            if (r.method.equals("PUT")) {
                blocks.add(new JsonPrimitive(r.arg(2)));
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/users/{user_id}/mobile_contacts")) {
            // the registered users whose mobile is among the uploaded numbers
            JsonArray mobiles = r.json().has("mobile_contacts") ? r.json().getAsJsonArray("mobile_contacts") : new JsonArray();
            JsonArray users = new JsonArray();
            for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
                String mobile = OPApiRoutes.str(user.getValue().getAsJsonObject(), "mobile");
                if (!mobile.isEmpty() && !user.getKey().equals(me) && mobiles.contains(new JsonPrimitive(mobile))) {
                    users.add(user(s, user.getKey(), me));
                }
            }
            JsonObject contacts = new JsonObject();
            contacts.add("users", users);
            return OPApiServer.Response.json(contacts);
        }
        if (r.is("POST", "/auth/bind/{provider}")) {
            JsonObject account = r.json();
            String usid = OPApiRoutes.str(account, "usid");
            for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
                JsonObject sns = user.getValue().getAsJsonObject().getAsJsonObject("sns");
                if (!user.getKey().equals(me) && sns != null && sns.has(r.arg(1))
                        && usid.equals(OPApiRoutes.str(sns.getAsJsonObject(r.arg(1)), "usid"))) {
                    return OPApiServer.Response.error(200, 400410, "该账号已被授权到其它用户");
                }
            }
            if (!s.user(me).has("sns")) {
                s.user(me).add("sns", new JsonObject());
            }
            s.user(me).getAsJsonObject("sns").add(r.arg(1), account);
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/auth/unbind/{provider}")) {
            if (r.arg(1).equals(s.signedInWith.get(me))) {
                return OPApiServer.Response.error(200, 400411, "目前使用该账号登录");
            }
            if (s.user(me).has("sns")) {
                s.user(me).getAsJsonObject("sns").remove(r.arg(1));
            }
            return OPApiServer.Response.ok();
        }
        // POST /accusations
        JsonObject accusation = r.json();
        accusation.addProperty("user", me);
        s.table("accusations").add(s.newId("a"), accusation);
        return OPApiServer.Response.ok();
    }

    /**
     * The base profile with what the profile screen shows besides: whether the viewer follows the
     * user, the topics the user speaks in (host or guest), the count of topics subscribed and of
     * wows got.
     */
    private static JsonObject profile(OPApiServer s, String userId, String me) {
        JsonObject profile = OPApiRoutes.profile(s, userId);
        profile.addProperty("is_following", me != null && ids(s.table("follows"), me).contains(new JsonPrimitive(userId)));
        JsonArray joined = new JsonArray();
        int subscribed = 0;
        for (Map.Entry<String, JsonElement> entry : s.table("topics").entrySet()) {
            JsonObject topic = entry.getValue().getAsJsonObject();
            if (userId.equals(OPApiRoutes.str(topic, "host")) || guests(topic).contains(new JsonPrimitive(userId))) {
                joined.add(feed(s, entry.getKey()));
            }
            subscribed += OPApiRoutes.followers(topic).contains(new JsonPrimitive(userId)) ? 1 : 0;
        }
        int wows = 0;
        for (Map.Entry<String, JsonElement> wow : s.table("wows").entrySet()) {
            wows += userId.equals(OPApiRoutes.str(wow.getValue().getAsJsonObject(), "guest")) ? 1 : 0;
        }
        JsonObject topics = new JsonObject();
        topics.addProperty("joined_count", joined.size());
        topics.addProperty("followed_count", subscribed);
        topics.addProperty("wow_count", wows);
        topics.add("joined", joined);
        profile.add("topics", topics);
        return profile;
    }

    /** A topic as a feed item: guests as ids, the highlighted guest as a user. */
    private static JsonObject feed(OPApiServer s, String topicId) {
        JsonObject feed = OPApiRoutes.topic(s, topicId);
        String highlight = OPApiRoutes.str(feed, "highlight");
        feed.remove("highlight");
        if (!highlight.isEmpty() && s.user(highlight) != null) {
            feed.add("highlight", s.publicUser(highlight));
        }
        return feed;
    }

    private static JsonArray guests(JsonObject topic) {
        return topic.has("guests") ? topic.getAsJsonArray("guests") : new JsonArray();
    }

    /** A user's public fields and whether the viewer follows the user. */
    private static JsonObject user(OPApiServer s, String userId, String me) {
        JsonObject user = s.publicUser(userId);
        user.addProperty("is_following", me != null && ids(s.table("follows"), me).contains(new JsonPrimitive(userId)));
        return user;
    }

    /** The id list a table keeps for a user (empty when there is none). */
    private static JsonArray ids(JsonObject table, String userId) {
        return table.has(userId) ? table.getAsJsonArray(userId) : new JsonArray();
    }

    /** The id list a table keeps for a user, stored first when missing, to be changed. */
    private static JsonArray stored(JsonObject table, String userId) {
        if (!table.has(userId)) {
            table.add(userId, new JsonArray());
        }
        return table.getAsJsonArray(userId);
    }
}
