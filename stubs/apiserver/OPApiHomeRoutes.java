package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the home and what it opens: the feed, the recruits (topics still to start),
 * subscribing to a topic, the inbox's unread count and the search. Feed, recruits and search also
 * answer a guest.
 *
 * Topics are the rows of "topics" (host, guests and highlight are user ids; sort_date orders the
 * feed, start_at the recruits); a recruit's news are the rows of "events" with its topic_id; the
 * inbox of a user is the array under the user's id in "inbox". Pages are cut by an offset that
 * paging.next carries.
 */
final class OPApiHomeRoutes implements OPApiRoutes.Area {
    static final int FEED_SPAN = 10;
    static final int RECRUIT_PAGE = 5;
    static final int SEARCH_PAGE = 10;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        if (r.is("GET", "/feeds")) {
            return feeds(s, r, me);
        }
        if (r.is("GET", "/topics/recruit")) {
            return recruits(s, r);
        }
        if (r.is("GET", "/search")) {
            return search(s, r);
        }
        if (r.is("PUT", "/topics/{topic_id}/followers/{user_id}") || r.is("DELETE", "/topics/{topic_id}/followers/{user_id}")) {
            if (me == null) {
                return OPApiServer.Response.error(401, 401, "unauthorized");
            }
            if (!r.arg(2).equals(me)) {
                return OPApiServer.Response.error(403, 403, "not your account");
            }
            JsonObject topic = s.table("topics").getAsJsonObject(r.arg(1));
            if (topic == null) {
                return OPApiServer.Response.error(404, 404, "no such topic");
            }
            JsonArray followers = OPApiRoutes.followers(topic);
            followers.remove(new JsonPrimitive(me));
            if (r.method.equals("PUT")) {
                followers.add(new JsonPrimitive(me));
            }
            topic.add("followers", followers);
            return OPApiServer.Response.ok();
        }
        if (r.is("GET", "/inbox/{user_id}/unread_count")) {
            if (me == null) {
                return OPApiServer.Response.error(401, 401, "unauthorized");
            }
            if (!r.arg(1).equals(me)) {
                return OPApiServer.Response.error(403, 403, "not your inbox");
            }
            int unread = 0;
            JsonObject inbox = s.table("inbox");
            if (inbox.has(me)) {
                for (JsonElement item : inbox.getAsJsonArray(me)) {
                    unread += item.getAsJsonObject().has("read") && item.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("total_count", unread);
            return OPApiServer.Response.json(count);
        }
        return null;
    }

    /** All topics, latest sort_date first, with the number of recruits the user follows. */
    private static OPApiServer.Response feeds(OPApiServer s, OPApiServer.Request r, String me) {
        List<String> ids = sortedTopics(s, "sort_date", false, false);
        int span = number(r, "span", FEED_SPAN);
        int offset = number(r, "offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + span); i++) {
            page.add(topic(s, ids.get(i), false));
        }
        String next = offset + span < ids.size() ? s.base + "/feeds?span=" + span + "&offset=" + (offset + span) : null;
        JsonObject body = new JsonObject();
        body.add("data", page);
        if (next != null) {
            JsonObject paging = new JsonObject();
            paging.addProperty("next", next);
            body.add("paging", paging);
        }
        int followed = 0;
        for (String id : sortedTopics(s, "start_at", true, true)) {
            followed += me != null && OPApiRoutes.followers(s.table("topics").get(id)).contains(new JsonPrimitive(me)) ? 1 : 0;
        }
        body.addProperty("recruits_count", followed);
        return OPApiServer.Response.json(body);
    }

    /** Open topics that have not started yet, the soonest first, each with its latest news. */
    private static OPApiServer.Response recruits(OPApiServer s, OPApiServer.Request r) {
        List<String> ids = sortedTopics(s, "start_at", true, true);
        int count = number(r, "page_count", RECRUIT_PAGE);
        int offset = number(r, "offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(ids.size(), offset + count); i++) {
            JsonObject recruit = topic(s, ids.get(i), true);
            List<JsonObject> events = new ArrayList<>();
            for (Map.Entry<String, JsonElement> row : s.table("events").entrySet()) {
                JsonObject event = row.getValue().getAsJsonObject();
                if (ids.get(i).equals(OPApiRoutes.str(event, "topic_id"))) {
                    JsonObject copy = new JsonObject();
                    for (Map.Entry<String, JsonElement> field : event.entrySet()) {
                        boolean user = field.getKey().equals("user") || field.getKey().equals("guest");
                        copy.add(field.getKey(), user ? s.publicUser(field.getValue().getAsString()) : field.getValue());
                    }
                    copy.addProperty("id", row.getKey());
                    events.add(copy);
                }
            }
            events.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            JsonArray latest = new JsonArray();
            for (JsonObject event : events.subList(0, Math.min(2, events.size()))) {
                latest.add(event);
            }
            recruit.add("events", latest);
            recruit.addProperty("events_count", events.size());
            page.add(recruit);
        }
        String next = offset + count < ids.size()
                ? s.base + "/topics/recruit?page_count=" + count + "&offset=" + (offset + count) : null;
        return OPApiServer.Response.list(page, next);
    }

    /** Topics whose title, abstract or tags hold q, or users whose nickname holds it. */
    private static OPApiServer.Response search(OPApiServer s, OPApiServer.Request r) {
        String type = r.query.getOrDefault("type", "");
        String q = r.query.getOrDefault("q", "");
        if (q.isEmpty() || !(type.equals("topic") || type.equals("user"))) {
            return OPApiServer.Response.error(400, 400, "type and q needed");
        }
        List<JsonObject> found = new ArrayList<>();
        if (type.equals("topic")) {
            for (String id : sortedTopics(s, "sort_date", false, false)) {
                JsonObject t = s.table("topics").getAsJsonObject(id);
                if ((OPApiRoutes.str(t, "title") + " " + OPApiRoutes.str(t, "abstract") + " "
                        + (t.has("tags") ? t.get("tags").toString() : "")).contains(q)) {
                    found.add(topic(s, id, false));
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> user : s.table("users").entrySet()) {
                if (OPApiRoutes.str(user.getValue().getAsJsonObject(), "nickname").contains(q)) {
                    found.add(s.publicUser(user.getKey()));
                }
            }
        }
        int offset = number(r, "offset", 0);
        JsonArray page = new JsonArray();
        for (JsonObject item : found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + SEARCH_PAGE))) {
            page.add(item);
        }
        String next = null;
        if (offset + SEARCH_PAGE < found.size()) {
            try {
                next = s.base + "/search?type=" + type + "&q=" + URLEncoder.encode(q, "UTF-8") + "&offset=" + (offset + SEARCH_PAGE);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return OPApiServer.Response.list(page, next);
    }

    /**
     * Topic ids ordered by a number field (missing counts as 0); recruitsOnly keeps the open
     * topics whose start_at is still to come.
     */
    private static List<String> sortedTopics(OPApiServer s, String field, boolean ascending, boolean recruitsOnly) {
        List<String> ids = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> row : s.table("topics").entrySet()) {
            JsonObject t = row.getValue().getAsJsonObject();
            if (!recruitsOnly || (number(t, "status") == 0 && number(t, "start_at") > now)) {
                ids.add(row.getKey());
            }
        }
        JsonObject topics = s.table("topics");
        ids.sort((a, b) -> {
            int c = Long.compare(number(topics.getAsJsonObject(a), field), number(topics.getAsJsonObject(b), field));
            return ascending ? c : -c;
        });
        return ids;
    }

    /**
     * A topic as the lists show it: host and highlight as users, the follower count, and the
     * guests as ids (feed) or as users (recruit).
     */
    private static JsonObject topic(OPApiServer s, String id, boolean guestsAsUsers) {
        JsonObject topic = OPApiRoutes.topic(s, id);
        JsonObject stored = s.table("topics").getAsJsonObject(id);
        topic.remove("followers");
        topic.addProperty("followers_count", OPApiRoutes.followers(stored).size());
        if (stored.has("highlight")) {
            topic.add("highlight", s.publicUser(OPApiRoutes.str(stored, "highlight")));
        }
        if (guestsAsUsers && stored.has("guests")) {
            JsonArray guests = new JsonArray();
            for (JsonElement guest : stored.getAsJsonArray("guests")) {
                guests.add(s.publicUser(guest.getAsString()));
            }
            topic.add("guests", guests);
        }
        return topic;
    }

    private static long number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static int number(OPApiServer.Request r, String key, int otherwise) {
        return r.query.containsKey(key) ? Integer.parseInt(r.query.get(key)) : otherwise;
    }
}
