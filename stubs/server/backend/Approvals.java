// Stands in for the SPX requisition approval calls (every location's base): the lists to approve and
// pre-approve, approve, pre-approve, deny, return, the budget check and the direct assignment (FAD),
// answered from Backend's state: "requisitions" (one stored object per line, with the app's field
// names, plus "id_aprobador", who must act now, and "estatus", the stage), "accounts" (budget per
// account) and "fads".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.data;
import static backend.Backend.json;

class Approvals {

    static final String APPROVE = "aprobacion/aprobar", PRE_APPROVE = "aprobacion/preaprobarReq",
            DENY = "aprobacion/cancelarRequisiciones", RETURN = "aprobacion/regresarRequisiciones";

    static Backend.Reply handle(Backend.Call call) {
        String route = call.route;
        if (call.method.equals("GET") && route.equals("aprobacion")) {
            return list(call.query.get("idUsuario"), call.query.getOrDefault("filtro", "aprobacion"),
                    call.query.getOrDefault("uens", ""));
        }
        if (call.method.equals("GET") && route.startsWith("cart/fadByIdReq/")) {
            return json(200, fads(Integer.parseInt(route.substring("cart/fadByIdReq/".length()))));
        }
        if (call.method.equals("POST") && route.equals("aprobacion/checkBudget")) {
            return checkBudget(call.json().getAsJsonArray());
        }
        if (call.method.equals("POST") && Arrays.asList(APPROVE, PRE_APPROVE, DENY, RETURN).contains(route)) {
            return json(200, act(route, call.json().getAsJsonObject()));
        }
        return null;
    }

    /** The stored lines waiting for that user at that stage ("aprobacion" or "preaprobacion"). */
    static Backend.Reply list(String user, String stage, String uens) {
        List<String> wanted = uens.isEmpty() ? null : Arrays.asList(uens.split(","));
        JsonArray lines = new JsonArray();
        for (JsonObject line : lines()) {
            if (line.get("id_aprobador").getAsString().equals(user) && line.get("estatus").getAsString().equals(stage)
                    && (wanted == null || wanted.contains(line.get("id_uen").getAsString()) || wanted.contains(line.get("uen").getAsString()))) {
                lines.add(line);
            }
        }
        return json(200, lines);
    }

    static JsonArray fads(int idRequisicion) {
        JsonArray fads = new JsonArray();
        for (JsonElement fad : data.getAsJsonArray("fads")) {
            if (fad.getAsJsonObject().get("id_requisicion").getAsInt() == idRequisicion) {
                fads.add(fad);
            }
        }
        return fads;
    }

