package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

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
            if (srv.data.has("config")) answer.add(srv.data.get("config"));
            return answer;
        });
        s.route("GET", "staff/get/{centreId}/{staffId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            JsonArray answer = new JsonArray();
            for (JsonElement e : srv.list("users")) {
                if (!p.get("staffId").equals(StubServer.text(e.getAsJsonObject(), "staffId"))) continue;
                JsonObject u = e.getAsJsonObject().deepCopy();
                u.remove("password");
                answer.add(u);
            }
            return answer;
        });
        s.route("GET", "posts/limit/{centreId}/{uid}/{tkn}", (p, body, srv) -> {
            srv.requireUser(p.get("uid"), p.get("tkn"));
            int count = 0;
            for (JsonElement e : srv.list("timeline")) if (p.get("uid").equals(StubServer.text(e.getAsJsonObject(), "userId"))) count++;
            int limit = srv.data.get("postLimit").getAsInt();
            JsonObject answer = new JsonObject();
            answer.addProperty("isLimit", count >= limit);
            answer.addProperty("limit", limit);
            return answer;
        });
        // The pictures the seeds name (the advertisement, the video thumbnails): one plain placeholder,
        // read once and served for both folders.
        StubServer.RawBody picture;
        try (InputStream in = StubServer.class.getResourceAsStream("/placeholder.png")) {
            picture = new StubServer.RawBody("image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String folder : new String[] {"ads", "vi"}) s.route("GET", folder + "/{name}", (p, body, srv) -> picture);
        s.route("GET", "events/categories/{appId}/{centreId}/{uid}/{limit}/{skip}", (p, body, srv) -> {
            JsonArray all = srv.list("eventCategories"), answer = new JsonArray();
            int skip = Integer.parseInt(p.get("skip")), end = Math.min(all.size(), skip + Integer.parseInt(p.get("limit")));
            for (int i = skip; i < end; i++) answer.add(all.get(i));
            return answer;
        });
    }
}
