/*
 * Wraps each details screen's own layout in a shared frame that switches between the content and
 * an empty state. Within the empty state it also switches between a retry button and a support
 * button. The presenter drives the switching through the public show and hide methods, and both
 * buttons send their clicks back to it.
 */
package com.elberex.core.screens.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.R;
import com.elberex.core.services.Notifier;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * Базовый класс для отображения деталей модуля
 */
public abstract class BaseDetailsView<PRESENTER extends BaseDetailsPresenter>
        extends AndroidView<PRESENTER> {

    /**
     * Корневой элемент
     */
    private ViewGroup root;

    /**
     * Контейнер для содержимого
     */
    private ViewGroup container;

    /**
     * Вью для состояния пустых данных
     */
    protected View empty;

    /**
     * Кнопка обращения в поддержку
     */
    private View support;

    /**
     * Кнопка повторить запрос за данными
     */
    private View refresh;
    private View supportText;
    /**
     * Holds the last value passed to setTitle, which getTitle returns.
     */
    private String title;

    @Override
    public void initAndroidView(ViewGroup parent, View rootView, Activity activity) {
        super.initAndroidView(parent, rootView, activity);
        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.screen_details_common, parent, false);
        container = (ViewGroup) root.findViewById(R.id.container);
        empty = root.findViewById(R.id.empty);
        // The empty state starts hidden and the container visible until the presenter reports a
        // result.
        empty.setVisibility(View.GONE);

        support = root.findViewById(R.id.support);
        supportText = root.findViewById(R.id.support_text);
        support.setOnClickListener(view -> getPresenter().onSupportClick());
        refresh = root.findViewById(R.id.refresh);
        refresh.setOnClickListener(view -> getPresenter().onRefreshClick());
        // The subclass layout from getRoot is nested inside the shared frame; addToContainer then
        // attaches the frame rather than getRoot itself.
        container.addView(getRoot());
        // The empty state begins in retry mode with the support controls hidden.
        showRefreshButton();
    }

    @Override
    public void addToContainer(ViewGroup parent) {
        parent.addView(root);
    }

    /**
     * This method and onDataNotLoaded each leave exactly one of empty and container visible.
     */
    public void onDataLoaded() {
        empty.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void onDataNotLoaded() {
        empty.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    public void setTitleNothingHere() {
        setTitle(getContext().getString(R.string.common_nothing_here_error_text));
    }

    public void showRefreshButton() {
        refresh.setVisibility(View.VISIBLE);
        supportText.setVisibility(View.GONE);
        support.setVisibility(View.GONE);
    }

    public void showSupportButton() {
        refresh.setVisibility(View.GONE);
        supportText.setVisibility(View.VISIBLE);
        support.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a long notice anchored on the subclass layout.
     */
    public void showNoNetworkToast() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    /**
     * Unlike showSupportButton, this keeps the support text but hides the button; the presenter
     * calls it when no support channel is configured.
     */
    public void hideSupportButtons() {
        refresh.setVisibility(View.GONE);
        supportText.setVisibility(View.VISIBLE);
        support.setVisibility(View.GONE);
    }
}
