/*
 * Routes navigation requests from the learn module to concrete screen classes, each paired with an
 * argument object, using the forward, replace, setRoot and back helpers inherited from
 * CommonTestRouter. Right after some screens open, a string mark (SECTIONS, TRAINING_VIDEO or
 * MATERIALS) is attached to them so later back-by-key calls can unwind the stack to that screen.
 * Two injected values drive branching: isTablet chooses between the tablet and phone materials
 * screens, and urlHandler opens external links for startBrowseUrl. The inherited test-router hooks
 * are overridden so final test results and "back to tests" land on learn screens.
 */
package com.elberex.learn;

import android.app.Activity;

import com.elberex.core.data.api.ApiFile;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.share_screen.ShareAndroidScreen;
import com.elberex.core.screens.share_screen.ShareArguments;
import com.elberex.core.services.links.UrlHandler;
import com.elberex.finaltest.routing.CommonTestRouter;
import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.learn.data.db.tables.training.Section;
import com.elberex.learn.screens.LearnScreenArguments;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.learn.screens.final_test.answers.FinalTestAnswersAndroidScreen;
import com.elberex.learn.screens.final_test.answers.FinalTestAnswersArguments;
import com.elberex.learn.screens.final_test.details.FinalTestDetailsAndroidScreen;
import com.elberex.learn.screens.final_test.details.FinalTestDetailsArguments;
import com.elberex.learn.screens.final_test.process.FinalTestAndroidScreen;
import com.elberex.learn.screens.final_test.result_popup.FinalTestResultAndroidScreen;
import com.elberex.learn.screens.final_test.result_popup.FinalTestResultArguments;
import com.elberex.learn.screens.final_test.start_popup.FinalTestPopupAndroidScreen;
import com.elberex.learn.screens.final_test.start_popup.FinalTestPopupArguments;
import com.elberex.learn.screens.interaction.dnd.TrainingVideoTestDndAndroidScreen;
import com.elberex.learn.screens.interaction.mcq.TrainingVideoTestMcqAndroidScreen;
import com.elberex.learn.screens.interaction.popup_on_question_start.TrainingVideoThinkPopupAndroidScreen;
import com.elberex.learn.screens.interaction.popup_on_video_end.InteractionVideoPopupAndroidScreen;
import com.elberex.learn.screens.interaction.video.InteractionVideoAndroidScreen;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.learn.screens.mainscreen.LearnAndroidScreen;
import com.elberex.learn.screens.materials.InteractionsAndroidScreen;
import com.elberex.learn.screens.materials.MaterialArguments;
import com.elberex.learn.screens.materials.SectionArguments;
import com.elberex.learn.screens.materials.tablet.MaterialsTabletScreen;
import com.elberex.learn.screens.morescreen.MoreAndroidScreen;
import com.elberex.learn.screens.morescreen.MoreScreenArguments;
import com.elberex.learn.screens.pdfscreen.PdfAndroidScreen;
import com.elberex.learn.screens.pdfscreen.PdfArguments;
import com.elberex.learn.screens.presentation.html.HtmlArguments;
import com.elberex.learn.screens.presentation.html.HtmlScreen;
import com.elberex.learn.screens.presentation.scorm.ScormArguments;
import com.elberex.learn.screens.presentation.scorm.ScormScreen;
import com.elberex.learn.screens.sections.MaterialWatchedCallback;
import com.elberex.learn.screens.sections.SectionAndroidScreen;
import com.elberex.learn.screens.sections.SectionAndroidView;
import com.elberex.learn.screens.tags.TagsArgument;
import com.elberex.learn.screens.tags.TagsScreen;
import com.elberex.learn.screens.training_video_screen.TrainingVideoAndroidScreen;
import com.elberex.learn.screens.training_video_screen.TrainingVideoScreenArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LearnAndroidRouter extends CommonTestRouter {
    /**
     * Back-stack mark for the section details screen; the same string also goes in as the source
     * value of training video arguments.
     */
    private static final String SECTIONS = "sections";

    /**
     * Used both as a source value for interaction videos and as the key that goBackToTrainingMenu
     * unwinds to.
     */
    public static final String TRAINING_MENU = "training_menu";
    public static final String MATERIALS = "materials";
    private static final String TRAINING_VIDEO = "training_video";

    /**
     * Fixed at injection; only startMaterialsScreen reads it, to pick the tablet or phone
     * materials layout.
     */
    private boolean isTablet;
    /**
     * Only startBrowseUrl uses it.
     */
    private UrlHandler urlHandler;

    @Inject
    public LearnAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet, UrlHandler urlHandler) {
        super(router);
        this.isTablet = isTablet;
        this.urlHandler = urlHandler;
    }


    public void startLearnMoreScreen(int trainingCategoryId) {
        forward(MoreAndroidScreen.class, new MoreScreenArguments(trainingCategoryId));
    }


    public void startLearnDetailsScreen(int learnPositionId) {
        forward(SectionAndroidScreen.class, new LearnScreenArguments(learnPositionId));
        // The mark is added after forward so it attaches to the newly opened section screen;
        // goBackToSections and goBackToRootTests depend on it.
        addMarkToCurrentScreen(SECTIONS);
    }

    public void replaceLearnDetailsScreen(int learnPositionId) {
        // Unlike startLearnDetailsScreen this resets the stack, but the mark is still re-added so
        // back(SECTIONS) keeps working.
        setRoot(SectionAndroidScreen.class, new LearnScreenArguments(learnPositionId));
        addMarkToCurrentScreen(SECTIONS);
    }

    public void startTrainingVideo(int trainingId, Section section) {
        // Always starts at video index 0 of the given section.
        startTrainingVideo(trainingId, section.getId(), 0);
    }

    public void startTrainingVideo(int trainingId, int section, int videoId) {
        startTrainingVideo(trainingId, section, videoId, SECTIONS);
    }

    public void startTrainingVideo(int trainingId, int section, int videoId, String source) {
        // The fourth and fifth slots (interaction id -1, tags flag false) are the ones
        // goBackToTrainingVideo(int, boolean) later fills with real values.
        TrainingVideoScreenArguments arguments = new TrainingVideoScreenArguments(trainingId, section, videoId, -1, false, source);
        forward(TrainingVideoAndroidScreen.class, arguments);
        addMarkToCurrentScreen(TRAINING_VIDEO);
    }

    public void startFinalTest(int testId) {
        forward(FinalTestAndroidScreen.class, new TestArguments(testId));
    }

    public void showFinalTestResultScreen(int testId, boolean currentAttemptQuality) {
        forward(FinalTestResultAndroidScreen.class, new FinalTestResultArguments(testId, currentAttemptQuality));
    }

    public void showFinalTestDetails(int testId, boolean hasIncorrectAnswered) {
        forward(FinalTestDetailsAndroidScreen.class, new FinalTestDetailsArguments(testId, hasIncorrectAnswered));
    }

    public void showFinalTestAnswers(int testId, boolean currentAttemptQuality, int attemptIndex) {
        // The arguments constructor takes attemptIndex before currentAttemptQuality, the reverse
        // of this method's parameter order.
        forward(FinalTestAnswersAndroidScreen.class, new FinalTestAnswersArguments(testId, attemptIndex, currentAttemptQuality));
    }

    public void closeSearchScreen() {
        back();
    }

    public void startPdfScreen(String materialName, ApiFile apiFile, boolean isRequired, MaterialWatchedCallback materialWatchedCallback) {
        forward(PdfAndroidScreen.class, new PdfArguments(materialName, apiFile, isRequired, materialWatchedCallback));
    }

    public void startShareScreen(String title, ApiFile apiFile) {
        forward(ShareAndroidScreen.class, new ShareArguments(title, apiFile));
    }

    public void showFinalTestPopup(int arg) {
        forward(FinalTestPopupAndroidScreen.class, new FinalTestPopupArguments(arg));
    }

    /**
     * Pops exactly one screen, so it only removes the popup if the popup is on top.
     */
    public void removeFinalTestPopup() {
        back();
    }

    public void goBackToSections() {
        back(SECTIONS);
    }

    @Override
    public void startMainScreen() {
        setRoot(LearnAndroidScreen.class);
    }

    public void startInteractionVideo(int interactionId, boolean fromTrainingMenu) {
        // For example, fromTrainingMenu true gives source "training_menu", false gives
        // "training_video".
        String source = fromTrainingMenu ? TRAINING_MENU : TRAINING_VIDEO;
        forward(InteractionVideoAndroidScreen.class, new InteractionVideoScreenArguments(interactionId, source));
    }

    public void startInteractionVideo(int interactionId, String source) {
        forward(InteractionVideoAndroidScreen.class, new InteractionVideoScreenArguments(interactionId, source));
    }

    public void startTestMcqScreen(int trackId, int interactionId, String source) {
        // The arguments constructor takes interactionId first and trackId second, the reverse of
        // this method's parameters; the same holds in startTestDndScreen.
        forward(TrainingVideoTestMcqAndroidScreen.class, new TestInteractionScreenArguments(interactionId, trackId, source));
    }

    public void startTestDndScreen(int trackId, int interactionId, String source) {
        forward(TrainingVideoTestDndAndroidScreen.class, new TestInteractionScreenArguments(interactionId, trackId, source));
    }

    public void startThinkPopup(int trackId, int interactionId, String source) {
        forward(TrainingVideoThinkPopupAndroidScreen.class, (new VideoPopupScreenArguments(trackId, interactionId, "", source)));
    }

    public void showInteractionPopupScreen(int trackId, String source) {
        // trackId goes into the first slot, which startInteractionVideo fills with an interaction
        // id.
        forward(InteractionVideoPopupAndroidScreen.class, new InteractionVideoScreenArguments(trackId, source));
    }

    @Override
    public void goBackToRootTests() {
        // For this module the root of the test flow is the section details screen marked SECTIONS.
        goBackToSections();
    }

    @Override
    public void startTestResultScreen(int attemptId, boolean isPassed) {
        // attemptId is passed through as the testId of the result screen arguments.
        showFinalTestResultScreen(attemptId, isPassed);
    }

    @Override
    public void startTestResultScreen(int attemptId) {
        // The single-argument form treats the attempt as not passed.
        startTestResultScreen(attemptId, false);
    }

    public void goBackToTrainingVideo() {
        back(TRAINING_VIDEO);
    }

    public void goBackToTrainingVideo(int interactionId, boolean needToOpenTagsDialog) {
        // First unwinds to the screen marked TRAINING_VIDEO, then patches that screen's arguments.
        back(TRAINING_VIDEO);
        // If the unwind did not leave a training video screen on top, no arguments are changed.
        if (getCurrentScreen() instanceof TrainingVideoAndroidScreen) {
            TrainingVideoAndroidScreen trainingVideoAndroidScreen = (TrainingVideoAndroidScreen) getCurrentScreen();
            TrainingVideoScreenArguments arguments = trainingVideoAndroidScreen.getPresenter().getArguments();

            // Keeps training, section and video index from the current arguments, swaps in the
            // interaction id and tags-dialog flag, and resets the source to SECTIONS.
            trainingVideoAndroidScreen.setArguments(new TrainingVideoScreenArguments(arguments.getTrainingId(), arguments.getCurrentSectionId(), arguments.getCurrentVideoIndex(), interactionId, needToOpenTagsDialog, SECTIONS));
        }
    }

    public void goBackToTrainingMenu() {
        back(TRAINING_MENU);
    }

    /**
     * With skipHomeScreen the target replaces the current screen instead of being pushed; "main"
     * then does nothing because no home screen is wanted, and unknown actions are ignored in both
     * branches.
     */
    public void handleModuleArguments(LearnModuleArguments arguments) {
        int itemId = arguments.getId();
        String action = arguments.getAction();

        if (arguments.isSkipHomeScreen()) {
            // action must be non-null: a Java switch on a null String throws NullPointerException.
            switch (action) {
                case "id":
                    replaceLearnDetailsScreen(itemId);
                    break;

                case "category":
                    // Uses replace rather than setRoot and adds no mark, unlike the "id" case.
                    replace(MoreAndroidScreen.class, new MoreScreenArguments(itemId));
                    break;

                case "main":
                    break;

                default:
                    break;
            }
        } else {
            switch (action) {
                case "id":
                    startLearnDetailsScreen(itemId);
                    break;

                case "category":
                    startLearnMoreScreen(itemId);
                    break;

                case "main":
                    setRoot(LearnAndroidScreen.class);
                    break;

                default:
                    break;
            }
        }

        // Runs after the switches: "final-test" falls to default in both, so only this line
        // reacts, always forwarding to section details even when skipHomeScreen is set.
        if (arguments.getAction().equals("final-test")) {
            startLearnDetailsScreen(itemId);
        }
    }

    public void startBrowseUrl(String uri, MaterialWatchedCallback materialWatchedCallback) {
        // Reports failure either on the section screen's view or not at all, and reports success
        // through the callback.
        Screen mScreen = getCurrentScreen();
        Activity activity = null;
        // With no view the activity stays null and the link is treated as not opened.
        if (mScreen.getView() != null) {
            activity = mScreen.getView().getActivity();
        }
        // Short-circuit: urlHandler is never called without an activity.
        boolean isCantOpenLink = activity == null || !urlHandler.handleUrl(activity, uri);
        // Failure is shown only on a section screen with a view; on any other screen both failure
        // and success are silent.
        if (isCantOpenLink && (mScreen instanceof SectionAndroidScreen) && mScreen.getView() != null) {
            ((SectionAndroidView) mScreen.getView()).showCantOpenUrlNotify();
        } else if (!isCantOpenLink && (mScreen instanceof SectionAndroidScreen)) {
            // Only reached when the link opened from a section screen, so the callback must be
            // non-null in that case.
            materialWatchedCallback.urlWatched();
        }
    }

    public void startMaterialsScreen(int sectionId, boolean isFinalTest, int materialPosition, int trackId) {
        if (isTablet) {
            // Only the tablet variant receives materialPosition; the phone variant drops it.
            forward(MaterialsTabletScreen.class, new SectionArguments(isFinalTest, sectionId, materialPosition, trackId));
        } else {
            forward(InteractionsAndroidScreen.class, new MaterialArguments(isFinalTest, sectionId, trackId));
        }
        // The MATERIALS mark is added whichever variant opened.
        addMarkToCurrentScreen(LearnAndroidRouter.MATERIALS);
    }

    public void updateMaterialsScreen(int sectionId, boolean isFinalTest, int materialPosition) {
        // Updates the right pane only when the tablet materials screen is on top; on phones this
        // is a no-op.
        if (getCurrentScreen() instanceof MaterialsTabletScreen) {
            ((MaterialsTabletScreen) getCurrentScreen()).setArgumentsToRight(new MaterialArguments(isFinalTest, sectionId, materialPosition));
        }
    }

    public void backTo(String key) {
        // Calls the base class's router field directly instead of the inherited back helper.
        router.back(key);
    }

    public void startScormScreen(int trackId, String arguments, MaterialWatchedCallback materialWatchedCallback) {
        forward(ScormScreen.class, new ScormArguments(trackId, arguments, materialWatchedCallback));
    }

    public void startHtmlScreen(int videoId, MaterialWatchedCallback materialWatchedCallback) {
        forward(HtmlScreen.class, new HtmlArguments(videoId, materialWatchedCallback));
    }

    public void startTagsScreen(int trainingId, Function1<String, Unit> onTagSelected) {
        forward(TagsScreen.class, new TagsArgument(trainingId, onTagSelected));
    }

    public void replaceTrainingVideo(int trainingId, int sectionId, int position) {
        // Same default interaction and tags slots as startTrainingVideo, but the source is fixed
        // to SECTIONS and the current screen is replaced rather than pushed.
        TrainingVideoScreenArguments arguments = new TrainingVideoScreenArguments(trainingId, sectionId, position, -1, false, SECTIONS);
        replace(TrainingVideoAndroidScreen.class, arguments);
        addMarkToCurrentScreen(TRAINING_VIDEO);
    }
}
