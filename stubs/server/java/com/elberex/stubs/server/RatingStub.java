// Server stand-in: the achievements (ratings and badges) paths of the app's server, written for this project.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Server stand-in (stubs/server): answers the paths of the app's RatingRetrofitApi and
 * RewardRetrofitApi (achievements/...) from stubs/server/seed-rating.json. A user's points in a
 * rating are their materials' points plus the scores of the badges they hold; places follow the
 * points. Assignments are kept in memory: a manager (user_type 1) assigns a badge to a user of a
 * rating or removes an assignment, and clear-is-new drops the new marks of the user's own badges.
 * Refusals: 8001 no such rating, badge or assignment, 8002 only a manager may do it, 8003 the
 * limited badge has no assignments left.
 */
final class RatingStub {

    static final String SEED = "stubs/server/seed-rating.json";
    private static final Pattern RATING = Pattern.compile("GET achievements/ratings/(\\d+)/(users|conditions)");
    private static final Pattern USER_BADGES = Pattern.compile("GET achievements/rating/(\\d+)/user/(\\d+)/badges");
    private static final Pattern BADGE = Pattern.compile("GET achievements/badges/(\\d+)");
    private static final int MANAGER = 1;

    private final Map<Integer, JsonObject> ratings = new LinkedHashMap<>();
    private final JsonArray categories;
    private final Map<Integer, JsonObject> badges = new LinkedHashMap<>();
    /** Assignment id to assignment: id, badge_id, user_id, chief_id, comment, award_date, is_new. */
    final Map<Integer, JsonObject> assignments = new LinkedHashMap<>();
    private int nextAssignmentId = 9001;

    RatingStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            seed.getAsJsonArray("ratings").forEach(r -> ratings.put(id(r), r.getAsJsonObject()));
            categories = seed.getAsJsonArray("categories");
            seed.getAsJsonArray("badges").forEach(b -> badges.put(id(b), b.getAsJsonObject()));
            seed.getAsJsonArray("assignments").forEach(a -> assignments.put(id(a), a.getAsJsonObject().deepCopy()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.matches("(GET|POST) achievements/.*");
    }

    synchronized JsonElement answer(String route, HttpUrl url, StubData.User user, JsonObject body) {
        Matcher m = RATING.matcher(route);
        if (m.matches()) {
            JsonObject rating = rating(Integer.parseInt(m.group(1)));
            return m.group(2).equals("conditions") ? conditions(rating) : users(rating, user, url);
        }
        m = USER_BADGES.matcher(route);
        if (m.matches()) {
            return detalization(rating(Integer.parseInt(m.group(1))), Integer.parseInt(m.group(2)), user);
        }
        m = BADGE.matcher(route);
        if (m.matches()) {
            JsonObject badge = badge(Integer.parseInt(m.group(1)));
            JsonObject answer = badgesOf(user.id, user, b -> b == badge);
            JsonArray category = new JsonArray();
            categories.forEach(c -> {
                if (id(c) == badge.get("category_id").getAsInt()) category.add(c);
            });
            answer.add("categories", category);
            return answer;
        }
        switch (route) {
            case "GET achievements/ratings": {
                JsonArray list = new JsonArray();
                ratings.values().forEach(r -> {
                    JsonObject item = new JsonObject();
                    item.add("id", r.get("id"));
                    item.add("name", r.get("name"));
                    list.add(item);
                });
                JsonObject answer = new JsonObject();
                answer.add("ratings", list);
                return answer;
            }
            case "GET achievements/badges":
                return badgesOf(user.id, user, b -> true);
            case "GET achievements/badges/assign": {
                onlyManager(user);
                JsonArray list = new JsonArray();
                badges.values().forEach(b -> list.add(dto(b, null, user)));
                return withCategories(list);
            }
            case "POST achievements/badges/users/assign":
                return new JsonPrimitive(assign(user, body.get("badge_id").getAsInt(), body.get("user_id").getAsInt(),
                        body.has("comment") && !body.get("comment").isJsonNull() ? body.get("comment").getAsString() : ""));
            case "POST achievements/badges/users/remove": {
                onlyManager(user);
                int id = body.get("badge_assignment_id").getAsInt();
                if (assignments.remove(id) == null) {
                    throw new StubData.Refusal(8001, "No such assignment");
                }
                return new JsonPrimitive(id);
            }
            case "POST achievements/badges/clear-is-new":
                if (body.has("badges")) {
                    body.getAsJsonArray("badges").forEach(id -> {
                        JsonObject assignment = assignments.get(id.getAsInt());
                        if (assignment != null && assignment.get("user_id").getAsInt() == user.id) {
                            assignment.addProperty("is_new", 0);
                        }
                    });
                }
                return new JsonPrimitive(1);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /** The badges of the user with this id as the viewer sees them, with the categories (my team's employee badges). */
    synchronized JsonObject badgesOf(int userId, StubData.User viewer) {
        return badgesOf(userId, viewer, b -> true);
    }

    /** The assignments of the user with this id, oldest first. */
    synchronized List<JsonObject> assignmentsOf(int userId) {
        List<JsonObject> list = new ArrayList<>();
        assignments.values().forEach(a -> {
            if (a.get("user_id").getAsInt() == userId) list.add(a.deepCopy());
        });
        return list;
    }

    private int assign(StubData.User chief, int badgeId, int userId, String comment) {
        onlyManager(chief);
        JsonObject badge = badge(badgeId);
        if (ratingUser(userId) == null) {
            throw new StubData.Refusal(8001, "No such user");
        }
        if (badge.get("is_limited").getAsInt() == 1 && remain(badge) <= 0) {
            throw new StubData.Refusal(8003, "The badge has no assignments left");
        }
        JsonObject assignment = new JsonObject();
        assignment.addProperty("id", nextAssignmentId++);
        assignment.addProperty("badge_id", badgeId);
        assignment.addProperty("user_id", userId);
        assignment.addProperty("chief_id", chief.id);
        assignment.addProperty("comment", comment);
        assignment.addProperty("award_date", System.currentTimeMillis() / 1000);
        assignment.addProperty("is_new", 1);
        assignments.put(assignment.get("id").getAsInt(), assignment);
        return assignment.get("id").getAsInt();
    }

    private JsonObject conditions(JsonObject rating) {
        JsonObject answer = new JsonObject();
        answer.add("conditions", rating.get("conditions"));
        return answer;
    }

    /** A page of the rating's users by place; without an offset the page holds the user's place. */
    private JsonObject users(JsonObject rating, StubData.User user, HttpUrl url) {
        List<JsonObject> places = places(rating);
        int limit = url.queryParameter("limit") == null ? 41 : Integer.parseInt(url.queryParameter("limit"));
        int offset;
        if (url.queryParameter("offset") != null) {
            offset = Math.max(0, Integer.parseInt(url.queryParameter("offset")));
        } else {
            int own = 0;
            for (JsonObject place : places) {
                if (place.get("id").getAsInt() == user.id) own = place.get("order").getAsInt() - 1;
            }
            offset = Math.max(0, own - limit / 2);
        }
        JsonArray page = new JsonArray();
        places.stream().skip(offset).limit(limit).forEach(page::add);
        JsonObject meta = new JsonObject();
        meta.addProperty("total_count", places.size());
        JsonObject answer = new JsonObject();
        answer.add("users", page);
        answer.add("meta", meta);
        return answer;
    }

    /** The rating's users with their points, best first; order is the place, from 1. */
    private List<JsonObject> places(JsonObject rating) {
        List<JsonObject> list = new ArrayList<>();
        rating.getAsJsonArray("users").forEach(u -> {
            JsonObject item = new JsonObject();
            item.add("id", u.getAsJsonObject().get("id"));
            item.add("name", u.getAsJsonObject().get("name"));
            item.addProperty("points", points(u.getAsJsonObject()));
            item.addProperty("updated_at", 0);
            list.add(item);
        });
        list.sort(Comparator.comparingInt((JsonObject o) -> -o.get("points").getAsInt()).thenComparingInt(o -> o.get("id").getAsInt()));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty("order", i + 1);
        }
        return list;
    }

    private int points(JsonObject ratingUser) {
        int points = 0;
        for (JsonElement material : ratingUser.getAsJsonArray("materials")) {
            points += material.getAsJsonObject().get("current_scores").getAsInt();
        }
        for (JsonObject assignment : assignments.values()) {
            if (assignment.get("user_id").getAsInt() == id(ratingUser)) {
                points += badge(assignment.get("badge_id").getAsInt()).get("scores").getAsInt();
            }
        }
        return points;
    }

    /** A user's materials, place and points in the rating, with all badges (held or not). */
    private JsonObject detalization(JsonObject rating, int userId, StubData.User viewer) {
        JsonObject place = null;
        for (JsonObject p : places(rating)) {
            if (p.get("id").getAsInt() == userId) place = p;
        }
        JsonObject ratingUser = ratingUser(userId);
        if (place == null || ratingUser == null) {
            throw new StubData.Refusal(8001, "No such user in the rating");
        }
        JsonObject user = new JsonObject();
        user.add("id", place.get("id"));
        user.add("name", place.get("name"));
        user.add("points", place.get("points"));
        user.add("place", place.get("order"));
        user.addProperty("updated_at", 0);
        user.add("avatar", new JsonObject());
        JsonObject answer = badgesOf(userId, viewer, b -> true);
        answer.add("materials", ratingUser.get("materials"));
        answer.add("user", user);
        return answer;
    }

    /** The badges that pass the filter: one item per assignment the user holds, one per badge not held. */
    private JsonObject badgesOf(int userId, StubData.User viewer, java.util.function.Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonObject badge : badges.values()) {
            if (!filter.test(badge)) continue;
            boolean held = false;
            for (JsonObject assignment : assignments.values()) {
                if (assignment.get("user_id").getAsInt() == userId && assignment.get("badge_id").getAsInt() == id(badge)) {
                    list.add(dto(badge, assignment, viewer));
                    held = true;
                }
            }
            if (!held) list.add(dto(badge, null, viewer));
        }
        return withCategories(list);
    }

    private JsonObject withCategories(JsonArray badges) {
        JsonObject answer = new JsonObject();
        answer.add("badges", badges);
        answer.add("categories", categories);
        return answer;
    }

    private JsonObject dto(JsonObject badge, JsonObject assignment, StubData.User viewer) {
        JsonObject dto = new JsonObject();
        dto.add("id", badge.get("id"));
        dto.add("badge_id", badge.get("id"));
        dto.add("name", badge.get("name"));
        dto.add("description", badge.get("description"));
        dto.add("scores", badge.get("scores"));
        dto.add("category_id", badge.get("category_id"));
        dto.add("order", badge.get("order"));
        dto.addProperty("updated_at", 0);
        dto.add("is_limited", badge.get("is_limited"));
        dto.addProperty("remain_count", remain(badge));
        dto.addProperty("assignment_id", assignment == null ? 0 : assignment.get("id").getAsInt());
        dto.addProperty("award_date", assignment == null ? 0 : assignment.get("award_date").getAsLong());
        dto.addProperty("is_new", assignment == null ? 0 : assignment.get("is_new").getAsInt());
        dto.addProperty("comment", assignment == null ? "" : assignment.get("comment").getAsString());
        dto.addProperty("can_reject", assignment != null && viewer.user_type == MANAGER ? 1 : 0);
        return dto;
    }

    private int remain(JsonObject badge) {
        int given = 0;
        for (JsonObject assignment : assignments.values()) {
            if (assignment.get("badge_id").getAsInt() == id(badge)) given++;
        }
        return Math.max(0, badge.get("limit").getAsInt() - given);
    }

    private JsonObject ratingUser(int userId) {
        for (JsonObject rating : ratings.values()) {
            for (JsonElement u : rating.getAsJsonArray("users")) {
                if (id(u) == userId) return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject rating(int id) {
        JsonObject rating = ratings.get(id);
        if (rating == null) throw new StubData.Refusal(8001, "No such rating");
        return rating;
    }

    private JsonObject badge(int id) {
        JsonObject badge = badges.get(id);
        if (badge == null) throw new StubData.Refusal(8001, "No such badge");
        return badge;
    }

    private static void onlyManager(StubData.User user) {
        if (user.user_type != MANAGER) throw new StubData.Refusal(8002, "Only a manager may do this");
    }

    private static int id(JsonElement item) {
        return item.getAsJsonObject().get("id").getAsInt();
    }
}
