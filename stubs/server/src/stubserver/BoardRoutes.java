package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/** Routes of the message board, newsletters, video feed. */
final class BoardRoutes {

    private BoardRoutes() {
    }

    static void register(StubServer s) {
        s.seed("board");
        // Newest first; filter "-" lists all, other text matches the post or the author.
        s.route("GET", "staff/messageboard/list/{centreId}/{uid}/{tkn}/{filter}/{limit}/{skip}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            String filter = p.get("filter").toLowerCase();
            int skip = Integer.parseInt(p.get("skip"));
            JsonArray all = srv.list("messages");
            JsonArray answer = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && answer.size() < Integer.parseInt(p.get("limit")); i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                boolean match = filter.equals("-") || (text(m, "post") + " " + text(m, "username")).toLowerCase().contains(filter);
                if (match && skip-- <= 0) answer.add(m);
            }
            return answer;
        });
        s.route("GET", "staff/messageboard/get/{centreId}/{uid}/{tkn}/{messageId}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            return message(srv, p.get("messageId"));
        });
        for (String action : new String[] {"add", "update", "delete", "flag"}) {
            s.route("POST", "staff/messageboard/" + action, (p, body, srv) -> {
                JsonObject in = body.getAsJsonObject("message");
                srv.requireUser(text(in, "UserId"), text(in, "Token"));
                JsonObject m = action.equals("add") ? new JsonObject() : message(srv, text(in, "Id"));
                if (action.equals("add")) {
                    m.addProperty("id", UUID.randomUUID().toString());
                    m.addProperty("username", text(in, "Username"));
                    srv.list("messages").add(m);
                }
                if (action.equals("delete")) srv.list("messages").remove(m);
                else if (action.equals("flag")) m.add("flagged", in.get("Flagged"));
                else m.addProperty("post", text(in, "Message"));
                return m;
            });
        }
        s.route("GET", "newsletter/getall/{centreId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            return srv.list("newsletters");
        });
        s.route("POST", "documents/click", (p, body, srv) -> {
            JsonObject click = body.getAsJsonObject("user");
            srv.requireUser(text(click, "Id"), text(click, "Token"));
            srv.list("documentClicks").add(click);
            return click;
        });
        // The channel's Atom feed (the app's youtube.com URL comes here).
        s.route("GET", "feeds/videos.xml", (p, body, srv) -> {
            StringBuilder xml = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\""
                    + " xmlns:media=\"http://search.yahoo.com/mrss/\">");
            for (JsonElement e : srv.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                // Each entry gets only yt:videoId, title and a media:thumbnail url, with no width
                // or height. YouTube's own channel feed also gives each entry id, link, author,
                // published and updated elements, and media:title, media:content and
                // media:description inside media:group.
                xml.append("<entry><yt:videoId>").append(escape(text(v, "id"))).append("</yt:videoId><title>").append(escape(text(v, "title")))
                        .append("</title><media:group><media:thumbnail url=\"").append(escape(text(v, "thumbnail"))).append("\"/></media:group></entry>");
            }
            return new StubServer.RawBody("application/atom+xml", xml.append("</feed>").toString());
        });
    }

    /** The text with XML's special characters written as entities. */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject message(StubServer srv, String id) {
        for (JsonElement e : srv.list("messages")) {
            if (id.equals(text(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw new StubServer.Refusal(404, "no message " + id);
    }
}
