// Server stand-in: the my team paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's MyTeamRetrofitApi (a manager's
 * employees with their details, info and materials; the team's materials and each material's
 * employees with their answers; the team reports; an employee's badges). A manager's
 * team is the users of seed.json whose chief has the manager's email. The materials are the
 * seeded trainings' final tests (seed-learn.json), tests and surveys (seed-attestation.json); each
 * employee's chosen options in them are in stubs/server/seed-myteam.json, and every status, score
 * and percent is computed from those answers. The badges are those RatingStub keeps.
 */
final class MyTeamStub {

    static final String SEED = "stubs/server/seed-myteam.json";
    private static final long DAY = 24 * 3600;
    private static final long ACTIVE_DAYS = 30;

    private final StubData data;
    private final long now = System.currentTimeMillis() / 1000;
    /** Materials in list order, each with type, id, name, passing percent, turns, time limit and questions. */
    private final List<JsonObject> materials = new ArrayList<>();
    /** Logins of seed.json with their chief's email. */
    private final Map<String, String> chiefOf = new LinkedHashMap<>();
    private final JsonObject results;
    private final RatingStub rating;

    MyTeamStub(StubData data, RatingStub rating) {
        this.data = data;
        this.rating = rating;
        JsonObject seed = read(SEED);
        results = seed.getAsJsonObject("results");
        for (JsonElement user : read("stubs/server/seed.json").getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            chiefOf.put(u.get("login").getAsString(), u.getAsJsonObject("chief").get("email").getAsString());
        }
        for (JsonElement category : read("stubs/server/seed-learn.json").getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonArray("categories")) {
            for (JsonElement training : category.getAsJsonObject().getAsJsonArray("trainings")) {
                JsonObject t = training.getAsJsonObject();
                JsonArray questions = new JsonArray();
                if (t.has("final_test")) {
                    for (JsonElement q : t.getAsJsonObject("final_test").getAsJsonArray("questions")) {
                        JsonObject question = q.getAsJsonObject().deepCopy();
                        question.add("options", question.remove("answers"));
                        questions.add(question);
                    }
                }
                materials.add(material("trainings", t, t.get("scores").getAsInt(), questions));
            }
        }
        JsonObject attestation = read("stubs/server/seed-attestation.json").getAsJsonArray("companies").get(0).getAsJsonObject();
        for (JsonElement level : attestation.getAsJsonArray("test_levels")) {
            for (JsonElement test : level.getAsJsonObject().getAsJsonArray("tests")) {
                JsonObject t = test.getAsJsonObject();
                materials.add(material("tests", t, t.get("percent_good").getAsInt(), t.getAsJsonArray("questions")));
            }
        }
        for (JsonElement level : attestation.getAsJsonArray("interview_levels")) {
            for (JsonElement interview : level.getAsJsonObject().getAsJsonArray("interviews")) {
                JsonObject t = interview.getAsJsonObject();
                materials.add(material("interviews", t, 0, t.getAsJsonArray("questions")));
            }
        }
    }

    private static JsonObject read(String path) {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject material(String type, JsonObject seeded, int passing, JsonArray questions) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("id", seeded.get("id").getAsInt());
        m.addProperty("name", seeded.get("name").getAsString());
        m.addProperty("passing", passing);
        m.addProperty("turns_count", seeded.has("turns_count") ? seeded.get("turns_count").getAsInt() : 0);
        m.addProperty("time_limit", seeded.has("time_limit") ? seeded.get("time_limit").getAsInt() : 0);
        m.add("questions", questions == null ? new JsonArray() : questions);
        return m;
    }

    static boolean serves(String route) {
        return route.startsWith("GET myteam/");
    }

