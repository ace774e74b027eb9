// Server stand-in: the certificates and KPI paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's CertificatesApi and
 * IKpiRetrofitService from stubs/server/seed-results.json. The certificates are grouped into
 * trainings and tests, each with the address of its picture, a PNG of the certificate's colour
 * drawn here; the KPI list sums each KPI's transactions against its plan, and the transactions
 * are answered newest first, by KPI and page.
 */
final class ResultsStub {

    static final String SEED = "stubs/server/seed-results.json";
    static final String FILES = "files/certificates/";

    private final JsonObject users;

    ResultsStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            users = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("users");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.equals("GET certificates") || route.matches("GET kpi(/transactions)?");
    }

    synchronized JsonElement answer(String route, StubData.User user, HttpUrl url) {
        JsonObject row = users.has(user.login) ? users.getAsJsonObject(user.login) : new JsonObject();
        switch (route) {
            case "GET certificates":
                return certificates(row, url.resolve("/").toString());
            case "GET kpi":
                return kpi(row);
            default:
                return transactions(row, url);
        }
    }

    private static JsonObject certificates(JsonObject row, String base) {
        JsonObject answer = new JsonObject();
        answer.add("trainings", new JsonArray());
        answer.add("tests", new JsonArray());
        for (JsonElement element : array(row, "certificates")) {
            JsonObject seeded = element.getAsJsonObject();
            JsonObject certificate = new JsonObject();
            for (String key : new String[]{"id", "order", "name", "date"}) {
                certificate.add(key, seeded.get(key));
            }
            certificate.addProperty("url", base + FILES + seeded.get("id").getAsInt() + ".png");
            answer.getAsJsonArray(seeded.get("category").getAsString()).add(certificate);
        }
        return answer;
    }

    /** The picture of the certificate with the id, whoever has it, or null. */
    synchronized byte[] picture(int id) {
        for (String login : users.keySet()) {
            for (JsonElement element : array(users.getAsJsonObject(login), "certificates")) {
                if (element.getAsJsonObject().get("id").getAsInt() == id) {
                    return Pictures.png(element.getAsJsonObject().get("color").getAsString(), 64, 48);
                }
            }
        }
        return null;
    }

    private static JsonObject kpi(JsonObject row) {
        JsonArray kpis = new JsonArray();
        JsonArray summary = new JsonArray();
        long start = 0;
        long end = 0;
        int percentSum = 0;
        for (JsonElement element : array(row, "kpi")) {
            JsonObject seeded = element.getAsJsonObject();
            int total = 0;
            JsonObject last = null;
            for (JsonElement t : array(seeded, "transactions")) {
                JsonObject transaction = t.getAsJsonObject();
                total += transaction.get("amount").getAsInt();
                long date = transaction.get("date").getAsLong();
                if (last == null || date > last.get("date").getAsLong()) last = transaction;
                start = start == 0 ? date : Math.min(start, date);
                end = Math.max(end, date);
            }
            String unit = seeded.get("unit").getAsString();
            JsonObject kpi = new JsonObject();
            kpi.add("id", seeded.get("id"));
            kpi.add("name", seeded.get("name"));
            kpi.add("order", seeded.get("order"));
            kpi.addProperty("total_amount", total);
            kpi.addProperty("total_amount_unit", unit.length() == 1 ? unit : unit + " of " + seeded.get("plan").getAsInt());
            kpi.addProperty("last_amount", last == null ? 0 : last.get("amount").getAsInt());
            kpi.addProperty("last_amount_unit", unit);
            kpi.addProperty("last_update", last == null ? 0 : last.get("date").getAsLong());
            kpis.add(kpi);
            JsonObject category = new JsonObject();
            category.add("name", seeded.get("name"));
            category.addProperty("total_amount", total);
            category.addProperty("unit", unit);
            summary.add(category);
            percentSum += total * 100 / seeded.get("plan").getAsInt();
        }
        int percent = kpis.size() == 0 ? 0 : percentSum / kpis.size();
        JsonObject answer = new JsonObject();
        answer.addProperty("kpi_start_date", start);
        answer.addProperty("kpi_end_date", end);
        answer.addProperty("total_amount", percent);
        answer.add("kpi", kpis);
        answer.add("info", info(row, summary, percent));
        return answer;
    }

    /** The summary: the plan done in percent on average, and the latest transaction. */
    private static JsonObject info(JsonObject row, JsonArray summary, int percent) {
        JsonObject latest = null;
        String unit = "";
        for (JsonElement element : array(row, "kpi")) {
            for (JsonElement t : array(element.getAsJsonObject(), "transactions")) {
                if (latest == null || t.getAsJsonObject().get("date").getAsLong() > latest.get("date").getAsLong()) {
                    latest = t.getAsJsonObject();
                    unit = element.getAsJsonObject().get("unit").getAsString();
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("info_string", percent + "% of plan");
        info.addProperty("last_transaction_date", latest == null ? 0 : latest.get("date").getAsLong());
        info.addProperty("last_transaction_amount", latest == null ? 0 : latest.get("amount").getAsInt());
        info.addProperty("last_transaction_amount_unit", unit);
        info.add("kpis", summary);
        return info;
    }

    private static JsonObject transactions(JsonObject row, HttpUrl url) {
        String kpiId = url.queryParameter("kpi_id");
        int page = url.queryParameter("page") == null ? 1 : Integer.parseInt(url.queryParameter("page"));
        int perPage = url.queryParameter("per_page") == null ? 20 : Integer.parseInt(url.queryParameter("per_page"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : array(row, "kpi")) {
            JsonObject seeded = element.getAsJsonObject();
            if (kpiId != null && seeded.get("id").getAsInt() != Integer.parseInt(kpiId)) continue;
            for (JsonElement t : array(seeded, "transactions")) {
                JsonObject transaction = t.getAsJsonObject().deepCopy();
                transaction.add("kpi_id", seeded.get("id"));
                transaction.add("kpi_name", seeded.get("name"));
                transaction.add("unit", seeded.get("unit"));
                all.add(transaction);
            }
        }
        all.sort(Comparator.comparingLong((JsonObject t) -> t.get("date").getAsLong()).reversed());
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            pageItems.add(all.get(i));
        }
        JsonObject kpi = kpi(row);
        JsonObject meta = new JsonObject();
        meta.addProperty("pages_count", (all.size() + perPage - 1) / perPage);
        JsonObject answer = new JsonObject();
        answer.add("total_amount", kpi.get("total_amount"));
        answer.add("transactions", pageItems);
        answer.add("info", kpi.get("info"));
        answer.add("meta", meta);
        return answer;
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
