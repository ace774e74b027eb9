/*
 * Routes navigation inside the rating module, choosing phone or tablet screens from the isTablet
 * flag fixed at construction. Incoming module arguments are turned into a start screen by
 * handleModuleArguments; on tablets the main screen is marked so that later user-detail requests
 * can be shown in its right pane instead of being pushed. Jumps to the learning, attestation and
 * profile modules go through a ModuleManager given later with setModuleManager, so those methods
 * need it set before they are called.
 */
package com.elberex.rating;

import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.data.Category;
import com.elberex.core.data.Reward;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsArguments;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsModuleArguments;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreenArguments;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.modules.ModuleArguments;
import com.elberex.modules.ModuleManager;
import com.elberex.rating.screens.conditions.ConditionsAndroidScreen;
import com.elberex.rating.screens.conditions.ConditionsArguments;
import com.elberex.rating.screens.conditions.ConditionsTabletAndroidScreen;
import com.elberex.rating.screens.detalization.DetalizationArguments;
import com.elberex.rating.screens.detalization.DetalizationScreen;
import com.elberex.rating.screens.main.RatingAndroidScreen;
import com.elberex.rating.screens.main.tablet.RatingMainTabletScreen;
import com.elberex.rating.screens.rewards.RewardsAndroidScreen;
import com.elberex.rating.screens.rewards.RewardsArgument;
import com.elberex.router.Router;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;

import javax.inject.Inject;

public class RatingAndroidRouter extends BaseRouter {

    private boolean isTablet;
    private ModuleManager moduleManager;

    private final int profileModuleId;
    /**
     * Mark attached to the tablet main screen by startMainScreen and looked up again by
     * startDetalizationScreen; both must use this same value.
     */
    private final String MainTabletMark = "main_tablet";

    @Inject
    public RatingAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet, final int profileModuleId) {
        super(router);
        this.isTablet = isTablet;
        this.profileModuleId = profileModuleId;
    }

    /**
     * Reward-detail arguments first reset the stack to the main screen and then push the detail on
     * top, so going back leads to the main screen. Any other arguments are cast to
     * RatingModuleArguments, so another type throws ClassCastException; only the "user" category
     * navigates, other categories leave the screens as they are.
     */
    public void handleModuleArguments(ModuleArguments arguments) {
        if (arguments instanceof RewardDetailsModuleArguments) {
            startMainScreen();
            forward(RewardDetailsScreen.class, new RewardDetailsArguments(((RewardDetailsModuleArguments) arguments).getId()));
        } else {
            RatingModuleArguments ratingModuleArguments = (RatingModuleArguments) arguments;
            if (ratingModuleArguments.getCategory().equals("user")) {
                if (isTablet) {
                    startDetalizationScreen(ratingModuleArguments.getUserId());
                } else {
                    // On phones the detail screen replaces the current screen instead of being
                    // pushed over it.
                    replace(DetalizationScreen.class, new DetalizationArguments(ratingModuleArguments.getUserId()));
                }
            }
        }
    }

    /**
     * Makes the rewards screen the new root, whereas startRewardsScreen pushes it onto the current
     * stack.
     */
    public void startRewardsTabScreen(int namePosition) {
        setRoot(RewardsAndroidScreen.class, new RewardsArgument(namePosition));
    }

    public void startRewardsScreen(int namePosition) {
        forward(RewardsAndroidScreen.class, new RewardsArgument(namePosition));
    }

    /**
     * onlyAwarded and namePosition fill the first two constructor slots; the fifth slot is null
     * and the last two flags are fixed to false.
     */
    @Override
    public void startRewardsCategoryScreen(boolean onlyAwarded, int namePosition, Category category, Integer userId) {
        RewardsInfinityScreenArguments argument = new RewardsInfinityScreenArguments(onlyAwarded, namePosition, category,
                userId, null, false, false);

        forward(RewardsInfinityScreen.class, argument);
    }

    public void startConditionsScreen(int position) {
        ConditionsArguments arguments = new ConditionsArguments(position);
        if (isTablet) {
            forward(ConditionsTabletAndroidScreen.class, arguments);
        } else {
            forward(ConditionsAndroidScreen.class, arguments);
        }
    }

    /**
     * The tablet root is marked right after it is set so startDetalizationScreen can find it
     * later; the phone root needs no mark because phones push detail screens.
     */
    @Override
    public void startMainScreen() {
        if (isTablet) {
            setRoot(RatingMainTabletScreen.class);
            addMarkToCurrentScreen(MainTabletMark);
        } else {
            setRoot(RatingAndroidScreen.class);
        }
    }

    public void startRewardDetailsScreen(Reward reward, boolean showPopup, int position) {
        RewardDetailsArguments arguments = new RewardDetailsArguments(reward, showPopup, position, null, null);
        forward(RewardDetailsScreen.class, arguments);
    }

    /**
     * Same screen as startRewardsCategoryScreen with onlyAwarded false and position 0.
     */
    public void startRewardsCategoryDetailsScreen(Category category, Integer userId) {
        RewardsInfinityScreenArguments argument = new RewardsInfinityScreenArguments(false, 0, category,
                userId, null, false, false);
        forward(RewardsInfinityScreen.class, argument);
    }

    /**
     * Here onlyAwarded goes into the sixth constructor slot while the first stays false, unlike
     * startRewardsCategoryScreen, which puts it in the first.
     */
    public void startRewardsCategoryDetailsOtherUsersScreen(final Category category, final Integer userId, final Boolean onlyAwarded) {
        RewardsInfinityScreenArguments argument = new RewardsInfinityScreenArguments(false, 0, category,
                userId, null, onlyAwarded, false);
        forward(RewardsInfinityScreen.class, argument);
    }

    /**
     * On tablets nothing is pushed: the arguments go into the right pane of the marked main
     * screen, and if that screen is not a DualPaneScreen the call does nothing. This depends on
     * startMainScreen having marked the root on a tablet first.
     */
    public void startDetalizationScreen(int userId) {
        DetalizationArguments argument = new DetalizationArguments(userId);
        if (isTablet) {
            Screen screen = (Screen) router.findEntryByMark(MainTabletMark).getItem();
            if (screen instanceof DualPaneScreen) {
                ((DualPaneScreen) screen).setArgumentsToRight(argument);
            }
        } else {
            forward(DetalizationScreen.class, argument);
        }
    }

    /**
     * Opens a training in another module by its fixed module id, through the ModuleManager set
     * with setModuleManager.
     */
    public void startTrainingScreen(int trainingId) {
        LearnModuleArguments learnModuleArguments = new LearnModuleArguments(trainingId, true, "id");
        moduleManager.forwardModule(43783, learnModuleArguments);
    }

    /**
     * Tests and surveys open the same target module and differ only in the "tests" or "interviews"
     * section string.
     */
    public void startTestScreen(int testId) {
        final AttestationModuleArguments argument =
                new AttestationModuleArguments(testId, "tests", "show", true);
        moduleManager.forwardModule(43780, argument);
    }

    public void startSurveyScreen(int surveyId) {
        final AttestationModuleArguments argument =
                new AttestationModuleArguments(surveyId, "interviews", "show", true);
        moduleManager.forwardModule(43780, argument);
    }

    public void setModuleManager(ModuleManager manager) {
        this.moduleManager = manager;
    }

    /**
     * Opens the module whose id was given to the constructor, with no arguments.
     */
    public void startProfileScreen() {
        moduleManager.forwardModule(profileModuleId);
    }
}
