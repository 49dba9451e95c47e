// Stands in for the SPX budget calls: the current period, the controller configuration (UENs with
// the user's cost centres by relation, periods and transfer limits), category balances, transfers
// between categories, and project budgets with their tasks. Every answer is computed from
// Backend's state: "periods", "uens", "cost_centers", "budget_categories", "budget_balances",
// "transfers" and "projects".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.data;
import static backend.Backend.json;

class Budgets {

    static Backend.Reply handle(Backend.Call call) {
        String route = call.route;
        boolean get = call.method.equals("GET");
        if (get && route.equals("aprobacion/periodos/actual")) {
            return currentPeriod(language(call.query.get("idioma")));
        }
        if (get && route.startsWith("aprobacion/getConfController/")) {
            String[] parts = route.split("/");
            if (parts.length == 5) {
                return configuration(parts[2], language(parts[3]), parts[4]);
            }
        }
        if (get && route.equals("aprobacion/presupuestos")) {
            return categories(call.query.get("uen"), call.query.get("cc"), call.query.get("periodo"),
                    language(call.query.get("idioma")));
        }
        if (call.method.equals("POST") && route.equals("aprobacion/budget/transfer")) {
            return transfer(call);
        }
        if (get && route.equals("proyecto/getProyectsByUser")) {
            return projects(call.query.get("idUsuario"));
        }
        if (get && route.equals("proyecto/getProyectBudgetById")) {
            return tasks(call.query.get("idProyecto"));
        }
        return null;
    }

    // ---- periods ----

    static Backend.Reply currentPeriod(String lang) {
        for (JsonObject period : list("periods")) {
            if (period.get("actual").getAsBoolean()) {
                JsonObject answer = period(period, lang);
                answer.addProperty("id", period.get("id").getAsInt());
                answer.addProperty("mes_abreviado", answer.get("mes").getAsString().substring(0, 3));
                answer.add("fecha_inicio", period.get("fecha_inicio"));
                answer.add("fecha_fin", period.get("fecha_fin"));
                return json(200, answer);
            }
        }
        return error(404, "NO_CURRENT_PERIOD", "No period is marked current");
    }

    /** A period as the app's Period reads it, named in the asked language (e.g. "June 2025"). */
    static JsonObject period(JsonObject period, String lang) {
        int month = period.get("num_mes").getAsInt();
        String name = Month.of(month).getDisplayName(TextStyle.FULL, locale(lang));
        name = name.substring(0, 1).toUpperCase(locale(lang)) + name.substring(1);
        JsonObject answer = new JsonObject();
        answer.addProperty("anio", period.get("anio").getAsInt());
        answer.addProperty("num_mes", month);
        answer.addProperty("mes", name);
        answer.addProperty("nombre_original", period.get("nombre_original").getAsString());
        answer.addProperty("nombre", name + " " + period.get("anio").getAsInt());
        answer.addProperty("idioma", lang);
        return answer;
    }

    // ---- configuration ----

