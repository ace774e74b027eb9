/*
 * Converts rating responses from the server into app models and view data. The package-private
 * convert overloads turn ratings, leaderboard users, rewards and conditions into lists or a
 * string. The public convert that takes a user id groups that user's materials by status and
 * builds a profile header with their rewards. Rewards become component bundles: one per shown
 * reward, plus one per category that sums the awarded scores. Category labels are added only when
 * the shown rewards span more than one category. The injected user storage decides whether the
 * viewed profile belongs to the signed-in user, and that controls which groups appear and whether
 * unawarded rewards are kept.
 */
package com.elberex.rating.services;

import com.elberex.core.data.Category;
import com.elberex.core.data.CategoryComponent;
import com.elberex.core.data.ComponentData;
import com.elberex.core.data.HasCommentComponent;
import com.elberex.core.data.IdComponent;
import com.elberex.core.data.ImageComponent;
import com.elberex.core.data.IsLockComponent;
import com.elberex.core.data.IsNewComponent;
import com.elberex.core.data.ItemComponent;
import com.elberex.core.data.PointsComponent;
import com.elberex.core.data.RatingsDto;
import com.elberex.core.data.RatingsResponse;
import com.elberex.core.data.Reward;
import com.elberex.core.data.RewardsResponse;
import com.elberex.core.data.TitleDescriptionComponent;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.providers.ColorProvider;
import com.elberex.core.providers.ErrorDescProvider;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.core.view.results_widget.RewardDataComponent;
import com.elberex.dataset.Pair;
import com.elberex.rating.data.beans.HeaderBean;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.data.beans.Ratings;
import com.elberex.rating.services.dtos.ConditionsResponse;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.rating.services.dtos.RatingDto;
import com.elberex.rating.services.dtos.RatingResponse;
import com.elberex.rating.services.dtos.RatingUserResponse;
import com.elberex.rating.services.dtos.UserRatingDetailDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class RatingConverter {

    /**
     * Source of the signed-in user, whose id is compared with the requested user id to tell an own
     * profile from someone else's.
     */
    private final UserStorage userStorage;
    /**
     * Supplies the placeholder image passed with every reward icon.
     */
    private final ErrorDescProvider errorDescProvider;
    /**
     * Supplies the score text colours, one for awarded rewards and one for unawarded rewards.
     */
    private final ColorProvider colorProvider;

    @Inject
    public RatingConverter(UserStorage userStorage, ErrorDescProvider errorDescProvider, ColorProvider colorProvider) {
        this.userStorage = userStorage;
        this.errorDescProvider = errorDescProvider;
        this.colorProvider = colorProvider;
    }

    List<Ratings> convert(RatingsResponse response) {
        return convertRatings(response.success.ratings);
    }

    /**
     * Passes startUserPlace unchanged to every Rating built from the response's users, in their
     * original order.
     */
    List<Rating> convert(int startUserPlace, RatingResponse response) {
        return convertRating(startUserPlace, response.getUsers());
    }

    List<Reward> convert(RewardsResponse response) {
        // No categories are passed, so every reward gets a null category name.
        return convertRewards(response.getBadges(), null);
    }

    String convert(ConditionsResponse response) {
        return response.success.getConditions();
    }

    private List<Ratings> convertRatings(List<RatingsDto> ratings) {
        List<Ratings> ratingsList = new ArrayList<>();
        for (RatingsDto ratingDto : ratings) {
            ratingsList.add(new Ratings(ratingDto));
        }

        return ratingsList;
    }

    private List<Rating> convertRating(int startUserPlace, List<RatingDto> ratingDtoList) {
        List<Rating> ratings = new ArrayList<>();
        for (RatingDto ratingDto : ratingDtoList) {
            ratings.add(new Rating(startUserPlace, ratingDto));
        }

        return ratings;
    }

    /**
     * Returns an empty list when rewardDtoList is null. Otherwise it builds a map from category id
     * to name, where a later duplicate id overwrites the earlier name, and a reward whose category
     * id is not in the map gets a null name.
     */
    private List<Reward> convertRewards(List<RewardDto> rewardDtoList, List<Category> categories) {
        if (rewardDtoList == null) {
            return Collections.emptyList();
        }

        List<Reward> rewards = new ArrayList<>();
        Map<Integer, String> categoriesMap = new HashMap<>();
        if (categories != null) {
            for (Category category : categories) {
                categoriesMap.put(category.getId(), category.getName());
            }
        }

        for (RewardDto rewardDto : rewardDtoList) {
            rewards.add(new Reward(rewardDto, categoriesMap.get(rewardDto.getCategoryId())));
        }

        // Collections.sort is stable. This first pass puts awarded rewards before unawarded ones,
        // and the date sort that follows keeps that order only among rewards with equal award
        // dates.
        Collections.sort(rewards, (o1, o2) -> Boolean.compare(o2.isAwarded(),o1.isAwarded()));
        // Sorts by award date, latest first. When o1 has the later date the comparator returns -1,
        // so o1 is placed before o2.
        Collections.sort(rewards, (o1, o2) ->
                o2.getAwardDate() < o1.getAwardDate() ? -1 :
                        o2.getAwardDate() == o1.getAwardDate() ? 0 : 1);

        return rewards;
    }

    /**
     * Builds the profile header and the status-grouped material map for the given user id.
     */
    public Pair<HeaderBean, Map<com.elberex.core.view.adapters.header_expandable.Category, List<MaterialsDto>>> convert(
            int userId, RatingUserResponse response) {
        // LinkedHashMap keeps insertion order, so the groups come out as not started, failed, then
        // succeeded.
        Map<com.elberex.core.view.adapters.header_expandable.Category, List<MaterialsDto>> materialMap =
                new LinkedHashMap<>();
        List<MaterialsDto> notStarted = new ArrayList<>();
        List<MaterialsDto> fail = new ArrayList<>();
        List<MaterialsDto> success = new ArrayList<>();

        int notStartedScores = 0;
        int failScores = 0;
        int successScores = 0;

        // The checks run in order, so a material that is both not started and failed lands in the
        // not-started group. Materials with isChecking() equal to 1 also count as not started. A
        // material that matches none of the checks is left out of every group and every total.
        for (MaterialsDto materialsDto : response.success.getMaterials()) {
            if (materialsDto.isNotStarted() || materialsDto.isChecking() == 1) {
                notStarted.add(materialsDto);
                notStartedScores += materialsDto.getCurrentScores();
            } else if (materialsDto.isFail()) {
                fail.add(materialsDto);
                failScores += materialsDto.getCurrentScores();
            } else if (materialsDto.isSuccess()) {
                success.add(materialsDto);
                successScores += materialsDto.getCurrentScores();
            }
        }

        // Only the signed-in user's own profile gets the not-started and failed groups; other
        // profiles get the success group alone.
        boolean isUserProfile = userStorage.getUser().getId() == userId;

        if (isUserProfile) {
            materialMap.put(new com.elberex.core.view.adapters.header_expandable.Category(
                    Status.NOT_STARTED, notStarted.size(), notStartedScores), notStarted);
            materialMap.put(new com.elberex.core.view.adapters.header_expandable.Category(
                    Status.FAIL, fail.size(), failScores), fail);
        }

        materialMap.put(new com.elberex.core.view.adapters.header_expandable.Category(
                Status.SUCCESS, success.size(), successScores), success);

        UserRatingDetailDto userRatingDetailDto = response.success.getUser();
        // The rewards are built with awardedOnly set when the profile is someone else's, so that
        // user's locked rewards are left out.
        HeaderBean userStartData = new HeaderBean(
                userRatingDetailDto.getId(),
                userRatingDetailDto.getPlace(),
                userRatingDetailDto.getPoints(),
                userRatingDetailDto.getName(),
                new Image(userRatingDetailDto.getAvatar()),
                convert(
                        response.success.getBadges(),
                        response.success.getCategories(),
                          !isUserProfile
                ));

        return new Pair<>(userStartData, materialMap);
    }

    /**
     * Makes two passes over the badges. The first collects the category ids of rewards that will
     * be shown, so the second pass knows how many distinct categories there are before it builds
     * each row. Example: awardedOnly is true, badge A is in category 1 and awarded for 10, and
     * badge B is in category 2 and not awarded. The ids are {1}, so A is built with its category
     * hidden, B is skipped, and category 1 gets 10 points.
     */
    RewardDataComponent convert(List<RewardDto> badges, List<Category> categories, boolean awardedOnly) {
        ArrayList<ComponentData> componentData = new ArrayList<>();
        ArrayList<ComponentData> dataComponents = new ArrayList<>();

        Map<Integer, Integer> categoryScores = new HashMap<>();
        Set<Integer> categoryIds = new HashSet<>();

        for (RewardDto badge : badges) {
            String categoryName = getCategoryName(categories,badge.getCategoryId());
            Reward reward = new Reward(badge, categoryName);
            if (awardedOnly && !reward.isAwarded()) {
                continue;
            }
            categoryIds.add(reward.getCategoryId());
        }

        for (RewardDto badge : badges) {
            String categoryName = getCategoryName(categories, badge.getCategoryId());
            Reward reward = new Reward(badge, categoryName);

            // Set before the awardedOnly filter. It is true when at most one distinct category is
            // shown.
            reward.setHideCategory(categoryIds.size() <= 1);

            if (awardedOnly && !reward.isAwarded()) {
                continue;
            }

            final ComponentData data = new ComponentData();
            data.plusAssign(new IdComponent(reward.getId()));

            // Rewards shown on another user's profile are always cleared of their new flag. On an
            // own profile, a new reward gets a marker component instead.
            if (awardedOnly) {
                reward.setNew(false);
            } else {
                if (reward.isNew()) {
                    data.plusAssign(IsNewComponent.INSTANCE);
                }
            }

            if (!StringUtils.isEmpty(reward.getComment())) {
                data.plusAssign(HasCommentComponent.INSTANCE);
            }

            // Unawarded rewards can reach this point only when awardedOnly is false, and they
            // carry a lock marker.
            if (!reward.isAwarded()) {
                data.plusAssign(IsLockComponent.INSTANCE);
            }

            // The icon URL is used for both the default image and the medium size.
            Image image = new Image(reward.getIcon());
            image.medium = reward.getIcon();
            data.plusAssign(new ImageComponent(image, errorDescProvider.getMaterialStub(), 4,false));

            // Positive scores get a plus sign: 5 becomes "+5", while 0 stays "0" and -3 stays
            // "-3".
            String scoresText = (reward.getScores() > 0 ? "+" : "") + reward.getScores();
            int scoreColor = reward.isAwarded()
                    ? colorProvider.getHighEmphasisColor()
                    : colorProvider.getDisabledColor();
            data.plusAssign(new TitleDescriptionComponent(scoresText, reward.getName(), scoreColor));

            data.plusAssign(new ItemComponent(reward));

            if(!categoryIds.isEmpty() && categoryIds.size() > 1) {
                data.plusAssign(new CategoryComponent(categoryName));
            }

            // Only awarded rewards add to their category's total. The first such reward in a
            // category starts the sum and later ones add to it.
            if(reward.isAwarded()) {
                Integer score = categoryScores.get(reward.getCategoryId());
                score = score != null ? score + reward.getScores() : reward.getScores();

                categoryScores.put(reward.getCategoryId(), score);
            }

            dataComponents.add(data);
        }

        // Builds one summary row per category that has at least one shown reward, in the order of
        // the categories list. A category whose shown rewards are all unawarded gets 0 points.
        for (Category category : categories) {
            if(!categoryIds.contains(category.getId())) {
                continue;
            }

            final ComponentData data = new ComponentData();
            data.plusAssign(new IdComponent(category.getId()));
            if (!categoryIds.isEmpty() && categoryIds.size() > 1) {
                data.plusAssign(new CategoryComponent(category.getName()));
            }

            data.plusAssign(new ItemComponent(category));

            Integer scores = categoryScores.get(category.getId());

            data.plusAssign(new PointsComponent(scores != null ? scores : 0));

            componentData.add(data);
        }

        return new RewardDataComponent(componentData, dataComponents);
    }

    /**
     * Linear search that returns the first matching name, or an empty string when no category has
     * the id.
     */
    private String getCategoryName(List<Category> categories, int id) {
        for (Category category : categories) {
            if (category.getId() == id) {
                return category.getName();
            }
        }

        return "";
    }
}
