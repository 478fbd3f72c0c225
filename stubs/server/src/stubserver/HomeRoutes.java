package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Routes of the home timeline and side menu. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.seed("home");
        s.route("GET", "posts/getall/{uid}/{tkn}/{centreId}/{filter}/{limit}/{skip}", (p, body, srv) -> {
            String uid = text(srv.requireUser(p.get("uid"), p.get("tkn")), "id");
            String filter = p.get("filter");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : srv.list("timeline")) {
                JsonObject post = e.getAsJsonObject().deepCopy();
                if (post.has("userId")) post.add("username", find(srv.list("users"), "id", text(post, "userId")).get("username"));
                if (matches(srv, post, filter, uid)) found.add(post);
            }
            if (filter.equals("popular")) found.sort((a, b) -> views(b) - views(a));
            int skip = Math.min(Integer.parseInt(p.get("skip")), found.size());
            return found.subList(skip, Math.min(skip + Integer.parseInt(p.get("limit")), found.size()));
        });
        s.route("GET", "posts/pinned/{centreId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            JsonArray answer = new JsonArray();
            for (JsonElement e : srv.list("timeline")) if (e.getAsJsonObject().has("pinned")) answer.add(e);
            return answer;
        });
        s.route("POST", "posts/view", (p, body, srv) -> {
            JsonObject a = body.getAsJsonObject("activity");
            srv.requireUser(text(a, "UserId"), text(a, "Token"));
            JsonObject post = find(srv.list("timeline"), "id", text(a, "PostId"));
            post.addProperty("views", views(post) + 1);
            return post;
        });
        s.route("GET", "staff/info/{centreId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            JsonObject staff = find(srv.list("users"), "staffId", text(srv.data, "staffOfDay"));
            JsonObject answer = new JsonObject();
            answer.add("staffId", staff.get("staffId"));
            answer.add("staffName", staff.get("staffName"));
            return answer;
        });
        s.route("GET", "info/get/{centreId}/{region}", (p, body, srv) -> find(srv.list("weather"), "region", p.get("region")));
        s.route("GET", "staff/dataforleftmenu/{centreId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            int staffIn = 0;
            for (JsonElement e : srv.list("users")) if ("signin".equals(text(e.getAsJsonObject(), "status"))) staffIn++;
            int children = srv.list("children").size();
            JsonArray answer = new JsonArray();
            for (JsonElement e : srv.list("rooms")) {
                JsonObject room = e.getAsJsonObject().deepCopy();
                JsonArray in = new JsonArray();
                for (JsonElement c : srv.list("children")) if (text(room, "id").equals(text(c.getAsJsonObject(), "roomId"))) in.add(c);
                room.add("children", in);
                room.addProperty("totalChildrenInCentre", children);
                room.addProperty("totalStaffInRooms", staffIn);
                room.addProperty("centreStaffRequirements", (children + 3) / 4); // one educator per 4 children
                answer.add(room);
            }
            return answer;
        });
        s.route("GET", "children/search/{centreId}/{uid}/{tkn}/{filter}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            String filter = p.get("filter").toLowerCase();
            JsonArray answer = new JsonArray();
            for (JsonElement c : srv.list("children")) {
                if (filter.equals("-") || text(c.getAsJsonObject(), "name").toLowerCase().contains(filter)) answer.add(c);
            }
            return answer;
        });
    }

    /** Whether the filter (the keys HomeFragment sends) selects the post for user uid. */
    private static boolean matches(StubServer srv, JsonObject post, String filter, String uid) {
        String status = text(post, "status");
        String author = text(post, "userId");
        if (filter.equals("review") || filter.equals("draft")) return filter.equals(status) && (filter.equals("review") || uid.equals(author));
        if (status != null) return false;
        if (filter.startsWith("search_")) return String.valueOf(text(post, "post")).toLowerCase().contains(filter.substring(7).trim().toLowerCase());
        if (filter.startsWith("roomid_")) return filter.substring(7).equals(text(post, "roomId"));
        switch (filter) {
            case "-":
            case "popular":
                return true;
            case "mypost":
                return uid.equals(author);
            case "parents":
                return author != null && "parent".equals(text(find(srv.list("users"), "id", author), "userType"));
            case "announcements":
            case "portfolio":
                return filter.startsWith(String.valueOf(text(post, "category")));
            case "children":
                return post.has("childId") && uid.equals(text(find(srv.list("children"), "id", text(post, "childId")), "parentId"));
            default:
                return filter.equals(author);
        }
    }

    private static int views(JsonObject post) {
        return post.has("views") ? post.get("views").getAsInt() : 0;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) if (String.valueOf(value).equals(text(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        throw new StubServer.Refusal(404, "no " + key + " " + value);
    }
}
