/*
 * Holds a sign-in's login and password, plus extra values in a string map. The public constructor
 * builds that map from AccountArgument entries, and the package constructor takes a ready map.
 */
package com.elberex.core.services.account_manager;

import com.elberex.core.data.user.AccountArgument;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A saved sign-in: login, password and named extra values kept as strings.
 */
public class ElberexAccount {

    private final String login;
    private final String password;
    private final Map<String, String> items;

    public ElberexAccount(String login, String password, List<AccountArgument> arguments) {
        this(login, password, toItems(arguments));
    }

    ElberexAccount(String login, String password, Map<String, String> items) {
        this.login = login;
        this.password = password;
        this.items = items;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<String, String> getItems() {
        return items;
    }

    private static Map<String, String> toItems(List<AccountArgument> arguments) {
        Map<String, String> items = new HashMap<>();
        // A null list gives an empty map.
        if (arguments != null) {
            for (AccountArgument argument : arguments) {
                // Each value becomes text through String.valueOf, and a key that appears twice
                // keeps the later value.
                items.put(argument.getKey(), String.valueOf(argument.getValue()));
            }
        }
        return items;
    }
}