    synchronized JsonElement answer(String route, StubData.User user, HttpUrl url, JsonObject body) {
        String[] p = route.substring(route.indexOf(' ') + 1).split("/");
        String managerParam = url.queryParameter("manager_id");
        StubData.User manager = managerParam == null ? user : byId(Integer.parseInt(managerParam));
        if (p.length == 2 && p[1].equals("employees")) return employees(manager);
        if (p.length == 2 && p[1].equals("materials")) return teamMaterials(manager);
        if (p.length == 4 && p[1].equals("employees") && p[3].equals("info")) return info(byId(Integer.parseInt(p[2])), user);
        if (p.length == 4 && p[1].equals("employees") && p[3].equals("badges")) return rating.badgesOf(Integer.parseInt(p[2]), user);
        if (p.length == 4 && p[1].equals("employees") && p[3].equals("materials")) {
            StubData.User employee = byId(Integer.parseInt(p[2]));
            JsonObject answer = new JsonObject();
            JsonObject lastActive = new JsonObject();
            lastActive.addProperty("id", employee.id);
            lastActive.addProperty("name", name(employee));
            lastActive.addProperty("last_active", lastActive(employee));
            answer.add("user", lastActive);
            answer.add("materials", employeeMaterials(employee));
            return answer;
        }
        if (p.length == 4 && p[3].equals("employees")) return materialEmployees(material(p[1], Integer.parseInt(p[2])), manager);
        if (p.length == 6 && p[5].equals("answers")) return answers(material(p[1], Integer.parseInt(p[2])), byId(Integer.parseInt(p[4])));
        if (p.length == 2 && p[1].equals("reports")) return reports(manager);
        if (p.length == 3 && p[1].equals("reports")) return report(p[2], manager, url.queryParameter("material_type"));
        throw new StubData.Refusal(1001, "No such path: " + route);
    }

    // ---- the data ----

    private StubData.User byId(int id) {
        for (String login : chiefOf.keySet()) {
            StubData.User u = data.userByLogin(login);
            if (u.id == id) return u;
        }
        throw new StubData.Refusal(13003, "No such user: " + id);
    }

    private List<StubData.User> team(StubData.User manager) {
        List<StubData.User> team = new ArrayList<>();
        for (Map.Entry<String, String> e : chiefOf.entrySet()) {
            if (e.getValue().equalsIgnoreCase(manager.email)) team.add(data.userByLogin(e.getKey()));
        }
        return team;
    }

    private static String name(StubData.User u) {
        return u.last_name + " " + u.first_name;
    }

    /** Seconds of the user's last activity: the app's own report if any, else the seed's, 0 for never. */
    private long lastActive(StubData.User u) {
        if (u.lastActive != null) return u.lastActive;
        JsonObject r = resultsOf(u);
        return r.has("last_active_days_ago") ? now - r.get("last_active_days_ago").getAsLong() * DAY : 0;
    }

    private JsonObject resultsOf(StubData.User u) {
        return results.has(u.login) ? results.getAsJsonObject(u.login) : new JsonObject();
    }

    private JsonObject material(String type, int id) {
        for (JsonObject m : materials) {
            if (m.get("type").getAsString().equals(type) && m.get("id").getAsInt() == id) return m;
        }
        throw new StubData.Refusal(1001, "No such material: " + type + "/" + id);
    }

    /** The employee's result in the material, null when not started. */
    private JsonObject result(StubData.User u, JsonObject m) {
        JsonObject byType = resultsOf(u).getAsJsonObject(m.get("type").getAsString());
        String id = m.get("id").getAsString();
        return byType != null && byType.has(id) ? byType.getAsJsonObject(id) : null;
    }

    private static Set<Integer> chosen(JsonObject result, JsonObject question) {
        Set<Integer> chosen = new HashSet<>();
        JsonObject answers = result == null ? null : result.getAsJsonObject("answers");
        String id = question.get("id").getAsString();
        if (answers != null && answers.has(id)) {
            for (JsonElement option : answers.getAsJsonArray(id)) chosen.add(option.getAsInt());
        }
        return chosen;
    }

    /** "correct", "not_correct" or "no_answer" for a question of a test or final test. */
    private static String questionStatus(JsonObject result, JsonObject question) {
        Set<Integer> chosen = chosen(result, question);
        if (chosen.isEmpty()) return "no_answer";
        Set<Integer> correct = new HashSet<>();
        for (JsonElement option : question.getAsJsonArray("options")) {
            JsonObject o = option.getAsJsonObject();
            if ("1".equals(o.get("correct").getAsString())) correct.add(o.get("id").getAsInt());
        }
        return correct.equals(chosen) ? "correct" : "not_correct";
    }

