package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Program and sharing endpoints of the API stand-in: a program with its topics, guests and
 * comments, replies to a comment and the URL shortener.
 *
 * A "programs" row keeps "name", "abstract" and "img"; the program's topics are the "topics" rows
 * whose "tags" hold its name, and its guests are the hosts and guests of those topics. A
 * "program_comments" row keeps "program", "user", "content", "created_at" and, for a reply,
 * "reply_to_comment". Short URLs are kept in "short_urls" (code -> long URL). Lists come PAGE_SIZE at a time, newest first, with paging.next while more are left.
 */
final class OPApiProgramRoutes implements OPApiRoutes.Area {
    static final int PAGE_SIZE = 10;

    @Override
    public OPApiServer.Response route(OPApiServer s, OPApiServer.Request r, String me) {
        if (r.is("GET", "/short_url/shorten")) {
            return shorten(s, r.query.get("url_long"));
        }
        if (!r.path.startsWith("/programs/")) {
            return null;
        }
        String program = programId(s, r.path.split("/")[2]);
        if (program == null) {
            return OPApiServer.Response.error(404, 404, "no such program");
        }
        if (r.is("GET", "/programs/{program}")) {
            return OPApiServer.Response.json(program(s, program));
        }
        if (r.is("GET", "/programs/{program}/topics")) {
            JsonArray topics = new JsonArray();
            for (String id : topicIds(s, program)) {
                topics.add(OPApiTopicRoutes.detail(s, id));
            }
            return page(s, r, topics);
        }
        if (r.is("GET", "/programs/{program}/guests")) {
            JsonArray guests = new JsonArray();
            for (String id : guestIds(s, program)) {
                guests.add(s.publicUser(id));
            }
            return page(s, r, guests);
        }
        if (r.is("GET", "/programs/{program}/comments")) {
            JsonArray comments = new JsonArray();
            for (String id : commentIds(s, program, "")) {
                comments.add(comment(s, id));
            }
            return page(s, r, comments);
        }
        if (r.is("GET", "/programs/{program}/comments/{comment_id}/replies")) {
            JsonObject stored = s.table("program_comments").getAsJsonObject(r.arg(2));
            return stored == null || !program.equals(OPApiRoutes.str(stored, "program"))
                    ? OPApiServer.Response.error(404, 404, "no such comment")
                    : OPApiServer.Response.json(comment(s, r.arg(2)));
        }
        if (r.is("POST", "/programs/{program}/comments")) {
            return postComment(s, program, r.json(), me);
        }
        return null;
    }

    /** A program is named in a path by its id or, when opened from a topic's tag, by its name. */
    private static String programId(OPApiServer s, String idOrName) {
        for (Map.Entry<String, JsonElement> program : s.table("programs").entrySet()) {
            if (program.getKey().equals(idOrName)
                    || idOrName.equals(OPApiRoutes.str(program.getValue().getAsJsonObject(), "name"))) {
                return program.getKey();
            }
        }
        return null;
    }

    private static JsonObject program(OPApiServer s, String id) {
        JsonObject stored = s.table("programs").getAsJsonObject(id);
        JsonObject program = new JsonObject();
        program.addProperty("id", id);
        program.addProperty("name", OPApiRoutes.str(stored, "name"));
        program.addProperty("abstract", OPApiRoutes.str(stored, "abstract"));
        program.addProperty("img", OPApiRoutes.str(stored, "img"));
        JsonArray guests = new JsonArray();
        for (String guest : guestIds(s, id)) {
            guests.add(s.publicUser(guest));
        }
        program.add("guests", guests);
        program.addProperty("guests_count", guests.size());
        program.addProperty("topics_count", topicIds(s, id).size());
        int comments = 0;
        for (Map.Entry<String, JsonElement> comment : s.table("program_comments").entrySet()) {
            comments += id.equals(OPApiRoutes.str(comment.getValue().getAsJsonObject(), "program")) ? 1 : 0;
        }
        program.addProperty("comments_count", comments);
        return program;
    }

