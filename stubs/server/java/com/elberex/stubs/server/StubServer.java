// Server stand-in: a small working replacement of the app's server, written for this project;
// this file holds its start, stop and read-only views of what it recorded.
package com.elberex.stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Server stand-in (stubs/server): a small working replacement of the app's server on localhost,
 * an OkHttp MockWebServer whose dispatcher answers from data kept in memory. Each start loads the
 * seed file afresh (stubs/server/seed.json, or the file named by the system property
 * "elberex.stub.seed"), so what one run posts does not reach the next.
 */
public final class StubServer {

    public static final String SEED_PROPERTY = "elberex.stub.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private static MockWebServer server;
    private static StubData data;
    private static StubDispatcher dispatcher;

    private StubServer() {
    }

    /**
     * Starts the stand-in on a free port, after stopping a running one, and returns its base URL,
     * e.g. "http://localhost:40123/".
     */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    /**
     * Starts the stand-in with the data of another seed file, e.g. one whose newest app version is
     * newer than the app's.
     */
    public static synchronized String start(int port, Path seed) throws IOException {
        stop();
        data = new StubData(seed);
        server = new MockWebServer();
        server.setDispatcher(dispatcher = new StubDispatcher(data));
        server.start(port);
        dispatcher.learn.baseUrl = server.url("/").toString();
        return server.url("/").toString();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }

    /**
     * The last activity time the app sent for the user with this login, or null.
     */
    /** The number of requests the stand-in has received since its start (0 when it is stopped). */
    public static int requestCount() {
        MockWebServer running = server;
        return running == null ? 0 : running.getRequestCount();
    }

    /** Answers every path under the prefix with HTTP 500 from now on, as a failing server would. */
    public static synchronized void failPath(String prefix) {
        dispatcher.failing = prefix;
    }

    public static synchronized Long lastActiveOf(String login) {
        return data.lastActiveOf(login);
    }

    /**
     * The push token the app registered for the user with this login, or null.
     */
    public static synchronized String pushTokenOf(String login) {
        return data.pushTokenOf(login);
    }

    /**
     * The code last sent by SMS to this phone number or by mail to this address, or null; what a
     * user would read on the phone or in the mail.
     */
    public static synchronized String codeSentTo(String phoneOrEmail) {
        return data.codeSentTo(phoneOrEmail);
    }

    /**
     * Whether a user with this login exists, a seeded or a registered one.
     */
    public static synchronized boolean hasUser(String login) {
        return data.hasUser(login);
    }

    /** The trainings whose new mark the user has cleared. */
    public static synchronized java.util.Set<Integer> learnSeenBy(String login) {
        return dispatcher.learn.seenOf(data.userByLogin(login));
    }

    /**
     * The statistic of a training that the server keeps for the user with this login, as the
     * statistic paths return it.
     */
    public static synchronized com.google.gson.JsonObject learnStatisticOf(String login, int training) {
        return dispatcher.learn.statisticOf(data.userByLogin(login), training);
    }

    /**
     * The statistic the user with this login sent for a test, interview or competencies test
     * (kind "tests", "interviews" or "competencies"), or null.
     */
    public static synchronized JsonObject attestationStatisticOf(String login, String kind, int id) {
        return dispatcher.attestation.statisticOf(login, kind, id);
    }

    /** The view date the user with this login sent for a knowledge base material, 0 when none. */
    public static synchronized long infoViewOf(String login, int material) {
        return dispatcher.info.materialViewOf(data.userByLogin(login), material);
    }

    /** Whether the knowledge base material is among the favourites of the user with this login. */
    public static synchronized boolean infoFavouriteOf(String login, int material) {
        return dispatcher.info.isFavourite(data.userByLogin(login), material);
    }

    /** Whether the user with this login likes the discovery, as the server keeps it. */
    public static synchronized boolean discoverLikedBy(String login, int discover) {
        return dispatcher.discover.likes(data.userByLogin(login), discover);
    }

    /** How many views of the discovery the user with this login has sent. */
    public static synchronized int discoverViewsBy(String login, int discover) {
        return dispatcher.discover.viewsOf(data.userByLogin(login), discover);
    }