    /** Percent of the questions answered correctly. */
    private static int percent(JsonObject result, JsonObject m) {
        JsonArray questions = m.getAsJsonArray("questions");
        if (questions.size() == 0) return 0;
        int correct = 0;
        for (JsonElement q : questions) {
            if (questionStatus(result, q.getAsJsonObject()).equals("correct")) correct++;
        }
        return correct * 100 / questions.size();
    }

    /** "success", "fail" or "not_started": a survey answered is passed, a test by its passing percent. */
    private static String status(JsonObject result, JsonObject m) {
        if (result == null) return "not_started";
        if (m.get("type").getAsString().equals("interviews")) return "success";
        return percent(result, m) >= m.get("passing").getAsInt() ? "success" : "fail";
    }

    private long completeDate(JsonObject result) {
        return result == null ? 0 : now - result.get("days_ago").getAsLong() * DAY;
    }

    private static JsonObject counts(int success, int fail, int notStarted) {
        JsonObject c = new JsonObject();
        c.addProperty("success", success);
        c.addProperty("fail", fail);
        c.addProperty("not_started", notStarted);
        return c;
    }

    /** The employee's progress in the material, under the key of its kind. */
    private JsonObject progress(StubData.User u, JsonObject m) {
        JsonObject result = result(u, m);
        JsonObject progress = new JsonObject();
        progress.addProperty("status", status(result, m));
        String type = m.get("type").getAsString();
        if (type.equals("interviews")) {
            JsonObject interview = new JsonObject();
            interview.addProperty("questions", m.getAsJsonArray("questions").size());
            interview.addProperty("complete_date", completeDate(result));
            progress.add("interview", interview);
        } else {
            JsonObject test = new JsonObject();
            test.addProperty("current_turn", result == null ? 0 : result.get("turns").getAsInt());
            test.addProperty("turns_count", m.get("turns_count").getAsInt());
            test.addProperty("percent", result == null ? 0 : percent(result, m));
            test.addProperty("test_time", m.get("time_limit").getAsInt());
            test.addProperty("complete_date", completeDate(result));
            test.addProperty("is_checking", 0);
            test.addProperty("is_checked", 0);
            progress.add(type.equals("tests") ? "test" : "final_test", test);
        }
        return progress;
    }

    private JsonObject materialJson(JsonObject m) {
        JsonObject json = new JsonObject();
        json.addProperty("id", m.get("id").getAsInt());
        json.addProperty("name", m.get("name").getAsString());
        json.addProperty("type", m.get("type").getAsString());
        json.add("image", JsonNull.INSTANCE);
        json.addProperty("order", materials.indexOf(m) + 1);
        String type = m.get("type").getAsString();
        if (type.equals("interviews")) {
            JsonObject interview = new JsonObject();
            interview.addProperty("questions", m.getAsJsonArray("questions").size());
            json.add("interview", interview);
        } else {
            JsonObject test = new JsonObject();
            test.addProperty("scores", m.get("passing").getAsInt());
            test.addProperty("turns_count", m.get("turns_count").getAsInt());
            test.addProperty("time_limit", m.get("time_limit").getAsInt());
            json.add(type.equals("tests") ? "test" : "final_test", test);
        }
        return json;
    }

    /** The material of a report's status list with the percent of the team in that status. */
    private static JsonObject withPercent(JsonObject material, int count, int team) {
        JsonObject json = material.deepCopy();
        json.addProperty("percent", 100f * count / team);
        return json;
    }

    private JsonObject userJson(StubData.User u, int order) {
        JsonObject json = new JsonObject();
        json.addProperty("id", u.id);
        json.addProperty("name", name(u));
        json.addProperty("order", order);
        json.addProperty("last_active", lastActive(u));
        json.add("image", JsonNull.INSTANCE);
        return json;
    }

    // ---- the answers ----

    private JsonArray employees(StubData.User manager) {
        JsonArray list = new JsonArray();
        int order = 1;
        for (StubData.User u : team(manager)) {
            JsonObject json = userJson(u, order++);
            int employees = team(u).size();
            json.addProperty("employees_count", employees);
            json.addProperty("is_chief", employees > 0 ? 1 : 0);
            JsonObject progress = new JsonObject();
            for (String type : new String[]{"trainings", "tests", "interviews", "events"}) {
                progress.add(type, counts(u, type));
            }
            json.add("progress", progress);
            list.add(json);
        }
        return list;
    }

