/*
 * Builds a RetrofitInteractorService subclass against a local MockWebServer and checks how each
 * server answer reaches an RxJava Single subscriber. Maintenance code 1000 fails the call whether
 * it arrives in a 200 body or in a 503, and each such answer fires one CoreEvents.Maintenance on
 * the recording bus. Other HTTP errors stay HttpException, other codes in a 200 body come through
 * inside the bean, and ConfigInteractor turns code 4009 into CodeException plus an
 * AccessCodeNeeded event.
 */
package com.elberex.core.services.network;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.CodeException;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.configuration.api.ConfigInteractor;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server answers reach the callers as the exceptions they catch: maintenance (in a body or an
 * HTTP error) as MaintenanceException, other HTTP errors as HttpException with a readable body,
 * other error codes in the answer itself, and configuration errors as CodeException.
 */
public class RetrofitInteractorServiceTest {

    /**
     * Minimal endpoint whose bean type lets the service see the error code in a body.
     */
    interface Api {
        @GET("thing")
        Single<BaseElberexBean<String, Object>> thing();
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Every event fired on the bus, in order; the tests count these to see which answers raised
     * events.
     */
    private final List<AppEvent> events = new ArrayList<>();
    private final AppEventBus bus = new AppEventBus() {
        @Override public void fireEvent(AppEvent event) { events.add(event); }
        @Override public void fireEventOnUiThread(AppEvent event) { events.add(event); }
        @Override public void addListener(AppEventListener listener) { }
        @Override public void removeListener(AppEventListener listener) { }
        @Override public void removeAllListener() { }
    };
    private Api api;

    @Before
    public void start() throws Exception {
        server.start();
        // No trailing slash: the service adds it.
        String baseUrl = server.url("/api").toString();
        // The anonymous subclass only names the interface; getRetrofitService returns the proxy
        // the tests call.
        api = new RetrofitInteractorService<Api>(baseUrl, new OkHttpClient(), bus) {
            @Override
            protected Class<Api> getServiceClass() {
                return Api.class;
            }
        }.getRetrofitService();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void maintenanceFailsTheCallWhereverTheServerPutsIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":1000}}"));
        // Same body as before but as an HTTP error, so both ways maintenance can arrive are
        // covered.
        server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"error\":{\"code\":1000}}"));

        api.thing().test().assertError(MaintenanceException.class);
        api.thing().test().assertError(MaintenanceException.class);
        // One event per maintenance answer: two.
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof CoreEvents.Maintenance);
        // "/api" plus the endpoint "thing" gives "/api/thing", so the base path is kept.
        assertEquals("/api/thing", server.takeRequest().getPath());
    }

    @Test
    public void otherErrorsReachTheCallerUnchanged() {
        // 5410 is not the maintenance code, so the 404 keeps its own exception type and body.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"error\":{\"code\":5410}}"));
        // A 200 body with a non-maintenance error code is not turned into a failure; the caller
        // reads bean.error itself.
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":7001,\"message\":\"sold out\"}}"));

        Throwable error = api.thing().test().errors().get(0);
        assertTrue(error instanceof HttpException);
        assertEquals(404, ((HttpException) error).code());
        assertTrue(readBody((HttpException) error).contains("5410"));

        BaseElberexBean<String, Object> bean = api.thing().blockingGet();
        assertEquals(7001, bean.error.code);
        // Neither of these answers fires an event.
        assertTrue(events.isEmpty());
    }

    @Test
    public void configurationErrorsBecomeCodeExceptions() {
        // Code 4009 with log "code", answered to a configuration request.
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":4009,\"log\":\"code\"}}"));
        ConfigInteractor interactor = new ConfigInteractor(server.url("/").toString(), new OkHttpClient(), bus);

        Throwable error = interactor.getConfiguration(7).test().errors().get(0);
        assertTrue(error instanceof CodeException);
        assertEquals(4009, ((CodeException) error).getCode());
        assertTrue(events.get(0) instanceof CoreEvents.AccessCodeNeeded);
    }

    /**
     * An IOException while reading the error body becomes AssertionError, so the test fails
     * instead of declaring checked exceptions.
     */
    private static String readBody(HttpException error) {
        try {
            return error.response().errorBody().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
