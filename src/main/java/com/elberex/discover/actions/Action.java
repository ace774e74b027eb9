package com.elberex.discover.actions;

import io.reactivex.Single;

/**
 * Класс, описывающий действие, совершаемое пользователем приложения с каким-то данным состоянием.
 *
 * @param <T> тип результата действия
 */
public abstract class Action<T> {

    /**
     * Builds the deferred operation; nothing runs until the returned Single is subscribed.
     */
    public abstract Single<T> execute();

}
