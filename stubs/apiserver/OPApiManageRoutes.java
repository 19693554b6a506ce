package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Topic management endpoints of the API stand-in: the topic as its speakers see it, editing and
 * closing it, its guests (remove, invite, accept, apply, alias, declaration, wow, achievement),
 * recommended users and user search.
 *
 * A topic row keeps, besides the base fields: "auto_join"; "guests", a list of
 * {"id", "alias", "reason", "wow_count", "wowers"} in seat order; "host_info", the same per-topic
 * fields of the host; "applies", a list of {"id", "reason"} waiting for the host. Only the host
 * may change a topic (403 otherwise). A topic has six guest seats.
 */
final class OPApiManageRoutes implements OPApiRoutes.Area {
    static final int SEATS = 6;
    static final int SEARCH_PAGE_SIZE = 10;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        // topics kept in the topic screen's layout (page views counted, guests by id) are theirs
        if (r.path.startsWith("/topics/") && s.table("topics").has(r.path.split("/")[2])
                && !isManaged(s.table("topics").getAsJsonObject(r.path.split("/")[2]))) {
            return null;
        }
        // other paths of this form (e.g. /topics/recruit) are not topics: left to their areas
        if (r.is("GET", "/topics/{topic_id}") && s.table("topics").has(r.arg(1))) {
            return OPApiServer.Response.json(detail(s, r.arg(1)));
        }
        if (r.is("GET", "/recommend/users")) {
            JsonArray users = new JsonArray();
            for (String id : asMap(s.table("users")).keySet()) {
                if (!id.equals(me) && s.user(id).has("level") && s.user(id).get("level").getAsInt() > 0) {
                    users.add(s.publicUser(id));
                }
            }
            return OPApiServer.Response.list(users, null);
        }
        if (r.is("GET", "/search") && "user".equals(r.query.get("type"))) {
            return searchUsers(s, r, me);
        }
        if (!r.path.startsWith("/topics/") || !isManagePath(r)) {
            return null;
        }
        if (me == null) {
            return OPApiServer.Response.error(401, 401, "unauthorized");
        }
        JsonObject topic = s.table("topics").has(r.arg(1)) ? s.table("topics").getAsJsonObject(r.arg(1)) : null;
        if (topic == null) {
            return OPApiServer.Response.error(404, 404, "no such topic");
        }
        boolean host = me.equals(OPApiRoutes.str(topic, "host"));
        // the guest's own calls
        if (r.is("POST", "/topics/{topic_id}/guests/apply")) {
            return apply(topic, me, OPApiRoutes.str(r.json(), "reason"));
        }
        if (r.is("PUT", "/topics/{topic_id}/guests/apply")) {
            JsonObject entry = host ? info(topic) : find(list(topic, "guests"), me);
            if (entry == null) {
                entry = find(list(topic, "applies"), me);
            }
            if (entry == null) {
                return OPApiServer.Response.error(403, 403, "not a speaker of this topic");
            }
            entry.add("reason", r.json().get("reason"));
            return OPApiServer.Response.ok();
        }
        if (r.is("PUT", "/topics/{topic_id}/guests/info")) {
            JsonArray users = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement user : users) {
                String id = OPApiRoutes.str(user.getAsJsonObject(), "id");
                JsonObject entry = id.equals(OPApiRoutes.str(topic, "host")) ? info(topic) : find(list(topic, "guests"), id);
                if (entry == null || !(host || id.equals(me))) {
                    return OPApiServer.Response.error(403, 403, "not your seat");
                }
                entry.addProperty("alias", OPApiRoutes.str(user.getAsJsonObject(), "alias"));
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("PUT", "/topics/{topic_id}/guests/{user_id}/wow")) {
            JsonObject entry = r.arg(2).equals(OPApiRoutes.str(topic, "host")) ? info(topic) : find(list(topic, "guests"), r.arg(2));
            if (entry == null) {
                return OPApiServer.Response.error(404, 404, "not a speaker of this topic");
            }
            JsonArray wowers = entry.has("wowers") ? entry.getAsJsonArray("wowers") : new JsonArray();
            if (!wowers.contains(new JsonPrimitive(me))) {
                wowers.add(new JsonPrimitive(me));
                entry.add("wowers", wowers);
                entry.addProperty("wow_count", (entry.has("wow_count") ? entry.get("wow_count").getAsInt() : 0) + 1);
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/topics/{topic_id}/guests/{user_id}/achievement")) {
            return achievement(s, r.arg(1), r.arg(2));
        }
        // everything below changes the topic, which only its host may do
        if (!host) {
            return OPApiServer.Response.error(403, 403, "only the host may change this topic");
        }
        if (r.is("PUT", "/topics/{topic_id}")) {
            for (Map.Entry<String, JsonElement> field : r.json().entrySet()) {
                if (field.getKey().equals("title") || field.getKey().equals("abstract") || field.getKey().equals("auto_join")) {
                    topic.add(field.getKey(), field.getValue());
                }
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/img")) {
            topic.addProperty("img", s.saveFile(r.part("img")));
            return OPApiServer.Response.json(detail(s, r.arg(1)));
        }
        if (r.is("POST", "/topics/{topic_id}/close")) {
            topic.addProperty("status", 1);
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/topics/{topic_id}/guests/apply")) {
            JsonArray applicants = new JsonArray();
            for (JsonElement apply : list(topic, "applies")) {
                applicants.add(speaker(s, OPApiRoutes.str(apply.getAsJsonObject(), "id"), apply.getAsJsonObject()));
            }
            JsonObject body = new JsonObject();
            body.add("apply_guests", applicants);
            return OPApiServer.Response.json(body);
        }
        if (r.is("POST", "/topics/{topic_id}/guests/delete")) {
            for (String id : ids(r.json())) {
                JsonObject guest = find(list(topic, "guests"), id);
                if (guest != null) {
                    list(topic, "guests").remove(guest);
                }
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/guests/invite")) {
            List<String> ids = new ArrayList<>();
            for (String id : ids(r.json())) {
                if (s.user(id) == null) {
                    return OPApiServer.Response.error(404, 404, "no such user");
                }
                if (!isSpeaker(topic, id)) {
                    ids.add(id);
                }
            }
            if (list(topic, "guests").size() + ids.size() > SEATS) {
                return OPApiServer.Response.error(200, 403921, "节目已满员");
            }
            for (String id : ids) {
                seat(topic, id, "");
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/guests/accept")) {
            String id = OPApiRoutes.str(r.json(), "user_id");
            JsonObject apply = find(list(topic, "applies"), id);
            if (apply == null) {
                return OPApiServer.Response.error(404, 404, "no such application");
            }
            if (list(topic, "guests").size() >= SEATS) {
                return OPApiServer.Response.error(200, 403921, "节目已满员");
            }
            list(topic, "applies").remove(apply);
            seat(topic, id, OPApiRoutes.str(apply, "reason"));
            return OPApiServer.Response.ok();
        }
        return null;
    }

    private static boolean isManagePath(OPApiServer.Request r) {
        return r.is("POST", "/topics/{topic_id}/guests/apply") || r.is("PUT", "/topics/{topic_id}/guests/apply")
                || r.is("GET", "/topics/{topic_id}/guests/apply") || r.is("PUT", "/topics/{topic_id}/guests/info")
                || r.is("PUT", "/topics/{topic_id}/guests/{user_id}/wow")
                || r.is("GET", "/topics/{topic_id}/guests/{user_id}/achievement")
                || r.is("PUT", "/topics/{topic_id}") || r.is("POST", "/topics/{topic_id}/img")
                || r.is("POST", "/topics/{topic_id}/close") || r.is("POST", "/topics/{topic_id}/guests/delete")
                || r.is("POST", "/topics/{topic_id}/guests/invite") || r.is("POST", "/topics/{topic_id}/guests/accept");
    }

    /**
     * A spectator's application: on an auto-join topic it takes a free seat at once, otherwise it
     * waits for the host. A full topic answers 403921.
     */
    private static OPApiServer.Response apply(JsonObject topic, String me, String reason) {
        if (isSpeaker(topic, me)) {
            return OPApiServer.Response.error(200, 403922, "已经是嘉宾");
        }
        if (list(topic, "guests").size() >= SEATS) {
            return OPApiServer.Response.error(200, 403921, "节目已满员");
        }
        if (topic.has("auto_join") && topic.get("auto_join").getAsBoolean()) {
            seat(topic, me, reason);
        } else {
            JsonObject apply = find(list(topic, "applies"), me);
            if (apply == null) {
                apply = new JsonObject();
                apply.addProperty("id", me);
                list(topic, "applies").add(apply);
            }
            apply.addProperty("reason", reason);
        }
        return OPApiServer.Response.ok();
    }

    private static OPApiServer.Response searchUsers(OPApiServer s, OPApiServer.Request r, String me) {
        String q = r.query.containsKey("q") ? r.query.get("q") : "";
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1;
        List<String> found = new ArrayList<>();
        for (String id : asMap(s.table("users")).keySet()) {
            if (!id.equals(me) && OPApiRoutes.str(s.user(id), "nickname").contains(q)) {
                found.add(id);
            }
        }
        JsonArray users = new JsonArray();
        for (int i = (page - 1) * SEARCH_PAGE_SIZE; i < Math.min(found.size(), page * SEARCH_PAGE_SIZE); i++) {
            users.add(s.publicUser(found.get(i)));
        }
        String next = null;
        if (page * SEARCH_PAGE_SIZE < found.size()) {
            try {
                next = s.base + "/search?type=user&q=" + java.net.URLEncoder.encode(q, "UTF-8") + "&page=" + (page + 1);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return OPApiServer.Response.list(users, next);
    }

    /**
     * The topic as the app reads it: host and guests as users with their per-topic alias,
     * declaration ("reason") and wows, and the number of waiting applications.
     */
    static JsonObject detail(OPApiServer s, String topicId) {
        JsonObject stored = s.table("topics").getAsJsonObject(topicId);
        JsonObject topic = OPApiRoutes.topic(s, topicId);
        topic.remove("applies");
        topic.remove("host_info");
        topic.remove("followers");
        topic.add("host", speaker(s, OPApiRoutes.str(stored, "host"), info(stored)));
        JsonArray guests = new JsonArray();
        for (JsonElement guest : list(stored, "guests")) {
            guests.add(speaker(s, OPApiRoutes.str(guest.getAsJsonObject(), "id"), guest.getAsJsonObject()));
        }
        topic.add("guests", guests);
        topic.addProperty("guest_count", guests.size());
        topic.addProperty("apply_guests_count", list(stored, "applies").size());
        return topic;
    }

    /**
     * What a speaker achieved in a topic: the wows and who gave them, the statements made
     * ("statements" rows with "topic" and "user") and the comments on them ("comments" rows with
     * "statement") and who wrote them ("user").
     */
    private static OPApiServer.Response achievement(OPApiServer s, String topicId, String userId) {
        JsonObject topic = s.table("topics").getAsJsonObject(topicId);
        JsonObject entry = userId.equals(OPApiRoutes.str(topic, "host")) ? info(topic) : find(list(topic, "guests"), userId);
        if (entry == null || s.user(userId) == null) {
            return OPApiServer.Response.error(404, 404, "not a speaker of this topic");
        }
        JsonObject achievement = new JsonObject();
        achievement.add("user", speaker(s, userId, entry));
        JsonArray wowUsers = new JsonArray();
        JsonArray wowers = entry.has("wowers") ? entry.getAsJsonArray("wowers") : new JsonArray();
        for (JsonElement id : wowers) {
            wowUsers.add(s.publicUser(id.getAsString()));
        }
        achievement.add("wow_users", wowUsers);
        achievement.addProperty("wow_count", entry.has("wow_count") ? entry.get("wow_count").getAsInt() : 0);
        JsonArray statements = new JsonArray();
        List<String> statementIds = new ArrayList<>();
        for (Map.Entry<String, JsonElement> row : s.table("statements").entrySet()) {
            JsonObject statement = row.getValue().getAsJsonObject();
            if (topicId.equals(OPApiRoutes.str(statement, "topic")) && userId.equals(OPApiRoutes.str(statement, "user"))) {
                statements.add(statement);
                statementIds.add(row.getKey());
            }
        }
        achievement.add("statements", statements);
        achievement.addProperty("statements_count", statements.size());
        JsonArray commentUsers = new JsonArray();
        int comments = 0;
        for (Map.Entry<String, JsonElement> comment : s.table("comments").entrySet()) {
            JsonObject c = comment.getValue().getAsJsonObject();
            if (statementIds.contains(OPApiRoutes.str(c, "statement"))) {
                comments++;
                JsonObject author = s.publicUser(OPApiRoutes.str(c, "user"));
                if (!commentUsers.contains(author)) {
                    commentUsers.add(author);
                }
            }
        }
        achievement.add("comment_users", commentUsers);
        achievement.addProperty("comments_count", comments);
        return OPApiServer.Response.json(achievement);
    }

    /** A user's public fields with their per-topic fields (alias, reason, wow_count). */
    private static JsonObject speaker(OPApiServer s, String userId, JsonObject entry) {
        JsonObject user = s.publicUser(userId);
        for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
            if (!field.getKey().equals("wowers")) {
                user.add(field.getKey(), field.getValue());
            }
        }
        return user;
    }

    private static void seat(JsonObject topic, String id, String reason) {
        JsonObject guest = new JsonObject();
        guest.addProperty("id", id);
        guest.addProperty("reason", reason);
        guest.addProperty("wow_count", 0);
        list(topic, "guests").add(guest);
    }

    private static boolean isSpeaker(JsonObject topic, String id) {
        return id.equals(OPApiRoutes.str(topic, "host")) || find(list(topic, "guests"), id) != null;
    }

    private static JsonObject info(JsonObject topic) {
        if (!topic.has("host_info")) {
            topic.add("host_info", new JsonObject());
        }
        return topic.getAsJsonObject("host_info");
    }

    private static boolean isManaged(JsonObject topic) {
        JsonArray guests = topic.has("guests") ? topic.getAsJsonArray("guests") : new JsonArray();
        return !topic.has("pv") && (guests.size() == 0 || guests.get(0).isJsonObject());
    }

    private static JsonArray list(JsonObject topic, String name) {
        if (!topic.has(name)) {
            topic.add(name, new JsonArray());
        }
        return topic.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray entries, String id) {
        for (JsonElement entry : entries) {
            if (id.equals(OPApiRoutes.str(entry.getAsJsonObject(), "id"))) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> ids(JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body.has("guests")) {
            for (JsonElement id : body.getAsJsonArray("guests")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static Map<String, JsonElement> asMap(JsonObject table) {
        Map<String, JsonElement> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : table.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
