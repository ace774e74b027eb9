package com.elberex.attestation.screens.common.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.services.DownloadProgressListener;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Интерактор занимающийся загрузкой контента Компетенций, Опросы, Тестов (Аттестаций)
 */
public abstract class AttestationDetailsCommonInteractor extends Interactor implements DetailsDownloadsInteractorMiddleware {
	/**
	 * Сервис работы с аттестациями
	 */
	private final IAttestationContextInteractorService contextInteractorService;
	/**
	 * Records which attestations have been viewed; subclasses mark entries here after the user
	 * opens them.
	 */
	protected final AttestationIsNewProvider isNewProvider;
	/**
	 * Сервис синхронизации
	 */
	protected final AttestationSynchronizationService synchronizationService;

	/**
	 * Конструктор интерактора для Компетенций, Опросов, Тестов (Аттестаций)
	 *
	 * @param contextInteractorService сервис загрузки контента
	 * @param isNewProvider            провайдер в котором сохраняется информация о просмотре новых экранов
	 * @param synchronizationService   сервис синхронизации
	 */
	public AttestationDetailsCommonInteractor(final IAttestationContextInteractorService contextInteractorService, final AttestationIsNewProvider isNewProvider,
	                                          final AttestationSynchronizationService synchronizationService) {
		this.contextInteractorService = contextInteractorService;
		this.isNewProvider = isNewProvider;
		this.synchronizationService = synchronizationService;
	}

	/**
	 * @return true, если приложение в онлайне
	 */
	@Override
	public boolean isOnline() {
		return contextInteractorService.isOnline();
	}

	/**
	 * Получить актуальный прогресс загрузки(скачивания/удаления) по идентификатору
	 *
	 * @param id идентификатор загрузки
	 * @return текущее значение прогресса в процентах (скачивания/удаления)
	 */
	@Override
	public int getActualProgress(final int id) {
		// A null downloadable means the item has nothing to download, so progress is reported as
		// 0.
		TestDownloadable downloadable = getContentDownloadable(id);
		if (downloadable != null) {
			return contextInteractorService.getActualProgressForDownloadable(downloadable);
		}
		return 0;
	}

	/**
	 * @param id - идентификатор записи в которой нужно получить DownloadStatus для последующей проверки
	 * @return false, если для теста+пробела на SD не хватает свободного места
	 */
	@Override
	public boolean hasFreeSpace(final int id) {
		TestDownloadable downloadable = getContentDownloadable(id);
		// A paused download already holds part of the file, so only the remaining bytes must fit.
		if (getContentDownloadStatus(downloadable).equals(DownloadStatus.PAUSED)) {
			long fullSize = downloadable.getSize();
			// Multiply before dividing so integer division keeps precision: 1000 bytes at 40%
			// gives 1000 * 40 / 100 = 400 downloaded, leaving 600 needed.
			long totalDownloadedSize = fullSize * contextInteractorService.getActualProgressForDownloadable(downloadable) / 100;
			long needSpace = fullSize - totalDownloadedSize;
			return contextInteractorService.hasFreeSpace(needSpace);
		} else {
			return contextInteractorService.hasFreeSpace(downloadable.getSize());
		}
	}

	/**
	 * @param id идентификатор загрузки
	 * @return статус загрузки в слое data
	 */
	@Override
	public DownloadStatus getContentDownloadStatus(final int id) {
		// Delegates to the private overload, which treats an id with no downloadable as already
		// downloaded.
		return getContentDownloadStatus(getContentDownloadable(id));
	}

	/**
	 * Остановить загрузку по идентификатору
	 *
	 * @param id идентификатор загрузки
	 */
	@Override
	public void pauseDownload(final int id) {
		// Ids without downloadable content are silently ignored, as they are by cancel and
		// download.
		TestDownloadable downloadable = getContentDownloadable(id);
		if (downloadable != null) {
			contextInteractorService.pauseDownload(downloadable);
		}
	}

	/**
	 * Отменить загрузку
	 *
	 * @param id идентификатор загрузки
	 */
	@Override
	public void cancelDownload(final int id) {
		TestDownloadable downloadable = getContentDownloadable(id);
		if (downloadable != null) {
			contextInteractorService.cancelDownload(downloadable);
		}
	}

	/**
	 * Загрузить контент
	 *
	 * @param id идентификатор загрузки
	 */
	@Override
	public void downloadContent(final int id) {
		TestDownloadable downloadable = getContentDownloadable(id);
		if (downloadable != null) {
			contextInteractorService.downloadContent(downloadable);
		}
	}

	/**
	 * @param id идентификатор Компетенции, Опроса, Теста (Аттестации)
	 * @return полный размер аттестации (вместе со всеми зависимыми от нее файлами)
	 */
	public long getContentSize(final int id) {
		// Returns 0 when the item has no attached files, matching the null check used by the other
		// methods.
		TestDownloadable downloadable = getContentDownloadable(id);
		if (downloadable != null) {
			return downloadable.getSize();
		}
		return 0;
	}

	/**
	 * Получить актуальный прогресс загрузки (аттестации + записи, от которой зависит аттестация)
	 *
	 * @param progressListener слушатель прогресса
	 */
	public void registerProgressListener(final DownloadProgressListener progressListener) {
		// The listener receives progress for every download of the context service, not only this
		// id, so callers must unregister it when the screen hides.
		contextInteractorService.registerDownloadProgressListener(progressListener);
	}

	/**
	 * Перестать получать актуальный прогресс загрузки (аттестации + записи, от которой зависит аттестация)
	 *
	 * @param progressListener слушатель прогресса
	 */
	public void unregisterProgressListener(final DownloadProgressListener progressListener) {
		contextInteractorService.unregisterDownloadProgressListener(progressListener);
	}

	/**
	 * Получить статус загрузки аттестации (теста, опроса Компетенции)
	 *
	 * @param downloadable - сущность до загрузки которой нужно получить его статус загрузки
	 * @return статус загрузки сущности в контексте слоя data
	 */
	private DownloadStatus getContentDownloadStatus(final TestDownloadable downloadable) {
		// Content with nothing to fetch counts as DOWNLOADED, so offline checks let it open
		// without a download.
		if (downloadable != null) {
			return contextInteractorService.getDownloadStatus(downloadable);
		} else {
			return DownloadStatus.DOWNLOADED;
		}
	}

	/**
	 * Получить сущность для скачивания
	 * @param id идентификатор Компетенции, Опроса, Теста (Аттестации)
	 * @return сущность до загрузки которой нужно получить его статус загрузки
	 */
	protected abstract TestDownloadable getContentDownloadable(final int id);

	/**
	 * Lets callers check the network type before starting a large download.
	 */
	public boolean isConnectedWifi() {
		return contextInteractorService.isConnectedWifi();
	}
}
