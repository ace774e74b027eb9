/*
 * Login response with the access and refresh tokens, the token expiry, a settings update time and
 * the user's profile.
 */
package com.elberex.core.data.api;

public class LoginBean {
    public String access_token;
    public long expires_in;
    public long settings_updated_at;
    public String refresh_token;
    public ProfileBean profile;

    public LoginBean() {

    }
}
