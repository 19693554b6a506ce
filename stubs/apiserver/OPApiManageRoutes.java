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
 * Topic management endpoints of the API stand-in: editing and closing a topic, its guests
 * (remove, invite, accept, the applicants, aliases), recommended users and user search. Topic rows
 * are kept in the layout that {@link OPApiTopicRoutes} describes; that area answers the topic
 * itself and the speakers' own calls (apply, declaration, wow, achievement). Only the host may
 * change a topic (403 otherwise).
 */
final class OPApiManageRoutes implements OPApiRoutes.Area {
    static final int SEARCH_PAGE_SIZE = 10;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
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
        // a speaker names their own seat, the host any seat
        if (r.is("PUT", "/topics/{topic_id}/guests/info")) {
            JsonArray users = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement user : users) {
                String id = OPApiRoutes.str(user.getAsJsonObject(), "id");
                if (!OPApiTopicRoutes.isSpeaker(topic, id) || !(host || id.equals(me))) {
                    return OPApiServer.Response.error(403, 403, "not your seat");
                }
                OPApiTopicRoutes.object(topic, "aliases").addProperty(id, OPApiRoutes.str(user.getAsJsonObject(), "alias"));
            }
            return OPApiServer.Response.ok();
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
            return OPApiServer.Response.json(OPApiTopicRoutes.detail(s, r.arg(1)));
        }
        if (r.is("POST", "/topics/{topic_id}/close")) {
            topic.addProperty("status", 1);
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/topics/{topic_id}/guests/apply")) {
            JsonArray applicants = new JsonArray();
            for (String id : OPApiTopicRoutes.ids(topic, "applicants")) {
                JsonObject applicant = s.publicUser(id);
                applicant.add("reason", OPApiTopicRoutes.object(topic, "reasons").get(id));
                applicants.add(applicant);
            }
            JsonObject body = new JsonObject();
            body.add("apply_guests", applicants);
            return OPApiServer.Response.json(body);
        }
        JsonArray guests = OPApiTopicRoutes.array(topic, "guests");
        if (r.is("POST", "/topics/{topic_id}/guests/delete")) {
            for (String id : OPApiTopicRoutes.ids(r.json(), "guests")) {
                guests.remove(new JsonPrimitive(id));
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/guests/invite")) {
            List<String> ids = new ArrayList<>();
            for (String id : OPApiTopicRoutes.ids(r.json(), "guests")) {
                if (s.user(id) == null) {
                    return OPApiServer.Response.error(404, 404, "no such user");
                }
                if (!OPApiTopicRoutes.isSpeaker(topic, id)) {
                    ids.add(id);
                }
            }
            if (guests.size() + ids.size() > OPApiTopicRoutes.SEATS) {
                return OPApiServer.Response.error(200, 403921, "节目已满员");
            }
            for (String id : ids) {
                OPApiTopicRoutes.seat(topic, id);
            }
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/guests/accept")) {
            JsonPrimitive id = new JsonPrimitive(OPApiRoutes.str(r.json(), "user_id"));
            JsonArray applicants = OPApiTopicRoutes.array(topic, "applicants");
            if (!applicants.contains(id)) {
                return OPApiServer.Response.error(404, 404, "no such application");
            }
            if (guests.size() >= OPApiTopicRoutes.SEATS) {
                return OPApiServer.Response.error(200, 403921, "节目已满员");
            }
            applicants.remove(id);
            OPApiTopicRoutes.seat(topic, id.getAsString());
            return OPApiServer.Response.ok();
        }
        return null;
    }

    private static boolean isManagePath(OPApiServer.Request r) {
        return r.is("GET", "/topics/{topic_id}/guests/apply") || r.is("PUT", "/topics/{topic_id}/guests/info")
                || r.is("PUT", "/topics/{topic_id}") || r.is("POST", "/topics/{topic_id}/img")
                || r.is("POST", "/topics/{topic_id}/close") || r.is("POST", "/topics/{topic_id}/guests/delete")
                || r.is("POST", "/topics/{topic_id}/guests/invite") || r.is("POST", "/topics/{topic_id}/guests/accept");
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

    private static Map<String, JsonElement> asMap(JsonObject table) {
        Map<String, JsonElement> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : table.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
