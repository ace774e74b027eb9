// Server stand-in: a small working replacement of the app's server, written for this project;
// this file holds the paths it answers.
package com.elberex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Server stand-in (stubs/server): answers the paths of the app's Retrofit interfaces that sign-in
 * uses, from {@link StubData}. Every answer is the app's envelope, {"success": ...} or
 * {"error": {"code", "message", "log"}}, with HTTP 200; a path that needs a session and has no
 * valid "Authorization: Bearer token" gets HTTP 401, which makes the app renew its session.
 */
final class StubDispatcher extends Dispatcher {

    private final StubData data;
    final LearnStub learn = new LearnStub();
    final AttestationStub attestation = new AttestationStub();
    final InfoStub info = new InfoStub();
    final MessagesStub messages = new MessagesStub();
    final NewsStub news = new NewsStub();
    final DiscoverStub discover = new DiscoverStub();
    final EventsStub events = new EventsStub();
    final GiftStoreStub giftStore = new GiftStoreStub();
    final ResultsStub results = new ResultsStub();
    final RatingStub rating = new RatingStub();
    final ProfileStub profile;
    final MyTeamStub myTeam;
    /** Paths under this prefix are answered with HTTP 500 (StubServer.failPath). */
    volatile String failing;

    StubDispatcher(StubData data) throws IOException {
        this.data = data;
        this.profile = new ProfileStub(data, learn, rating);
        this.myTeam = new MyTeamStub(data, rating);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        String route = request.getMethod() + " " + path;
        if (failing != null && path.startsWith(failing)) {
            return new MockResponse().setResponseCode(500);
        }
        try {
            info.base = url.resolve("/").toString();
            if (route.startsWith("GET files/news/") || route.startsWith("HEAD files/news/")) {
                byte[] file = news.upload(path.substring("files/news/".length()));
                if (file == null) return new MockResponse().setResponseCode(404);
                // A HEAD request, by which the app learns a download's size, gets the length alone.
                return request.getMethod().equals("HEAD") ? new MockResponse().setHeader("Content-Length", file.length)
                        : new MockResponse().setBody(new Buffer().write(file));
            }
            if (NewsStub.serves(route)) {
                StubData.User user = data.userOf(bearer(request));
                return user == null ? unauthorized(route) : success(news.answer(route, user, url.encodedQuery(),
                        request.getBody().readByteArray(), request.getHeader("Content-Type"), url.resolve("/").toString()));
            }
            if (route.startsWith("GET " + ResultsStub.FILES)) {
                byte[] png = results.picture(Integer.parseInt(path.replaceAll("\\D", "")));
                return png == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
            if (route.startsWith("GET files/")) {
                byte[] file = data.file(path.substring("files/".length()));
                file = file == null ? info.file(path.substring("files/".length())) : file;
                if (file == null) file = learn.file(path);
                if (file == null) file = profile.file(path.substring("files/".length()));
                if (file == null) file = attestation.file(path.substring("files/".length()));
                if (file == null) file = giftStore.file(path);
                if (file == null) file = discover.file(path);
                return file == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write(file));
            }
            if (AttestationStub.serves(path)) {
                StubData.User user = data.userOf(bearer(request));
                return user == null ? unauthorized(route) : success(attestation.answer(route, user, request.getBody().readUtf8(), url.resolve("/").toString()));
            }
            if (route.startsWith("GET " + EventsStub.FILES)) {
                byte[] pdf = events.pdf(Integer.parseInt(path.replaceAll("\\D", "")));
                return pdf == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/pdf").setBody(new Buffer().write(pdf));
            }
            if (ProfileStub.serves(route)) {
                StubData.User user = data.userOf(bearer(request));
                return user == null ? unauthorized(route) : success(profile.answer(route, user, request.getBody().readUtf8(), url.resolve("/").toString()));
            }
            JsonObject body = body(request);
            StubData.User user = data.userOf(bearer(request));
            if (DiscoverStub.serves(route)) {
                return user == null ? unauthorized(route) : success(discover.answer(route, user, body, url.resolve("/").toString()));
            }
            if (EventsStub.serves(route)) {
                return user == null ? unauthorized(route) : success(events.answer(route, user, body, url));
            }
            if (GiftStoreStub.serves(route)) {
                return user == null ? unauthorized(route) : success(giftStore.answer(route, url, user, body));
            }
            if (ResultsStub.serves(route)) {
                return user == null ? unauthorized(route) : success(results.answer(route, user, url));
            }
            if (RatingStub.serves(route)) {
                return user == null ? unauthorized(route) : success(rating.answer(route, url, user, body));
            }
            if (MyTeamStub.serves(route)) {
                return user == null ? unauthorized(route) : success(myTeam.answer(route, user, url, body));
            }
            switch (route) {
                case "POST auth/login":
                    return success(data.login(string(body, "login"), string(body, "password"), integer(body, "company_id")));
                case "POST auth/registration":
                    return success(data.register(string(body, "login"), string(body, "password"), integer(body, "company_id")));
                case "POST auth/refresh":
                    return success(data.refresh(string(body, "refresh_token")));
                case "GET configuration":
                    return success(data.configuration(queryInt(url, "company_id"), user));
                case "GET modules":
                    return success(data.modules(queryInt(url, "company_id"), user));
                case "GET update":
                    return success(data.newerVersion(url.queryParameter("os"), url.queryParameter("version"),
                            url.resolve("/").toString()));
                case "POST recovery/code":
                    return success(data.sendRecoveryCode(string(body, "type"), string(body, "login")));
                case "POST recovery/validate":
                    data.checkRecoveryCode(string(body, "type"), string(body, "login"), string(body, "code"));
                    return done();
                case "POST recovery/password":
                    data.saveRecoveredPassword(string(body, "type"), string(body, "login"), string(body, "code"), string(body, "password"));
                    return done();
                default:
                    return user == null ? unauthorized(route) : signedIn(route, user, body);
            }
        } catch (StubData.Refusal refusal) {
            return error(refusal.code, refusal.getMessage(), refusal.log);
        } catch (RuntimeException e) {
            return error(1001, "Wrong request: " + e.getClass().getSimpleName(), null);
        }
    }

