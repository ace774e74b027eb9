// Server stand-in: the discoveries (discovers) paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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

/**
 * Server stand-in (stubs/server): answers the paths of the app's DiscoverRetrofitInterface from the
 * categories and discoveries of stubs/server/seed-discover.json. Likes and views are kept per user:
 * a discovery's counts are the seeded ones plus the users who like or have viewed it, and it is new
 * to a user until viewed or cleared.
 */
final class DiscoverStub {

    static final String SEED = "stubs/server/seed-discover.json";

    private final Map<Integer, JsonArray> categoriesByCompany = new HashMap<>();
    /** Per discovery id: the ids of the users who like it, and how many views each user sent. */
    private final Map<Integer, Set<Integer>> likedBy = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> viewsBy = new HashMap<>();
    /** Per user id: the discoveries whose new mark the app cleared. */
    private final Map<Integer, Set<Integer>> notNew = new HashMap<>();

    DiscoverStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                categoriesByCompany.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject().getAsJsonArray("categories"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("(GET|POST) discovers(/.*)?");
    }

    /** The answer to the route; the files of the discoveries are answered under the base URL. */
    synchronized JsonElement answer(String route, StubData.User user, JsonObject body, String base) {
        switch (route) {
            case "GET discovers":
                return discovers(user, null, base);
            case "POST discovers":
                return discovers(user, ids(body.get("discovers")), base);
            case "POST discovers/likes":
                int liked = 0;
                for (JsonElement like : body.getAsJsonArray("likes")) {
                    int id = like.getAsJsonObject().get("id").getAsInt();
                    if (find(user, id) != null) {
                        Set<Integer> users = likedBy.computeIfAbsent(id, d -> new HashSet<>());
                        if (like.getAsJsonObject().get("like").getAsInt() == 1) users.add(user.id);
                        else users.remove(user.id);
                        liked++;
                    }
                }
                return new JsonPrimitive(liked);
            case "POST discovers/views":
                int viewed = 0;
                for (int id : ids(body.get("views"))) {
                    if (find(user, id) != null) {
                        viewsBy.computeIfAbsent(id, d -> new HashMap<>()).merge(user.id, 1, Integer::sum);
                        viewed++;
                    }
                }
                return new JsonPrimitive(viewed);
            case "POST discovers/clear-is-new":
                Set<Integer> cleared = ids(body.get("discovers"));
                cleared.addAll(ids(body.get("ids")));
                notNew.computeIfAbsent(user.id, u -> new HashSet<>()).addAll(cleared);
                return new JsonPrimitive(1);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /** The PNG of a discovery's picture by its path ("files/discover/..."), or null. */
    synchronized byte[] file(String path) {
        for (JsonArray categories : categoriesByCompany.values()) {
            byte[] png = Pictures.named(categories, path);
            if (png != null) return png;
        }
        return null;
    }

    /** Whether the user likes the discovery, and how many views of it the user sent. */
    synchronized boolean likes(StubData.User user, int id) {
        return likedBy.getOrDefault(id, new HashSet<>()).contains(user.id);
    }

    synchronized int viewsOf(StubData.User user, int id) {
        return viewsBy.getOrDefault(id, new HashMap<>()).getOrDefault(user.id, 0);
    }

    /** The categories with their discoveries nested, and the discoveries in one list; with ids, only those discoveries. */
    private JsonObject discovers(StubData.User user, Set<Integer> only, String base) {
        JsonArray categories = new JsonArray();
        JsonArray discovers = new JsonArray();
        for (JsonElement category : categories(user)) {
            JsonObject copy = category.getAsJsonObject().deepCopy();
            JsonArray nested = new JsonArray();
            for (JsonElement discover : copy.remove("discovers").getAsJsonArray()) {
                JsonObject d = personal(user, discover.getAsJsonObject(), copy.get("id").getAsInt(), base);
                if (only == null || only.contains(d.get("id").getAsInt())) {
                    nested.add(d);
                    discovers.add(d);
                }
            }
            copy.add("discovers", nested);
            if (only == null) categories.add(copy);
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        answer.add("discovers", discovers);
        return answer;
    }

    /** A copy of the discovery with its category, counts, the user's marks and its files under the base URL. */
    private JsonObject personal(StubData.User user, JsonObject discover, int categoryId, String base) {
        JsonObject d = discover.deepCopy();
        for (String file : new String[]{"video/sd", "video/hd", "image/origin"}) {
            JsonObject parent = d.getAsJsonObject(file.split("/")[0]);
            JsonObject apiFile = parent == null ? null : parent.getAsJsonObject(file.split("/")[1]);
            if (apiFile != null) apiFile.addProperty("url", base + apiFile.get("url").getAsString());
        }
        int id = d.get("id").getAsInt();
        boolean viewed = viewsOf(user, id) > 0;
        d.addProperty("category_id", categoryId);
        d.addProperty("likes", d.get("likes").getAsInt() + likedBy.getOrDefault(id, new HashSet<>()).size());
        d.addProperty("views", d.get("views").getAsInt() + viewsBy.getOrDefault(id, new HashMap<>()).values().stream().mapToInt(Integer::intValue).sum());
        d.addProperty("is_liked", likes(user, id) ? 1 : 0);
        d.addProperty("is_viewed", viewed ? 1 : 0);
        d.addProperty("is_new", viewed || notNew.getOrDefault(user.id, new HashSet<>()).contains(id) ? 0 : 1);
        return d;
    }

    private JsonObject find(StubData.User user, int id) {
        for (JsonElement category : categories(user)) {
            for (JsonElement discover : category.getAsJsonObject().getAsJsonArray("discovers")) {
                if (discover.getAsJsonObject().get("id").getAsInt() == id) return discover.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray categories(StubData.User user) {
        return categoriesByCompany.getOrDefault(user.company_id, new JsonArray());
    }

    /** The ids in a list of numbers. */
    private static Set<Integer> ids(JsonElement list) {
        Set<Integer> ids = new HashSet<>();
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
        }
        return ids;
    }
}
