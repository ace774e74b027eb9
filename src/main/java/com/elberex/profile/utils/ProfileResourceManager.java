/*
 * Supplies profile-screen text from Android string resources, with group labels taken first from
 * the configuration. The seven group getters check ConfigurationManager.getGroups() and fall back
 * to a bundled resource only when it is null; the other labels always read resources.
 * getStringByErrorCode maps numeric error codes onto Texts keys and then reuses getString, so each
 * message has a single resource mapping.
 */
package com.elberex.profile.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.profile.R;
import com.elberex.profile.screens.edit.Texts;

import javax.inject.Inject;

/**
 * Access to resources.
 */
public class ProfileResourceManager implements IResourceManager {

    /**
     * Source of the configurable group labels; it is queried anew on each getter call rather than
     * cached here.
     */
    private ConfigurationManager configurationManager;
    private Context context;

    @Inject
    public ProfileResourceManager(final ConfigurationManager configurationManager, final Context context) {
        this.configurationManager = configurationManager;
        this.context = context;
    }

    /**
     * When groups are present the region field is returned as it is, even if that field itself is
     * null; the resource string is used only when the whole groups object is missing. The same
     * rule holds for the six group getters below.
     */
    @Override
    public String getRegion() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().region;
        }
        return context.getResources().getString(R.string.common_user_group_name_region);
    }

    @Override
    public String getCity() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().city;
        }
        return context.getResources().getString(R.string.common_user_group_name_city);
    }

    @Override
    public String getAssignment() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().assignment;
        }
        return context.getResources().getString(R.string.common_user_group_name_assignment);
    }

    @Override
    public String getDepartment() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().department;
        }
        return context.getResources().getString(R.string.common_user_group_name_department);
    }

    @Override
    public String getPosition() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().position;
        }
        return context.getResources().getString(R.string.common_user_group_name_position);
    }

    @Override
    public String getRole() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().role;
        }
        return context.getResources().getString(R.string.common_user_group_name_role);
    }

    @Override
    public String getTeam() {
        if (configurationManager.getGroups() != null) {
            return configurationManager.getGroups().team;
        }
        return context.getResources().getString(R.string.common_user_group_name_team);
    }

    @Override
    public String getLogin() {
        return context.getResources().getString(R.string.profile_login);

    }

    @Override
    public String getPassword() {
        return context.getResources().getString(R.string.profile_password_text);
    }

    @Override
    public String getPhone() {
        return context.getResources().getString(R.string.profile_phone_text);
    }

    @Override
    public String getEmail() {
        return context.getResources().getString(R.string.profile_email_text);
    }

    /**
     * Uses Context.getString directly, which reads the same resources as the other getters.
     */
    @Override
    public String getEmailHint() {
        return context.getString(R.string.profile_enter_new_email);
    }

    @Override
    public String getPasswordHint() {
        return context.getResources().getString(R.string.profile_password_hint);
    }

    @Override
    public String getPersonInformation() {
        return context.getResources().getString(R.string.profile_personal_info_section_name_hint_text);
    }

    @Override
    public String getGroup() {
        return context.getResources().getString(R.string.profile_group_section_name_hint_text);
    }

    /**
     * Maps each listed Texts key to one resource string; a key without a case here returns an
     * empty string instead of failing, so a new Texts value needs its own case to show text. A
     * null key throws NullPointerException from the enum switch.
     */
    @Override
    public String getString(final Texts texts) {
        Resources resources = context.getResources();
        switch (texts) {
            case ERROR_SAVING_PROFILE:
                return resources.getString(R.string.profile_savin_error_hint_text);
            case ERROR_OF_NETWORK:
                return resources.getString(R.string.common_internet_connect_error_alert_text);
            case ERROR_OF_MAINTENANCE:
                return resources.getString(R.string.common_error_maintenance_text);
            case ERROR_INCORRECT_PASSWORD:
                return resources.getString(R.string.common_password_rule_toast_text);
            case ERROR_PASSWORD_IS_NOT_NEW:
                return resources.getString(R.string.common_pass_same_previous_2005_error);
            case ERROR_PASSWORD_MATCHES_LOGIN_OR_EMAIL:
                return resources.getString(R.string.common_pass_as_login_2006_error);
            case PROFILE_WAS_CHANGED:
                return resources.getString(R.string.profile_success_updated_toast_text);
            // Gives the same string as getPasswordHint.
            case PASSWORD_HINT:
                return resources.getString(R.string.profile_password_hint);
        }
        return "";
    }

    /**
     * Turns a numeric error code into a message: for example 2005 gives the
     * ERROR_PASSWORD_IS_NOT_NEW text and 1000 the maintenance text, while any unlisted code such
     * as 500 falls to the generic profile-saving error.
     */
    @Override
    public String getStringByErrorCode(final int errorCode) {
        switch (errorCode) {
            case 2004: return getString(Texts.ERROR_INCORRECT_PASSWORD);
            case 2005: return getString(Texts.ERROR_PASSWORD_IS_NOT_NEW);
            case 2006: return getString(Texts.ERROR_PASSWORD_MATCHES_LOGIN_OR_EMAIL);
            case 1000: return getString(Texts.ERROR_OF_MAINTENANCE);
            default: return getString(Texts.ERROR_SAVING_PROFILE);
        }
    }
}
