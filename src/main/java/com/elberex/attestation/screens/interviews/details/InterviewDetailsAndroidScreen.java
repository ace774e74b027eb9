package com.elberex.attestation.screens.interviews.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Экран детальной информации об опросе с возможностью скачивания данных с помощью кнопки
 */
public class InterviewDetailsAndroidScreen extends Screen<AttestationAndroidRouter, InterviewDetailsPresenter,
        InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments> {
    /**
     * Конкструктор экрана детальной информации об опросе
     *
     * @param presenter  поведение в слое view
     * @param view       отображение экрана
     * @param interactor поведение в слое data
     */
    @Inject
    public InterviewDetailsAndroidScreen(InterviewDetailsPresenter presenter, InterviewDetailsAndroidView view, InterviewDetailsInteractor interactor) {
        // Wires the presenter, view and interactor together; the base Screen owns their lifecycle.
        super(presenter, view, interactor);
    }
}
