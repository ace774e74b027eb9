package com.elberex.learn.services.api.dto;

import com.elberex.core.data.common.dto.TestSettingDto;

/**
 * Settings of the "trainings" module in the server's configuration.
 */
public class TrainingTestSettings {
    /**
     * Filled from the "trainings" key of the configuration.
     */
    public TestSettingDto trainings;
}
