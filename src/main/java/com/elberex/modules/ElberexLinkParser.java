package com.elberex.modules;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElberexLinkParser {

    private static final String TAG = "Elberex Link Parser";
    private static final String PATTERN_HOST = "(.+)://([-\\w]+)";
    private static final String PATTERN_PATH = "/(.*)\\?(.*)";

    private final Map<String, String> pathMap;
    private final Map<String, String> queryMap;

    private String path;
    private String query;
    private Long id;
    private String host;
    private String scheme;

    public ElberexLinkParser(String link) {
        Matcher matcher = Pattern.compile(PATTERN_HOST).matcher(link);
        if (matcher.find()) {
            scheme = matcher.group(1);
            host = matcher.group(2);
            path = link.replace(matcher.group(0), "");

            // A remainder that does not start with "/" is kept unchanged as the path. A link
            // without "://" leaves scheme, host, path and query null and both maps empty.
            if (path.startsWith("/")) {
                if (path.contains("?")) {
                    matcher = Pattern.compile(PATTERN_PATH).matcher(path);
                    if (matcher.find()) {
                        path = matcher.group(1);
                        query = matcher.group(2);
                    }
                } else {
                    path = path.substring(1);
                }
            }
        }

        pathMap = new HashMap<>();

        if (path != null) {
            String[] parts = path.split("/");

            if (parts.length > 0 && isDigits(parts[0])) {
                setId(parts[0]);
            }

            for (int i = 0; i < parts.length - 1; i += 2) {
                pathMap.put(parts[i], parts[i + 1]);

                // With "item/15" the first segment is not digits, so the pair value "15" supplies
                // id 15. A failed parse is logged and the next pair is tried.
                if (id == null) {
                   setId(parts[i + 1]);
                }
            }
        }


        queryMap = new HashMap<>();
        if (query != null) {
            final String[] parametersArray = query.split("&");
            for (String s : parametersArray) {
                final String[] keyValue = s.split("=");
                if (keyValue.length == 2) {
                    queryMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
    }

    public Map<String, String> getPathParams() {
        return pathMap;
    }

    public Long getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }

    public String getPathParam(String key) {
        String value = pathMap.get(key);
        return value == null ? "" : value;
    }

    public String getQuery(String key) {
        String value = queryMap.get(key);
        return value == null ? "" : value;
    }

    private void setId(String value) {
        try {
            this.id = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.i(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * An empty string counts as digits, so an empty path reaches setId, whose
     * NumberFormatException only logs and leaves id null.
     */
    private boolean isDigits(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public boolean hasQuery(String key) {
        return queryMap.containsKey(key);
    }
}
