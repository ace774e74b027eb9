// Server stand-in: the trainings paths of the app's server (LearnRetrofitInterface and the
// trainings' clear-is-new), written for this project from the app's calls.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Server stand-in (stubs/server): the trainings of each company from stubs/server/seed-learn.json,
 * and each user's statistics of them, kept in memory. A statistic, final test or SCORM state that
 * the app sends is stored with a new timestamp and returned by the statistic paths and the
 * updates list; a training the user's company does not have is refused item by item.
 */
final class LearnStub {

    static final String SEED = "stubs/server/seed-learn.json";

    /** categories of each company, as seeded */
    private final Map<Integer, JsonArray> categories = new HashMap<>();
    /** statistic of each user's training: user id, then training id */
    private final Map<Integer, Map<Integer, JsonObject>> statistics = new HashMap<>();
    private final Map<Integer, Map<Integer, JsonObject>> scorms = new HashMap<>();
    private final Map<Integer, Set<Integer>> seen = new HashMap<>();
    private long lastTimestamp;
    /** The stand-in's own address, that the seed's file paths are answered under */
    volatile String baseUrl = "";

    LearnStub() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                categories.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject().getAsJsonArray("categories"));
            }
        }
    }

    /**
     * The success part of the answer to a trainings path, or null for a path that is not one.
     */
    synchronized JsonElement answer(String route, StubData.User user, JsonObject body) {
        switch (route) {
            case "GET trainings":
                JsonObject all = new JsonObject();
                all.add("categories", categories(user, null, null));
                return all;
            case "POST trainings":
                return byId(user, ids(body, "categories"), ids(body, "trainings"));
            case "GET trainings/updates":
                return updates(user);
            case "GET trainings/statistic":
                return statistics(user, null);
            case "POST trainings/statistic":
                return statistics(user, ids(body, "items"));
            case "GET trainings/statistic/scorm":
                return scorms(user, null);
            case "POST trainings/statistic/scorm":
                return scorms(user, ids(body, "items"));
            case "POST trainings/update-statistic":
                return store(user, body, "training");
            case "POST trainings/final-tests":
                return store(user, body, "final_test");
            case "POST trainings/update-statistic/scorm":
                return store(user, body, "scorm");
            case "POST trainings/clear-is-new":
                Set<Integer> ids = ids(body, "trainings");
                ids.addAll(ids(body, "ids"));
                seen.computeIfAbsent(user.id, k -> new HashSet<>()).addAll(ids);
                return new JsonPrimitive(1);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /**
     * The company's categories with their trainings; only the given ones when ids are given.
     */
    private JsonArray categories(StubData.User user, Set<Integer> categoryIds, Set<Integer> trainingIds) {
        JsonArray result = new JsonArray();
        for (JsonElement element : companyCategories(user)) {
            JsonObject category = withFileUrls(element.getAsJsonObject().deepCopy());
            JsonArray trainings = new JsonArray();
            for (JsonElement training : category.getAsJsonArray("trainings")) {
                if (trainingIds == null || trainingIds.contains(id(training))) {
                    training.getAsJsonObject().addProperty("is_new", seenBy(user).contains(id(training)) ? 0 : 1);
                    trainings.add(training);
                }
            }
            category.add("trainings", trainings);
            if (categoryIds == null || categoryIds.contains(id(category)) || trainings.size() > 0) {
                result.add(category);
            }
        }
        return result;
    }

    private JsonObject byId(StubData.User user, Set<Integer> categoryIds, Set<Integer> trainingIds) {
        JsonArray categories = categories(user, categoryIds, trainingIds);
        JsonArray trainings = new JsonArray();
        for (JsonElement category : categories) {
            trainings.addAll(category.getAsJsonObject().getAsJsonArray("trainings"));
        }
        JsonObject result = new JsonObject();
        result.add("categories", categories);
        result.add("trainings", trainings);
        return result;
    }

    private JsonObject updates(StubData.User user) {
        JsonArray categories = new JsonArray();
        JsonArray trainings = new JsonArray();
        for (JsonElement element : companyCategories(user)) {
            JsonObject category = new JsonObject();
            category.addProperty("id", id(element));
            category.add("updated_at", element.getAsJsonObject().get("updated_at"));
            categories.add(category);
            for (JsonElement training : element.getAsJsonObject().getAsJsonArray("trainings")) {
                JsonObject update = new JsonObject();
                update.addProperty("id", id(training));
                update.add("updated_at", training.getAsJsonObject().get("updated_at"));
                update.add("timestamp", statistic(user, id(training)).get("timestamp"));
                trainings.add(update);
            }
        }
        JsonObject result = new JsonObject();
        result.add("categories", categories);
        result.add("trainings", trainings);
        return result;
    }

    private JsonArray statistics(StubData.User user, Set<Integer> ids) {
        JsonArray result = new JsonArray();
        for (int training : trainingIds(user)) {
            if (ids == null || ids.contains(training)) {
                result.add(statistic(user, training));
            }
        }
        return result;
    }

    private JsonArray scorms(StubData.User user, Set<Integer> ids) {
        JsonArray result = new JsonArray();
        Map<Integer, JsonObject> stored = scorms.getOrDefault(user.id, new HashMap<>());
        for (int training : trainingIds(user)) {
            if ((ids == null || ids.contains(training)) && stored.containsKey(training)) {
                result.add(stored.get(training));
            }
        }
        return result;
    }

    /**
     * The user's statistic of a training: what the app sent last, or an untouched one.
     */
    private JsonObject statistic(StubData.User user, int training) {
        return statistics.computeIfAbsent(user.id, k -> new HashMap<>()).computeIfAbsent(training, id -> {
            JsonObject finalTest = new JsonObject();
            finalTest.addProperty("id", id);
            finalTest.addProperty("timestamp", 0);
            finalTest.addProperty("completed", 0);
            finalTest.addProperty("user_scores", 0);
            finalTest.addProperty("current_turn", 0);
            finalTest.add("user_results", new JsonArray());
            finalTest.addProperty("complete_date", 0);
            finalTest.addProperty("test_time", 0);
            JsonObject statistic = new JsonObject();
            statistic.addProperty("id", id);
            statistic.addProperty("timestamp", 0);
            statistic.addProperty("completed", 0);
            statistic.addProperty("start_time", 0);
            statistic.addProperty("user_scores", 0);
            statistic.add("sections", new JsonArray());
            statistic.add("final_test", finalTest);
            return statistic;
        });
    }

    /**
     * Keeps each sent item under a new timestamp and answers, item by item, that timestamp or
     * why the item was refused.
     */
    private JsonArray store(StubData.User user, JsonObject body, String kind) {
        JsonArray result = new JsonArray();
        Set<Integer> known = trainingIds(user);
        for (JsonElement element : body.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            int training = id(item);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", training);
            if (!known.contains(training)) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 1004);
                error.addProperty("message", "No training " + training);
                answer.add("error", error);
            } else {
                long timestamp = lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis() / 1000);
                item.addProperty("timestamp", timestamp);
                JsonObject statistic = statistic(user, training);
                if (kind.equals("scorm")) {
                    scorms.computeIfAbsent(user.id, k -> new HashMap<>()).put(training, item);
                } else if (kind.equals("final_test")) {
                    statistic.add("final_test", item);
                } else {
                    item.add("final_test", statistic.get("final_test"));
                    statistics.get(user.id).put(training, statistic = item);
                }
                statistic.addProperty("timestamp", timestamp);
                JsonObject success = new JsonObject();
                success.addProperty("timestamp", timestamp);
                answer.add("success", success);
            }
            result.add(answer);
        }
        return result;
    }

    /**
     * The object with each file path of the seed ("url": "files/...") answered as an address on
     * the stand-in, as the server gives its files.
     */
    private JsonObject withFileUrls(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                withFileUrls(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                value.getAsJsonArray().forEach(item -> {
                    if (item.isJsonObject()) withFileUrls(item.getAsJsonObject());
                });
            } else if (entry.getKey().equals("url") && value.isJsonPrimitive() && value.getAsString().startsWith("files/")) {
                entry.setValue(new JsonPrimitive(baseUrl + value.getAsString()));
            }
        }
        return object;
    }

    /**
     * The content of a file that the seed names (a path "files/..."), of its seeded size, or null
     * for a path it does not name or names as "missing" (a file the server has lost). A file
     * seeded with "content" has that text; one seeded with
     * "zip" is a zip archive of the entries named there (repeated up to its size, which unzipping
     * stops before).
     */
    synchronized byte[] file(String path) {
        for (JsonArray company : categories.values()) {
            JsonObject named = named(company, path);
            if (named != null) {
                byte[] pattern = named.has("zip") ? zip(named.getAsJsonObject("zip"))
                        : (named.has("content") ? named.get("content").getAsString() : path).getBytes(StandardCharsets.UTF_8);
                byte[] data = new byte[named.has("content") ? pattern.length : named.get("size").getAsInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = pattern[i % pattern.length];
                }
                return data;
            }
        }
        return null;
    }

    private static byte[] zip(JsonObject entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static JsonObject named(JsonElement element, String path) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                JsonObject found = named(item, path);
                if (found != null) return found;
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("url") && object.get("url").isJsonPrimitive() && object.get("url").getAsString().equals(path) && object.has("size") && !object.has("missing")) {
                return object;
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonObject found = named(entry.getValue(), path);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonArray companyCategories(StubData.User user) {
        return categories.getOrDefault(user.company_id, new JsonArray());
    }

    private Set<Integer> trainingIds(StubData.User user) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement category : companyCategories(user)) {
            for (JsonElement training : category.getAsJsonObject().getAsJsonArray("trainings")) {
                ids.add(id(training));
            }
        }
        return ids;
    }

    private Set<Integer> seenBy(StubData.User user) {
        return seen.getOrDefault(user.id, new HashSet<>());
    }

    private static Set<Integer> ids(JsonObject body, String key) {
        Set<Integer> ids = new HashSet<>();
        if (body.has(key)) {
            body.getAsJsonArray(key).forEach(id -> ids.add(id.getAsInt()));
        }
        return ids;
    }

    private static int id(JsonElement object) {
        return object.getAsJsonObject().get("id").getAsInt();
    }

    // ----- what the stand-in recorded, for tests

    synchronized Set<Integer> seenOf(StubData.User user) {
        return new HashSet<>(seenBy(user));
    }

    synchronized JsonObject statisticOf(StubData.User user, int training) {
        return statistic(user, training).deepCopy();
    }

    synchronized JsonObject scormOf(StubData.User user, int training) {
        JsonObject scorm = scorms.getOrDefault(user.id, new HashMap<>()).get(training);
        return scorm == null ? null : scorm.deepCopy();
    }
}
