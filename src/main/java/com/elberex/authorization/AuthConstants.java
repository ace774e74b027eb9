/*
 * String constants shared by the authorization code: several string keys, an email key and an
 * email-matching regular expression.
 */
package com.elberex.authorization;

public class AuthConstants {

    public static final String SP_JABBER_PASSWORD = "SP_JABBER_PASSWORD";
    public static final String SP_JABBER_ID = "SP_JABBER_ID";
    public static final String SP_PREVIOUS_ID = "SP_PREVIOUS_ID";
    public static final String SP_PREVIOUS_LOGIN = "SP_PREVIOUS_LOGIN";
    public static final String SP_VERIFIED = "verified";
    public static final String EMAIL = "email";
    /**
     * As a full match, this accepts any text with an "@" followed somewhere later by a dot.
     */
    public static final String EMAIL_REGEXP_PATTERN = ".*@.*\\.(.*){2,8}";

}
