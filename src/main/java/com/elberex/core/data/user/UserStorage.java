/*
 * Persists the current user's profile in a key-value store, one key per field, and rebuilds a User
 * from those keys. saveUser writes every field, or with null writes blanks, zeros and '-' chief
 * defaults, which clears the profile and makes isLoggedIn report false. getUser must also cope
 * with an older layout in which the role key held an int instead of a string, and picks the Role
 * from either that int or the separate type flag.
 */
package com.elberex.core.data.user;

import com.elberex.core.data.api.ApiFile;
import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

public class UserStorage {
    private static final String USER_ID = "user_storage_id";
    private static final String USER_LOGIN = "user_storage_login";
    private static final String USER_FIRSTNAME = "user_storage_firstname";
    private static final String USER_LASTNAME = "user_storage_lastname";
    private static final String USER_EMAIL = "user_storage_email";
    private static final String USER_PHONE = "user_storage_phone";
    private static final String USER_AVATAR = "user_storage_avatar";
    private static final String USER_REGION = "user_storage_region";
    private static final String USER_CITY = "user_storage_city";
    private static final String USER_ROLE = "user_storage_role";
    private static final String USER_TYPE = "user_storage_type";
    private static final String USER_POSITION = "user_storage_position";
    private static final String USER_TEAM = "user_storage_team";
    private static final String USER_DEPARTAMENT = "user_storage_department";
    private static final String USER_ASSIGNMENT = "user_storage_assignment";

    private static final String USER_IS_EMAIL_VERIFIED = "user_is_email_verified";
    private static final String ALLOW_SKIP_MATERIALS = "allow_skip_materials";

    /**
     * Chief fields read back as '-' when absent, the same value saveUser(null) writes.
     */
    private static final String USER_CHIEF_NAME = "user_chief_name";
    private static final String USER_CHIEF_EMAIL = "user_chief_email";
    private static final String USER_CHIEF_PHONE = "user_chief_phone";

    private final KeyValueStore store;

    @Inject
    public UserStorage(KeyValueStore store) {
        this.store = store;
    }

    public User getUser() {
        int id = store.getInt(USER_ID);
        String login = store.getString(USER_LOGIN);
        String firstName = store.getString(USER_FIRSTNAME);
        String lastName = store.getString(USER_LASTNAME);
        String email = store.getString(USER_EMAIL);
        String phone = store.getString(USER_PHONE);
        // Only the avatar URL is stored; the second ApiFile argument is fixed at -1.
        ApiFile avatar = new ApiFile(store.getString(USER_AVATAR), -1L);
        String region = store.getString(USER_REGION);
        String city = store.getString(USER_CITY);
        String position = store.getString(USER_POSITION);
        String team = store.getString(USER_TEAM);
        String department = store.getString(USER_DEPARTAMENT);
        String assignment = store.getString(USER_ASSIGNMENT);
        int allowSkipMaterials = store.getInt(ALLOW_SKIP_MATERIALS);

        String chiefName = store.getString(USER_CHIEF_NAME, "-");
        String chiefPhone = store.getString(USER_CHIEF_PHONE, "-");
        String chiefEmail = store.getString(USER_CHIEF_EMAIL, "-");

        // Reading the role as a string throws ClassCastException when the key holds an int; that
        // case is recorded in readableRole and the string role becomes null.
        String role;
        boolean readableRole = true;
        try {
            role = store.getString(USER_ROLE);
        } catch (ClassCastException e) {
            readableRole = false;
            role = null;
        }

        boolean isEmailVerified = store.getBoolean(USER_IS_EMAIL_VERIFIED);

        // Default is USER; a type flag of 1 promotes to BOSS, and a missing flag defaults to 0 and
        // stays USER.
        User.Role setRole = User.Role.USER;
        if (store.getInt(USER_TYPE, 0) == 1) {
            setRole = User.Role.BOSS;
        }

        // Older data kept the role as an int under the role key
        if (!readableRole) {
            // When taken, this int overrides the type flag: with type 1 but an int role of 0, the
            // result is USER.
            setRole = store.getInt(USER_ROLE) == 1 ? User.Role.BOSS : User.Role.USER;
        }

        // In the older layout the SettingsGroups role string is null, since the stored int cannot
        // be read as text.
        return new User(id, login, firstName, lastName, email, phone, avatar,
                new SettingsGroups(region, city, position, team, department, assignment, role),
                setRole, isEmailVerified, allowSkipMaterials,
                new Chief(chiefName, chiefEmail, chiefPhone));
    }

    /**
     * A non-null user must carry non-null avatar, groups and chief, since their members are read
     * unconditionally.
     */
    public void saveUser(User user) {
        if (user != null) {
            store.setInt(USER_ID, user.id);
            store.setString(USER_LOGIN, user.login);
            store.setString(USER_FIRSTNAME, user.firstName);
            store.setString(USER_LASTNAME, user.lastName);
            store.setString(USER_EMAIL, user.email);
            store.setString(USER_PHONE, user.phone);
            store.setString(USER_AVATAR, user.avatar.url);
            store.setString(USER_REGION, user.groups.getRegion());
            store.setString(USER_CITY, user.groups.getCity());
            // Writes the role as a string under the same key that getUser may find holding an int.
            store.setString(USER_ROLE, user.groups.getRole());
            store.setString(USER_POSITION, user.groups.getPosition());
            store.setString(USER_TEAM, user.groups.getTeam());
            store.setString(USER_DEPARTAMENT, user.groups.getDepartment());
            store.setString(USER_ASSIGNMENT, user.groups.getAssignment());
            // The Role enum is kept only as this flag: 1 for BOSS, 0 otherwise.
            store.setInt(USER_TYPE, user.role == User.Role.BOSS ? 1 : 0);
            store.setBoolean(USER_IS_EMAIL_VERIFIED, user.isEmailVerified);
            store.setInt(ALLOW_SKIP_MATERIALS, user.allowSkipMaterials);

            store.setString(USER_CHIEF_NAME, user.chief.getName());
            store.setString(USER_CHIEF_PHONE, user.chief.getPhone());
            store.setString(USER_CHIEF_EMAIL, user.chief.getEmail());
        } else {
            // Null clears the profile: id 0 makes isLoggedIn false, and the chief values match
            // getUser's '-' defaults.
            store.setInt(USER_ID, 0);
            store.setString(USER_LOGIN, "");
            store.setString(USER_FIRSTNAME, "");
            store.setString(USER_LASTNAME, "");
            store.setString(USER_EMAIL, "");
            store.setString(USER_PHONE, "");
            store.setString(USER_AVATAR, "");
            store.setString(USER_REGION, "");
            store.setString(USER_CITY, "");
            store.setString(USER_ROLE, "");
            store.setString(USER_POSITION, "");
            store.setString(USER_TEAM, "");
            store.setString(USER_DEPARTAMENT, "");
            store.setString(USER_ASSIGNMENT, "");
            store.setInt(USER_TYPE, 0);
            store.setBoolean(USER_IS_EMAIL_VERIFIED, false);
            store.setInt(ALLOW_SKIP_MATERIALS, 0);

            store.setString(USER_CHIEF_NAME, "-");
            store.setString(USER_CHIEF_PHONE, "-");
            store.setString(USER_CHIEF_EMAIL, "-");
        }
    }

    /**
     * Only a positive stored id counts as logged in; 0, as written by saveUser(null), does not.
     */
    public boolean isLoggedIn() {
        return store.getInt(USER_ID) > 0;
    }
}
