// Server stand-in: the events paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's EventsApi (events with its scope
 * and filters, events by ids, join and leave) from the company events of
 * stubs/server/seed-events.json. Dates are given in the seed as hours from the stand-in's start,
 * so there are always past and coming events. Who joined which event is kept per user; a join
 * counts against the event's places. Each event's PDF material is made from its seeded pages and
 * served under event-files/.
 */
final class EventsStub {

    static final String SEED = "stubs/server/seed-events.json";
    static final String FILES = "event-files/";

    /** Filter ids the app sends: visit compulsory or optional, taking part online or offline. */
    private static final int FILTER_COMPULSORY = 1;
    private static final int FILTER_OPTIONAL = 2;
    private static final int FILTER_ONLINE = 3;
    private static final int FILTER_OFFLINE = 4;
    private static final int TYPE_OFFLINE = 1;
    private static final int TYPE_ONLINE = 2;
    private static final int STATUS_NOT_REQUESTED = 0;
    private static final int STATUS_REQUESTED = 1;
    private static final int STATUS_CONFIRMED = 2;

    private final long start = System.currentTimeMillis() / 1000;
    private final Map<Integer, List<JsonObject>> eventsByCompany = new HashMap<>();
    /** Per login: the user's status in each event by id. */
    private final Map<String, Map<Integer, Integer>> statuses = new HashMap<>();

    EventsStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                List<JsonObject> events = new ArrayList<>();
                for (JsonElement event : company.getAsJsonObject().getAsJsonArray("events")) {
                    JsonObject seeded = event.getAsJsonObject();
                    events.add(seeded);
                    if (seeded.has("statuses")) {
                        for (Map.Entry<String, JsonElement> status : seeded.getAsJsonObject("statuses").entrySet()) {
                            statusesOf(status.getKey()).put(seeded.get("id").getAsInt(), status.getValue().getAsInt());
                        }
                    }
                }
                eventsByCompany.put(company.getAsJsonObject().get("id").getAsInt(), events);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("GET events|POST events(/\\d+/(join|leave))?");
    }

    synchronized JsonElement answer(String route, StubData.User user, JsonObject body, HttpUrl url) {
        if (route.equals("GET events")) {
            List<Integer> filters = new ArrayList<>();
            url.queryParameterValues("filters[]").forEach(f -> filters.add(Integer.parseInt(f)));
            return events(user, url.queryParameter("scope"), filters, url);
        }
        if (route.equals("POST events")) {
            List<Integer> ids = new ArrayList<>();
            body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject event : eventsByCompany.getOrDefault(user.company_id, new ArrayList<>())) {
                if (ids.contains(event.get("id").getAsInt())) list.add(toJson(event, user.login, url));
            }
            JsonObject answer = new JsonObject();
            answer.add("events", list);
            return answer;
        }
        String[] parts = route.split("[ /]");
        int id = Integer.parseInt(parts[2]);
        JsonObject event = find(user.company_id, id);
        if (parts[3].equals("join")) join(event, user.login);
        else leave(event, user.login);
        JsonObject answer = new JsonObject();
        answer.add("event", toJson(event, user.login, url));
        return answer;
    }

    /**
     * The user takes a place in the event: refused when the user is in already, when registration
     * is over or when no place is left.
     */
    synchronized void join(int companyId, int eventId, String login) {
        join(find(companyId, eventId), login);
    }

    private void join(JsonObject event, String login) {
        int id = event.get("id").getAsInt();
        if (statusesOf(login).getOrDefault(id, STATUS_NOT_REQUESTED) != STATUS_NOT_REQUESTED) {
            throw new StubData.Refusal(9001, "Already in the event");
        }
        if (event.get("without_date").getAsInt() == 0 && registerEndDate(event) < System.currentTimeMillis() / 1000) {
            throw new StubData.Refusal(9002, "Registration is closed");
        }
        if (isFull(event)) {
            throw new StubData.Refusal(9000, "No places left");
        }
        statusesOf(login).put(id, event.get("confirm_visit").getAsInt() == 1 ? STATUS_REQUESTED : STATUS_CONFIRMED);
    }

    private void leave(JsonObject event, String login) {
        int status = statusesOf(login).getOrDefault(event.get("id").getAsInt(), STATUS_NOT_REQUESTED);
        if (status != STATUS_REQUESTED && status != STATUS_CONFIRMED) {
            throw new StubData.Refusal(9003, "Not in the event");
        }
        statusesOf(login).put(event.get("id").getAsInt(), STATUS_NOT_REQUESTED);
    }

    /**
     * The logins whose status in the event is requested or confirmed.
     */
    synchronized List<String> joinedTo(int eventId) {
        List<String> logins = new ArrayList<>();
        statuses.forEach((login, byEvent) -> {
            int status = byEvent.getOrDefault(eventId, STATUS_NOT_REQUESTED);
            if (status == STATUS_REQUESTED || status == STATUS_CONFIRMED) logins.add(login);
        });
        return logins;
    }

    /**
     * The events of the scope: the plans are the events without a date, "my_events" those the
     * user is in, any other scope all; each filter group narrows only when one of its ids is sent.
     */
    private JsonObject events(StubData.User user, String scope, List<Integer> filters, HttpUrl url) {
        JsonArray list = new JsonArray();
        for (JsonObject event : eventsByCompany.getOrDefault(user.company_id, new ArrayList<>())) {
            int visitType = event.get("visit_type").getAsInt();
            int type = event.get("type").getAsInt();
            boolean inScope = "plans".equals(scope) ? event.get("without_date").getAsInt() == 1
                    : !"my_events".equals(scope) || statusesOf(user.login).getOrDefault(event.get("id").getAsInt(), STATUS_NOT_REQUESTED) != STATUS_NOT_REQUESTED;
            boolean visit = !(filters.contains(FILTER_COMPULSORY) || filters.contains(FILTER_OPTIONAL))
                    || filters.contains(visitType == 1 ? FILTER_COMPULSORY : FILTER_OPTIONAL);
            boolean participation = !(filters.contains(FILTER_ONLINE) || filters.contains(FILTER_OFFLINE))
                    || (type == TYPE_ONLINE && filters.contains(FILTER_ONLINE)) || (type == TYPE_OFFLINE && filters.contains(FILTER_OFFLINE));
            if (inScope && visit && participation) list.add(toJson(event, user.login, url));
        }
        JsonObject answer = new JsonObject();
        answer.add("events", list);
        return answer;
    }

    /**
     * The event as the app reads it, its dates in seconds, the user's status and whether its
     * places are taken.
     */
    private JsonObject toJson(JsonObject event, String login, HttpUrl url) {
        JsonObject json = new JsonObject();
        int id = event.get("id").getAsInt();
        boolean dated = event.get("without_date").getAsInt() == 0;
        long startDate = dated ? start + event.get("start_in_hours").getAsLong() * 3600 : 0;
        json.addProperty("id", id);
        for (String key : new String[]{"name", "admin_comment", "address", "url", "trainer_name", "trainer_organization", "description", "schedule"}) {
            json.addProperty(key, event.has(key) ? event.get(key).getAsString() : "");
        }
        for (String key : new String[]{"type", "without_date", "visit_type", "confirm_visit", "scores"}) {
            json.addProperty(key, event.get(key).getAsInt());
        }
        json.addProperty("start_date", startDate);
        json.addProperty("event_time", startDate);
        json.addProperty("end_date", dated ? startDate + event.get("duration_hours").getAsLong() * 3600 : 0);
        json.addProperty("register_end_date", dated ? registerEndDate(event) : 0);
        json.addProperty("user_status", statusesOf(login).getOrDefault(id, STATUS_NOT_REQUESTED));
        json.addProperty("is_limit_reached", isFull(event) ? 1 : 0);
        JsonObject materials = new JsonObject();
        if (event.has("pdf")) {
            JsonObject pdf = new JsonObject();
            pdf.addProperty("url", url.resolve("/" + FILES + id + ".pdf").toString());
            pdf.addProperty("size", pdf(id).length);
            pdf.addProperty("name", event.getAsJsonObject("pdf").get("name").getAsString());
            materials.add("pdf", pdf);
        }
        json.add("materials", materials);
        return json;
    }

    private long registerEndDate(JsonObject event) {
        return start + (event.get("start_in_hours").getAsLong() - event.get("register_closes_hours_before").getAsLong()) * 3600;
    }

    private boolean isFull(JsonObject event) {
        int places = event.get("places").getAsInt();
        return places > 0 && event.get("taken").getAsInt() + joinedTo(event.get("id").getAsInt()).size() >= places;
    }

    private JsonObject find(int companyId, int eventId) {
        for (JsonObject event : eventsByCompany.getOrDefault(companyId, new ArrayList<>())) {
            if (event.get("id").getAsInt() == eventId) return event;
        }
        throw new StubData.Refusal(9004, "No such event");
    }

    private Map<Integer, Integer> statusesOf(String login) {
        return statuses.computeIfAbsent(login, l -> new HashMap<>());
    }

    /**
     * The PDF material of the event with this id, or null: one page of text per seeded page.
     */
    synchronized byte[] pdf(int eventId) {
        for (List<JsonObject> events : eventsByCompany.values()) {
            for (JsonObject event : events) {
                if (event.get("id").getAsInt() == eventId && event.has("pdf")) {
                    List<String> pages = new ArrayList<>();
                    event.getAsJsonObject("pdf").getAsJsonArray("pages").forEach(p -> pages.add(p.getAsString()));
                    return pdfOf(pages);
                }
            }
        }
        return null;
    }

    /**
     * A plain PDF 1.4 document: a catalog, a page tree, and a page with its text in Helvetica for
     * each line given.
     */
    private static byte[] pdfOf(List<String> pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + pages.get(i).replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
