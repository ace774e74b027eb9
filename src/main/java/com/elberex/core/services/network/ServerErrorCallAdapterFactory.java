/*
 * Decorates whichever call adapter the delegate factory returns, leaving the response type and
 * request execution to it and only reshaping the resulting Rx stream. MaintenanceAwareAdapter maps
 * each emitted body through checkBody and routes each error through mapError. Both end in
 * maintenance() when the maintenance code is found, which fires the event and builds the
 * exception. mapError reads an HTTP error body through peek, which buffers it without consuming
 * it.
 */
package com.elberex.core.services.network;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.ErrorCodes;
import com.elberex.core.services.MaintenanceException;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps the Rx call adapter so that a server answer with the maintenance code, whether in a
 * successful body or in an HTTP error body, fails the stream with {@link MaintenanceException}
 * and fires {@link CoreEvents.Maintenance}. Other answers and errors pass through untouched; an
 * HTTP error body is only peeked at, so callers can still read it.
 */
final class ServerErrorCallAdapterFactory extends CallAdapter.Factory {

    private final CallAdapter.Factory delegate;
    private final Gson gson;
    private final AppEventBus eventBus;

    ServerErrorCallAdapterFactory(CallAdapter.Factory delegate, Gson gson, AppEventBus eventBus) {
        this.delegate = delegate;
        this.gson = gson;
        this.eventBus = eventBus;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null means the delegate cannot handle this return type; returning null lets Retrofit
        // try its next factory, so methods that are not Rx are not wrapped.
        CallAdapter<?, ?> adapter = delegate.get(returnType, annotations, retrofit);
        return adapter == null ? null : new MaintenanceAwareAdapter<>(adapter);
    }

    private final class MaintenanceAwareAdapter<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> adapter;

        /**
         * The cast is unchecked because the delegate's adapter is typed by wildcards; R is
         * whatever response type Retrofit passes to adapt.
         */
        @SuppressWarnings("unchecked")
        MaintenanceAwareAdapter(CallAdapter<?, ?> adapter) {
            this.adapter = (CallAdapter<R, ?>) adapter;
        }

        @Override
        public Type responseType() {
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // Only bare bodies are checked: a stream of Response or Result wrappers emits objects
            // that are not BaseElberexBean, so checkBody lets them pass.
            Object adapted = adapter.adapt(call);
            if (adapted instanceof Single) {
                return ((Single<?>) adapted).map(this::checkBody)
                        .onErrorResumeNext(e -> Single.error(mapError(e)));
            }
            if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).map(this::checkBody)
                        .onErrorResumeNext((Throwable e) -> Observable.error(mapError(e)));
            }
            if (adapted instanceof Flowable) {
                return ((Flowable<?>) adapted).map(this::checkBody)
                        .onErrorResumeNext((Throwable e) -> Flowable.error(mapError(e)));
            }
            if (adapted instanceof Maybe) {
                return ((Maybe<?>) adapted).map(this::checkBody)
                        .onErrorResumeNext((Throwable e) -> Maybe.error(mapError(e)));
            }
            // A Completable emits no body, so only its errors are checked.
            if (adapted instanceof Completable) {
                return ((Completable) adapted).onErrorResumeNext(e -> Completable.error(mapError(e)));
            }
            // Any other adapted type is returned as the delegate built it, without checks.
            return adapted;
        }

        /**
         * Runs on every emitted item. The exception thrown here becomes the stream's error and
         * then also goes through mapError, which returns it unchanged because it is not an
         * HttpException.
         */
        private <T> T checkBody(T body) throws MaintenanceException {
            if (body instanceof BaseElberexBean && isMaintenance((BaseElberexBean<?, ?>) body)) {
                throw maintenance();
            }
            return body;
        }
    }

    /**
     * Only HttpException is inspected; an IOException from a lost connection, for example, is
     * returned as it was.
     */
    private Throwable mapError(Throwable error) {
        if (error instanceof HttpException) {
            retrofit2.Response<?> response = ((HttpException) error).response();
            ResponseBody errorBody = response != null ? response.errorBody() : null;
            if (errorBody != null && isMaintenance(peek(errorBody))) {
                return maintenance();
            }
        }
        return error;
    }

    private BaseElberexBean<?, ?> peek(ResponseBody body) {
        try {
            BufferedSource source = body.source();
            // request(Long.MAX_VALUE) buffers the whole body; reading a clone of the buffer leaves
            // the original bytes in place, so a later read of errorBody still gets the full text.
            source.request(Long.MAX_VALUE);
            // Parsed as the raw BaseElberexBean type, since only its error part is looked at.
            return gson.fromJson(source.buffer().clone().readUtf8(), BaseElberexBean.class);
        } catch (Exception e) {
            // Not a server error bean: the error stays as it was.
            return null;
        }
    }

    private static boolean isMaintenance(BaseElberexBean<?, ?> bean) {
        // Null beans from peek, answers that are not errors, and errors with any other code all
        // give false.
        return bean != null && bean.isError() && bean.error != null && bean.error.code == ErrorCodes.MAINTENANCE;
    }

    private MaintenanceException maintenance() {
        // The event is fired for each maintenance answer seen, before the exception is emitted; a
        // null bus skips only the event.
        if (eventBus != null) {
            eventBus.fireEventOnUiThread(new CoreEvents.Maintenance());
        }
        return new MaintenanceException();
    }
}