    /** Per account of the sent lines: within the available amount, in an allowed excess, or not. */
    static Backend.Reply checkBudget(JsonArray sent) {
        Map<Integer, Double> totals = new LinkedHashMap<>();
        for (JsonElement element : sent) {
            JsonObject line = element.getAsJsonObject();
            totals.merge(line.get("id_cuenta").getAsInt(), line.get("monto_extendido").getAsDouble(), Double::sum);
        }
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, Double> total : totals.entrySet()) {
            String verdict = budget(total.getKey(), total.getValue());
            JsonObject item = new JsonObject();
            item.addProperty("cuenta", total.getKey());
            item.addProperty("aprobado", verdict.equals("ok"));
            item.addProperty("exceso", verdict.equals("excess"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return json(200, answer);
    }

    /** "ok" within the account's available amount, "excess" within its allowed excess, else "over". */
    static String budget(int idCuenta, double amount) {
        JsonObject account = account(idCuenta);
        if (account == null) {
            return "over";
        }
        double available = account.get("disponible").getAsDouble();
        if (amount <= available) {
            return "ok";
        }
        boolean excessAllowed = account.get("permite_exceso").getAsBoolean();
        return excessAllowed && amount <= available + account.get("limite_exceso").getAsDouble() ? "excess" : "over";
    }

    static JsonObject account(int idCuenta) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("id_cuenta").getAsInt() == idCuenta) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Approves, pre-approves, denies or returns the sent lines, each requisition on its own, and
     * answers one {"requisicion","linea","aprobado","mensaje"} per line; a requisition with a FAD
     * is acted on as a whole and answered with one entry.
     */
    static JsonArray act(String route, JsonObject body) {
        String approver = body.get("id_aprobador").getAsString();
        String reason = text(body, "razon_regreso");
        boolean approving = route.equals(APPROVE) || route.equals(PRE_APPROVE);
        JsonArray answer = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("requisiciones")) {
            JsonObject requisition = element.getAsJsonObject();
            int id = requisition.get("id_requisicion").getAsInt();
            // Per sent line, in the order sent: the stored line and why it is refused (null = accepted).
            List<JsonObject> sent = new ArrayList<>(), stored = new ArrayList<>();
            List<String> refusals = new ArrayList<>();
            boolean hasFad = false;
            for (JsonElement line : requisition.getAsJsonArray("lineas")) {
                JsonObject found = line(id, line.getAsJsonObject().get("id_partida").getAsInt());
                sent.add(line.getAsJsonObject());
                stored.add(found);
                refusals.add(refusal(route, approver, found));
                hasFad |= found != null && found.get("tiene_fad").getAsBoolean();
            }
            String fadRefusal = hasFad && approving ? fadRefusal(id, requisition) : null;
            if (fadRefusal != null) {
                refusals.replaceAll(refusal -> refusal == null ? fadRefusal : refusal);
            }
            if (route.equals(APPROVE)) {
                budgetRefusals(sent, stored, refusals);
            }
            // A requisition with a FAD goes as a whole: one refused line refuses all.
            String firstRefusal = refusals.stream().filter(r -> r != null).findFirst().orElse(null);
            if (hasFad && firstRefusal != null) {
                refusals.replaceAll(refusal -> firstRefusal);
            }
            for (int i = 0; i < sent.size(); i++) {
                if (refusals.get(i) == null) {
                    apply(route, stored.get(i), sent.get(i), reason);
                }
            }
            if (hasFad) {
                if (firstRefusal == null && approving) {
                    keepFadComments(id, requisition.getAsJsonObject("fad"));
                }
                answer.add(result(id, sent.get(0).get("id_partida").getAsInt(), firstRefusal, route));
            } else {
                for (int i = 0; i < sent.size(); i++) {
                    answer.add(result(id, sent.get(i).get("id_partida").getAsInt(), refusals.get(i), route));
                }
            }
        }
        return answer;
    }

    /** Why this stored line cannot take this action from this approver, or null when it can. */
    static String refusal(String route, String approver, JsonObject line) {
        if (line == null) {
            return "The line does not exist";
        }
        String stage = line.get("estatus").getAsString();
        if (!stage.equals("aprobacion") && !stage.equals("preaprobacion")) {
            return "The line is no longer pending (" + stage + ")";
        }
        if (!line.get("id_aprobador").getAsString().equals(approver)) {
            return "The line is not assigned to " + approver;
        }
        if (route.equals(APPROVE) && !stage.equals("aprobacion")) {
            return "The line is waiting for pre-approval";
        }
        if (route.equals(PRE_APPROVE) && !stage.equals("preaprobacion")) {
            return "The line is not waiting for pre-approval";
        }
        if (route.equals(RETURN) && !line.get("fuente").getAsString().equals("C")) {
            return "Only requisitions from source C can be returned";
        }
        return null;
    }

    /** Why the sent FAD data does not accept the requisition's direct assignment, or null. */
    static String fadRefusal(int id, JsonObject requisition) {
        JsonArray fads = fads(id);
        if (fads.isEmpty()) {
            return null;
        }
        JsonObject stored = fads.get(0).getAsJsonObject();
        JsonObject sent = requisition.getAsJsonObject("fad");
        int idFad = stored.get("id_fad").getAsInt();
        if (sent == null || !sent.has("id_fad") || sent.get("id_fad").getAsInt() != idFad) {
            return "The direct assignment (FAD " + idFad + ") must be accepted first";
        }
        String kind = stored.get("aprobacion_especial").getAsString();
        String needed = kind.equals("FADAP") ? "comentario_admin_planta"
                : kind.equals("FADPR") || kind.equals("P") ? "comentario_admin_proceso" : null;
        if (needed != null && (!sent.has(needed) || sent.get(needed).isJsonNull() || sent.get(needed).getAsString().isBlank())) {
            return "The direct assignment (FAD " + idFad + ") needs the "
                    + (kind.equals("FADAP") ? "plant administrator's" : "process administrator's") + " comments";
        }
        return null;
    }

