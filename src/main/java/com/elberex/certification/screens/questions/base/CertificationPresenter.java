/*
 * Base presenter for timed certification question screens. It ties the screen lifecycle to a
 * TimeController countdown and a StrictModeHandler, and turns their callbacks into view requests.
 * Becoming visible resumes the countdown and strict tracking, and being hidden pauses both. The
 * countdown reaching zero or a strict-mode violation asks the view to finish. It also tracks
 * whether a full-screen image is open, so back presses and timeouts close it first, and it
 * remembers the last all-answered state so subclasses hear only about changes.
 */
package com.elberex.certification.screens.questions.base;

import com.elberex.certification.data.Question;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.List;

import javax.inject.Inject;

/**
 * base presenter for certification question screens
 * <p>
 * <p>
 * presentation flow
 * <p>
 * <b>viewCreated</b> -> <i>shows logo</i>
 * <p>
 * <b>showed</b> -> <i>resume timer</i>
 * <p>
 * <b>hided</b> -> <i>pauses timer</i>
 * <p>
 * <b>onTime(0)</b> -> <i>finishing screen</i>
 * <p>
 * <b>onImageClick(image, true)</b> -> <i>show image</i>
 * <b>onImageClick(image, false)</b> -> noop
 * <b>onReloadImage</b> -> <i>reload last showed image</i>
 * <b>onImageCloseClick</b> -> <i>close image if visible</i>
 * <p>
 * <b>strict mode violated</b> -> <i>finishing screen</i>
 * <p>
 * <b>methods for inheritance</b>
 * <br><b>startTimer(time)</b> -> <i>starts count down with time provided</i>
 * <br><b>pauseTimer</b> -> <i>pause timer</i>
 * <br><b>getTime</b> -> <i>returns remaining time</i>
 * <p>
 * <b>onFinish()</b>, <b>onInterrupt()</b> -> <i>deactivate strict mode</i>
 * <p>
 */
public class CertificationPresenter<ROUTER extends RouterWrapper, VIEW extends CertificationAndroidView, INTERACTOR extends Interactor, ARGS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGS>
        implements TimeController.OnTimeListener, StrictModeHandler.OnStrictListener {

    protected final TimeController timeController;
    protected final ConfigurationManager configurationManager;
    private final StrictModeHandler strictModeHandler;

    /**
     * Last all-answered value reported through onQuestionAnswered; starts false.
     */
    private boolean allAnswered;
    private boolean imageShowed;
    /**
     * Last image opened; it is kept after closing so onReloadImage can show it again.
     */
    private Image lastImage;


    @Inject
    public CertificationPresenter(TimeController timeController, StrictModeHandler strictModeHandler, ConfigurationManager configurationManager) {
        this.timeController = timeController;
        this.strictModeHandler = strictModeHandler;
        this.configurationManager = configurationManager;

        // Each collaborator holds a single listener, so a later setter call on either one replaces
        // this presenter.
        this.timeController.setOnTimeListener(this);
        this.strictModeHandler.setListener(this);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        // Clears any earlier hidden state so a new screen does not start out violated.
        strictModeHandler.onCreate();
        final Image logo = configurationManager.getCompany().getLogo();

        // The logo is only replaced when its origin is non-empty, but showLogo runs either way.
        if (!ApiFile.isEmpty(logo.origin)) {
            getView().setLogo(logo);
        }

        getView().showLogo();
    }

    @Override
    public void showed() {
        super.showed();
        timeController.resume();
        strictModeHandler.onResume();
    }

    @Override
    public void hided() {
        // Pausing first stamps when the time stopped; strict onPause may then trigger
        // onStrictViolated and a finish request at once.
        timeController.pause();
        strictModeHandler.onPause();
    }

    @Override
    public void onTime(long seconds) {
        // An open image is closed before the finish request.
        if (seconds <= 0) {
            onImageCloseClick();
            getView().requestFinish();
        }
    }

    @Override
    public void onStrictViolated() {
        getView().requestFinish();
    }

    protected void startTimer(int time) {
        timeController.startTimer(time);
    }

    protected void pauseTimer() {
        timeController.pause();
    }

    /**
     * next click
     *
     * @param position of page on next click
     */
    public void onRightClick(int position) {
        getView().showNextQuestion();
        getView().updateArrows();
    }

    public void onLeftClick() {
        getView().showPreviousQuestion();
        getView().updateArrows();
    }

    public void onBackClick() {
        // canGoBack closes an open image as a side effect, so the first back press only closes it
        // and a second press reaches the exit logic. With all questions answered the screen
        // finishes directly; otherwise the user is asked to confirm.
        if (canGoBack()) {
            if (isAllAnswered()) {
                getView().requestFinish();
            } else {
                getView().showExitDialog();
            }
        }
    }

    public void onFinish(final List<Question> questions) {
        // Turning activation off makes isEnabled false, so hiding the screen after this no longer
        // counts as a violation.
        strictModeHandler.setActivated(false);
    }

    public void onInterrupt(final List<Question> questions) {
        strictModeHandler.setActivated(false);
    }

    public void onPageChanged(final Question question, final int position) {
        getView().updateArrows();
    }

    public void onImageClick(final Image image, final boolean shouldOpen) {
        // With shouldOpen false nothing changes, including lastImage.
        if (shouldOpen) {
            imageShowed = true;
            this.lastImage = image;
            getView().showImage(image);
        }
    }

    public void onImageCloseClick() {
        if (imageShowed) {
            imageShowed = false;
            getView().hideImage();
        }
    }

    public boolean canGoBack() {
        final boolean canGoBack = !imageShowed;

        if (imageShowed) {
            onImageCloseClick();
        }

        return canGoBack;
    }

    public void onQuestionAnswered(final Question question, final int position, final boolean answered, final boolean allAnswered) {
        // Only changes are forwarded: reports of false then true call onAllQuestionsAnswered(true)
        // once, and repeated true reports call nothing.
        if (this.allAnswered != allAnswered) {
            this.allAnswered = allAnswered;
            onAllQuestionsAnswered(allAnswered);
        }
    }

    public int getStatusForItemOnPosition(final int position) {
        // Returns 0 for every position in this base class.
        return 0;
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void onAllQuestionsAnswered(boolean allAnswered) {
    }

    protected long getTime() {
        return timeController.getTime();
    }

    protected boolean isAllAnswered() {
        return allAnswered;
    }

    protected boolean isStrictMode() {
        return strictModeHandler.isEnabled();
    }

    protected boolean isStrictModeViolated() {
        return strictModeHandler.isStrictViolated();
    }

    public void onReloadImage() {
        // Does nothing until an image has been opened; otherwise it shows that image again without
        // touching imageShowed.
        if (lastImage != null) {
            getView().showImage(lastImage);
        }
    }
}
