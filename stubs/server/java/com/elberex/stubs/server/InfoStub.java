// Server stand-in: the knowledge base (info) paths of the app's server, written for this project.
package com.elberex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Server stand-in (stubs/server): answers the paths of the app's InfoRetrofitInterface from the
 * categories, subcategories and materials of stubs/server/seed-info.json. A user's views and
 * favourites are kept in memory; an item is new to a user until the user has viewed it or the app
 * has cleared its new mark.
 */
final class InfoStub {

    static final String SEED = "stubs/server/seed-info.json";
    /** The error code of a view sent for an item the server does not have. */
    static final int NO_SUCH_ITEM = 5302;

    private final Map<Integer, JsonArray> categoriesByCompany = new HashMap<>();
    /** Per user id: the view date, in seconds, by category id and by material id. */
    private final Map<Integer, Map<Integer, Long>> categoryViews = new HashMap<>();
    private final Map<Integer, Map<Integer, Long>> materialViews = new HashMap<>();
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    /** Per user id: the ids of the materials and of the HTML categories the app said are no longer new. */
    private final Map<Integer, Set<Integer>> notNewMaterials = new HashMap<>();
    private final Map<Integer, Set<Integer>> notNewCategories = new HashMap<>();
    /** The stand-in's own address, that the seed's file paths are served under. */
    String base = "";

