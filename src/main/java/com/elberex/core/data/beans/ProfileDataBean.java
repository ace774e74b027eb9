package com.elberex.core.data.beans;

import com.elberex.core.data.api.FormAnswer;
import com.elberex.core.data.user.Chief;
import com.elberex.core.view.results_widget.PersonalDataStatus;
import com.elberex.core.view.results_widget.WidgetList;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Profile data kept on the device for the profile's data tab: the manager, the answers of the
 * registration form and the personal data status, one row per user id.
 */
@DatabaseTable
public class ProfileDataBean {

    /**
     * The user id is the primary key, so there is one row per user.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * SERIALIZABLE stores Java-serialized bytes, so Chief, WidgetList and PersonalDataStatus must
     * stay Serializable and readable by rows already saved.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Chief chief;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private WidgetList<FormAnswer> formAnswers;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private PersonalDataStatus personalData;

    // for ORMLite
    ProfileDataBean() {
    }

    /**
     * No argument is checked; any of the objects may be null.
     */
    public ProfileDataBean(int id, Chief chief, WidgetList<FormAnswer> formAnswers, PersonalDataStatus personalData) {
        this.id = id;
        this.chief = chief;
        this.formAnswers = formAnswers;
        this.personalData = personalData;
    }

    public int getId() {
        return id;
    }

    public Chief getChief() {
        return chief;
    }

    public WidgetList<FormAnswer> getFormAnswers() {
        return formAnswers;
    }

    public PersonalDataStatus getPersonalData() {
        return personalData;
    }
}