    /** The user's passed, failed and not started materials of this type. */
    private JsonObject counts(StubData.User u, String type) {
        int success = 0, fail = 0, notStarted = 0;
        for (JsonObject m : materials) {
            if (!m.get("type").getAsString().equals(type)) continue;
            String status = status(result(u, m), m);
            if (status.equals("success")) success++;
            else if (status.equals("fail")) fail++;
            else notStarted++;
        }
        return counts(success, fail, notStarted);
    }

    private JsonArray teamMaterials(StubData.User manager) {
        JsonArray list = new JsonArray();
        List<StubData.User> team = team(manager);
        for (JsonObject m : materials) {
            JsonObject json = materialJson(m);
            int success = 0, fail = 0;
            for (StubData.User u : team) {
                String status = status(result(u, m), m);
                if (status.equals("success")) success++;
                else if (status.equals("fail")) fail++;
            }
            json.add("progress", counts(success, fail, team.size() - success - fail));
            list.add(json);
        }
        return list;
    }

    private JsonArray employeeMaterials(StubData.User u) {
        JsonArray list = new JsonArray();
        for (JsonObject m : materials) {
            JsonObject json = materialJson(m);
            json.add("progress", progress(u, m));
            list.add(json);
        }
        return list;
    }

    private JsonObject info(StubData.User u, StubData.User viewer) {
        JsonObject info = new JsonObject();
        JsonArray resultsJson = new JsonArray();
        for (String type : new String[]{"trainings", "tests", "interviews"}) {
            JsonObject r = new JsonObject();
            r.addProperty("type", type);
            r.add("amount", counts(u, type));
            resultsJson.add(r);
        }
        info.add("results", resultsJson);
        JsonObject badges = rating.badgesOf(u.id, viewer);
        info.add("badges", badges.get("badges"));
        info.add("categories", badges.get("categories"));
        info.add("profile", data.profile(u));
        info.getAsJsonObject("profile").addProperty("last_active", lastActive(u));
        return info;
    }

    private JsonObject materialEmployees(JsonObject m, StubData.User manager) {
        JsonObject answer = new JsonObject();
        answer.add("material", materialJson(m));
        JsonArray users = new JsonArray();
        int order = 1;
        for (StubData.User u : team(manager)) {
            JsonObject json = userJson(u, order++);
            json.add("progress", progress(u, m));
            users.add(json);
        }
        answer.add("users", users);
        return answer;
    }

