package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the topic screen (OPTopicActivity and what runs inside it) and of a speaker's own
 * calls. Store layout, which every area reads: topics/{id}: host, guests [user ids in seat order],
 * status (0 open, 1 closed), start_at, pv, followers [ids], auto_join, applicants [ids],
 * reasons {uid: declaration}, aliases {uid: alias}, joined_at {uid: ms};
 * statements/{id}: topic, user, content or img, created_at; comments/{id}: topic, user, content,
 * created_at, reply_to_comment, reply_to_statement, at_users [ids]; wows/{id}: topic, guest (the
 * speaker wowed), user (who wowed), statement (when a statement was wowed), created_at.
 * A speaker's wow count in a topic is the number of wows rows for that guest.
 */
final class OPApiTopicRoutes implements OPApiRoutes.Area {
    static final int SEATS = 6;
    private static final int COMMENT_PAGE = 20;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        if (r.is("GET", "/topics/{topic_id}")) {
            JsonObject stored = s.table("topics").getAsJsonObject(r.arg(1));
            if (stored == null) {
                // not a topic id, e.g. /topics/recruit of another part of the app
                return null;
            }
            stored.addProperty("pv", num(stored, "pv") + 1);
            return OPApiServer.Response.json(detail(s, r.arg(1)));
        }
        if (!r.path.startsWith("/topics/") && !r.path.startsWith("/statements/")) {
            return null;
        }
        if (r.is("GET", "/topics/{topic_id}/statements")) {
            return statements(s, r);
        }
        if (r.is("GET", "/topics/{topic_id}/events")) {
            return events(s, r);
        }
        if (r.is("GET", "/topics/{topic_id}/comments")) {
            return comments(s, r);
        }
        if (r.is("GET", "/topics/{topic_id}/guests/{user_id}/achievement")) {
            return OPApiServer.Response.json(achievement(s, r.arg(1), r.arg(2)));
        }
        if (!r.method.equals("GET") && me == null) {
            return OPApiServer.Response.error(401, 401, "unauthorized");
        }
        if (r.is("POST", "/topics/{topic_id}/comments")) {
            return postComment(s, r.arg(1), r.json(), me);
        }
        if (r.is("POST", "/topics/{topic_id}/guests/apply")) {
            return apply(s, r.arg(1), OPApiRoutes.str(r.json(), "reason"), me);
        }
        if (r.is("PUT", "/topics/{topic_id}/guests/apply")) {
            JsonObject topic = s.table("topics").getAsJsonObject(r.arg(1));
            if (!isSpeaker(topic, me) && !contains(ids(topic, "applicants"), me)) {
                return OPApiServer.Response.error(403, 403, "not applied");
            }
            object(topic, "reasons").addProperty(me, OPApiRoutes.str(r.json(), "reason"));
            return OPApiServer.Response.ok();
        }
        if (r.is("PUT", "/topics/{topic_id}/guests/{user_id}/wow")) {
            JsonObject topic = s.table("topics").getAsJsonObject(r.arg(1));
            if (!isSpeaker(topic, r.arg(2))) {
                return OPApiServer.Response.error(404, 404, "not a speaker of this topic");
            }
            addWow(s, r.arg(1), r.arg(2), me, null);
            return OPApiServer.Response.ok();
        }
        if (r.is("POST", "/topics/{topic_id}/statements")) {
            return postStatement(s, r.arg(1), OPApiRoutes.str(r.json(), "content"), null, me);
        }
        if (r.is("POST", "/topics/{topic_id}/statements/img")) {
            return postStatement(s, r.arg(1), null, s.saveFile(r.part("img")), me);
        }
        if (r.is("PUT", "/statements/{statement_id}/wow")) {
            JsonObject statement = s.table("statements").getAsJsonObject(r.arg(1));
            if (statement == null) {
                return OPApiServer.Response.error(404, 404, "no such statement");
            }
            addWow(s, OPApiRoutes.str(statement, "topic"), OPApiRoutes.str(statement, "user"), me, r.arg(1));
            return OPApiServer.Response.json(statement(s, r.arg(1)));
        }
        return null;
    }

    // ---------------------------------------------------------------- topics

    /** The topic as the topic screen reads it: host and guests with their counts in this topic. */
    static JsonObject detail(OPApiServer s, String topicId) {
        JsonObject topic = OPApiRoutes.topic(s, topicId);
        JsonObject stored = s.table("topics").getAsJsonObject(topicId);
        topic.add("host", speaker(s, topicId, OPApiRoutes.str(stored, "host")));
        JsonArray guests = new JsonArray();
        for (String guest : ids(stored, "guests")) {
            guests.add(speaker(s, topicId, guest));
        }
        topic.add("guests", guests);
        topic.addProperty("guest_count", guests.size());
        topic.addProperty("followers_count", OPApiRoutes.followers(stored).size());
        topic.addProperty("apply_guests_count", ids(stored, "applicants").size());
        topic.addProperty("comments_count", rows(s, "comments", topicId).size());
        topic.addProperty("wow_count", rows(s, "wows", topicId).size());
        topic.remove("followers");
        return topic;
    }

    /** A speaker of a topic: public fields, alias, declaration, wows and comments received there. */
    private static JsonObject speaker(OPApiServer s, String topicId, String userId) {
        JsonObject user = s.publicUser(userId);
        JsonObject stored = s.table("topics").getAsJsonObject(topicId);
        if (object(stored, "aliases").has(userId)) {
            user.add("alias", object(stored, "aliases").get(userId));
        }
        if (object(stored, "reasons").has(userId)) {
            user.add("reason", object(stored, "reasons").get(userId));
        }
        int wows = 0;
        for (JsonObject wow : rows(s, "wows", topicId)) {
            wows += userId.equals(OPApiRoutes.str(wow, "guest")) ? 1 : 0;
        }
        user.addProperty("wow_count", wows);
        int comments = 0;
        for (JsonObject comment : rows(s, "comments", topicId)) {
            comments += contains(ids(comment, "at_users"), userId) ? 1 : 0;
        }
        user.addProperty("comments_count", comments);
        return user;
    }

    static boolean isSpeaker(JsonObject topic, String userId) {
        return userId.equals(OPApiRoutes.str(topic, "host")) || contains(ids(topic, "guests"), userId);
    }

    /**
     * Joins at once when the topic takes guests without review, else waits for the host, once per
     * user (applying again only changes the declaration); SEATS guests fill the stage.
     */
    private static OPApiServer.Response apply(OPApiServer s, String topicId, String reason, String me) {
        JsonObject topic = s.table("topics").getAsJsonObject(topicId);
        if (isSpeaker(topic, me)) {
            return OPApiServer.Response.error(200, 403920, "已经是嘉宾");
        }
        if (ids(topic, "guests").size() >= SEATS) {
            return OPApiServer.Response.error(200, 403921, "节目已满员");
        }
        object(topic, "reasons").addProperty(me, reason);
        if (topic.has("auto_join") && topic.get("auto_join").getAsBoolean()) {
            array(topic, "applicants").remove(new JsonPrimitive(me));
            seat(topic, me);
        } else if (!contains(ids(topic, "applicants"), me)) {
            array(topic, "applicants").add(new JsonPrimitive(me));
        }
        return OPApiServer.Response.ok();
    }

    /** Puts a user on the next seat of a topic's stage. */
    static void seat(JsonObject topic, String userId) {
        array(topic, "guests").add(new JsonPrimitive(userId));
        object(topic, "joined_at").addProperty(userId, System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- statements

    /**
     * Statements created after the "after" time, the oldest "limit" of them, answered newest first
     * (the app turns them round); paging.next asks for those after the newest one.
     */
    private static OPApiServer.Response statements(OPApiServer s, OPApiServer.Request r) {
        long after = r.query.containsKey("after") ? Long.parseLong(r.query.get("after")) : 0;
        int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : 100;
        List<Map.Entry<String, JsonObject>> rows = sorted(s, "statements", r.arg(1));
        JsonArray page = new JsonArray();
        long newest = after;
        for (Map.Entry<String, JsonObject> row : rows) {
            long createdAt = num(row.getValue(), "created_at");
            if (createdAt > after && page.size() < limit) {
                page.add(statement(s, row.getKey()));
                newest = createdAt;
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = page.size() - 1; i >= 0; i--) {
            newestFirst.add(page.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("statements", newestFirst);
        JsonObject paging = new JsonObject();
        paging.addProperty("next", "/topics/" + r.arg(1) + "/statements?after=" + newest + "&limit=" + limit);
        body.add("paging", paging);
        return OPApiServer.Response.json(body);
    }

    static JsonObject statement(OPApiServer s, String statementId) {
        JsonObject stored = s.table("statements").getAsJsonObject(statementId);
        JsonObject statement = new JsonObject();
        statement.addProperty("id", statementId);
        if (stored.has("content")) {
            statement.add("content", stored.get("content"));
        }
        if (stored.has("img")) {
            statement.add("img", stored.get("img"));
        }
        statement.add("created_at", stored.get("created_at"));
        statement.add("user", s.publicUser(OPApiRoutes.str(stored, "user")));
        int wows = 0;
        for (JsonObject wow : rows(s, "wows", OPApiRoutes.str(stored, "topic"))) {
            wows += statementId.equals(OPApiRoutes.str(wow, "statement")) ? 1 : 0;
        }
        statement.addProperty("wow_count", wows);
        return statement;
    }

    /** Only the speakers of a live topic speak on its stage. */
    private static OPApiServer.Response postStatement(OPApiServer s, String topicId, String content, String img, String me) {
        JsonObject topic = s.table("topics").getAsJsonObject(topicId);
        if (!isSpeaker(topic, me) || num(topic, "status") != 0 || num(topic, "start_at") > System.currentTimeMillis()) {
            return OPApiServer.Response.error(403, 403, "only speakers of a live topic speak");
        }
        JsonObject statement = new JsonObject();
        statement.addProperty("topic", topicId);
        statement.addProperty("user", me);
        if (content != null) {
            statement.addProperty("content", content);
        }
        if (img != null) {
            statement.addProperty("img", img);
        }
        statement.addProperty("created_at", System.currentTimeMillis());
        String id = s.newId("s");
        s.table("statements").add(id, statement);
        return OPApiServer.Response.json(statement(s, id));
    }

    // ---------------------------------------------------------------- wows, comments, events

    private static void addWow(OPApiServer s, String topicId, String guest, String me, String statementId) {
        JsonObject wow = new JsonObject();
        wow.addProperty("topic", topicId);
        wow.addProperty("guest", guest);
        wow.addProperty("user", me);
        if (statementId != null) {
            wow.addProperty("statement", statementId);
        }
        wow.addProperty("created_at", System.currentTimeMillis());
        s.table("wows").add(s.newId("w"), wow);
    }

    private static OPApiServer.Response postComment(OPApiServer s, String topicId, JsonObject body, String me) {
        JsonObject comment = new JsonObject();
        comment.addProperty("topic", topicId);
        comment.addProperty("user", me);
        comment.addProperty("content", OPApiRoutes.str(body, "content"));
        comment.addProperty("created_at", System.currentTimeMillis());
        JsonArray atUsers = new JsonArray();
        if (body.has("at_users")) {
            for (JsonElement user : body.getAsJsonArray("at_users")) {
                atUsers.add(new JsonPrimitive(OPApiRoutes.str(user.getAsJsonObject(), "id")));
            }
        }
        comment.add("at_users", atUsers);
        for (String key : new String[]{"reply_to_comment", "reply_to_statement"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                comment.add(key, body.get(key));
            }
        }
        String id = s.newId("c");
        s.table("comments").add(id, comment);
        return OPApiServer.Response.json(comment(s, id, true));
    }

    private static JsonObject comment(OPApiServer s, String commentId, boolean withReplied) {
        JsonObject stored = s.table("comments").getAsJsonObject(commentId);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", commentId);
        comment.addProperty("topic_id", OPApiRoutes.str(stored, "topic"));
        comment.add("content", stored.get("content"));
        comment.add("created_at", stored.get("created_at"));
        comment.add("user", s.publicUser(OPApiRoutes.str(stored, "user")));
        List<String> at = ids(stored, "at_users");
        if (!at.isEmpty()) {
            JsonArray atUsers = new JsonArray();
            for (String user : at) {
                atUsers.add(s.publicUser(user));
            }
            comment.add("at_users", atUsers);
        }
        if (withReplied && stored.has("reply_to_comment")) {
            comment.add("reply_to_comment", comment(s, OPApiRoutes.str(stored, "reply_to_comment"), false));
        }
        if (withReplied && stored.has("reply_to_statement")) {
            comment.add("reply_to_statement", statement(s, OPApiRoutes.str(stored, "reply_to_statement")));
        }
        return comment;
    }

    /**
     * The newest page of a topic's comments, oldest first (the app turns them round), optionally
     * only those addressed to user_id; paging.previous asks for the page before it.
     */
    private static OPApiServer.Response comments(OPApiServer s, OPApiServer.Request r) {
        String userId = r.query.get("user_id");
        long before = r.query.containsKey("before") ? Long.parseLong(r.query.get("before")) : Long.MAX_VALUE;
        List<String> matching = new ArrayList<>();
        for (Map.Entry<String, JsonObject> row : sorted(s, "comments", r.arg(1))) {
            if (num(row.getValue(), "created_at") < before
                    && (userId == null || contains(ids(row.getValue(), "at_users"), userId))) {
                matching.add(row.getKey());
            }
        }
        int from = Math.max(0, matching.size() - COMMENT_PAGE);
        JsonArray page = new JsonArray();
        for (String id : matching.subList(from, matching.size())) {
            page.add(comment(s, id, true));
        }
        JsonObject body = new JsonObject();
        body.add("data", page);
        if (from > 0) {
            JsonObject paging = new JsonObject();
            paging.addProperty("previous", "/topics/" + r.arg(1) + "/comments?before="
                    + num(s.table("comments").getAsJsonObject(matching.get(from)), "created_at")
                    + (userId == null ? "" : "&user_id=" + userId));
            body.add("paging", paging);
        }
        return OPApiServer.Response.json(body);
    }

    /**
     * The topic's counters and status with its latest events, newest first: guests joining, wows
     * and comments.
     */
    private static OPApiServer.Response events(OPApiServer s, OPApiServer.Request r) {
        String topicId = r.arg(1);
        int count = r.query.containsKey("count") ? Integer.parseInt(r.query.get("count")) : 36;
        JsonObject topic = detail(s, topicId);
        List<JsonObject> events = new ArrayList<>();
        JsonObject joined = object(s.table("topics").getAsJsonObject(topicId), "joined_at");
        for (Map.Entry<String, JsonElement> join : joined.entrySet()) {
            events.add(event(topicId, "join", join.getValue().getAsLong(), s.publicUser(join.getKey()), null, null));
        }
        for (JsonObject wow : rows(s, "wows", topicId)) {
            events.add(event(topicId, "wow", num(wow, "created_at"), s.publicUser(OPApiRoutes.str(wow, "user")),
                    s.publicUser(OPApiRoutes.str(wow, "guest")), null));
        }
        for (JsonObject comment : rows(s, "comments", topicId)) {
            JsonArray atUsers = null;
            if (!ids(comment, "at_users").isEmpty()) {
                atUsers = new JsonArray();
                for (String user : ids(comment, "at_users")) {
                    atUsers.add(s.publicUser(user));
                }
            }
            events.add(event(topicId, "comment", num(comment, "created_at"),
                    s.publicUser(OPApiRoutes.str(comment, "user")), null, atUsers));
        }
        Collections.sort(events, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(num(b, "created_at"), num(a, "created_at"));
            }
        });
        JsonArray newest = new JsonArray();
        for (int i = 0; i < events.size() && i < count; i++) {
            newest.add(events.get(i));
        }
        topic.add("events", newest);
        return OPApiServer.Response.json(topic);
    }

    private static JsonObject event(String topicId, String action, long createdAt, JsonObject spectator,
                                    JsonObject guest, JsonArray atUsers) {
        JsonObject event = new JsonObject();
        event.addProperty("topic_id", topicId);
        event.addProperty("action", action);
        event.addProperty("created_at", createdAt);
        event.add("spectator", spectator);
        if (guest != null) {
            event.add("guest", guest);
        }
        if (atUsers != null) {
            event.add("at_users", atUsers);
        }
        return event;
    }

    /** What a speaker got out of a topic: statements, the users who wowed and who commented to them. */
    private static JsonObject achievement(OPApiServer s, String topicId, String userId) {
        JsonObject achievement = new JsonObject();
        achievement.add("user", speaker(s, topicId, userId));
        JsonArray statements = new JsonArray();
        for (Map.Entry<String, JsonObject> row : sorted(s, "statements", topicId)) {
            if (userId.equals(OPApiRoutes.str(row.getValue(), "user"))) {
                statements.add(statement(s, row.getKey()));
            }
        }
        achievement.add("statements", statements);
        achievement.addProperty("statements_count", statements.size());
        JsonArray wowUsers = new JsonArray();
        List<String> seen = new ArrayList<>();
        int wows = 0;
        for (JsonObject wow : rows(s, "wows", topicId)) {
            if (userId.equals(OPApiRoutes.str(wow, "guest"))) {
                wows++;
                if (!seen.contains(OPApiRoutes.str(wow, "user"))) {
                    seen.add(OPApiRoutes.str(wow, "user"));
                    wowUsers.add(s.publicUser(OPApiRoutes.str(wow, "user")));
                }
            }
        }
        achievement.add("wow_users", wowUsers);
        achievement.addProperty("wow_count", wows);
        JsonArray commentUsers = new JsonArray();
        seen.clear();
        int comments = 0;
        for (JsonObject comment : rows(s, "comments", topicId)) {
            if (contains(ids(comment, "at_users"), userId)) {
                comments++;
                if (!seen.contains(OPApiRoutes.str(comment, "user"))) {
                    seen.add(OPApiRoutes.str(comment, "user"));
                    commentUsers.add(s.publicUser(OPApiRoutes.str(comment, "user")));
                }
            }
        }
        achievement.add("comment_users", commentUsers);
        achievement.addProperty("comments_count", comments);
        return achievement;
    }

    // ---------------------------------------------------------------- store helpers

    /** The rows of a table that belong to a topic. */
    private static List<JsonObject> rows(OPApiServer s, String table, String topicId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> row : sorted(s, table, topicId)) {
            rows.add(row.getValue());
        }
        return rows;
    }

    /** The rows of a table that belong to a topic, oldest first. */
    private static List<Map.Entry<String, JsonObject>> sorted(OPApiServer s, String table, String topicId) {
        List<Map.Entry<String, JsonObject>> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> row : s.table(table).entrySet()) {
            if (topicId.equals(OPApiRoutes.str(row.getValue().getAsJsonObject(), "topic"))) {
                rows.add(new java.util.AbstractMap.SimpleEntry<>(row.getKey(), row.getValue().getAsJsonObject()));
            }
        }
        Collections.sort(rows, new Comparator<Map.Entry<String, JsonObject>>() {
            @Override
            public int compare(Map.Entry<String, JsonObject> a, Map.Entry<String, JsonObject> b) {
                return Long.compare(num(a.getValue(), "created_at"), num(b.getValue(), "created_at"));
            }
        });
        return rows;
    }

    static List<String> ids(JsonObject o, String key) {
        List<String> ids = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement id : o.getAsJsonArray(key)) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static boolean contains(List<String> ids, String id) {
        return id != null && ids.contains(id);
    }

    static JsonObject object(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }
}
