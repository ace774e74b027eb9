/*
 * Drives the interview details screen: it loads the interview by the id in the screen arguments,
 * syncs, then fills the view with name, level, description, question count, completion state and
 * the download control. The download middleware is created in the constructor and gets its dialog
 * callbacks when the view is created. It is bound to the interactor after data loads, and its
 * progress listener is registered while the screen is shown and removed when it is hidden.
 * Starting the interview opens the process screen directly when online; offline, the content must
 * be reported as downloaded.
 */
package com.elberex.attestation.screens.interviews.details;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.screens.DetailsDownloadsPresenterMiddleware;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.details.BaseDetailsPresenter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.DownloadStatus;

import io.reactivex.Scheduler;

import javax.inject.Inject;

/**
 * Класс Presenter детальной информации об опросе
 * является наследником BaseDetailsPresenter<R, V, I>
 */

public class InterviewDetailsPresenter
        extends BaseDetailsPresenter<AttestationAndroidRouter, InterviewDetailsAndroidView, InterviewDetailsInteractor, InterviewDetailsArguments> {

    private final AnalyticTracker tracker;

    /**
     * Опрос в слое data
     */
    private Interview interview;

    /**
     * Статистика опроса
     */
    private InterviewStatistic statistic;

    /**
     * Полный размер опроса(вместе с зависимыми файлами)
     */
    private long fullSize;

    /**
     * Обновление данных
     */
    private final AttestationSynchronizationService synchronizationService;

    /**
     * Middleware загрузки данных
     */
    private DetailsDownloadsPresenterMiddleware downloadsMiddleware;

    /**
     * Конструктор класса InterviewDetailsPresenter
     */

    @Inject
    public InterviewDetailsPresenter(AnalyticTracker tracker, final AttestationSynchronizationService synchronizationService, final ConfigurationManager configurationManager, @MainThread final Scheduler mainThreadScheduler) {
        // The middleware is created here so that it already exists when the view, viewCreated and
        // showed reach it.
        super(mainThreadScheduler, configurationManager);
        this.tracker = tracker;
        this.synchronizationService = synchronizationService;
        downloadsMiddleware = new DetailsDownloadsPresenterMiddleware();
    }

    @Override
    public void viewCreated() {
        downloadsMiddleware.setDialogListener(new DetailsDownloadsPresenterMiddleware.OnDialogListener() {
            @Override
            public void onDownload() {
                tracker.sendAction("evaluation_interview_download_data_btn");

            }

            @Override
            public void onDelete() {
                // statistic is set only in onDataLoaded, so this callback expects data to have
                // loaded. Hiding the button after a completed interview's files are deleted
                // matches the onDataLoaded rule that a completed interview with nothing downloaded
                // shows no button.
                if (statistic.getCompleted()) {
                    getView().hideDownloadContentButton();
                }
                tracker.sendAction("evaluation_interview_delete_data_btn");
            }

            @Override
            public void onHasContent() {
                tracker.sendAction("evaluation_interview_start_not_data_btn");
            }
        });
    }

    @Override
    public void showed() {
        // Paired with hided, which unregisters the same listener object obtained from the
        // middleware.
        super.showed();
        // Устанавливаем слушателя прогресса загрузок
        getInteractor().registerProgressListener(downloadsMiddleware.getProgressListener());
    }

    @Override
    protected boolean loadData() {
        // When no interview exists for the id this returns false, and the interview field stays
        // null.
        int id = getArguments().getId();
        interview = getInteractor().getInterview(id);
        if (interview != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void receiveData() {
        // The progress overlay stays up for the length of the sync; both outcomes remove it, and a
        // failure also shows the no-network toast.
        getView().fadeInProgress();
        synchronizationService.syncAndWaitOnMainThread(new UpdateListener() {
            @Override
            public void onEndUpdate() {
                onReceiveSuccess();
                getView().fadeOutProgress();
            }

            @Override
            public void onError(Exception error) {
                onReceiveFailed();
                getView().fadeOutProgress();
                getView().showNoNetworkToast();
            }
        });
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        int id = getArguments().getId();
        // The statistic is read again on every load; its completed flag chooses between the
        // completed and available layouts and feeds the download-button rule.
        statistic = getInteractor().getInterviewStatistic(id);
        getView().setLevelName(interview.getLevel().getName());
        getView().setName(interview.getName());
        getView().setDescription(interview.getDescription());
        getView().setQuestionCount(interview.getQuestionCount());
        // Если кол-во вопросов в опросе равно нулю -> то кнопку "Пройти" нужно скрыть -> делаем проверку
        if (interview.getQuestionCount() == 0) {
            getView().hideStartButton();
        }
        if (statistic.getCompleted()) {
            getView().showAsCompleted();
        } else {
            getView().showAsAvailable();
        }
        // Example: a completed interview whose status is NONE hides the button; a completed one
        // with status DOWNLOADED keeps it so files can be deleted; an uncompleted interview with
        // media always shows it.
        boolean shouldHideDownloadButton = statistic.getCompleted() && getInteractor().getContentDownloadStatus(getArguments().getId()) == DownloadStatus.NONE;
        if (getInteractor().hasTestContent(id) && !shouldHideDownloadButton) {
            getView().showDownloadContentButton();
            // Полный размер аттестации (вместе с зависимыми файлами) для старта загрузки
            fullSize = getInteractor().getContentSize(id);
            // The id and full size are passed in, and the interactor is bound, before the status
            // step below, so that step works on this interview.
            getDownloadsMiddleware().setInterviewData(id, fullSize);
            downloadsMiddleware.bind(getInteractor().getDownloadsMiddleware());
            // Определение статуса загрузки контента(скачивание/удаление кнопки)
            getDownloadsMiddleware().setDownloadStatus();
        } else {
            getView().hideDownloadContentButton();
        }
        // The new flag is cleared on the first view and saved through the interactor, which also
        // starts a sync.
        if (interview.isNew()) {
            interview.setNew(false);
            getInteractor().syncIsNewChange(interview);
        }
    }

    @Override
    public void hided() {
        // Убираем слушателя прогресса загрузок
        getInteractor().unregisterProgressListener(downloadsMiddleware.getProgressListener());
    }

    /**
     * функция для получения заголовка
     *
     * @return - заголовок формы, отображаемый на экране
     */

    public String getTitle() {
        int id = getArguments().getId();
        // The level name is used as the title, looked up again by id rather than taken from the
        // loaded field.
        return getInteractor().getInterview(id).getLevel().getName();
    }

    /**
     * функция, которая открывает экран процесса прохождения опроса
     */

    public void onStartInterviewClick() {
        tracker.sendAction("evaluation_interview_open_btn");
        // An interview without media has no downloadable, so the interactor reports DOWNLOADED and
        // it still opens offline; with media it opens offline only once the files report
        // DOWNLOADED.
        int id = getArguments().getId();
        // Если приложение находится не в сети
        if (!getInteractor().isOnline()) {
            // открываем опрос, только если данные скачаны
            if (getInteractor().getContentDownloadStatus(id).equals(DownloadStatus.DOWNLOADED)) {
                getRouter().startInterviewProcessScreen(id);
            } else {
                getView().showAlertHasContent();
            }
        } else {
            getRouter().startInterviewProcessScreen(id);
        }
    }

    /**
     * Returns the single instance made in the constructor; the view builds its own download
     * middleware around it.
     */
    public DetailsDownloadsPresenterMiddleware getDownloadsMiddleware() {
        return downloadsMiddleware;
    }

}