    /** One UenPO per UEN where the user has a cost centre; balances are those of the period. */
    static Backend.Reply configuration(String user, String lang, String periodName) {
        JsonArray answer = new JsonArray();
        for (JsonObject uen : list("uens")) {
            int idUen = uen.get("id").getAsInt();
            JsonArray origins = new JsonArray();
            JsonArray destinations = new JsonArray();
            double total = 0;
            for (JsonObject center : list("cost_centers")) {
                String relation = relation(center, user);
                if (center.get("id_uen").getAsInt() != idUen || relation == null) {
                    continue;
                }
                JsonObject cc = new JsonObject();
                cc.addProperty("rownum", destinations.size() + 1);
                cc.add("id_cc", center.get("id_cc"));
                cc.addProperty("id_uen", idUen);
                cc.add("codigo_cc", center.get("codigo_cc"));
                cc.add("nombre_cc", center.get("nombre_cc"));
                double balance = 0;
                for (JsonObject row : rows(center.get("id_cc").getAsInt(), periodName)) {
                    balance += available(row);
                }
                cc.addProperty("balance", round(balance));
                // Cost centres of no relation ("Otro") go out with relacion null: the app files
                // them under its third tab and applies the other-cost-centres limit to them.
                if (relation.equals("Otro")) {
                    cc.add("relacion", JsonNull.INSTANCE);
                } else {
                    cc.addProperty("relacion", relation);
                }
                cc.addProperty("id_usuario", user);
                cc.add("categories", new JsonArray());
                cc.addProperty("selected", 0);
                destinations.add(cc);
                if (!relation.equals("Otro")) {
                    origins.add(cc.deepCopy());
                }
                total += balance;
            }
            if (destinations.size() == 0) {
                continue;
            }
            JsonObject limits = uen.getAsJsonObject("transfer_limits");
            JsonObject respuesta = new JsonObject();
            respuesta.add("conf_resp", limit(idUen, 1, "PERMITIR_TRANSFERENCIAS_RESPONSABLE", limits.get("Resp")));
            respuesta.add("conf_del", limit(idUen, 2, "PERMITIR_TRANSFERENCIAS_DELEGADO", limits.get("Del")));
            respuesta.add("conf_transfer_otros_cc", limit(idUen, 3, "PERMITIR_TRANSFERENCIAS_OTROS_CC", limits.get("Otro")));
            JsonObject betweenCcs = new JsonObject();
            betweenCcs.addProperty("id", idUen * 100 + 4);
            betweenCcs.addProperty("id_parameter_uen", idUen * 100 + 4);
            betweenCcs.addProperty("value", uen.get("transfer_between_cc").getAsBoolean() ? "Y" : "N");
            betweenCcs.addProperty("property", "PERMITIR_TRANSFERENCIA_ENTRE_CC");
            respuesta.add("conf_transfer_cc", betweenCcs);
            JsonArray periods = new JsonArray();
            for (JsonObject period : list("periods")) {
                periods.add(period(period, lang));
            }
            respuesta.add("periodos", periods);
            respuesta.add("ccs_origen", origins);
            respuesta.add("ccs_destino", destinations);

            JsonObject uenPO = new JsonObject();
            uenPO.addProperty("id", idUen);
            uenPO.add("nombre", uen.get("nombre"));
            uenPO.add("descripcion", uen.get("descripcion"));
            uenPO.add("currency", uen.get("currency"));
            uenPO.addProperty("balance", round(total));
            uenPO.add("respuesta", respuesta);
            answer.add(uenPO);
        }
        return json(200, answer);
    }

    /** A Configuracion: condition "Y" with the maximum as its first value, or "N" without one. */
    static JsonObject limit(int idUen, int idParameter, String name, JsonElement maximum) {
        JsonObject conf = new JsonObject();
        conf.addProperty("id_parameter", idParameter);
        conf.addProperty("id_parameter_uen", idUen * 100 + idParameter);
        conf.addProperty("parameter_name", name);
        JsonArray values = new JsonArray();
        if (maximum != null) {
            JsonObject value = new JsonObject();
            value.addProperty("id", idUen * 100 + idParameter);
            value.addProperty("id_parameter_uen", idUen * 100 + idParameter);
            value.addProperty("value", maximum.getAsString());
            value.addProperty("property", "TOTAL_MAX");
            values.add(value);
        }
        conf.addProperty("condition", values.size() > 0 ? "Y" : "N");
        conf.add("values", values);
        return conf;
    }

    /** "Resp", "Del", "Otro" or null (no relation), for the portal user whatever its case. */
    static String relation(JsonObject center, String user) {
        for (Map.Entry<String, JsonElement> entry : center.getAsJsonObject("relaciones").entrySet()) {
            if (entry.getKey().equalsIgnoreCase(user)) {
                return entry.getValue().getAsString();
            }
        }
        return null;
    }

    // ---- categories ----