    /** Sets a setting of the company's configuration, as its administrator does, for the next sign-in. */
    public static synchronized void setSetting(int companyId, String key, String value) {
        data.setSetting(companyId, key, value);
    }

    /** The gift shop's points balance of the user with this login. */
    public static synchronized int shopPointsOf(String login) {
        return dispatcher.giftStore.pointsOf(data.userByLogin(login));
    }

    /** The gift shop's orders of the user with this login, newest first. */
    public static synchronized java.util.List<JsonObject> shopOrdersOf(String login) {
        return dispatcher.giftStore.ordersOf(data.userByLogin(login));
    }

    /** The feedback the app has sent, oldest first. */
    public static synchronized java.util.List<JsonObject> feedback() {
        return dispatcher.messages.feedback;
    }

    /** The company's news items as the user with this login sees them, newest first. */
    public static synchronized com.google.gson.JsonArray newsSeenBy(String login) {
        return dispatcher.news.seenBy(data.userByLogin(login));
    }

    /**
     * The user with this login takes a place in the event, as on another device.
     */
    public static synchronized void joinEvent(String login, int event) {
        dispatcher.events.join(data.userByLogin(login).company_id, event, login);
    }

    /**
     * The logins of the users who joined the event and did not leave it.
     */
    public static synchronized java.util.List<String> joinedTo(int event) {
        return dispatcher.events.joinedTo(event);
    }

    /** The badge assignments of the user with this login (id, badge_id, chief_id, comment, is_new), oldest first. */
    public static synchronized java.util.List<JsonObject> badgesOf(String login) {
        return dispatcher.rating.assignmentsOf(data.userByLogin(login).id);
    }

    /** The personal data answers the user with this login sent, by question id. */
    public static synchronized java.util.Map<String, String> personalDataOf(String login) {
        return dispatcher.profile.answersOf(data.userByLogin(login));
    }

    /** The server changes the status of the user's personal data questionnaire (e.g. "reject"). */
    public static synchronized void setPersonalDataStatus(String login, String status, String comment) {
        dispatcher.profile.setStatus(login, status, comment);
    }

    /**
     * The user with this login sends the statistics of trainings (path "update-statistic") or of
     * their final tests ("final-tests"), as the app does after learning, e.g. on another device.
     */
    public static synchronized void learnSend(String login, String path, JsonObject... items) {
        JsonObject body = new JsonObject();
        body.add("items", new com.google.gson.JsonArray());
        for (JsonObject item : items) body.getAsJsonArray("items").add(item);
        dispatcher.learn.answer("POST trainings/" + path, data.userByLogin(login), body);
    }

    /**
     * The user with this login sends a test's or interview's statistic (kind "tests" or
     * "interviews"), as the app does after taking it.
     */
    public static synchronized void attestationSend(String login, String kind, JsonObject item) {
        dispatcher.attestation.answer("POST evaluations/" + kind + "/update-statistic", data.userByLogin(login), "[" + item + "]", server.url("/").toString());
    }

    /** Turns the company's module (by its key) on or off, as its administrator does, for the next sign-in. */
    public static synchronized void setModuleAvailable(int companyId, String key, boolean available) {
        data.setModuleAvailable(companyId, key, available);
    }

    /** Gives the company's module (by its key) these default settings, or none for null, for the next sign-in; returns those it had. */
    public static synchronized JsonObject setModuleSettings(int companyId, String key, JsonObject settings) {
        return data.setModuleSettings(companyId, key, settings);
    }

    /** The SCORM state of a training that the server keeps for the user with this login, or null. */
    public static synchronized JsonObject learnScormOf(String login, int training) {
        return dispatcher.learn.scormOf(data.userByLogin(login), training);
    }

    /** The avatar (a JPEG) the user with this login set, or null. */
    public static synchronized byte[] avatarOf(String login) {
        return dispatcher.profile.file("avatars/" + data.userByLogin(login).id + ".jpg");
    }

    /**
     * Runs the stand-in alone, on the port given as the first argument or a free one, until the
     * process ends.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Server stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }
}
