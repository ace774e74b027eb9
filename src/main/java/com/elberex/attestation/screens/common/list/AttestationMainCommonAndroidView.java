package com.elberex.attestation.screens.common.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberex.attestation.R;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.list.AndroidListView;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Класс android View главного экрана аттестаций (Тесты, Опросы, Компетенции)
 */
public abstract class AttestationMainCommonAndroidView<A extends RecyclerView.Adapter, P extends AttestationMainCommonPresenter> extends AndroidListView<P, A> implements SwipyRefreshLayout.OnRefreshListener {

	/**
	 * true, если запущен на планшете
	 */

	private final boolean isTablet;

	/**
	 * true, если загружены данные для recycler view с помощью свайпа
	 */
	private boolean by_swipe = false;

	/**
	 * Адаптер для recycler view
	 */
	private A adapter;
	/**
	 * Layout для свайпа
	 */
	private SwipyRefreshLayout refreshLayout;
	/**
	 * Фоновое изображение
	 */
	private View backgroundImage;

	/**
	 * Конструктор главного экрана аттестаций (Тесты, Опросы, Компетенции)
	 *
	 * @param isTablet true, если запущен на планшете
	 */
	protected AttestationMainCommonAndroidView(boolean isTablet) {
		// Kept for subclasses that choose a layout for tablets or phones.
		this.isTablet = isTablet;
	}

	/**
	 * Shown by the presenter when a refresh is requested without a network connection.
	 */
	public void showConnectionError() {
		Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
	}
}
