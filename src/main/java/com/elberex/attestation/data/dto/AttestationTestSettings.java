package com.elberex.attestation.data.dto;

import com.elberex.core.data.common.dto.TestSettingDto;

/**
 * The "evaluations" module's settings in the server configuration: the tests' default settings.
 */
public class AttestationTestSettings {
    /**
     * Null when the configuration has no tests entry, because no default is set.
     */
    public TestSettingDto tests;
}