    private JsonArray answers(JsonObject m, StubData.User u) {
        JsonObject result = result(u, m);
        if (result == null) throw new StubData.Refusal(5410, "Not passed yet");
        boolean survey = m.get("type").getAsString().equals("interviews");
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonElement q : m.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            Set<Integer> chosen = chosen(result, question);
            JsonObject json = new JsonObject();
            json.addProperty("id", question.get("id").getAsInt());
            json.addProperty("question", question.get("question").getAsString());
            json.add("image", JsonNull.INSTANCE);
            json.addProperty("status", survey ? (chosen.isEmpty() ? "no_answer" : "correct") : questionStatus(result, question));
            json.addProperty("order", order++);
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.add("answer", o.getAsJsonObject().get("answer"));
                option.addProperty("is_user_answer", chosen.contains(o.getAsJsonObject().get("id").getAsInt()));
                options.add(option);
            }
            json.add("answers", options);
            JsonObject comments = result.getAsJsonObject("comments");
            String id = question.get("id").getAsString();
            json.addProperty("comment", comments != null && comments.has(id) ? comments.get(id).getAsString() : "");
            list.add(json);
        }
        return list;
    }

    // ---- the reports ----

    /** The team's reports with their percents; a manager with no employees has none. */
    private JsonObject reports(StubData.User manager) {
        JsonArray list = new JsonArray();
        for (String type : team(manager).isEmpty() ? new String[0] : new String[]{"users_activity", "materials_passing", "tests_average_passing", "tests_scores"}) {
            JsonObject r = report(type, manager, null);
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.addProperty("percent", r.has("percent") ? r.get("percent").getAsFloat()
                    : r.has("materials") ? r.getAsJsonObject("materials").get("success_percent").getAsFloat()
                    : 100f * r.getAsJsonArray("active_users").size() / Math.max(1, team(manager).size()));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("reports", list);
        return answer;
    }

    private JsonObject report(String type, StubData.User manager, String materialType) {
        List<StubData.User> team = team(manager);
        JsonObject r = new JsonObject();
        switch (type) {
            case "users_activity": {
                JsonArray active = new JsonArray();
                JsonArray notActive = new JsonArray();
                for (StubData.User u : team) {
                    long last = lastActive(u);
                    (last > 0 && now - last <= ACTIVE_DAYS * DAY ? active : notActive).add(userJson(u, 0));
                }
                r.add("active_users", active);
                r.add("not_active_users", notActive);
                return r;
            }
            case "materials_passing": {
                JsonArray success = new JsonArray(), fail = new JsonArray(), notStarted = new JsonArray();
                int all = 0, s = 0, f = 0;
                for (JsonObject m : materials) {
                    if (materialType != null && !m.get("type").getAsString().equals(materialType)) continue;
                    int ms = 0, mf = 0;
                    for (StubData.User u : team) {
                        String status = status(result(u, m), m);
                        if (status.equals("success")) ms++;
                        else if (status.equals("fail")) mf++;
                    }
                    JsonObject json = materialJson(m);
                    json.add("progress", counts(ms, mf, team.size() - ms - mf));
                    if (ms > 0) success.add(withPercent(json, ms, team.size()));
                    if (mf > 0) fail.add(withPercent(json, mf, team.size()));
                    if (ms + mf < team.size()) notStarted.add(withPercent(json, team.size() - ms - mf, team.size()));
                    all += team.size();
                    s += ms;
                    f += mf;
                }
                JsonObject m = new JsonObject();
                m.add("success", success);
                m.add("fail", fail);
                m.add("not_started", notStarted);
                m.addProperty("success_percent", all == 0 ? 0f : 100f * s / all);
                m.addProperty("fail_percent", all == 0 ? 0f : 100f * f / all);
                m.addProperty("not_started_percent", all == 0 ? 0f : 100f * (all - s - f) / all);
                r.add("materials", m);
                return r;
            }
            case "tests_average_passing": {
                JsonArray list = new JsonArray();
                float sum = 0;
                for (JsonObject m : materials) {
                    if (!m.get("type").getAsString().equals("tests")) continue;
                    int taken = 0, percents = 0;
                    for (StubData.User u : team) {
                        JsonObject result = result(u, m);
                        if (result != null) {
                            taken++;
                            percents += percent(result, m);
                        }
                    }
                    if (taken == 0) continue;
                    JsonObject json = materialJson(m);
                    json.addProperty("percent", (float) percents / taken);
                    sum += (float) percents / taken;
                    list.add(json);
                }
                r.addProperty("percent", list.size() == 0 ? 0f : sum / list.size());
                r.add("materials", list);
                return r;
            }
            case "tests_scores": {
                JsonArray users = new JsonArray();
                int scores = 0, max = 0;
                for (StubData.User u : team) {
                    int userScores = 0, userMax = 0;
                    for (JsonObject m : materials) {
                        if (!m.get("type").getAsString().equals("tests") || result(u, m) == null) continue;
                        for (JsonElement q : m.getAsJsonArray("questions")) {
                            userMax++;
                            if (questionStatus(result(u, m), q.getAsJsonObject()).equals("correct")) userScores++;
                        }
                    }
                    if (userMax == 0) continue;
                    JsonObject json = userJson(u, 0);
                    json.addProperty("scores", userScores);
                    json.addProperty("max_scores", userMax);
                    users.add(json);
                    scores += userScores;
                    max += userMax;
                }
                r.addProperty("percent", max == 0 ? 0f : 100f * scores / max);
                r.add("users", users);
                return r;
            }
            default:
                throw new StubData.Refusal(1001, "No such report: " + type);
        }
    }
}
