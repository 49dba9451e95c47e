// Stands in for the SPX REST API's user and app calls, the maintenance service, the profile photo
// service and the app store's page: log-in (a signed JWT from the user's record), user validation,
// error reports, feedback, photos and the published version, answered from Backend's state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Backend.data;
import static backend.Backend.json;
import static backend.Backend.text;

class Spx {

    static Backend.Reply handle(Backend.Call call) throws Exception {
        String route = call.route;
        if (call.path.endsWith("/MAINTENANCE_STGE/MAINTENANCE_API")) {
            JsonObject status = new JsonObject();
            status.addProperty("STATUS", data.get("status").getAsString());
            return json(200, status);
        }
        if (route.equals("app/saveError")) {
            data.getAsJsonArray("errors").add(call.json());
            return json(200, new JsonObject());
        }
        if (route.equals("app/saveFeedback")) {
            JsonArray feedback = data.getAsJsonArray("feedback");
            JsonObject entry = call.json().getAsJsonObject();
            feedback.add(entry);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", feedback.size());
            answer.addProperty("usuario", entry.has("usuario") ? entry.get("usuario").getAsString() : "");
            return json(200, answer);
        }
        if (route.equals("usuario/autenticarSPX") && call.method.equals("POST")) {
            return authenticate(call.json().getAsJsonObject());
        }
        if (route.equals("usuario/validarUsuarioSPX") && call.method.equals("POST")) {
            JsonObject body = call.json().getAsJsonObject();
            return text(200, String.valueOf(user(body) != null));
        }
        if (call.path.equals("/ApiRestMobile/ImagenEmpresa")) {
            return photo(call.query.get("personId"));
        }
        if (call.path.equals("/store/apps/details")) {
            // This stub answers with just the version string as plain text, while the store's real
            // details page returns a full HTML page; an id with no entry under "store" gets a 404
            // with a short text body.
            JsonElement version = data.getAsJsonObject("store").get(String.valueOf(call.query.get("id")));
            return version == null ? text(404, "No such app") : text(200, version.getAsString());
        }
        return null;
    }

    /** The user whose e-mail and password match the body's "usuario" and "password", or null. */
    static JsonObject user(JsonObject body) {
        String email = body.has("usuario") ? body.get("usuario").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email.trim())
                    && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    static Backend.Reply authenticate(JsonObject body) throws Exception {
        JsonObject user = user(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("userValid", user != null);
        boolean approver = false;
        if (user != null) {
            for (JsonElement portal : user.getAsJsonArray("portal")) {
                for (JsonElement role : portal.getAsJsonObject().getAsJsonArray("roles")) {
                    approver |= role.getAsString().equals("58");
                }
            }
        }
        answer.addProperty("aprobador", approver);
        answer.addProperty("token", user == null ? "0" : token(user));
        return json(200, answer);
    }

    /** A JWT (HS256) whose payload carries the user's e-mail, name and portal users with roles. */
    static String token(JsonObject user) throws Exception {
        JsonArray users = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("portal")) {
            JsonObject portal = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("usuarioPortal", portal.get("usuarioPortal"));
            entry.add("personId", portal.get("personId"));
            entry.addProperty("location", portal.get("location").getAsInt());
            JsonArray roles = new JsonArray();
            for (JsonElement role : portal.getAsJsonArray("roles")) {
                JsonObject r = new JsonObject();
                r.addProperty("appId", "SPX");
                r.addProperty("roles", role.getAsString());
                roles.add(r);
            }
            entry.add("roles", roles);
            users.add(entry);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", user.get("email").getAsString());
        payload.addProperty("name", URLEncoder.encode(user.get("name").getAsString(), StandardCharsets.UTF_8));
        payload.add("users", users);
        payload.addProperty("iat", now);
        payload.addProperty("exp", now + 8 * 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.get("jwtSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return signed + "." + b64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    /** The PNG kept (base64) in the portal user's record with that personId; 404 when none. */
    static Backend.Reply photo(String personId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement element : user.getAsJsonObject().getAsJsonArray("portal")) {
                JsonObject portal = element.getAsJsonObject();
                if (portal.get("personId").getAsString().equals(personId) && portal.has("foto")) {
                    byte[] png = Base64.getDecoder().decode(portal.get("foto").getAsString());
                    return new Backend.Reply(200, "image/png", png);
                }
            }
        }
        return text(404, "No image for person " + personId);
    }
}
