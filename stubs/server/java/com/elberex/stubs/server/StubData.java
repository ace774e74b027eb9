// Server stand-in: a small working replacement of the app's server, written for this project;
// this file holds the data it keeps in memory, loaded from the seed, and the rules that change it.
package com.elberex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Server stand-in (stubs/server): the data the stand-in of the app's server keeps in memory,
 * loaded from the seed file, and the rules that read and change it. Every method answers with the
 * JSON of the "success" part, or throws {@link Refusal} with the server's error code.
 */
final class StubData {

    static final String FIELD_FORM = "form";
    static final String FIELD_PHONE = "phone";
    static final String FIELD_EMAIL = "email";
    static final String[] FIELDS_INFO = {"first_name", "last_name", "region", "city"};

    private static final int MAX_RECOVERY_CODE_CHECKS = 3;
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Company> companies;
    private final List<User> users;
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** The access token issued with each refresh token, which a refresh revokes. */
    private final Map<String, String> accessOfRefresh = new HashMap<>();
    /** The codes sent by SMS or email, by phone number or address. */
    private final Map<String, SentCode> sentCodes = new HashMap<>();

    StubData(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Seed parsed = gson.fromJson(reader, Seed.class);
            companies = parsed.companies;
            users = parsed.users;
        }
    }

    // ----- sign-in and the session

    synchronized JsonObject login(String login, String password, int companyId) {
        Company company = company(companyId);
        User user = findUser(company, login);
        if (user == null || !user.password.equals(password)) {
            throw new Refusal(3004, "Wrong login or password");
        }
        return session(user);
    }

    synchronized JsonObject register(String login, String password, int companyId) {
        Company company = company(companyId);
        if (!"true".equalsIgnoreCase(string(company.configuration.getAsJsonObject("settings"), "is_registration_enabled"))) {
            throw new Refusal(1006, "Registration is closed");
        }
        if (isEmpty(login)) {
            throw new Refusal(1007, "Login is empty");
        }
        if (findUser(company, login) != null) {
            throw new Refusal(2007, "Login is in use");
        }
        checkNewPassword(password, login, null);
        User user = new User();
        user.id = users.stream().mapToInt(u -> u.id).max().orElse(1000) + 1;
        user.company_id = companyId;
        user.login = login;
        user.password = password;
        user.email = "";
        user.phone = "";
        user.first_name = "";
        user.last_name = "";
        user.need_verify = new ArrayList<>(company.registration_need_verify);
        user.is_need_license_agree = company.registration_need_license;
        user.groups = new HashMap<>();
        user.chief = new HashMap<>();
        users.add(user);
        return session(user);
    }

    synchronized JsonObject refresh(String refreshToken) {
        User user = refreshTokens.remove(refreshToken);
        if (user == null) {
            throw new Refusal(3009, "Invalid refresh token");
        }
        // Only this session's access token ends: the user's other sessions (another device) go on.
        accessTokens.remove(accessOfRefresh.remove(refreshToken));
        return session(user);
    }

    /**
     * The user whose access token this is, or null for none or an unknown one.
     */
    synchronized User userOf(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    synchronized JsonObject profile(User user) {
        checkAccessCode(user);
        return profileJson(user);
    }

    synchronized void recordLastActive(User user, long lastActive) {
        user.lastActive = lastActive;
    }

    synchronized void recordPushToken(User user, String token) {
        if (isEmpty(token)) {
            throw new Refusal(1007, "Token is empty");
        }
        user.pushToken = token;
    }

    // ----- the company's configuration

    synchronized void setSetting(int companyId, String key, String value) {
        company(companyId).configuration.getAsJsonObject("settings").addProperty(key, value);
    }

    synchronized void setModuleAvailable(int companyId, String key, boolean available) {
        company(companyId).modules.stream().filter(m -> m.key.equals(key)).forEach(m -> m.available = available);
    }

    synchronized JsonObject setModuleSettings(int companyId, String key, JsonObject settings) {
        Module module = company(companyId).modules.stream().filter(m -> m.key.equals(key)).findFirst().get();
        JsonObject before = module.default_settings;
        module.default_settings = settings;
        return before;
    }

    synchronized JsonObject configuration(int companyId, User user) {
        Company company = company(companyId);
        checkUserOfCompany(user, company);
        return company.configuration;
    }

    synchronized JsonObject notifications(User user) {
        return company(user.company_id).notifications;
    }

    synchronized JsonObject modules(int companyId, User user) {
        Company company = company(companyId);
        checkUserOfCompany(user, company);
        JsonObject modules = new JsonObject();
        company.modules.stream().sorted(Comparator.comparingInt(m -> m.order)).forEach(m -> {
            JsonObject module = new JsonObject();
            module.addProperty("title", m.title);
            module.addProperty("available", m.available);
            module.addProperty("order", m.order);
            if (m.default_settings != null) module.add("default_settings", m.default_settings);
            modules.add(m.key, module);
        });
        return modules;
    }

    // ----- the company's access code

    /**
     * A right code lets the user in; each wrong one takes an attempt, and the last one locks the
     * input for the company's lock time.
     */
    synchronized void enterAccessCode(User user, String code) {
        Company company = company(user.company_id);
        long now = System.currentTimeMillis();
        if (user.accessCodeLockedUntil > now) {
            throw new Refusal(4011, "No attempts left", accessLog(0, secondsUntil(user.accessCodeLockedUntil)));
        }
        if (company.access_code.equals(code)) {
            user.accessCodeEntered = true;
            user.accessCodeFailures = 0;
            return;
        }
        user.accessCodeFailures++;
        int left = company.access_code_attempts - user.accessCodeFailures;
        if (left > 0) {
            throw new Refusal(4010, "Wrong access code", accessLog(left, 0));
        }
        user.accessCodeFailures = 0;
        user.accessCodeLockedUntil = now + company.access_code_lock_seconds * 1000L;
        throw new Refusal(4011, "No attempts left", accessLog(0, company.access_code_lock_seconds));
    }

    // ----- the steps that verify a user

    synchronized JsonObject license(User user) {
        return object("license", company(user.company_id).license);
    }

    synchronized void acceptLicense(User user) {
        user.is_need_license_agree = 0;
    }

    synchronized JsonObject sendPhoneCode(User user, String phone) {
        String number = digits(phone);
        if (number.length() < 10) {
            throw new Refusal(5001, "Wrong phone number");
        }
        if (users.stream().anyMatch(u -> u != user && number.equals(digits(u.phone)))) {
            throw new Refusal(4007, "The phone is in use");
        }
        user.pendingPhone = phone;
        return sendCode(user.company_id, "+" + number);
    }

    synchronized void resendPhoneCode(User user) {
        if (user.pendingPhone == null) {
            throw new Refusal(4006, "No code was sent");
        }
        resend(user, "+" + digits(user.pendingPhone));
    }

    synchronized void checkPhoneCode(User user, String code) {
        String destination = user.pendingPhone == null ? null : "+" + digits(user.pendingPhone);
        checkSentCode(destination, code);
        user.phone = destination;
        user.pendingPhone = null;
        user.need_verify.remove(FIELD_PHONE);
    }

    synchronized JsonObject sendEmailCode(User user, String email) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal(5002, "Wrong email address");
        }
        if (users.stream().anyMatch(u -> u != user && email.equalsIgnoreCase(u.email))) {
            throw new Refusal(4008, "The email is in use");
        }
        user.pendingEmail = email.toLowerCase();
        return sendCode(user.company_id, user.pendingEmail);
    }

    synchronized void resendEmailCode(User user) {
        if (user.pendingEmail == null) {
            throw new Refusal(4006, "No code was sent");
        }
        resend(user, user.pendingEmail);
    }

    synchronized void checkEmailCode(User user, String code) {
        checkSentCode(user.pendingEmail, code);
        user.email = user.pendingEmail;
        user.pendingEmail = null;
        user.need_verify.remove(FIELD_EMAIL);
    }

    /**
     * Names, region and city of a user who still has to give them; the city has to be one of the
     * region's.
     */
    synchronized void saveInfo(User user, String firstName, String lastName, int regionId, int cityId) {
        if (!needsInfo(user)) {
            throw new Refusal(4002, "Not this step");
        }
        if (isEmpty(firstName) || isEmpty(lastName)) {
            throw new Refusal(4001, "Names are empty");
        }
        Region region = company(user.company_id).regions.stream().filter(r -> r.id == regionId).findFirst()
                .orElseThrow(() -> new Refusal(4001, "Unknown region"));
        if (region.cities.stream().noneMatch(c -> c.id == cityId)) {
            throw new Refusal(4001, "The city is not in the region");
        }
        user.first_name = firstName.trim();
        user.last_name = lastName.trim();
        user.region = regionId;
        user.city = cityId;
        for (String field : FIELDS_INFO) {
            user.need_verify.remove(field);
        }
    }

    synchronized JsonArray regions(User user) {
        return gson.toJsonTree(company(user.company_id).regions).getAsJsonArray();
    }

    synchronized JsonObject form(User user) {
        JsonArray sections = new JsonArray();
        for (Section section : company(user.company_id).form) {
            JsonArray questions = new JsonArray();
            for (Question q : section.questions) {
                JsonObject question = new JsonObject();
                question.addProperty("id", q.id);
                question.addProperty("type", q.type);
                question.addProperty("name", q.name);
                question.addProperty("hint", q.hint);
                question.addProperty("order", q.order);
                questions.add(question);
            }
            sections.add(object("questions", questions));
        }
        return object("sections", sections);
    }

    /**
     * Answers to the form's questions; every required question needs a value matching its pattern.
     * A refusal lists the refused questions' ids in its log.
     */
    synchronized void saveForm(User user, Map<Integer, String> answers) {
        JsonArray refused = new JsonArray();
        List<Question> questions = new ArrayList<>();
        company(user.company_id).form.forEach(s -> questions.addAll(s.questions));
        for (Question q : questions) {
            String value = answers.get(q.id);
            boolean empty = isEmpty(value);
            if ((q.required && empty) || (!empty && q.pattern != null && !value.trim().matches(q.pattern))) {
                refused.add(object("id", q.id));
            }
        }
        if (refused.size() > 0) {
            throw new Refusal(1007, "Some answers are refused", refused);
        }
        user.formAnswers.clear();
        for (Question q : questions) {
            user.formAnswers.put(q.name, answers.get(q.id) == null ? "" : answers.get(q.id).trim());
        }
        user.need_verify.remove(FIELD_FORM);
    }

    // ----- password recovery

    /**
     * Sends a recovery code to the user whose phone or email this is.
     */
    synchronized JsonObject sendRecoveryCode(String type, String login) {
        User user = recoveryUser(type, login);
        return sendCode(user.company_id, recoveryDestination(type, user));
    }

    synchronized void checkRecoveryCode(String type, String login, String code) {
        User user = recoveryUser(type, login);
        checkRecovery(recoveryDestination(type, user), code);
    }

    synchronized void saveRecoveredPassword(String type, String login, String code, String password) {
        User user = recoveryUser(type, login);
        String destination = recoveryDestination(type, user);
        checkRecovery(destination, code);
        checkNewPassword(password, user.login, user.password);
        user.password = password;
        sentCodes.remove(destination);
        refreshTokens.values().removeIf(u -> u == user);
        accessTokens.values().removeIf(u -> u == user);
    }

    // ----- the newest app version

    /**
     * The newest version for the os, or null when the given one is not older.
     */
    synchronized JsonObject newerVersion(String os, String version, String baseUrl) {
        for (Company company : companies) {
            App app = company.app;
            if (app != null && app.os.equals(os) && compareVersions(app.version, version) > 0) {
                JsonObject update = new JsonObject();
                update.addProperty("url", baseUrl + "files/" + app.file);
                update.addProperty("filesize", app.size);
                update.addProperty("description", app.description);
                update.addProperty("version", app.version);
                return update;
            }
        }
        return null;
    }

    /**
     * The apk of a newest version by its file name, or null; its bytes are made from the name, as
     * many as the seed gives.
     */
    synchronized byte[] file(String name) {
        for (Company company : companies) {
            if (company.app != null && company.app.file.equals(name)) {
                byte[] data = new byte[company.app.size];
                byte[] pattern = name.getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < data.length; i++) {
                    data[i] = pattern[i % pattern.length];
                }
                return data;
            }
        }
        return null;
    }

    // ----- read-only views for the tests and the start

    synchronized Long lastActiveOf(String login) {
        User user = userByLogin(login);
        return user == null ? null : user.lastActive;
    }

    synchronized String pushTokenOf(String login) {
        User user = userByLogin(login);
        return user == null ? null : user.pushToken;
    }

    synchronized String codeSentTo(String destination) {
        SentCode sent = sentCodes.get(destination.contains("@") ? destination.toLowerCase() : "+" + digits(destination));
        return sent == null ? null : sent.code;
    }

    synchronized boolean hasUser(String login) {
        return userByLogin(login) != null;
    }

    // ----- helpers

    private JsonObject session(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        accessOfRefresh.put(refresh, access);
        JsonObject login = new JsonObject();
        login.addProperty("access_token", access);
        login.addProperty("refresh_token", refresh);
        login.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        login.addProperty("settings_updated_at", company(user.company_id).configuration.get("updated_at").getAsLong());
        login.add("profile", profileJson(user));
        return login;
    }

    private JsonObject profileJson(User user) {
        Company company = company(user.company_id);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", user.id);
        profile.addProperty("login", user.login);
        profile.addProperty("email", user.email);
        profile.addProperty("phone", user.phone);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("url", "");
        avatar.addProperty("size", 0);
        profile.add("avatar", avatar);
        profile.addProperty("user_type", user.user_type);
        profile.addProperty("verified", user.need_verify.isEmpty() ? 1 : 0);
        profile.addProperty("first_name", user.first_name);
        profile.addProperty("last_name", user.last_name);
        profile.addProperty("require_access_code", user.require_access_code == 1 && !user.accessCodeEntered ? 1 : 0);
        profile.addProperty("allow_skip_material", user.allow_skip_material);
        profile.addProperty("is_need_license_agree", user.is_need_license_agree);
        if (user.lastActive != null) {
            profile.addProperty("last_active", user.lastActive);
        }
        JsonObject chief = new JsonObject();
        for (String key : new String[]{"name", "email", "phone"}) {
            chief.addProperty(key, user.chief.getOrDefault(key, ""));
        }
        profile.add("chief", chief);
        JsonObject groups = new JsonObject();
        Region region = company.regions.stream().filter(r -> r.id == user.region).findFirst().orElse(null);
        if (region != null) {
            JsonObject regionJson = group(region.id, region.name);
            region.cities.stream().filter(c -> c.id == user.city).findFirst()
                    .ifPresent(c -> regionJson.add("city", group(c.id, c.name)));
            groups.add("region", regionJson);
        }
        int groupId = 1;
        for (String key : new String[]{"role", "position", "team", "department", "assignment"}) {
            String name = user.groups.get(key);
            if (name != null) {
                groups.add(key, group(groupId, name));
            }
            groupId++;
        }
        profile.add("groups", groups);
        JsonArray answers = new JsonArray();
        int order = 1;
        for (Map.Entry<String, String> answer : user.formAnswers.entrySet()) {
            JsonObject formAnswer = new JsonObject();
            formAnswer.addProperty("name", answer.getKey());
            formAnswer.addProperty("answer", answer.getValue());
            formAnswer.addProperty("order", order++);
            answers.add(formAnswer);
        }
        profile.add("form_answers", answers);
        profile.add("need_verify", gson.toJsonTree(user.need_verify));
        return profile;
    }

    private JsonObject sendCode(int companyId, String destination) {
        long now = System.currentTimeMillis();
        int resendSeconds = company(companyId).code_resend_seconds;
        SentCode sent = sentCodes.get(destination);
        boolean isNew = sent == null || sent.resendAfter <= now;
        if (isNew) {
            sent = new SentCode();
            sent.code = String.format("%06d", random.nextInt(1_000_000));
            sent.resendAfter = now + resendSeconds * 1000L;
            sentCodes.put(destination, sent);
        }
        JsonObject verify = new JsonObject();
        verify.addProperty("is_new_code", isNew);
        verify.addProperty("resend_time", secondsUntil(sent.resendAfter));
        return verify;
    }

    private void resend(User user, String destination) {
        SentCode sent = sentCodes.get(destination);
        if (sent == null) {
            throw new Refusal(4006, "No code was sent");
        }
        sent.code = String.format("%06d", random.nextInt(1_000_000));
        sent.resendAfter = System.currentTimeMillis() + company(user.company_id).code_resend_seconds * 1000L;
        sent.checks = 0;
    }

    private void checkSentCode(String destination, String code) {
        SentCode sent = destination == null ? null : sentCodes.get(destination);
        if (sent == null) {
            throw new Refusal(4006, "No code was sent");
        }
        if (!sent.code.equals(code == null ? "" : code.trim())) {
            throw new Refusal(4005, "Wrong code");
        }
        sentCodes.remove(destination);
    }

    private void checkRecovery(String destination, String code) {
        SentCode sent = sentCodes.get(destination);
        if (sent == null) {
            throw new Refusal(5007, "No code was sent");
        }
        if (sent.checks >= MAX_RECOVERY_CODE_CHECKS) {
            throw new Refusal(5008, "Too many attempts");
        }
        if (!sent.code.equals(code == null ? "" : code.trim())) {
            sent.checks++;
            throw new Refusal(5005, "Wrong code");
        }
    }

    private User recoveryUser(String type, String login) {
        if (FIELD_PHONE.equals(type)) {
            String number = digits(login);
            if (number.length() < 10) {
                throw new Refusal(5001, "Wrong phone number");
            }
            return users.stream().filter(u -> number.equals(digits(u.phone))).findFirst()
                    .orElseThrow(() -> new Refusal(5003, "No user has this phone"));
        }
        if (FIELD_EMAIL.equals(type)) {
            if (login == null || !login.contains("@")) {
                throw new Refusal(5002, "Wrong email address");
            }
            return users.stream().filter(u -> login.trim().equalsIgnoreCase(u.email)).findFirst()
                    .orElseThrow(() -> new Refusal(5004, "No user has this email"));
        }
        throw new Refusal(1002, "Unknown recovery type");
    }

    private static String recoveryDestination(String type, User user) {
        return FIELD_PHONE.equals(type) ? "+" + digits(user.phone) : user.email.toLowerCase();
    }

    void checkNewPassword(String password, String login, String previous) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            throw new Refusal(2004, "The password is too short");
        }
        if (password.equals(previous)) {
            throw new Refusal(2005, "The password is the same as before");
        }
        if (password.equalsIgnoreCase(login)) {
            throw new Refusal(2006, "The password is the login");
        }
    }

    private void checkUserOfCompany(User user, Company company) {
        if (user != null && user.company_id == company.id) {
            checkAccessCode(user);
        }
    }

    /**
     * A user of a company that asks for its access code gets nothing until the code is entered.
     */
    private void checkAccessCode(User user) {
        if (user.require_access_code == 1 && !user.accessCodeEntered) {
            Company company = company(user.company_id);
            long now = System.currentTimeMillis();
            boolean locked = user.accessCodeLockedUntil > now;
            throw new Refusal(4009, "The access code is needed", accessLog(
                    locked ? 0 : company.access_code_attempts - user.accessCodeFailures,
                    locked ? secondsUntil(user.accessCodeLockedUntil) : 0));
        }
    }

    private boolean needsInfo(User user) {
        for (String field : FIELDS_INFO) {
            if (user.need_verify.contains(field)) {
                return true;
            }
        }
        return false;
    }

    private Company company(int companyId) {
        return companies.stream().filter(c -> c.id == companyId).findFirst()
                .orElseThrow(() -> new Refusal(3012, "Unknown company"));
    }

    /**
     * The company's user whose login, email or phone this is.
     */
    private User findUser(Company company, String login) {
        if (isEmpty(login)) {
            return null;
        }
        String trimmed = login.trim();
        String number = digits(trimmed);
        for (User user : users) {
            if (user.company_id == company.id && (trimmed.equalsIgnoreCase(user.login)
                    || trimmed.equalsIgnoreCase(user.email)
                    || (number.length() >= 10 && number.equals(digits(user.phone))))) {
                return user;
            }
        }
        return null;
    }

    User userByLogin(String login) {
        return users.stream().filter(u -> u.login.equalsIgnoreCase(login)).findFirst().orElse(null);
    }

    private static JsonObject accessLog(int attempts, int expiresIn) {
        JsonObject log = new JsonObject();
        log.addProperty("attempts", attempts);
        log.addProperty("expires_in", expiresIn);
        return log;
    }

    private static JsonObject group(int id, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("name", name);
        return group;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            object.addProperty(key, (Number) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    private static int secondsUntil(long millis) {
        return (int) Math.max(0, (millis - System.currentTimeMillis() + 999) / 1000);
    }

    /**
     * Compares dotted versions part by part as numbers: "1.10.0" is newer than "1.9".
     */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = digits(part);
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /**
     * The server's refusal: an answer with an error part of this code, message and log.
     */
    static final class Refusal extends RuntimeException {
        final int code;
        final JsonElement log;

        Refusal(int code, String message) {
            this(code, message, null);
        }

        Refusal(int code, String message, JsonElement log) {
            super(message);
            this.code = code;
            this.log = log;
        }
    }

    // ----- the seed's shapes, and what the server adds to a user at run time

    private static final class Seed {
        List<Company> companies;
        List<User> users;
    }

    private static final class Company {
        int id;
        String access_code;
        int access_code_attempts;
        int access_code_lock_seconds;
        List<String> registration_need_verify;
        int registration_need_license;
        int code_resend_seconds;
        JsonObject configuration;
        /** The reminders of each event type, hours after the event; GET notifications. */
        JsonObject notifications;
        List<Module> modules;
        String license;
        List<Region> regions;
        List<Section> form;
        App app;
    }

    private static final class Module {
        int id;
        String key;
        String title;
        boolean available;
        int order;
        JsonObject default_settings;
    }

    private static final class Region {
        int id;
        String name;
        List<City> cities;
    }

    private static final class City {
        int id;
        String name;
    }

    private static final class Section {
        List<Question> questions;
    }

    private static final class Question {
        int id;
        String type;
        String name;
        String hint;
        int order;
        boolean required;
        String pattern;
    }

    private static final class App {
        String os;
        String version;
        String description;
        String file;
        int size;
    }

    static final class User {
        int id;
        int company_id;
        String login;
        String password;
        String email;
        String phone;
        String first_name;
        String last_name;
        int user_type;
        int allow_skip_material;
        List<String> need_verify;
        int is_need_license_agree;
        int require_access_code;
        int region;
        int city;
        Map<String, String> groups;
        Map<String, String> chief;

        transient Long lastActive;
        transient String pushToken;
        transient String pendingPhone;
        transient String pendingEmail;
        transient boolean accessCodeEntered;
        transient int accessCodeFailures;
        transient long accessCodeLockedUntil;
        transient Map<String, String> formAnswers = new LinkedHashMap<>();
    }

    private static final class SentCode {
        String code;
        long resendAfter;
        int checks;
    }
}
