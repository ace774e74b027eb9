package com.elberex.reminder.network;

import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * The notification configuration: for each reminder type name, the reminders to show and how many
 * hours after the event each one comes.
 */
public class ReminderResponse extends BaseElberexBean<ReminderResponse.Config, Object> {

    public static class Config {
        public List<RemindTypeDTO> config;
    }

    public static class RemindTypeDTO {
        public String type;
        public List<ReminderDTO> reminders;
    }

    public static class ReminderDTO {
        /**
         * Hours after the event, possibly fractional: 1.5 hours is 5400 seconds.
         */
        public float hours;
        public String message;
    }
}