    static Backend.Reply categories(String uen, String cc, String periodName, String lang) {
        JsonObject center = find("cost_centers", "id_cc", cc);
        if (center == null || !center.get("id_uen").getAsString().equals(uen)) {
            return error(404, "CC_NOT_FOUND", "No cost centre " + cc + " in UEN " + uen);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows(center.get("id_cc").getAsInt(), periodName)) {
            answer.add(category(row, center, lang));
        }
        return json(200, answer);
    }

    /** A CategoryCCPO: centro_costo holds the cost centre's code, categoria the integer code. */
    static JsonObject category(JsonObject row, JsonObject center, String lang) {
        JsonObject uen = find("uens", "id", center.get("id_uen").getAsString());
        String code = row.get("categoria").getAsString();
        JsonObject names = data.getAsJsonObject("budget_categories").getAsJsonObject(code);
        JsonObject category = new JsonObject();
        category.add("id", row.get("id"));
        category.addProperty("categoria", code);
        category.addProperty("nombre_categoria", names == null ? code : names.get(lang).getAsString());
        category.add("id_uen", center.get("id_uen"));
        category.add("uen", uen.get("nombre"));
        category.add("id_centro_costo", center.get("id_cc"));
        category.add("centro_costo", center.get("codigo_cc"));
        category.add("moneda", uen.get("currency"));
        category.add("periodo", row.get("periodo"));
        category.addProperty("saldo_disponible", available(row));
        category.addProperty("saldo_inicial", row.get("inicial").getAsDouble());
        category.addProperty("saldo_actual", row.get("actual").getAsDouble());
        category.addProperty("saldo_comprometido", row.get("comprometido").getAsDouble());
        return category;
    }

    /** Budget left: initial plus net transfers, minus spent and committed. */
    static double available(JsonObject row) {
        double moved = row.has("transferido") ? row.get("transferido").getAsDouble() : 0;
        return round(row.get("inicial").getAsDouble() + moved
                - row.get("actual").getAsDouble() - row.get("comprometido").getAsDouble());
    }