    InfoStub() {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            for (JsonElement company : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("companies")) {
                categoriesByCompany.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject().getAsJsonArray("categories"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static boolean isInfo(String route) {
        return route.matches("(GET|POST) info(/.*)?");
    }

    synchronized JsonElement answer(String route, StubData.User user, JsonObject body) {
        switch (route) {
            case "GET info":
                return all(user);
            case "GET info/updates":
                return updates(user);
            case "POST info":
                return byIds(user, body);
            case "POST info/views":
                JsonObject answer = new JsonObject();
                answer.add("categories", view(user, body.getAsJsonArray("categories"), categoryViews, true));
                answer.add("materials", view(user, body.getAsJsonArray("materials"), materialViews, false));
                return answer;
            case "POST info/favorites":
                return favourite(user, body.getAsJsonArray("items"));
            case "POST info/clear-is-new":
                notNewMaterials.computeIfAbsent(user.id, u -> new HashSet<>()).addAll(ids(body.get("materials")));
                notNewCategories.computeIfAbsent(user.id, u -> new HashSet<>()).addAll(ids(body.get("html_categories")));
                return new JsonPrimitive(1);
            default:
                throw new StubData.Refusal(1001, "No such path: " + route);
        }
    }

    /** Every category with its subcategories and their materials nested. */
    private JsonArray all(StubData.User user) {
        JsonArray categories = new JsonArray();
        for (JsonElement category : categories(user)) {
            JsonObject copy = category(user, category.getAsJsonObject());
            for (JsonElement sub : copy.getAsJsonArray("subcategories")) {
                for (JsonElement material : sub.getAsJsonObject().getAsJsonArray("materials")) {
                    personal(user, material.getAsJsonObject());
                }
            }
            categories.add(copy);
        }
        return categories;
    }

    /** The ids, times of change and the user's marks of every item. */
    private JsonObject updates(StubData.User user) {
        JsonArray categories = new JsonArray();
        JsonArray subcategories = new JsonArray();
        JsonArray materials = new JsonArray();
        for (JsonElement category : categories(user)) {
            JsonObject c = category(user, category.getAsJsonObject());
            categories.add(pick(c, "id", "is_new", "view_date", "updated_at"));
            for (JsonElement sub : c.getAsJsonArray("subcategories")) {
                subcategories.add(pick(sub.getAsJsonObject(), "id", "updated_at"));
                for (JsonElement material : sub.getAsJsonObject().getAsJsonArray("materials")) {
                    materials.add(pick(personal(user, material.getAsJsonObject()), "id", "is_favorite", "is_new", "view_date", "updated_at"));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        answer.add("subcategories", subcategories);
        answer.add("materials", materials);
        return answer;
    }

    /** The asked items without their children, each child with its parent's id; unknown ids are left out. */
    private JsonObject byIds(StubData.User user, JsonObject body) {
        Set<Integer> categoryIds = ids(body.get("categories"));
        Set<Integer> subcategoryIds = ids(body.get("subcategories"));
        Set<Integer> materialIds = ids(body.get("materials"));
        JsonArray categories = new JsonArray();
        JsonArray subcategories = new JsonArray();
        JsonArray materials = new JsonArray();
        for (JsonElement category : categories(user)) {
            JsonObject c = category(user, category.getAsJsonObject());
            int categoryId = c.get("id").getAsInt();
            for (JsonElement sub : c.remove("subcategories").getAsJsonArray()) {
                JsonObject s = sub.getAsJsonObject();
                int subcategoryId = s.get("id").getAsInt();
                for (JsonElement material : s.remove("materials").getAsJsonArray()) {
                    if (materialIds.contains(material.getAsJsonObject().get("id").getAsInt())) {
                        JsonObject m = personal(user, material.getAsJsonObject());
                        m.addProperty("parent_id", subcategoryId);
                        materials.add(m);
                    }
                }
                if (subcategoryIds.contains(subcategoryId)) {
                    s.addProperty("parent_id", categoryId);
                    subcategories.add(s);
                }
            }
            if (categoryIds.contains(categoryId)) {
                categories.add(c);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("categories", categories);
        answer.add("subcategories", subcategories);
        answer.add("materials", materials);
        return answer;
    }

    /** Stores the view dates of known items; each item is answered back, an unknown one with an error. */
    private JsonArray view(StubData.User user, JsonArray items, Map<Integer, Map<Integer, Long>> views, boolean categories) {
        JsonArray answer = new JsonArray();
        if (items == null) {
            return answer;
        }
        for (JsonElement item : items) {
            JsonObject view = item.getAsJsonObject().deepCopy();
            int id = view.get("id").getAsInt();
            if (categories ? findCategory(user, id) != null : findMaterial(user, id) != null) {
                views.computeIfAbsent(user.id, u -> new HashMap<>()).put(id, view.get("view_date").getAsLong());
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("code", NO_SUCH_ITEM);
                error.addProperty("message", "No such item: " + id);
                view.add("error", error);
            }
            answer.add(view);
        }
        return answer;
    }

    /** Marks or unmarks known materials as the user's favourites; answers how many were stored. */
    private JsonPrimitive favourite(StubData.User user, JsonArray items) {
        int stored = 0;
        for (JsonElement item : items) {
            int id = item.getAsJsonObject().get("id").getAsInt();
            if (findMaterial(user, id) != null) {
                Set<Integer> marked = favourites.computeIfAbsent(user.id, u -> new HashSet<>());
                if (item.getAsJsonObject().get("is_favorite").getAsInt() == 1) {
                    marked.add(id);
                } else {
                    marked.remove(id);
                }
                stored++;
            }
        }
        return new JsonPrimitive(stored);
    }

    /** The view date the user sent for a material, 0 when none. */
    synchronized long materialViewOf(StubData.User user, int material) {
        return materialViews.getOrDefault(user.id, new HashMap<>()).getOrDefault(material, 0L);
    }

    synchronized boolean isFavourite(StubData.User user, int material) {
        return favourites.getOrDefault(user.id, new HashSet<>()).contains(material);
    }

    /**
     * A file of the seed by its path under files/, made from the seed: a material's attachment is
     * a one-page PDF of its "text", a catalog's archive holds its "page" as index.html; or null.
     */
    synchronized byte[] file(String path) {
        for (JsonArray categories : categoriesByCompany.values()) {
            for (JsonElement category : categories) {
                JsonObject html = category.getAsJsonObject().getAsJsonObject("html");
                for (String kind : new String[] {"mobile", "desktop"}) {
                    if (html != null && html.has(kind) && html.getAsJsonObject(kind).get("url").getAsString().equals("files/" + path)) {
                        return content(html.getAsJsonObject(kind));
                    }
                }
                for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                    for (JsonElement material : sub.getAsJsonObject().getAsJsonArray("materials")) {
                        JsonObject attachment = material.getAsJsonObject().getAsJsonObject("attachment");
                        if (attachment != null && attachment.get("url").getAsString().equals("files/" + path)) {
                            return content(attachment);
                        }
                    }
                }
            }
        }
        return null;
    }

    /** The copied file's path made a full URL of the stand-in, with the size of what it serves. */
    private void served(JsonObject file) {
        if (file != null) {
            file.addProperty("size", content(file).length);
            file.addProperty("url", base + file.get("url").getAsString());
        }
    }

    private static byte[] content(JsonObject file) {
        if (file.has("page")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("index.html"));
                zip.write(file.get("page").getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        }
        return pdf(file.get("text").getAsString());
    }

    /** A one-page PDF that shows the text. */
    private static byte[] pdf(String text) {
        String page = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private JsonArray categories(StubData.User user) {
        return categoriesByCompany.getOrDefault(user.company_id, new JsonArray());
    }

    /** A copy of the category with the user's view of it. */
    private JsonObject category(StubData.User user, JsonObject category) {
        JsonObject copy = category.deepCopy();
        long viewDate = categoryViews.getOrDefault(user.id, new HashMap<>()).getOrDefault(copy.get("id").getAsInt(), 0L);
        copy.addProperty("view_date", viewDate);
        copy.addProperty("is_new", viewDate > 0 || notNewCategories.getOrDefault(user.id, new HashSet<>()).contains(copy.get("id").getAsInt()) ? 0 : 1);
        if (copy.has("html")) {
            served(copy.getAsJsonObject("html").getAsJsonObject("mobile"));
            served(copy.getAsJsonObject("html").getAsJsonObject("desktop"));
        }
        return copy;
    }

    /** Adds the user's view and favourite mark to a copied material. */
    private JsonObject personal(StubData.User user, JsonObject material) {
        int id = material.get("id").getAsInt();
        long viewDate = materialViews.getOrDefault(user.id, new HashMap<>()).getOrDefault(id, 0L);
        material.addProperty("view_date", viewDate);
        material.addProperty("is_new", viewDate > 0 || notNewMaterials.getOrDefault(user.id, new HashSet<>()).contains(id) ? 0 : 1);
        material.addProperty("is_favorite", favourites.getOrDefault(user.id, new HashSet<>()).contains(id) ? 1 : 0);
        if (material.has("attachment")) {
            served(material.getAsJsonObject("attachment"));
        }
        return material;
    }

    private JsonObject findCategory(StubData.User user, int id) {
        for (JsonElement category : categories(user)) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findMaterial(StubData.User user, int id) {
        for (JsonElement category : categories(user)) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subcategories")) {
                for (JsonElement material : sub.getAsJsonObject().getAsJsonArray("materials")) {
                    if (material.getAsJsonObject().get("id").getAsInt() == id) {
                        return material.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static Set<Integer> ids(JsonElement list) {
        Set<Integer> ids = new HashSet<>();
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
        }
        return ids;
    }
}
