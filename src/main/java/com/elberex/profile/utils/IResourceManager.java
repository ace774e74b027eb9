/*
 * Gives the profile screens their labels, hints and messages without touching Android resources:
 * field labels, section names, text for a Texts key and messages for numeric error codes.
 */
package com.elberex.profile.utils;

import com.elberex.profile.screens.edit.Texts;

/**
 * This class is intended for sharing of access to resources (Android dependency).
 */
public interface IResourceManager {

    String getRegion();

    String getCity();

    String getAssignment();

    String getDepartment();

    String getPosition();

    String getRole();

    String getTeam();

    String getLogin();

    String getPassword();

    String getPhone();

    String getEmail();

    String getEmailHint();

    String getPasswordHint();

    String getPersonInformation();

    String getGroup();

    String getString(Texts id);

    String getStringByErrorCode(int error);
}
