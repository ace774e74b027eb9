package com.elberex.attestation.screens.common.list;

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Класс интерактора главного экрана аттестаций (Тесты, Опросы, Компетенции)
 * состоит из провайдеров TestProvider и InterviewProvider
 */

public class AttestationMainCommonInteractor extends Interactor {

	/**
	 * Провайдер для тестов
	 */
	private final TestProvider testsProvider;

	/**
	 * Провайдер для опросов
	 */
	private final InterviewProvider interviewProvider;

	/**
	 * Checked before syncing so the screen can report an offline state instead of starting a sync
	 * that cannot succeed.
	 */
	private final NetworkStateProvider networkStateProvider;

	/**
	 * Провайдер для компетенций
	 */
	private final CompetenciesProvider competenciesProvider;

	/**
	 * Конструктор главного экрана аттестаций (Тесты, Опросы, Компетенции)
	 *
	 * @param testsProvider провайдер для тестов
	 * @param interviewProvider провайдер для опросов
	 * @param networkStateProvider провайдер состояния сети
	 */
	@Inject
	public AttestationMainCommonInteractor(final TestProvider testsProvider,
	                                       final InterviewProvider interviewProvider,
	                                       final NetworkStateProvider networkStateProvider,
	                                       final CompetenciesProvider competenciesProvider) {
		// All providers are injected; none are created here, so their lifetimes belong to the DI
		// graph.
		this.testsProvider = testsProvider;
		this.interviewProvider = interviewProvider;
		this.networkStateProvider = networkStateProvider;
		this.competenciesProvider = competenciesProvider;
	}

	/**
	 * функция для получения количества пропущенных тестов
	 *
	 * @return int - кол-во пропущенных тестов
	 */
	public int getNewTestCount() {
		// These counts are read on an io thread by the presenter, so providers must allow calls
		// off the main thread.
		return testsProvider.getNewCount();
	}

	/**
	 * функция для получения количества пропущенных опросов
	 *
	 * @return int - кол-во пропущенных опросов
	 */
	public int getNewInterviewCount() {
		return interviewProvider.getNewCount();
	}

	/**
	 * функция для проверки статуса интернета
	 *
	 * @return true, если есть подключение к сети
	 */
	public boolean isConnected() {
		// Reflects the connection state at call time only; it may change before a sync begins.
		return networkStateProvider.isConnected();
	}

	/**
	 * Package-private because only the presenter in this package reads it.
	 */
	int getNewCompetenciesCount() {
		return competenciesProvider.getNewCompetenciesCount();
	}
}