    /** The topics tagged with the program's name, the latest start first. */
    private static List<String> topicIds(OPApiServer s, String program) {
        String name = OPApiRoutes.str(s.table("programs").getAsJsonObject(program), "name");
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> topic : s.table("topics").entrySet()) {
            JsonObject t = topic.getValue().getAsJsonObject();
            if (t.has("tags") && t.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(name))) {
                ids.add(topic.getKey());
            }
        }
        ids.sort(Comparator.comparingLong((String id) -> startAt(s, id)).reversed().thenComparing(id -> id));
        return ids;
    }

    private static long startAt(OPApiServer s, String topic) {
        JsonObject t = s.table("topics").getAsJsonObject(topic);
        return t.has("start_at") ? t.get("start_at").getAsLong() : 0;
    }

    /** The hosts and guests of the program's topics, each once, in topic order. */
    private static List<String> guestIds(OPApiServer s, String program) {
        List<String> ids = new ArrayList<>();
        for (String topic : topicIds(s, program)) {
            JsonObject t = s.table("topics").getAsJsonObject(topic);
            List<String> speakers = new ArrayList<>();
            speakers.add(OPApiRoutes.str(t, "host"));
            for (JsonElement guest : t.has("guests") ? t.getAsJsonArray("guests") : new JsonArray()) {
                speakers.add(guest.getAsString());
            }
            for (String speaker : speakers) {
                if (s.user(speaker) != null && !ids.contains(speaker)) {
                    ids.add(speaker);
                }
            }
        }
        return ids;
    }

    /** The program's comments answering replyTo ("" for the comments themselves), newest first. */
    private static List<String> commentIds(OPApiServer s, String program, String replyTo) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> comment : s.table("program_comments").entrySet()) {
            JsonObject c = comment.getValue().getAsJsonObject();
            if (program.equals(OPApiRoutes.str(c, "program")) && replyTo.equals(OPApiRoutes.str(c, "reply_to_comment"))) {
                ids.add(comment.getKey());
            }
        }
        ids.sort(Comparator.comparingLong((String id) -> s.table("program_comments").getAsJsonObject(id)
                .get("created_at").getAsLong()).reversed().thenComparing(id -> id));
        return ids;
    }

    /** A comment with its author and its replies, newest first. */
    private static JsonObject comment(OPApiServer s, String id) {
        JsonObject stored = s.table("program_comments").getAsJsonObject(id);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("content", OPApiRoutes.str(stored, "content"));
        comment.add("created_at", stored.get("created_at"));
        comment.add("user", s.publicUser(OPApiRoutes.str(stored, "user")));
        JsonArray replies = new JsonArray();
        for (String reply : commentIds(s, OPApiRoutes.str(stored, "program"), id)) {
            replies.add(comment(s, reply));
        }
        comment.add("replies", replies);
        return comment;
    }

    private static OPApiServer.Response postComment(OPApiServer s, String program, JsonObject body, String me) {
        if (me == null) {
            return OPApiServer.Response.error(401, 401, "unauthorized");
        }
        String content = OPApiRoutes.str(body, "content").trim();
        if (content.isEmpty()) {
            return OPApiServer.Response.error(400, 400, "评论内容不能为空");
        }
        String replyTo = OPApiRoutes.str(body, "reply_to_comment");
        JsonObject parent = replyTo.isEmpty() ? null : s.table("program_comments").getAsJsonObject(replyTo);
        if (!replyTo.isEmpty() && (parent == null || !program.equals(OPApiRoutes.str(parent, "program")))) {
            return OPApiServer.Response.error(404, 404, "no such comment");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("program", program);
        comment.addProperty("user", me);
        comment.addProperty("content", content);
        comment.addProperty("created_at", System.currentTimeMillis());
        if (parent != null) {
            comment.addProperty("reply_to_comment", replyTo);
        }
        String id = s.newId("pc");
        s.table("program_comments").add(id, comment);
        return OPApiServer.Response.json(comment(s, id));
    }

    /** One page of a list; the page number is the query's "page", from 1. */
    private static OPApiServer.Response page(OPApiServer s, OPApiServer.Request r, JsonArray all) {
        int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 1;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            data.add(all.get(i));
        }
        String next = page * PAGE_SIZE < all.size() ? s.base + r.path + "?page=" + (page + 1) : null;
        return OPApiServer.Response.list(data, next);
    }

    /**
     * The short form of a URL: the code kept for it in "short_urls", or a new one, on this
     * server's address.
     */
    private static OPApiServer.Response shorten(OPApiServer s, String longUrl) {
        if (longUrl == null || longUrl.isEmpty()) {
            return OPApiServer.Response.error(400, 400, "url_long is missing");
        }
        JsonObject codes = s.table("short_urls");
        String code = null;
        for (Map.Entry<String, JsonElement> entry : codes.entrySet()) {
            if (entry.getValue().getAsString().equals(longUrl)) {
                code = entry.getKey();
            }
        }
        if (code == null) {
            code = Integer.toString(36 * 36 * 36 + codes.entrySet().size(), 36);
            codes.addProperty(code, longUrl);
        }
        JsonObject url = new JsonObject();
        url.addProperty("url_long", longUrl);
        url.addProperty("url_short", s.base + "/" + code);
        return OPApiServer.Response.json(url);
    }
}
