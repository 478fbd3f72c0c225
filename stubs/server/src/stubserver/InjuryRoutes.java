package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Predicate;

/** Routes of the injury reports, staff picker, roster and attendance mode. */
final class InjuryRoutes {

    static void register(StubServer s) {
        s.seed("injury");
        s.route("GET", "injury/getall/{centreId}/{uid}/{tkn}/{childId}", (p, body, srv) ->
                where(srv, p, "injuries", o -> p.get("childId").equals(StubServer.text(o, "childId"))));
        s.route("POST", "injury/add", (p, body, srv) -> {
            JsonObject injury = fields(srv, body, "incident");
            injury.addProperty("id", "i" + (srv.list("injuries").size() + 1));
            srv.list("injuries").add(injury);
            return injury;
        });
        s.route("POST", "injury/update", (p, body, srv) -> {
            JsonObject in = fields(srv, body, "incident");
            JsonObject injury = first(srv, "injuries", o -> o.get("id").equals(in.get("id")));
            for (Map.Entry<String, JsonElement> e : in.entrySet()) injury.add(e.getKey(), e.getValue());
            return injury;
        });
        s.route("POST", "injury/send", (p, body, srv) -> {
            JsonObject in = fields(srv, body, "incident");
            JsonObject injury = first(srv, "injuries", o -> o.get("id").equals(in.get("id")));
            injury.addProperty("sent", true);
            return injury;
        });
        s.route("GET", "staff/getall/{centreId}/{uid}/{tkn}", (p, body, srv) -> where(srv, p, "users", o -> o.has("staffId")));
        s.route("GET", "roster/byweek/{centreId}/{uid}/{tkn}/{date}", (p, body, srv) ->
                where(srv, p, "rosters", o -> inWeek(p, o, "date", "date")));
        s.route("GET", "staff/leave/{centreId}/{uid}/{tkn}/{date}", (p, body, srv) ->
                where(srv, p, "users", o -> o.has("leaveFrom") && inWeek(p, o, "leaveTo", "leaveFrom")));
        s.route("GET", "children/today/{centreId}/{uid}/{tkn}/{roomId}", (p, body, srv) -> where(srv, p, "children", o -> true));
        s.route("GET", "children/medication/today/{centreId}/{uid}/{tkn}", (p, body, srv) -> where(srv, p, "medications", o -> true));
        s.route("POST", "parents/child/signin", (p, body, srv) -> attend(srv, body, "signin"));
        s.route("POST", "parents/child/signout", (p, body, srv) -> attend(srv, body, "signout"));
        s.route("POST", "parents/child/signature/update", (p, body, srv) -> {
            JsonObject in = fields(srv, body, "attendance");
            JsonObject a = first(srv, "attendances",
                    o -> o.get("childId").equals(in.get("childId")) && o.get("attendanceDate").equals(in.get("attendanceDate")));
            a.add("signature", in.get("signature"));
            return a;
        });
    }

    private static boolean inWeek(Map<String, String> p, JsonObject o, String to, String from) {
        String end = LocalDate.parse(p.get("date")).plusDays(6).toString();
        return StubServer.text(o, to).compareTo(p.get("date")) >= 0 && StubServer.text(o, from).compareTo(end) <= 0;
    }

    private static JsonArray where(StubServer srv, Map<String, String> p, String list, Predicate<JsonObject> test) {
        srv.requireUser(p.get("uid"), p.get("tkn"));
        JsonArray found = new JsonArray();
        for (JsonElement e : srv.list(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("password");
            o.remove("token");
            if (test.test(o)) found.add(o);
        }
        return found;
    }

    private static JsonObject first(StubServer srv, String list, Predicate<JsonObject> test) {
        for (JsonElement e : srv.list(list)) {
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        throw new StubServer.Refusal(404, "not found");
    }

    /** The body's [name] object, camelCase. */
    private static JsonObject fields(StubServer srv, JsonObject body, String name) {
        JsonObject in = body.getAsJsonObject(name);
        srv.requireUser(StubServer.text(in, "UserId"), StubServer.text(in, "Token"));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            if (!k.matches("UserId|Token|CentreId|StaffId")) out.add(Character.toLowerCase(k.charAt(0)) + k.substring(1), e.getValue());
        }
        return out;
    }

    private static JsonObject attend(StubServer srv, JsonObject body, String status) {
        JsonObject a = fields(srv, body, "attendance");
        a.addProperty("status", status);
        srv.list("attendances").add(a);
        for (JsonElement e : srv.list("children")) {
            if (e.getAsJsonObject().get("id").equals(a.get("childId"))) e.getAsJsonObject().addProperty("status", status);
        }
        return a;
    }
}
