// Server stand-in: the profile and dashboard paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server stand-in (stubs/server): answers the paths of the app's IProfileRetrofit and
 * IPersonalDataRetrofit. The dashboard is computed from the user of seed.json and the company's
 * trainings (stubs/server/seed-learn.json) with the statistics LearnStub keeps for the user; a new
 * password or avatar changes the user; the personal data questionnaire of
 * stubs/server/seed-profile.json validates each value by its question's pattern, keeps the answers
 * sent and puts the user's questionnaire under verification. The rewards widget holds the user's
 * badges as RatingStub keeps them.
 */
final class ProfileStub {

    static final String SEED = "stubs/server/seed-profile.json";

    private final StubData data;
    private final LearnStub learn;
    private final RatingStub rating;
    private final Map<Integer, JsonArray> sections = new HashMap<>();
    private final Map<Integer, JsonArray> trainings = new HashMap<>();
    /** Per login: the questionnaire's status and comment; per user id: the answers sent and the avatar. */
    private final Map<String, JsonObject> personalData = new HashMap<>();
    private final Map<Integer, Map<String, String>> answers = new HashMap<>();
    private final Map<Integer, byte[]> avatars = new HashMap<>();

    ProfileStub(StubData data, LearnStub learn, RatingStub rating) {
        this.rating = rating;
        this.data = data;
        this.learn = learn;
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8);
             Reader learnReader = Files.newBufferedReader(Paths.get(LearnStub.SEED), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement company : seed.getAsJsonArray("companies")) {
                sections.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject().getAsJsonArray("sections"));
            }
            seed.getAsJsonObject("users").entrySet().forEach(e -> personalData.put(e.getKey(), e.getValue().getAsJsonObject()));
            for (JsonElement company : JsonParser.parseReader(learnReader).getAsJsonObject().getAsJsonArray("companies")) {
                JsonArray list = new JsonArray();
                company.getAsJsonObject().getAsJsonArray("categories")
                        .forEach(c -> c.getAsJsonObject().getAsJsonArray("trainings").forEach(list::add));
                trainings.put(company.getAsJsonObject().get("id").getAsInt(), list);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("GET dashboard|POST user|(GET|POST) personal_data/.*");
    }

    /** The answer to the route; the body is JSON, a form or multipart parts as the path takes them. */
    synchronized JsonElement answer(String route, StubData.User user, String body, String base) {
        switch (route) {
            case "GET dashboard":
                return dashboard(user, base);
            case "POST user":
                return changeUser(user, JsonParser.parseString(body).getAsJsonObject(), base);
            case "GET personal_data/questions":
                return questions(user);
            case "POST personal_data/validate":
                Map<String, String> form = form(body);
                validate(user, Integer.parseInt(form.get("question_id")), form.getOrDefault("value", ""));
                return JsonNull.INSTANCE;
            case "POST personal_data/answers":
                return sendAnswers(user, parts(body));
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    private JsonObject dashboard(StubData.User user, String base) {
        JsonObject profile = data.profile(user);
        profile.add("avatar", avatar(user, base));
        profile.add("personal_data", personalDataOf(user));
        JsonArray widgets = new JsonArray();
        int success = 0, fail = 0, notStarted = 0;
        JsonArray items = new JsonArray();
        JsonObject latest = null;
        long latestTime = 0;
        for (JsonElement element : trainings.getOrDefault(user.company_id, new JsonArray())) {
            JsonObject training = element.getAsJsonObject();
            int id = training.get("id").getAsInt();
            JsonObject finalTest = learn.statisticOf(user, id).getAsJsonObject("final_test");
            if (finalTest.get("completed").getAsInt() == 1) success++;
            else if (finalTest.get("current_turn").getAsInt() > 0) fail++;
            else notStarted++;
            long time = learn.statisticOf(user, id).get("timestamp").getAsLong();
            if (time > latestTime) {
                latestTime = time;
                latest = training;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", training.get("name").getAsString());
            item.addProperty("order", training.get("order").getAsInt());
            item.addProperty("is_new", learn.seenOf(user).contains(id) ? 0 : 1);
            item.add("image", new JsonObject());
            items.add(item);
        }
        JsonArray results = new JsonArray();
        JsonObject amount = new JsonObject();
        amount.addProperty("success", success);
        amount.addProperty("fail", fail);
        amount.addProperty("not_started", notStarted);
        JsonObject result = new JsonObject();
        result.addProperty("type", "trainings");
        result.add("amount", amount);
        results.add(result);
        widgets.add(widget(1, "My results", 1, "results", results));
        JsonObject trainingData = new JsonObject();
        trainingData.add("trainings", items);
        widgets.add(widget(2, "My trainings", 2, "training", trainingData));
        if (latest != null) {
            JsonObject next = new JsonObject();
            next.addProperty("id", latest.get("id").getAsInt());
            next.addProperty("name", latest.get("name").getAsString());
            next.add("image", new JsonObject());
            widgets.add(widget(3, "Continue", 0, "continue_learning", next));
        }
        widgets.add(widget(4, "Personal data", 3, "personal_data", personalDataOf(user)));
        widgets.add(widget(5, "My rewards", 4, "badge", rating.badgesOf(user.id, user)));
        JsonObject dashboard = new JsonObject();
        dashboard.add("profile", profile);
        dashboard.add("widgets", widgets);
        return dashboard;
    }

    private static JsonObject widget(int id, String name, int order, String type, JsonElement widgetData) {
        JsonObject widget = new JsonObject();
        widget.addProperty("id", id);
        widget.addProperty("name", name);
        widget.addProperty("order", order);
        widget.addProperty("type", type);
        widget.add("data", widgetData);
        return widget;
    }

    /** A new password (checked as sign-up checks it) or a new avatar (a JPEG in base64). */
    private JsonObject changeUser(StubData.User user, JsonObject body, String base) {
        if (body.has("pass") && !body.get("pass").isJsonNull()) {
            String password = body.get("pass").getAsString();
            data.checkNewPassword(password, user.login, user.password);
            user.password = password;
        }
        if (body.has("avatar") && !body.get("avatar").isJsonNull()) {
            avatars.put(user.id, Base64.getMimeDecoder().decode(body.get("avatar").getAsString()));
        }
        JsonObject profile = data.profile(user);
        profile.add("avatar", avatar(user, base));
        JsonObject answer = new JsonObject();
        answer.add("profile", profile);
        return answer;
    }

    private JsonObject avatar(StubData.User user, String base) {
        JsonObject avatar = new JsonObject();
        byte[] image = avatars.get(user.id);
        avatar.addProperty("url", image == null ? "" : base + "files/avatars/" + user.id + ".jpg");
        avatar.addProperty("size", image == null ? 0 : image.length);
        return avatar;
    }

    /** The avatar's file for a path files/avatars/{user}.jpg, or null. */
    synchronized byte[] file(String path) {
        Matcher matcher = Pattern.compile("avatars/(\\d+)\\.jpg").matcher(path);
        return matcher.matches() ? avatars.get(Integer.parseInt(matcher.group(1))) : null;
    }

    private JsonObject personalDataOf(StubData.User user) {
        JsonObject status = personalData.computeIfAbsent(user.login, l -> {
            JsonObject none = new JsonObject();
            none.addProperty("status", "filling");
            none.add("comment", JsonNull.INSTANCE);
            return none;
        }).deepCopy();
        status.addProperty("is_available", 1);
        return status;
    }

    private JsonObject questions(StubData.User user) {
        JsonArray list = sections.getOrDefault(user.company_id, new JsonArray()).deepCopy();
        Map<String, String> sent = answers.getOrDefault(user.id, new HashMap<>());
        for (JsonElement section : list) {
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                JsonObject value = new JsonObject();
                value.addProperty("value", sent.get(question.getAsJsonObject().get("id").getAsString()));
                question.getAsJsonObject().add("value", value);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("sections", list);
        return answer;
    }

    private JsonObject question(StubData.User user, int id) {
        for (JsonElement section : sections.getOrDefault(user.company_id, new JsonArray())) {
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                if (question.getAsJsonObject().get("id").getAsInt() == id) return question.getAsJsonObject();
            }
        }
        throw new StubData.Refusal(8002, "No such question");
    }

    /** Refuses (8001) a value that does not match its question's pattern, the log naming the question. */
    private void validate(StubData.User user, int id, String value) {
        JsonObject question = question(user, id);
        boolean required = question.has("is_required") && question.get("is_required").getAsBoolean();
        if ((required && value.isEmpty()) || (question.has("pattern") && !value.matches(question.get("pattern").getAsString()))) {
            String message = question.has("message") ? question.get("message").getAsString() : "Wrong value";
            JsonObject log = new JsonObject();
            log.addProperty("id", id);
            log.addProperty("message", message);
            throw new StubData.Refusal(8001, message, log);
        }
    }

    /** Keeps the answers when every value is valid, else refuses with the wrong ones in the log. */
    private JsonElement sendAnswers(StubData.User user, Map<String, String> sent) {
        JsonArray wrong = new JsonArray();
        for (JsonElement section : sections.getOrDefault(user.company_id, new JsonArray())) {
            for (JsonElement question : section.getAsJsonObject().getAsJsonArray("questions")) {
                int id = question.getAsJsonObject().get("id").getAsInt();
                try {
                    validate(user, id, sent.getOrDefault(String.valueOf(id), ""));
                } catch (StubData.Refusal refusal) {
                    wrong.add(refusal.log);
                }
            }
        }
        if (wrong.size() > 0) {
            throw new StubData.Refusal(8001, "Some answers are wrong", wrong);
        }
        answers.put(user.id, sent);
        setStatus(user.login, "check", null);
        return JsonNull.INSTANCE;
    }

    synchronized void setStatus(String login, String status, String comment) {
        JsonObject value = new JsonObject();
        value.addProperty("status", status);
        value.addProperty("comment", comment);
        personalData.put(login, value);
    }

    synchronized Map<String, String> answersOf(StubData.User user) {
        return new LinkedHashMap<>(answers.getOrDefault(user.id, new HashMap<>()));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    /** The text parts of a multipart body, by their form names. */
    private static Map<String, String> parts(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(body);
        while (matcher.find()) parts.put(matcher.group(1), matcher.group(2));
        return parts;
    }
}
