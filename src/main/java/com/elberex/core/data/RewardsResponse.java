package com.elberex.core.data;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.services.dto.RewardDto;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Badges of the user, under the "badges" key of success. The sync reads success as a map of any
 * values, so the map keeps each key's value and the badges as RewardDto items; Gson reads a map
 * with its own adapter before a class's JsonAdapter, so the Gson that reads it registers
 * {@link RewardsDeserializer} (RewardsApiService does).
 */
public class RewardsResponse extends BaseElberexBean<RewardsResponse.Rewards, Object> {

    public static final String BADGES = "badges";

    /**
     * Null when the response holds no success part.
     */
    @SuppressWarnings("unchecked")
    public List<RewardDto> getBadges() {
        // Unchecked cast: read without RewardsDeserializer, the badges come back as plain maps,
        // not RewardDto.
        return success == null ? null : (List<RewardDto>) success.get(BADGES);
    }

    public static class Rewards extends LinkedHashMap<String, Object> {
    }

    public static class RewardsDeserializer implements JsonDeserializer<Rewards> {
        @Override
        public Rewards deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Keeps the JSON's key order, as Rewards is a LinkedHashMap.
            Rewards rewards = new Rewards();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                // Only the badges key gets its element type; any other key is read as Object,
                // giving Gson's maps, lists, strings, doubles or booleans.
                Type type = BADGES.equals(entry.getKey()) ? new TypeToken<List<RewardDto>>() { }.getType() : Object.class;
                rewards.put(entry.getKey(), context.deserialize(entry.getValue(), type));
            }
            return rewards;
        }
    }
}