    /**
     * The paths of a signed-in user.
     */
    private MockResponse signedIn(String route, StubData.User user, JsonObject body) {
        if (route.matches("(GET|POST) trainings(/.*)?")) return success(learn.answer(route, user, body));
        if (MessagesStub.serves(route)) return success(messages.answer(route, user, body));
        if (InfoStub.isInfo(route)) {
            return success(info.answer(route, user, body));
        }
        switch (route) {
            case "GET profile":
                return success(data.profile(user));
            case "POST last-active":
                if (!body.has("last_active")) {
                    return error(1004, "No last_active", null);
                }
                data.recordLastActive(user, body.get("last_active").getAsLong());
                return done();
            case "POST push":
                data.recordPushToken(user, string(body, "token"));
                return done();
            case "POST access-code":
                data.enterAccessCode(user, string(body, "code"));
                return done();
            case "GET notifications":
                return success(data.notifications(user));
            case "GET license":
                return success(data.license(user));
            case "POST license/accept":
                data.acceptLicense(user);
                return done();
            case "POST verification/phone":
                return success(data.sendPhoneCode(user, string(body, "phone")));
            case "POST verification/phone/resend":
                data.resendPhoneCode(user);
                return done();
            case "POST verification/phone/code":
                data.checkPhoneCode(user, string(body, "code"));
                return done();
            case "POST verification/email":
                return success(data.sendEmailCode(user, string(body, "email")));
            case "POST verification/email/resend":
                data.resendEmailCode(user);
                return done();
            case "POST verification/email/code":
                data.checkEmailCode(user, string(body, "code"));
                return done();
            case "POST verification/info":
                data.saveInfo(user, string(body, "first_name"), string(body, "last_name"), integer(body, "region"), integer(body, "city"));
                return done();
            case "GET regions":
                return success(data.regions(user));
            case "GET forms":
                return success(data.form(user));
            case "POST forms":
                Map<Integer, String> answers = new HashMap<>();
                body.getAsJsonArray("answers").forEach(a -> answers.put(integer(a.getAsJsonObject(), "id"), string(a.getAsJsonObject(), "value")));
                data.saveForm(user, answers);
                return done();
            default:
                return new MockResponse().setResponseCode(404).setBody(envelopeOfError(1001, "No such path: " + route, null).toString());
        }
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().readUtf8();
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static String bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int integer(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? -1 : value.getAsInt();
    }

    private static int queryInt(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        return value == null ? -1 : Integer.parseInt(value);
    }

    private static MockResponse success(JsonElement success) {
        JsonObject envelope = new JsonObject();
        envelope.add("success", success == null ? JsonNull.INSTANCE : success);
        return json(200, envelope);
    }

    /**
     * What a change answers when it is done: success 1.
     */
    private static MockResponse done() {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", 1);
        return json(200, envelope);
    }

    private static MockResponse error(int code, String message, JsonElement log) {
        return json(200, envelopeOfError(code, message, log));
    }

    private static MockResponse unauthorized(String route) {
        return json(401, envelopeOfError(3009, "Sign in for " + route, null));
    }

    private static JsonObject envelopeOfError(int code, String message, JsonElement log) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        if (log != null) {
            error.add("log", log);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("error", error);
        return envelope;
    }

    private static MockResponse json(int status, JsonObject envelope) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope.toString());
    }
}
