/*
 * Immutable holder of the manager's name, email and phone; it is Serializable because
 * ProfileDataBean stores it with ORMLite's SERIALIZABLE data type.
 */
package com.elberex.core.data.user;

import java.io.Serializable;

/**
 * The user's manager, as shown in the profile.
 */
public class Chief implements Serializable {
    private final String name;
    private final String email;
    private final String phone;

    /**
     * None of the three values is checked, so any may be null.
     */
    public Chief(String name, String email, String phone) {
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
