package com.elberex.core.services.configuration.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The company's support contacts; an empty or null contact is not offered. timeDelay is the
 * promised answer time, in hours, shown after a message to the support.
 */
public class ConfigurationSupportBean implements Serializable {
    public String mail;
    public String phone;
    public String faq;
    public String telegram;
    /**
     * When the key is missing from the JSON, timeDelay stays 0.
     */
    @SerializedName("time_delay")
    public int timeDelay;
}
