/*
 * User profile as Gson maps it from JSON, with SerializedName linking snake_case keys to the
 * fields. It bundles identity, contact data, the avatar, several int flags, jabber fields, KPI
 * info, the chief, group memberships, personal-data status and a list of items still to verify.
 */
package com.elberex.core.data.api;

import com.elberex.core.data.user.Chief;
import com.elberex.core.screens.kpi.dto.KpiInfoDto;
import com.elberex.core.view.results_widget.PersonalDataStatus;
import com.elberex.core.view.results_widget.WidgetList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileBean {
    public int id;
    public String login;
    public String email;
    public String phone;
    public ApiFile avatar;
    @SerializedName("user_type")
    public int userType;
    /**
     * verified is a plain int, like the other flags, so the JSON value is read as a number, not a
     * boolean.
     */
    public int verified;

    @SerializedName("first_name")
    public String firstname;
    @SerializedName("last_name")
    public String lastname;
    @SerializedName("form_answers")
    public WidgetList<FormAnswer> formAnswers;
    @SerializedName("jabber_id")
    public String jabberId;
    @SerializedName("jabber_pass")
    public String jabberPass;
    @SerializedName("last_active")
    public Long lastActive;

    @SerializedName("require_access_code")
    public int requireAccessCode;

    @SerializedName("allow_skip_material")
    public int allowSkipMaterial;

    @SerializedName("is_need_license_agree")
    public int needToAcceptLicense;

    public KpiInfoDto kpi;

    public Chief chief;

    public UserGroupsBean groups;

    @SerializedName("personal_data")
    public PersonalDataStatus personalData;

    @SerializedName("need_verify")
    public List<String> needToVerify;

    public ProfileBean() {
    }

    /**
     * Builds a minimal profile from the avatar and the names; every other field keeps its default.
     */
    public ProfileBean(ApiFile avatar, String firstname, String lastname) {
        this.avatar = avatar;
        this.firstname = firstname;
        this.lastname = lastname;
    }

    /**
     * Public int constant with the value 1.
     */
    public static final int BOSS = 1;
}
