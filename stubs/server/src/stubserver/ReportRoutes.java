package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Routes of the daily report pages and history screens. Records live in lists named by report. */
final class ReportRoutes {

    private ReportRoutes() {
    }

    static void register(StubServer s) {
        s.seed("report");
        // ReportActivity sends (app id, centre id, user id) with no token; TemperatureDetailActivity (centre, staff id, token)
        s.route("GET", "rooms/getall/{centreId}/{uid}/{tkn}", (p, b, srv) -> {
            for (JsonElement e : srv.list("users")) {
                JsonObject u = e.getAsJsonObject();
                for (String id : new String[] {text(u, "id"), text(u, "staffId")}) {
                    if (id != null && (id.equals(p.get("uid")) || id.equals(p.get("tkn")))) return srv.list("rooms");
                }
            }
            throw new StubServer.Refusal(401, "Not signed in");
        });
        s.route("GET", "rooms/all/{centreId}/{uid}/{tkn}", ReportRoutes::rooms);
        s.route("GET", "tasks/sleepcheck/rooms/{centreId}/{uid}/{tkn}", ReportRoutes::rooms);
        s.route("GET", "nappy/getall/{centreId}/{uid}/{tkn}/{roomId}", (p, b, srv) -> records(srv, p, "nappy", "-"));
        s.route("GET", "tasks/temperature/report/{centreId}/{uid}/{tkn}", (p, b, srv) -> records(srv, p, "temperature", null));
        s.route("GET", "tasks/sleepcheckandsleeptimes/{centreId}/{uid}/{tkn}/{roomId}", (p, b, srv) -> records(srv, p, "sleepcheck", "all"));
        s.route("POST", "nappy/delete", (p, b, srv) -> delete(srv, b.getAsJsonObject("nappyChange"), "ChangeBy", "nappy"));
        s.route("POST", "tasks/temperature/delete", (p, b, srv) -> delete(srv, b.getAsJsonObject("temperature"), "StaffId", "temperature"));
        s.route("POST", "tasks/sleepcheck/delete", (p, b, srv) -> delete(srv, b.getAsJsonObject("calvoTor"), "StaffId", "sleepcheck"));
        s.route("POST", "tasks/sunscreen/add", (p, b, srv) -> add(srv, b.getAsJsonObject("sunscreen"), "sunscreen"));
        s.route("POST", "tasks/temperature/add", (p, b, srv) -> add(srv, b.getAsJsonObject("temperature"), "temperature"));
        // The room's children, each with today's last record of the report
        s.route("GET", "tasks/children/{centreId}/{uid}/{tkn}/{report}/{roomId}", (p, b, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            String today = LocalDate.now().toString();
            JsonArray answer = new JsonArray();
            for (JsonObject c : children(srv, p.get("roomId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("childId", text(c, "id"));
                row.addProperty("childName", text(c, "name"));
                row.addProperty("roomId", text(c, "roomId"));
                row.addProperty("roomName", name(srv, "rooms", text(c, "roomId"), "roomName"));
                for (JsonElement e : srv.list(p.get("report"))) {
                    JsonObject r = e.getAsJsonObject();
                    if (text(c, "id").equals(text(r, "childId")) && today.equals(text(r, "attendanceDate"))) {
                        row.add("id", r.get("id"));
                        row.add("time", r.get("time"));
                        row.add("value", r.get("value"));
                    }
                }
                answer.add(row);
            }
            return answer;
        });
        // Children without "days" attend every day
        s.route("GET", "children/byday/{centreId}/{uid}/{tkn}/{roomId}/{date}", (p, b, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            String day = LocalDate.parse(p.get("date")).getDayOfWeek().name();
            JsonArray answer = new JsonArray();
            for (JsonObject c : children(srv, p.get("roomId"))) {
                if (c.has("days") && !c.getAsJsonArray("days").toString().contains(day)) continue;
                JsonObject row = c.deepCopy();
                row.addProperty("childId", text(c, "id"));
                row.addProperty("roomName", name(srv, "rooms", text(c, "roomId"), "roomName"));
                answer.add(row);
            }
            return answer;
        });
        s.route("POST", "children/update", (p, b, srv) -> {
            JsonObject o = b.getAsJsonObject("children");
            srv.requireUser(text(o, "StaffId"), text(o, "Token"));
            for (JsonElement id : o.getAsJsonArray("ChildIds")) {
                for (JsonObject c : children(srv, "-")) {
                    if (id.getAsString().equals(text(c, "id"))) c.addProperty("roomId", text(o, "RoomId"));
                }
            }
            return new JsonObject();
        });
    }

    private static Object rooms(Map<String, String> p, JsonObject b, StubServer srv) {
        srv.requireUser(p.get("uid"), p.get("tkn"));
        return srv.list("rooms");
    }

    /** The records with child and room names; {@code all}: the room id meaning every room (null: no filter). */
    private static JsonArray records(StubServer srv, Map<String, String> p, String list, String all) {
        srv.requireUser(p.get("uid"), p.get("tkn"));
        JsonArray answer = new JsonArray();
        for (JsonElement e : srv.list(list)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (all != null && !all.equals(p.get("roomId")) && !p.get("roomId").equals(text(r, "roomId"))) continue;
            r.addProperty("childName", name(srv, "children", text(r, "childId"), "name"));
            r.addProperty("roomName", name(srv, "rooms", text(r, "roomId"), "roomName"));
            answer.add(r);
        }
        return answer;
    }

    private static Object add(StubServer srv, JsonObject o, String list) {
        srv.requireUser(text(o, "StaffId"), text(o, "Token"));
        JsonObject r = new JsonObject();
        r.addProperty("id", list + System.nanoTime());
        r.addProperty("childId", text(o, "ChildId"));
        r.addProperty("roomId", text(o, "RoomId"));
        r.addProperty("attendanceDate", LocalDate.now().toString());
        r.addProperty("time", text(o, "Time"));
        r.addProperty("value", text(o, "Temperature"));
        srv.list(list).add(r);
        return r;
    }

    private static Object delete(StubServer srv, JsonObject o, String uidKey, String list) {
        srv.requireUser(text(o, uidKey), text(o, "Token"));
        JsonArray records = srv.list(list);
        for (int i = 0; i < records.size(); i++) {
            if (text(records.get(i).getAsJsonObject(), "id").equals(text(o, "Id"))) {
                records.remove(i);
                return new JsonObject();
            }
        }
        throw new StubServer.Refusal(404, "No such record");
    }

    /** The children of a room ("-": every room). */
    private static List<JsonObject> children(StubServer srv, String roomId) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonElement e : srv.list("children")) {
            if ("-".equals(roomId) || roomId.equals(text(e.getAsJsonObject(), "roomId"))) answer.add(e.getAsJsonObject());
        }
        return answer;
    }

    private static String name(StubServer srv, String list, String id, String key) {
        for (JsonElement e : srv.list(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return text(e.getAsJsonObject(), key);
        }
        return null;
    }
}
