/*
 * Drives a details screen that first tries local data and falls back to a server fetch. Each time
 * the screen is shown, the loaded flag is cleared and reloadData runs the subclass's loadData,
 * then tells the view on the main-thread scheduler whether data exists. When nothing is loaded and
 * no fetch has succeeded yet, receiveData starts a fetch. The subclass must then call
 * onReceiveSuccess, which reloads, or onReceiveFailed, which offers a retry. If data is still
 * missing after a successful fetch, the view shows a nothing-here title and a support option
 * chosen from the configuration.
 */
package com.elberex.core.screens.details;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;

/**
 * Базовый презентер для отображения деталей модуля
 */
public abstract class BaseDetailsPresenter<ROUTER extends BaseRouter, VIEW extends BaseDetailsView, INTERACTOR extends Interactor, ARGUMENTS extends ScreenArguments>
        extends Presenter<ROUTER, VIEW, INTERACTOR, ARGUMENTS> {

    private final ConfigurationManager configurationManager;

    /**
     * Флаг наличия данных
     */
    private boolean isDataLoaded;

    /**
     * Планировщик, на котором обрабатывается результат загрузки
     */
    private final Scheduler mainThread;

    /**
     * Флаг, актуальные ли данные, полученные с сервера
     */
    private boolean isActual;
    /**
     * Set by showSupport from the "messages" module and read by onSupportClick, so until
     * showSupport has run it is false and the contacts screen opens.
     */
    private boolean messagesEnabled;

    public BaseDetailsPresenter(@MainThread Scheduler mainThread,
                                ConfigurationManager configurationManager) {
        this.mainThread = mainThread;
        this.configurationManager = configurationManager;
    }


    /**
     * Clearing the flag makes loadData run again on every show, so data stored while the screen
     * was away is picked up.
     */
    @Override
    public void showed() {
        super.showed();
        isDataLoaded = false;
        reloadData();
    }

    protected void reloadData() {
        // No subscribeOn is applied, so the create block, and loadData with it, runs on the thread
        // that calls reloadData; only the result handling moves to mainThread.
        addDisposable(Single.create(single -> {
            // loadData is skipped while the flag is set, so it reruns only after showed or
            // needReload has cleared it.
            if (!isDataLoaded()) {
                isDataLoaded = loadData();
            }
            single.onSuccess(isDataLoaded);
        }).observeOn(mainThread)
                .subscribe((data, throwable) -> {
                    // Branches on the field rather than on the emitted value; the error argument
                    // is not examined.
                    if (isDataLoaded()) {
                        onDataLoaded();
                        getView().onDataLoaded();
                    } else {
                        getView().onDataNotLoaded();
                        // isActual starts false, so the first failed local load starts a server
                        // fetch. After onReceiveSuccess, a second failure goes to onDataInvalid
                        // instead, so fetch and reload do not repeat endlessly.
                        if (!isActual) {
                            receiveData();
                        } else {
                            onDataInvalid();
                        }
                    }
                }));
    }

    private void showSupport() {
        ConfigurationModule module = configurationManager.getModule("messages");
        messagesEnabled = module != null && module.isAvailable();
        boolean hasMail = !StringUtils.isEmpty(configurationManager.getSupport().mail);
        boolean hasTelegram = !StringUtils.isEmpty(configurationManager.getSupport().telegram);
        // Any one channel is enough to show the support button; with none, hideSupportButtons
        // leaves only the support text visible.
        if (messagesEnabled || hasMail || hasTelegram) {
            getView().showSupportButton();
        } else {
            getView().hideSupportButtons();
        }
    }

    /**
     * Only clears the flag; the next reloadData call, not this one, reruns loadData.
     */
    protected void needReload() {
        isDataLoaded = false;
    }

    /**
     * Обновляет состояние загрузки
     *
     * @return флаг, загружены ли данные
     */
    protected abstract boolean loadData();

    /**
     * Получает актуальные данные с сервера
     */
    protected abstract void receiveData();

    protected boolean isDataLoaded() {
        return isDataLoaded;
    }

    /**
     * Вызывается при успешной загрузке данных
     */
    protected void onDataLoaded() {
    }

    /**
     * Вызывается, когда данные недоступны по каким-либо причинам
     */
    public void onDataInvalid() {
        getView().setTitleNothingHere();
        showSupport();
    }

    /**
     * Обрабатывает нажатие на кнопку обращения в поддержку
     */
    public void onSupportClick() {
        if (messagesEnabled) {
            getRouter().startSupportScreen();
        } else {
            getRouter().startContactsScreen();
        }
    }

    /**
     * Обрабатывает нажатие на кнопку повторить
     */
    public void onRefreshClick() {
        receiveData();
    }


    /**
     * Вызывается, когда данные успешно получены с сервера
     */
    public void onReceiveSuccess() {
        isActual = true;
        reloadData();
    }

    /**
     * Вызывается, когда данные не могут быть получены с сервера
     */
    public void onReceiveFailed() {
        isActual = false;
        getView().showRefreshButton();
    }

}
