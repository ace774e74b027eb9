// Server stand-in: the admin channel (messages) and feedback paths of the app's server, written for this project.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Server stand-in (stubs/server): answers the paths of the app's MessagesApi from the admin
 * channel messages of stubs/server/seed-messages.json. A message is new to a user until the app
 * clears its new mark; feedback the app sends is kept in memory.
 */
final class MessagesStub {

    static final String SEED = "stubs/server/seed-messages.json";

    private final Map<Integer, JsonArray> messagesByCompany = new HashMap<>();
    /** Per user id: the ids of the messages the user has read. */
    private final Map<Integer, Set<Integer>> read = new HashMap<>();
    /** The feedback received, oldest first: user id, subject, body and info. */
    final List<JsonObject> feedback = new ArrayList<>();

    MessagesStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                messagesByCompany.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject().getAsJsonArray("messages"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean serves(String route) {
        return route.equals("GET messages") || route.equals("POST messages/clear-is-new") || route.equals("POST feedback");
    }

    synchronized JsonElement answer(String route, StubData.User user, JsonObject body) {
        JsonArray messages = messagesByCompany.getOrDefault(user.company_id, new JsonArray());
        Set<Integer> readByUser = read.computeIfAbsent(user.id, u -> new HashSet<>());
        switch (route) {
            case "GET messages":
                JsonArray list = new JsonArray();
                for (JsonElement message : messages) {
                    JsonObject copy = message.getAsJsonObject().deepCopy();
                    copy.addProperty("is_new", readByUser.contains(copy.get("id").getAsInt()) ? 0 : 1);
                    list.add(copy);
                }
                JsonObject answer = new JsonObject();
                answer.add("messages", list);
                return answer;
            case "POST messages/clear-is-new":
                // An empty list of ids clears every message of the user's company.
                JsonArray ids = body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
                for (JsonElement message : ids.size() == 0 ? messages : ids) {
                    readByUser.add(message.isJsonObject() ? message.getAsJsonObject().get("id").getAsInt() : message.getAsInt());
                }
                return new JsonPrimitive(1);
            default:
                String subject = body.has("subject") ? body.get("subject").getAsString() : "";
                String text = body.has("body") ? body.get("body").getAsString() : "";
                if (subject.isEmpty() || text.isEmpty()) {
                    throw new StubData.Refusal(1004, "No subject or message");
                }
                JsonObject received = body.deepCopy();
                received.addProperty("user_id", user.id);
                feedback.add(received);
                return new JsonPrimitive(1);
        }
    }
}
