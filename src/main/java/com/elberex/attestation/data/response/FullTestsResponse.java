/*
 * Server reply whose data part is a Levels object: the list of LevelDTO describing the test
 * levels.
 */
package com.elberex.attestation.data.response;

import com.elberex.attestation.data.dto.tests.LevelDTO;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * All test levels with their tests.
 */
public class FullTestsResponse extends BaseElberexBean<FullTestsResponse.Levels, Object> {
    public static class Levels {
        public List<LevelDTO> levels;
    }
}
