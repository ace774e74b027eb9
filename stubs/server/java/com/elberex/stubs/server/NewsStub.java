// Server stand-in: the news feed paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's NewsFeedRetrofitService from the
 * news items of stubs/server/seed-news.json, kept in memory per company. Each item keeps who liked
 * and who read it, the survey vote of each user and its comments; what a user sees (is_new,
 * is_liked, the vote counts and the chosen answer, new comments) is computed from these. Images
 * and files the app uploads are kept in memory and served under files/news/, and so are the
 * seeded images, as PNGs of their colours.
 */
final class NewsStub {

    static final String SEED = "stubs/server/seed-news.json";
    private static final Pattern ITEM = Pattern.compile("news/item/(\\d+)(/remove|/survey|/comments)?");

    /** Per company: its news items, oldest first, with the state they keep. */
    private final Map<Integer, List<JsonObject>> newsByCompany = new HashMap<>();
    /** Per user id: the ids of the comments the user has seen. */
    private final Map<Integer, Set<Integer>> seenComments = new HashMap<>();
    /** The uploaded images and files, by their name under files/news/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;
    /** The stand-in's URL, which the seeded images' paths are under. */
    private String base;
    /** The seeded images' PNGs, by their path ("files/news/..."). */
    private final Map<String, byte[]> pictures = new HashMap<>();

    NewsStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                List<JsonObject> news = new ArrayList<>();
                for (JsonElement item : company.getAsJsonObject().getAsJsonArray("news")) {
                    JsonObject copy = item.getAsJsonObject();
                    for (String key : new String[]{"liked_by", "read_by", "comments"}) {
                        if (!copy.has(key)) copy.add(key, new JsonArray());
                    }
                    if (!copy.has("votes")) copy.add("votes", new JsonObject());
                    withAvatar(copy.getAsJsonObject("owner"));
                    for (JsonElement image : copy.getAsJsonObject("body").getAsJsonArray("images")) {
                        String url = image.getAsJsonObject().get("url").getAsString();
                        pictures.put(url, Pictures.named(image, url));
                    }
                    news.add(copy);
                    nextId = Math.max(nextId, copy.get("id").getAsInt() + 1);
                    for (JsonElement comment : copy.getAsJsonArray("comments")) {
                        nextId = Math.max(nextId, comment.getAsJsonObject().get("id").getAsInt() + 1);
                        withAvatar(comment.getAsJsonObject().getAsJsonObject("owner"));
                    }
                }
                newsByCompany.put(company.getAsJsonObject().get("id").getAsInt(), news);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("(GET|POST) news(/.*)?");
    }

    /** The bytes of an uploaded image or file, or the PNG of a seeded image, or null. */
    synchronized byte[] upload(String name) {
        return uploads.containsKey(name) ? uploads.get(name) : pictures.get("files/news/" + name);
    }

    /**
     * The answer to a news path: the "success" part, or a {@link StubData.Refusal}. The body is
     * the request's raw bytes (JSON, or multipart for an upload); base is the stand-in's URL.
     */
    synchronized JsonElement answer(String route, StubData.User user, String query, byte[] body, String contentType, String base) {
        List<JsonObject> news = newsByCompany.computeIfAbsent(user.company_id, c -> new ArrayList<>());
        this.base = base;
        String path = route.substring(route.indexOf(' ') + 1);
        Matcher item = ITEM.matcher(path);
        if (item.matches()) {
            JsonObject found = find(news, Integer.parseInt(item.group(1)));
            String what = item.group(2) == null ? "" : item.group(2);
            boolean post = route.startsWith("POST");
            switch (what) {
                case "/remove":
                    checkOwner(found, user);
                    news.remove(found);
                    return new JsonPrimitive(1);
                case "/survey":
                    JsonArray chosen = json(body).getAsJsonArray();
                    if (found.getAsJsonObject("body").get("survey").isJsonNull() || chosen.size() == 0) {
                        throw new StubData.Refusal(1004, "No survey or no answer");
                    }
                    found.getAsJsonObject("votes").add(String.valueOf(user.id), chosen.get(0));
                    return view(found, user);
                case "/comments":
                    return post ? comment(found, user, json(body).getAsJsonObject()) : comments(found, user, query);
                default:
                    if (post) {
                        checkOwner(found, user);
                        found.add("body", kept(json(body).getAsJsonObject()));
                        found.addProperty("edited_at", System.currentTimeMillis() / 1000);
                    }
                    return view(found, user);
            }
        }
        switch (route) {
            case "GET news":
                int page = Math.max(1, param(query, "page", 1));
                int perPage = Math.max(1, param(query, "per_page", 20));
                JsonArray list = new JsonArray();
                for (int i = news.size() - 1 - (page - 1) * perPage, n = 0; i >= 0 && n < perPage; i--, n++) {
                    list.add(view(news.get(i), user));
                }
                JsonObject answer = new JsonObject();
                answer.add("news", list);
                JsonObject meta = new JsonObject();
                meta.addProperty("pages_count", (news.size() + perPage - 1) / perPage);
                answer.add("meta", meta);
                return answer;
            case "POST news/":
                JsonObject created = new JsonObject();
                created.addProperty("id", nextId++);
                created.add("owner", owner(user));
                created.add("body", kept(json(body).getAsJsonObject()));
                created.addProperty("created_at", System.currentTimeMillis() / 1000);
                for (String key : new String[]{"liked_by", "read_by", "comments"}) created.add(key, new JsonArray());
                created.add("votes", new JsonObject());
                news.add(created);
                return view(created, user);
            case "POST news/images":
            case "POST news/files":
                return upload(body, contentType, base);
            case "POST news/like":
                for (JsonElement id : json(body).getAsJsonArray()) {
                    JsonArray liked = find(news, id.getAsInt()).getAsJsonArray("liked_by");
                    JsonPrimitive me = new JsonPrimitive(user.id);
                    if (!liked.remove(me)) liked.add(me);
                }
                return new JsonPrimitive(1);
            case "POST news/not_new":
                for (JsonElement id : json(body).getAsJsonArray()) {
                    JsonArray read = find(news, id.getAsInt()).getAsJsonArray("read_by");
                    if (!read.contains(new JsonPrimitive(user.id))) read.add(user.id);
                }
                return new JsonPrimitive(1);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /** The item as the user sees it, in the fields of the app's NewsItem. */
    private JsonObject view(JsonObject item, StubData.User user) {
        JsonObject view = new JsonObject();
        view.add("id", item.get("id"));
        view.add("owner", item.get("owner"));
        JsonObject body = item.getAsJsonObject("body").deepCopy();
        for (JsonElement image : body.has("images") ? body.getAsJsonArray("images") : new JsonArray()) {
            image.getAsJsonObject().addProperty("url", HttpUrl.get(base).resolve(image.getAsJsonObject().get("url").getAsString()).toString());
        }
        JsonElement vote = item.getAsJsonObject("votes").get(String.valueOf(user.id));
        if (body.has("survey") && body.get("survey").isJsonObject()) {
            for (JsonElement answer : body.getAsJsonObject("survey").getAsJsonArray("answers")) {
                JsonObject a = answer.getAsJsonObject();
                int votes = a.has("count") ? a.get("count").getAsInt() : 0;
                for (Map.Entry<String, JsonElement> v : item.getAsJsonObject("votes").entrySet()) {
                    if (v.getValue().getAsInt() == a.get("id").getAsInt()) votes++;
                }
                a.addProperty("count", votes);
                a.addProperty("is_choosen", vote != null && vote.getAsInt() == a.get("id").getAsInt());
            }
        }
        view.add("body", body);
        JsonPrimitive me = new JsonPrimitive(user.id);
        boolean own = item.getAsJsonObject("owner").get("id").getAsInt() == user.id;
        view.addProperty("is_new", !own && !item.getAsJsonArray("read_by").contains(me));
        view.add("created_at", item.get("created_at"));
        view.add("updated_at", item.has("edited_at") ? item.get("edited_at") : item.get("created_at"));
        view.add("edited_at", item.get("edited_at"));
        view.addProperty("views", item.getAsJsonArray("read_by").size());
        view.addProperty("likes", item.getAsJsonArray("liked_by").size());
        view.addProperty("is_liked", item.getAsJsonArray("liked_by").contains(me));
        JsonArray comments = item.getAsJsonArray("comments");
        int unseen = 0;
        for (JsonElement comment : comments) {
            JsonObject c = comment.getAsJsonObject();
            if (c.getAsJsonObject("owner").get("id").getAsInt() != user.id
                    && !seenComments.getOrDefault(user.id, new HashSet<>()).contains(c.get("id").getAsInt())) unseen++;
        }
        view.addProperty("comments", comments.size());
        view.addProperty("new_comments", unseen);
        return view;
    }

    /** A page of the item's comments, newest first; the user has seen those on it. */
    private JsonObject comments(JsonObject item, StubData.User user, String query) {
        JsonArray all = item.getAsJsonArray("comments");
        int page = Math.max(1, param(query, "page", 1));
        int perPage = Math.max(1, param(query, "per_page", 10));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * perPage, n = 0; i >= 0 && n < perPage; i--, n++) {
            list.add(all.get(i));
            seenComments.computeIfAbsent(user.id, u -> new HashSet<>()).add(all.get(i).getAsJsonObject().get("id").getAsInt());
        }
        JsonObject answer = new JsonObject();
        answer.add("comments", list);
        JsonObject meta = new JsonObject();
        meta.addProperty("pages_count", (all.size() + perPage - 1) / perPage);
        meta.addProperty("total_count", all.size());
        answer.add("meta", meta);
        return answer;
    }

    private JsonObject comment(JsonObject item, StubData.User user, JsonObject body) {
        String message = body.has("message") ? body.get("message").getAsString().trim() : "";
        if (message.isEmpty()) {
            throw new StubData.Refusal(1004, "Empty comment");
        }
        if (!item.getAsJsonObject("body").getAsJsonObject("settings").get("is_comments_enabled").getAsBoolean()) {
            throw new StubData.Refusal(1006, "Comments are off");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId++);
        comment.add("owner", owner(user));
        comment.add("body", body);
        comment.addProperty("created_at", System.currentTimeMillis() / 1000);
        item.getAsJsonArray("comments").add(comment);
        seenComments.computeIfAbsent(user.id, u -> new HashSet<>()).add(comment.get("id").getAsInt());
        return comment;
    }

    /** Keeps the one part of a multipart upload and answers its url and size. */
    private JsonObject upload(byte[] body, String contentType, String base) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headers = text.indexOf(boundary) + boundary.length();
        int start = text.indexOf("\r\n\r\n", headers) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(headers, start));
        String name = nextId++ + "-" + (filename.find() ? filename.group(1) : "file");
        byte[] data = new byte[end - start];
        System.arraycopy(body, start, data, 0, data.length);
        uploads.put(name, data);
        JsonObject file = new JsonObject();
        file.addProperty("url", base + "files/news/" + name);
        file.addProperty("size", data.length);
        return file;
    }

    private static JsonObject owner(StubData.User user) {
        JsonObject owner = new JsonObject();
        owner.addProperty("id", user.id);
        owner.addProperty("name", user.first_name + " " + user.last_name);
        return withAvatar(owner);
    }

    /** An author without a picture gets an avatar with no sizes, which the app shows as empty. */
    private static JsonObject withAvatar(JsonObject owner) {
        if (!owner.has("avatar")) owner.add("avatar", new JsonObject());
        return owner;
    }

    private static JsonObject find(List<JsonObject> news, int id) {
        for (JsonObject item : news) {
            if (item.get("id").getAsInt() == id) return item;
        }
        throw new StubData.Refusal(1005, "No news item " + id);
    }

    private static void checkOwner(JsonObject item, StubData.User user) {
        if (item.getAsJsonObject("owner").get("id").getAsInt() != user.id) {
            throw new StubData.Refusal(1003, "Not the author of news item " + item.get("id"));
        }
    }

    /** The item's body as the server keeps it: no survey for an empty question with no answers. */
    private static JsonObject kept(JsonObject body) {
        JsonObject survey = body.has("survey") && body.get("survey").isJsonObject() ? body.getAsJsonObject("survey") : new JsonObject();
        boolean noQuestion = !survey.has("question") || survey.get("question").getAsString().isEmpty();
        if (noQuestion && survey.has("answers") && survey.getAsJsonArray("answers").size() == 0) {
            body.add("survey", JsonNull.INSTANCE);
        }
        return body;
    }

    private static JsonElement json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static int param(String query, String name, int otherwise) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return otherwise;
    }

    /** The company's news items as the user with this login sees them, newest first. */
    synchronized JsonArray seenBy(StubData.User user) {
        JsonArray list = new JsonArray();
        List<JsonObject> news = newsByCompany.getOrDefault(user.company_id, new ArrayList<>());
        for (int i = news.size() - 1; i >= 0; i--) list.add(view(news.get(i), user));
        return list;
    }
}
