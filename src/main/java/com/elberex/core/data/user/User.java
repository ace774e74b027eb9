/*
 * Immutable snapshot of a signed-in user's profile, exposed both as public final fields and
 * through getters. UserStorage rebuilds it from the key-value store and writes it back field by
 * field, so a field added here also needs its own key there.
 */
package com.elberex.core.data.user;

import com.elberex.core.data.api.ApiFile;

public class User {
    /**
     * Values for allowSkipMaterials; isAllow compares against ALLOW only, so any value other than
     * 1, such as 0 or 2, reads as not allowed.
     */
    public static final int ALLOW = 1;
    public static final int DISALLOW = 0;

    /**
     * UserStorage persists this as an int type flag, 1 for BOSS and 0 for USER.
     */
    public enum Role {
        BOSS,
        USER
    }

    public final int id;
    public final String login;
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String phone;
    public final ApiFile avatar;
    public final SettingsGroups groups;
    public final Role role;
    public final boolean isEmailVerified;
    /**
     * Kept as an int rather than a boolean; see ALLOW and DISALLOW.
     */
    public final int allowSkipMaterials;
    public final Chief chief;

    public User(int id, String login, String firstName, String lastName,
                String email, String phone, ApiFile avatar, SettingsGroups groups,
                Role role, boolean isEmailVerified, int allowSkipMaterials, Chief chief) {
        this.id = id;
        this.login = login;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.avatar = avatar;
        this.groups = groups;
        this.role = role;
        this.isEmailVerified = isEmailVerified;
        this.allowSkipMaterials = allowSkipMaterials;
        this.chief = chief;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public ApiFile getAvatar() {
        return avatar;
    }

    public Chief getChief() {
        return chief;
    }

    public int getAllowSkipMaterials() {
        return allowSkipMaterials;
    }

    public Role getRole() {
        return role;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLogin() {
        return login;
    }

    public String getPhone() {
        return phone;
    }

    public SettingsGroups getGroups() {
        return groups;
    }

    public boolean isAllow() {
        return allowSkipMaterials == ALLOW;
    }
}
