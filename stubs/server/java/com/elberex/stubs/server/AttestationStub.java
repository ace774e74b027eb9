// Server stand-in: the evaluations paths of the app's server (tests, interviews, competencies tests
// and their statistics), written for this project from the app's calls; data from stubs/server/seed-attestation.json.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Server stand-in (stubs/server): the paths under "evaluations/" and "competencies/". Items come
 * from the seed of the user's company; the statistics each user sends are kept by login and answer
 * later requests, and a competencies result is scored against the seeded right options.
 */
final class AttestationStub {

    static final String SEED = "stubs/server/seed-attestation.json";
    private static final Pattern COMPETENCIES_TEST = Pattern.compile("(GET|POST) competencies/tests/(\\d+)/(questions|update-statistic)");

    private final JsonArray companies;
    /** The statistics each user sent, by login and kind ("tests", "interviews", "competencies"), then by id. */
    private final Map<String, Map<Integer, JsonObject>> statistics = new HashMap<>();
    /** The ids whose new or checked mark each user cleared, by login and path. */
    private final Map<String, Set<Integer>> cleared = new HashMap<>();
    private long clock;
    /** The stand-in's address, before the paths of the seed's files ("files/..."). */
    private String base;

    AttestationStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            companies = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean serves(String path) {
        return path.startsWith("evaluations/") || path.startsWith("competencies/");
    }

    synchronized JsonElement answer(String route, StubData.User user, String text, String base) {
        this.base = base;
        JsonElement body = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        JsonObject company = company(user.company_id);
        String login = user.login;
        switch (route) {
            case "GET evaluations/tests":
                return levels(company, "test_levels", "tests", login, null, null);
            case "POST evaluations/tests":
                return levels(company, "test_levels", "tests", login, ids(body, "levels"), ids(body, "tests"));
            case "GET evaluations/tests/updates":
                return updates(company, "test_levels", "tests", login);
            case "GET evaluations/tests/statistic":
            case "POST evaluations/tests/statistic":
                return wrap("tests", statistics(login, "tests", ids(body, "ids")));
            case "POST evaluations/tests/update-statistic":
                return record(login, "tests", items(company, "test_levels", "tests"), body.getAsJsonArray());
            case "GET evaluations/interviews":
                return levels(company, "interview_levels", "interviews", login, null, null);
            case "POST evaluations/interviews":
                return levels(company, "interview_levels", "interviews", login, ids(body, "levels"), ids(body, "interviews"));
            case "GET evaluations/interviews/updates":
                return updates(company, "interview_levels", "interviews", login);
            case "GET evaluations/interviews/statistic":
            case "POST evaluations/interviews/statistic":
                return wrap("interviews", statistics(login, "interviews", ids(body, "ids")));
            case "POST evaluations/interviews/update-statistic":
                return record(login, "interviews", items(company, "interview_levels", "interviews"), body.getAsJsonArray());
            case "POST evaluations/tests/clear-is-new":
            case "POST evaluations/tests/clear-is-checked":
            case "POST evaluations/interviews/clear-is-new":
            case "POST competencies/tests/clear-is-new":
                Set<Integer> ids = ids(body, route.contains("interviews") ? "interviews" : "tests");
                cleared.computeIfAbsent(login + " " + route, k -> new HashSet<>()).addAll(ids == null ? Set.of() : ids);
                return new JsonObject();
            case "GET competencies/tests":
            case "POST competencies/tests":
                return competencies(company, login, ids(body, "ids"));
            case "GET competencies/tests/updates":
                JsonArray tests = new JsonArray();
                for (JsonElement test : array(company, "competencies_tests")) {
                    tests.add(update(test.getAsJsonObject(), timestamp(login, "competencies", id(test))));
                }
                return wrap("tests", tests);
            case "GET competencies/tests/statistic":
            case "POST competencies/tests/statistic":
                return wrap("tests", statistics(login, "competencies", ids(body, "ids")));
            default:
                Matcher matcher = COMPETENCIES_TEST.matcher(route);
                JsonObject test = matcher.matches() ? byId(array(company, "competencies_tests"), Integer.parseInt(matcher.group(2))) : null;
                if (test == null) {
                    throw new StubData.Refusal(1001, "No such path: " + route);
                }
                return matcher.group(1).equals("GET") ? wrap("questions", withFileUrls(test.getAsJsonArray("questions").deepCopy()))
                        : scoreCompetencies(login, test, body.getAsJsonObject());
        }
    }

    /**
     * The statistic the user with this login sent for the item, or null.
     */
    synchronized JsonObject statisticOf(String login, String kind, int id) {
        return statistics.getOrDefault(login + " " + kind, Map.of()).get(id);
    }

    /**
     * The picture of an image answer by its path under files/: a PNG of the seeded colour, or
     * null for a path the seed does not name.
     */
    synchronized byte[] file(String path) {
        for (JsonElement company : companies) {
            JsonArray items = array(company.getAsJsonObject(), "competencies_tests").deepCopy();
            for (String levels : new String[] {"test_levels", "interview_levels"}) {
                for (JsonElement level : array(company.getAsJsonObject(), levels)) {
                    items.addAll(array(level.getAsJsonObject(), levels.equals("test_levels") ? "tests" : "interviews"));
                }
            }
            for (JsonElement item : items) {
                for (JsonObject file : files(array(item.getAsJsonObject(), "questions"))) {
                    if (file.get("url").getAsString().equals("files/" + path)) {
                        return Pictures.png(file.get("color").getAsString(), 40, 40);
                    }
                }
            }
        }
        return null;
    }

