package com.elberex.attestation.screens.common.list;

import com.elberex.attestation.AttestationAndroidRouter;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Класс presenter главного экрана аттестаций (Тесты, Опросы, Компетенции)
 * является наследником ListPresenter<P, V, I>
 */

public class AttestationMainCommonPresenter<R extends AttestationAndroidRouter, V extends AttestationMainCommonAndroidView, I extends AttestationMainCommonInteractor>
        extends ListPresenter<R, V, I, ScreenArguments> {

	/**
	 * Bus для обработки событий
	 */
	protected final AppEventBus appEventBus;

	/**
	 * Сервис синхронизации для аттестации
	 */
	private final AttestationSynchronizationService synchronizationService;


	/**
	 * Optional; counter updates still fire the bus event when no listener is set.
	 */
	private IsNewListener listener;

	@Inject
	public AttestationMainCommonPresenter(AppEventBus appEventBus, final AttestationSynchronizationService synchronizationService) {
		this.appEventBus = appEventBus;
		this.synchronizationService = synchronizationService;
	}

	@Override
	public void showed() {
		// Every time the screen is shown, it attempts a sync.
		onRefresh();
	}

	/**
	 * функция, обновляющая счётчики пропущенных тестов и опросов
	 */
	protected void updateCounters() {
		// Counts come from providers, so they are read on the io scheduler and delivered on the
		// main thread.
		addDisposable(Single.create((SingleOnSubscribe<AttestationCounts>) emitter -> {
			AttestationCounts attestationCounts = new AttestationCounts(
			        getInteractor().getNewTestCount(),
			        getInteractor().getNewInterviewCount(),
			        getInteractor().getNewCompetenciesCount()
			);
			emitter.onSuccess(attestationCounts);

		}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((result, error) -> {
			if (listener != null) {
				// The first argument is the tab position: 0 for tests, 1 for interviews, 2 for
				// competencies.
				listener.isNewChanged(0, result.newTestCount);
				listener.isNewChanged(1, result.newInterviewCount);
				// The competencies count is read again here on the main thread instead of using
				// result.newCompetenciesCount.
				listener.isNewChanged(2, getInteractor().getNewCompetenciesCount());
			}
			// Fired whether or not a listener is attached, so other screens can refresh their own
			// badges.
			appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43780));
		}));
	}

	/**
	 * Replaces any earlier listener; pass null to stop receiving counter updates.
	 */
	public void setListener(IsNewListener listener) {
		this.listener = listener;
	}

	/**
	 * Обновить данные главного окна аттестаций
	 */
	@Override
	public void onRefresh() {
		// Without a connection, no sync runs and the view shows an error instead.
		if (getInteractor().isConnected()) {
			synchronizationService.sync(new EmptyUpdateListener());
		} else {
			getView().showConnectionError();
		}
	}

	/**
	 * An immutable holder that passes all three counts across the scheduler boundary in one
	 * emission.
	 */
	class AttestationCounts {
		/**
		 * Кол-во пропущенных тестов
		 */
		public final int newTestCount;

		/**
		 * Кол-во пропущенных опросов
		 */
		public final int newInterviewCount;

		/**
		 * The count of new competencies.
		 */
		public final int newCompetenciesCount;

		/**
		 * Конструктор модели для новых пропущенных тестов и опросов главного экрана аттестаций (Тесты, Опросы, Компетенции)
		 *
		 * @param newTestCount      кол-во пропущенных тестов
		 * @param newInterviewCount кол-во пропущенных опросов
		 */
		public AttestationCounts(int newTestCount, int newInterviewCount, int newCompetenciesCount) {
			this.newTestCount = newTestCount;
			this.newInterviewCount = newInterviewCount;
			this.newCompetenciesCount = newCompetenciesCount;
		}
	}
}
