package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The routes the app calls (paths of app.network.api.ApiService and UserApi), computed from the data. */
final class Routes {
    // Each area registers its own routes and seed data.

    private Routes() {
    }

    static void register(StubServer s) {
        HomeRoutes.register(s);
        ReportRoutes.register(s);
        InjuryRoutes.register(s);
        BoardRoutes.register(s);
        s.route("POST", "users/login", (p, body, srv) -> {
            JsonObject user = body.getAsJsonObject("user");
            String email = user.get("Email").getAsString();
            String password = user.get("Password").getAsString();
            for (JsonElement e : srv.list("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("email").getAsString().equalsIgnoreCase(email)) {
                    if (!u.get("password").getAsString().equals(password)) break;
                    JsonObject answer = u.deepCopy();
                    answer.remove("password");
                    return answer;
                }
            }
            throw new StubServer.Refusal(401, "The e-mail or password is not correct");
        });
        s.route("GET", "config/get/{centreId}", (p, body, srv) -> {
            JsonArray answer = new JsonArray();
            answer.add(srv.data.get("config"));
            return answer;
        });
    }
}