    static List<JsonObject> rows(int idCc, String periodName) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : list("budget_balances")) {
            if (row.get("id_cc").getAsInt() == idCc && row.get("periodo").getAsString().equals(periodName)) {
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- transfer ----

    /**
     * Each entry moves "ammount" from the category row whose id is "from" into the category
     * "categoria" of the cost centre "codigo_centro_costo" (its code) in UEN "uen" and period
     * "periodo"; text fields come URL-encoded. All entries are checked before any is applied.
     */
    static Backend.Reply transfer(Backend.Call call) {
        JsonArray entries = call.json().getAsJsonArray();
        if (entries.size() == 0) {
            return error(400, "EMPTY_TRANSFER", "No amounts to transfer");
        }
        List<JsonObject[]> moves = new ArrayList<>();
        List<Double> amounts = new ArrayList<>();
        Map<Integer, Double> taken = new LinkedHashMap<>();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject from = find("budget_balances", "id", decode(entry, "from"));
            JsonObject center = null;
            for (JsonObject cc : list("cost_centers")) {
                if (cc.get("id_uen").getAsString().equals(decode(entry, "uen"))
                        && cc.get("codigo_cc").getAsString().equals(decode(entry, "codigo_centro_costo"))) {
                    center = cc;
                }
            }
            JsonObject to = null;
            if (center != null) {
                for (JsonObject row : rows(center.get("id_cc").getAsInt(), decode(entry, "periodo"))) {
                    if (row.get("categoria").getAsString().equals(decode(entry, "categoria"))) {
                        to = row;
                    }
                }
            }
            if (from == null || to == null) {
                return error(404, "CATEGORY_NOT_FOUND", "No origin or destination category for " + entry);
            }
            double amount = Double.parseDouble(decode(entry, "ammount"));
            if (from == to || !(amount > 0)) {
                return error(400, "INVALID_TRANSFER", "Invalid transfer " + entry);
            }
            JsonObject origin = find("cost_centers", "id_cc", from.get("id_cc").getAsString());
            if (origin.get("almacen").getAsBoolean()) {
                return error(409, "NO_ALMACEN_TRANSFER",
                        "Cost centre " + origin.get("codigo_cc").getAsString() + " is a store and cannot transfer budget");
            }
            int id = from.get("id").getAsInt();
            taken.merge(id, amount, Double::sum);
            if (taken.get(id) > available(from) + 0.005) {
                return error(409, "INSUFFICIENT_BALANCE", "Category " + id + " has " + available(from)
                        + " available, " + taken.get(id) + " asked");
            }
            moves.add(new JsonObject[]{from, to});
            amounts.add(amount);
        }
        for (int i = 0; i < moves.size(); i++) {
            JsonObject from = moves.get(i)[0];
            JsonObject to = moves.get(i)[1];
            double amount = amounts.get(i);
            move(from, -amount);
            move(to, amount);
            JsonObject record = new JsonObject();
            record.add("from", from.get("id"));
            record.add("to", to.get("id"));
            record.addProperty("ammount", amount);
            record.addProperty("usuario", decode(entries.get(i).getAsJsonObject(), "usuario"));
            record.addProperty("modulo", decode(entries.get(i).getAsJsonObject(), "modulo"));
            data.getAsJsonArray("transfers").add(record);
        }
        // A test may set "transfer_answer": the 202 then carries it as its body.
        if (data.has("transfer_answer")) {
            return json(202, data.get("transfer_answer"));
        }
        return new Backend.Reply(202, null, new byte[0]);
    }

    static void move(JsonObject row, double amount) {
        double moved = row.has("transferido") ? row.get("transferido").getAsDouble() : 0;
        row.addProperty("transferido", round(moved + amount));
    }

    static String decode(JsonObject entry, String name) {
        JsonElement value = entry.get(name);
        return value == null || value.isJsonNull() ? "" : URLDecoder.decode(value.getAsString(), StandardCharsets.UTF_8);
    }

    // ---- projects ----

    static Backend.Reply projects(String user) {
        JsonArray answer = new JsonArray();
        for (JsonObject project : list("projects")) {
            for (JsonElement member : project.getAsJsonArray("usuarios")) {
                if (member.getAsString().equalsIgnoreCase(user)) {
                    JsonObject item = new JsonObject();
                    item.add("nombre_uen", find("uens", "id", project.get("id_uen").getAsString()).get("nombre"));
                    item.add("nombre_proyecto", project.get("nombre_proyecto"));
                    item.add("proyecto", project.get("proyecto"));
                    answer.add(item);
                }
            }
        }
        return json(200, answer);
    }

    static Backend.Reply tasks(String idProject) {
        JsonObject project = find("projects", "proyecto", idProject);
        if (project == null) {
            return error(404, "PROJECT_NOT_FOUND", "No project " + idProject);
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : project.getAsJsonArray("tareas")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            task.addProperty("disponible", round(task.get("inicial").getAsDouble()
                    - task.get("actual").getAsDouble() - task.get("comprometido").getAsDouble()));
            answer.add(task);
        }
        return json(200, answer);
    }

    // ---- helpers ----

    static List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** The entry of a top-level array whose field equals the value (compared as text), or null. */
    static JsonObject find(String key, String field, String value) {
        for (JsonObject item : list(key)) {
            if (item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The app's codes: US (English), ESA (Spanish), PT/BR (Portuguese); anything else is US. */
    static String language(String code) {
        code = code == null ? "" : code.toUpperCase();
        if (code.startsWith("ES")) {
            return "ESA";
        }
        return code.equals("PT") || code.equals("BR") ? "PT" : "US";
    }

    static Locale locale(String lang) {
        return Locale.forLanguageTag(lang.equals("ESA") ? "es" : lang.equals("PT") ? "pt" : "en");
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static Backend.Reply error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return json(status, body);
    }
}