    /** Approval takes the budget: per account, the lines still accepted must fit it (or its allowed excess, with a reason). */
    static void budgetRefusals(List<JsonObject> sent, List<JsonObject> stored, List<String> refusals) {
        Map<Integer, Double> totals = new LinkedHashMap<>();
        for (int i = 0; i < sent.size(); i++) {
            if (refusals.get(i) == null) {
                totals.merge(stored.get(i).get("id_cuenta").getAsInt(), stored.get(i).get("monto_extendido").getAsDouble(), Double::sum);
            }
        }
        for (int i = 0; i < sent.size(); i++) {
            if (refusals.get(i) != null) {
                continue;
            }
            int idCuenta = stored.get(i).get("id_cuenta").getAsInt();
            String verdict = budget(idCuenta, totals.get(idCuenta));
            JsonObject account = account(idCuenta);
            if (verdict.equals("over")) {
                refusals.set(i, "Insufficient budget in account " + idCuenta
                        + (account == null ? "" : " (available " + account.get("disponible").getAsDouble() + ")"));
            } else if (verdict.equals("excess") && text(sent.get(i), "razon").isBlank()) {
                refusals.set(i, "The budget of account " + idCuenta + " is exceeded: a reason for the excess is required");
            }
        }
    }

    /** Moves an accepted line on: approved, pre-approved (to its next approver's list), denied or returned. */
    static void apply(String route, JsonObject line, JsonObject sent, String reason) {
        switch (route) {
            case APPROVE:
                line.addProperty("estatus", "aprobada");
                line.addProperty("razon_exceso", text(sent, "razon"));
                line.addProperty("solucion", text(sent, "solucion"));
                JsonObject account = account(line.get("id_cuenta").getAsInt());
                account.addProperty("disponible", account.get("disponible").getAsDouble() - line.get("monto_extendido").getAsDouble());
                break;
            case PRE_APPROVE:
                String next = line.get("siguiente_aprobador").getAsString();
                line.addProperty("estatus", next.isEmpty() ? "aprobada" : "aprobacion");
                line.addProperty("id_aprobador", next);
                line.addProperty("siguiente_aprobador", "");
                break;
            default:
                line.addProperty("estatus", route.equals(DENY) ? "cancelada" : "regresada");
                line.addProperty("razon_regreso", reason);
        }
    }

    static void keepFadComments(int id, JsonObject sent) {
        JsonObject stored = fads(id).get(0).getAsJsonObject();
        for (String key : new String[]{"comentario_admin_planta", "comentario_admin_proceso"}) {
            if (!text(sent, key).isBlank()) {
                stored.addProperty(key, text(sent, key));
            }
        }
    }

    static JsonObject result(int requisition, int line, String refusal, String route) {
        JsonObject result = new JsonObject();
        result.addProperty("requisicion", requisition);
        result.addProperty("linea", line);
        result.addProperty("aprobado", refusal == null);
        result.addProperty("mensaje", refusal != null ? refusal
                : route.equals(APPROVE) ? "Approved" : route.equals(PRE_APPROVE) ? "Pre-approved"
                : route.equals(DENY) ? "Denied" : "Returned");
        return result;
    }

    static List<JsonObject> lines() {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : data.getAsJsonArray("requisitions")) {
            lines.add(line.getAsJsonObject());
        }
        return lines;
    }

    static JsonObject line(int idRequisicion, int idPartida) {
        for (JsonObject line : lines()) {
            if (line.get("id_requisicion").getAsInt() == idRequisicion && line.get("id_partida").getAsInt() == idPartida) {
                return line;
            }
        }
        return null;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
