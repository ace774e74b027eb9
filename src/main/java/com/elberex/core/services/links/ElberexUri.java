package com.elberex.core.services.links;

import com.elberex.modules.ElberexLinkParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link to a module of the app and an item in it.
 * <p>
 * Links made in the app look like {@code module://trainings?id=5&title=Safety}: the host is the
 * module key and the query holds the item. Deep links from outside use the app's own scheme, like
 * {@code elberex://courses/5}: the host is the module key and the first number in the path is the
 * item id. {@link #parse} reads both.
 */
public class ElberexUri {

    public static final String SCHEME = "module";

    private final String module;
    /**
     * Insertion order is kept. toString writes the parameters in the order they were added, and
     * getItemId takes the first "...Id" parameter added. A repeated key replaces the value but
     * keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Only parse sets this, for deep links in the app's scheme.
     */
    private Long pathId;

    public ElberexUri(String module) {
        this.module = module;
    }

    public ElberexUri addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getModule() {
        return module;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * The item the link points at: the id in a deep link's path, else the "id" parameter, else the
     * first parameter named like "testId"; null when the link names only the module.
     */
    public Long getItemId() {
        if (pathId != null) {
            return pathId;
        }
        // "id" must parse as a long. With id=x&testId=7, the result is 7.
        Long id = toLong(params.get("id"));
        if (id != null) {
            return id;
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The match is case-sensitive: "id" and "testid" do not end with "Id".
            if (param.getKey().endsWith("Id")) {
                id = toLong(param.getValue());
                if (id != null) {
                    return id;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // The path id is never written. A parsed deep link keeps its item here only if it also has
        // it as a parameter.
        StringBuilder builder = new StringBuilder(SCHEME).append("://").append(module);
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addParam("title", "Safety rules") gives "title=Safety%20rules".
            builder.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            separator = "&";
        }
        return builder.toString();
    }

    /**
     * Reads an in-app link or a deep link in {@code appScheme} (with or without "://"). Returns
     * null for any other link, such as a web page, or a link without a module.
     */
    public static ElberexUri parse(String link, String appScheme) {
        if (link == null) {
            return null;
        }
        // No "://", or nothing before it (as in "://x"), means this is not a link this class
        // reads.
        int schemeEnd = link.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        String scheme = link.substring(0, schemeEnd);
        String rest = link.substring(schemeEnd + 3);
        if (SCHEME.equals(scheme)) {
            int queryStart = rest.indexOf('?');
            String host = queryStart >= 0 ? rest.substring(0, queryStart) : rest;
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            if (host.isEmpty()) {
                return null;
            }
            ElberexUri uri = new ElberexUri(host);
            if (queryStart >= 0) {
                for (String pair : rest.substring(queryStart + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    // Pairs without "=" or with an empty key ("=5") are dropped. "a=" keeps "a"
                    // with an empty value.
                    if (equals > 0) {
                        uri.addParam(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                    }
                }
            }
            return uri;
        }
        String ownScheme = appScheme == null ? null : appScheme.replace("://", "");
        if (ownScheme != null && ownScheme.equals(scheme)) {
            ElberexLinkParser parser = new ElberexLinkParser(link);
            if (parser.getHost() == null) {
                return null;
            }
            ElberexUri uri = new ElberexUri(parser.getHost());
            uri.pathId = parser.getId();
            if (parser.getQuery() != null) {
                for (String pair : parser.getQuery().split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        uri.addParam(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                    }
                }
            }
            return uri;
        }
        return null;
    }

    private static Long toLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            // "5" gives 5; "5.0", "" or a value beyond the long range gives null.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // URLEncoder writes a space as "+"; %20 is read as a space by other URI parsers too. A
            // null value is written as "key=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            // A malformed escape such as "%zz" throws IllegalArgumentException, and the raw text
            // is kept. Note that "+" decodes to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
