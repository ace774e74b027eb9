package com.elberex.core.services.configuration.data;

import java.io.Serializable;

/**
 * The company's own names for the user group levels; a null name keeps the app's default label.
 */
public class ConfigurationGroupsBean implements Serializable {
    /**
     * Gson fills these by field name, so the JSON keys are "region", "city" and so on.
     */
    public String region;
    public String city;
    public String assignment;
    public String department;
    public String position;
    public String role;
    public String team;
}
