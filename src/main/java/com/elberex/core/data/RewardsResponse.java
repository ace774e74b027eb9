package com.elberex.core.data;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.services.dto.RewardDto;

import java.util.List;
import java.util.Map;

/**
 * Badges of the user, under the "badges" key of success.
 */
public class RewardsResponse extends BaseElberexBean<Map<String, List<RewardDto>>, Object> {

    public static final String BADGES = "badges";

    /**
     * Null when the response holds no success part.
     */
    public List<RewardDto> getBadges() {
        return success == null ? null : success.get(BADGES);
    }
}