    /** The files of the questions' pictures: a question's own image and its options' image answers. */
    private static List<JsonObject> files(JsonArray questions) {
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement question : questions) {
            List<JsonElement> pictures = new ArrayList<>();
            pictures.add(question.getAsJsonObject().get("image"));
            for (JsonElement option : array(question.getAsJsonObject(), "options")) {
                pictures.add(option.getAsJsonObject().get("answer"));
            }
            for (JsonElement picture : pictures) {
                if (picture != null && picture.isJsonObject()) {
                    files.add(picture.getAsJsonObject().getAsJsonObject("origin"));
                }
            }
        }
        return files;
    }

    /** The questions (copies) with their pictures' file URLs made absolute on this server. */
    private JsonArray withFileUrls(JsonArray questions) {
        for (JsonObject file : files(questions)) {
            file.addProperty("url", base + file.get("url").getAsString());
        }
        return questions;
    }

    // ----- tests and interviews

    /**
     * The levels, and the items of each level marked with their level's id; with ids given, only
     * those levels (without items) and those items.
     */
    private JsonObject levels(JsonObject company, String levelsKey, String itemsKey, String login, Set<Integer> levelIds, Set<Integer> itemIds) {
        JsonArray levels = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement element : array(company, levelsKey)) {
            JsonObject level = element.getAsJsonObject().deepCopy();
            JsonArray levelItems = new JsonArray();
            for (JsonElement item : level.remove(itemsKey).getAsJsonArray()) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                copy.addProperty("level_id", id(level));
                withFileUrls(array(copy, "questions"));
                unmark(copy, "is_new", login, "POST evaluations/" + itemsKey + "/clear-is-new");
                unmark(copy, "is_checked", login, "POST evaluations/" + itemsKey + "/clear-is-checked");
                levelItems.add(copy);
                if (itemIds != null && itemIds.contains(id(copy))) {
                    items.add(copy);
                }
            }
            if (levelIds == null && itemIds == null) {
                level.add(itemsKey, levelItems);
                levels.add(level);
            } else if (levelIds != null && levelIds.contains(id(level))) {
                levels.add(level);
            }
        }
        JsonObject answer = wrap("levels", levels);
        if (itemIds != null) {
            answer.add(itemsKey, items);
        }
        return answer;
    }

    private JsonObject updates(JsonObject company, String levelsKey, String itemsKey, String login) {
        JsonArray levels = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement element : array(company, levelsKey)) {
            JsonObject level = element.getAsJsonObject();
            JsonObject levelUpdate = update(level, 0);
            if (level.has("is_available")) {
                levelUpdate.add("is_available", level.get("is_available"));
            }
            levels.add(levelUpdate);
            for (JsonElement item : level.getAsJsonArray(itemsKey)) {
                items.add(update(item.getAsJsonObject(), timestamp(login, itemsKey, id(item))));
            }
        }
        JsonObject answer = wrap("levels", levels);
        answer.add(itemsKey, items);
        return answer;
    }

    /**
     * Keeps each sent statistic of a known item with a new timestamp; an unknown item is refused
     * with an error of its own.
     */
    private JsonArray record(String login, String kind, Set<Integer> known, JsonArray sent) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject statistic = element.getAsJsonObject().deepCopy();
            JsonObject result = new JsonObject();
            result.addProperty("id", id(statistic));
            if (known.contains(id(statistic))) {
                long timestamp = tick();
                statistic.addProperty("timestamp", timestamp);
                statistics.computeIfAbsent(login + " " + kind, k -> new HashMap<>()).put(id(statistic), statistic);
                JsonObject success = new JsonObject();
                success.addProperty("timestamp", timestamp);
                result.add("success", success);
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("code", 1004);
                error.addProperty("message", "No such item: " + id(statistic));
                result.add("error", error);
            }
            answer.add(result);
        }
        return answer;
    }

    private Set<Integer> items(JsonObject company, String levelsKey, String itemsKey) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement level : array(company, levelsKey)) {
            for (JsonElement item : level.getAsJsonObject().getAsJsonArray(itemsKey)) {
                ids.add(id(item));
            }
        }
        return ids;
    }

    // ----- competencies

    private JsonObject competencies(JsonObject company, String login, Set<Integer> ids) {
        JsonArray tests = new JsonArray();
        for (JsonElement element : array(company, "competencies_tests")) {
            if (ids != null && !ids.contains(id(element))) {
                continue;
            }
            JsonObject test = element.getAsJsonObject().deepCopy();
            test.addProperty("count_questions", test.remove("questions").getAsJsonArray().size());
            JsonObject statistic = statisticOf(login, "competencies", id(test));
            if (statistic != null) {
                test.add("current_turn", statistic.get("current_turn"));
                test.add("complete_date", statistic.get("complete_date"));
            }
            unmark(test, "is_new", login, "POST competencies/tests/clear-is-new");
            tests.add(test);
        }
        return wrap("tests", tests);
    }

    /**
     * A question is right when every option is checked exactly if it is a right one; a
     * competency's percent is the share of its questions answered right.
     */
    private JsonObject scoreCompetencies(String login, JsonObject test, JsonObject body) {
        Map<Integer, Set<Integer>> checked = new HashMap<>();
        for (JsonElement result : body.getAsJsonArray("user_results")) {
            Set<Integer> options = checked.computeIfAbsent(id(result), k -> new HashSet<>());
            for (JsonElement answer : result.getAsJsonObject().getAsJsonArray("user_answers")) {
                if (answer.getAsJsonObject().get("checked").getAsInt() == 1) {
                    options.add(id(answer));
                }
            }
        }
        Map<String, int[]> byCompetency = new LinkedHashMap<>();
        int right = 0;
        JsonArray userResults = new JsonArray();
        JsonArray questions = test.getAsJsonArray("questions");
        for (JsonElement element : questions) {
            JsonObject question = element.getAsJsonObject();
            Set<Integer> chosen = checked.getOrDefault(id(question), Set.of());
            boolean isRight = true;
            JsonArray userAnswers = new JsonArray();
            for (JsonElement option : question.getAsJsonArray("options")) {
                boolean correct = option.getAsJsonObject().get("correct").getAsInt() == 1;
                isRight &= correct == chosen.contains(id(option));
                JsonObject userAnswer = option.getAsJsonObject().deepCopy();
                userAnswer.addProperty("checked", chosen.contains(id(option)) ? 1 : 0);
                userAnswers.add(userAnswer);
            }
            int[] counts = byCompetency.computeIfAbsent(question.get("competency").getAsString(), k -> new int[2]);
            counts[0] += isRight ? 1 : 0;
            counts[1]++;
            right += isRight ? 1 : 0;
            JsonObject userResult = new JsonObject();
            userResult.add("id", question.get("id"));
            userResult.add("question", question.get("question"));
            userResult.add("type", question.get("type"));
            userResult.add("user_answers", userAnswers);
            userResults.add(userResult);
        }
        JsonArray competencies = new JsonArray();
        byCompetency.forEach((name, counts) -> {
            JsonObject competency = new JsonObject();
            competency.addProperty("name", name);
            competency.addProperty("percent", counts[0] * 100 / counts[1]);
            competencies.add(competency);
        });
        JsonObject answer = new JsonObject();
        answer.add("competencies", competencies);
        answer.addProperty("percent", questions.size() == 0 ? 0 : right * 100 / questions.size());

        JsonObject previous = statisticOf(login, "competencies", id(test));
        JsonObject statistic = answer.deepCopy();
        statistic.add("id", test.get("id"));
        statistic.addProperty("timestamp", tick());
        statistic.addProperty("completed", 1);
        statistic.addProperty("current_turn", previous == null ? 1 : previous.get("current_turn").getAsInt() + 1);
        statistic.add("start_time", body.get("start_time"));
        statistic.add("complete_date", body.get("end_time"));
        statistic.add("user_results", userResults);
        statistics.computeIfAbsent(login + " competencies", k -> new HashMap<>()).put(id(test), statistic);
        return answer;
    }

    // ----- helpers

    private JsonArray statistics(String login, String kind, Set<Integer> ids) {
        JsonArray answer = new JsonArray();
        statistics.getOrDefault(login + " " + kind, Map.of()).forEach((id, statistic) -> {
            if (ids == null || ids.contains(id)) {
                answer.add(statistic);
            }
        });
        return answer;
    }

    private long timestamp(String login, String kind, int id) {
        JsonObject statistic = statisticOf(login, kind, id);
        return statistic == null ? 0 : statistic.get("timestamp").getAsLong();
    }

    private static JsonObject update(JsonObject item, long timestamp) {
        JsonObject update = new JsonObject();
        update.add("id", item.get("id"));
        update.add("updated_at", item.get("updated_at"));
        update.addProperty("timestamp", timestamp);
        return update;
    }

    private void unmark(JsonObject item, String flag, String login, String clearRoute) {
        if (cleared.getOrDefault(login + " " + clearRoute, Set.of()).contains(id(item))) {
            item.addProperty(flag, 0);
        }
    }

    private long tick() {
        clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
        return clock;
    }

    private JsonObject company(int companyId) {
        for (JsonElement company : companies) {
            if (company.getAsJsonObject().get("company_id").getAsInt() == companyId) {
                return company.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject byId(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (id(item) == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<Integer> ids(JsonElement body, String key) {
        if (!body.isJsonObject() || !body.getAsJsonObject().has(key) || body.getAsJsonObject().get(key).isJsonNull()) {
            return null;
        }
        Set<Integer> ids = new HashSet<>();
        body.getAsJsonObject().getAsJsonArray(key).forEach(id -> ids.add(id.getAsInt()));
        return ids;
    }

    private static int id(JsonElement item) {
        return item.getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
