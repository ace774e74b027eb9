/*
 * Runs SyncFsm over a recording BaseStateHandler and checks both the state transitions, logged
 * through the state-change listener as "previous>current", and the handler's steps, appended to
 * the payload list. One process call goes from WAITING to SENDING, then to RECEIVING_ALL when
 * local data is empty or invalid, or calls receiveUpdates otherwise, and returns to WAITING; a
 * send failure goes to HANDLING_SEND_ERRORS instead. When given an Api, receiveAllData makes a
 * real Retrofit call through callAsyncAndWaitCompletion, and its error answers reach the
 * listener's onError.
 */
package com.elberex.core.services.synchronization.fsm;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.synchronization.SyncStateHandler;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A module synchronization run through SyncFsm and BaseStateHandler: its steps, its failure
 * paths, and the server answers turned into exceptions on the way.
 */
public class SyncFsmTest {

    /**
     * Endpoint whose success field carries a list of integers.
     */
    interface Api {
        @GET("items")
        Call<BaseElberexBean<List<Integer>, Object>> items();
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Transitions reported by the state-change listener, in order.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Events fired on the handler's bus; the 3009 error answer adds exactly one.
     */
    private final List<AppEvent> events = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void runSendsThenReceivesAllOrUpdatesAndReturnsToWaiting() {
        // Local data empty, no send failure and no Api, so no network is used.
        Handler handler = new Handler(true, null, null);
        SyncFsm<List<String>> fsm = fsm(handler);

        fsm.process();
        // Trace: send succeeds, empty local data chooses RECEIVING_ALL, and completion returns the
        // machine to WAITING.
        assertEquals("[WAITING>SENDING, SENDING>RECEIVING_ALL, RECEIVING_ALL>WAITING]", log.toString());
        assertEquals("[send, receiveAll, complete]", handler.steps.toString());
        assertEquals(SyncFsmState.WAITING, fsm.getCurrentState());

        // The same FSM is reused; with local data present the run calls receiveUpdates instead of
        // receiveAllData.
        handler.localEmpty = false;
        handler.steps.clear();
        fsm.process();
        assertEquals("[send, receiveUpdates, complete]", handler.steps.toString());
    }

    @Test
    public void failedSendIsHandledAndReportedWithoutReceiving() {
        // Send failure whose message "refused" shows up in both the handling step and the error
        // report.
        UpdateException failure = new UpdateException("refused", 3009, true);
        Handler handler = new Handler(false, failure, null);
        SyncFsm<List<String>> fsm = fsm(handler);

        fsm.process();
        // After HANDLING_SEND_ERRORS the machine goes back to WAITING without entering any receive
        // state.
        assertEquals("[WAITING>SENDING, SENDING>HANDLING_SEND_ERRORS, HANDLING_SEND_ERRORS>WAITING]", log.toString());
        assertEquals("[send, handleSendErrors(refused), error(refused)]", handler.steps.toString());
    }

    @Test
    public void serverAnswersBecomeReceiveErrors() throws Exception {
        Api api = api();
        // Three answers for three runs, served in order: a success list, an error code in a 200
        // body, and a 500.
        server.enqueue(new MockResponse().setBody("{\"success\":[1,2]}"));
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":3009,\"message\":\"token\"}}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"message\":\"oops\"}"));

        Handler handler = new Handler(true, null, api);
        SyncFsm<List<String>> fsm = fsm(handler);
        fsm.process();
        // [1, 2] is the success content the call returned.
        assertEquals("[send, receiveAll, received [1, 2], complete]", handler.steps.toString());

        handler.steps.clear();
        fsm.process();
        // The failed receive still ends in WAITING, so the next process call can run.
        assertEquals(SyncFsmState.WAITING, fsm.getCurrentState());
        assertTrue(handler.error instanceof UpdateException);
        assertEquals(3009, ((UpdateException) handler.error).getErrorCode());
        assertTrue(((UpdateException) handler.error).shouldStopSync());
        assertEquals(1, events.size());

        fsm.process();
        // A 500 answer becomes RequestException whose message includes the body's text "oops".
        assertTrue(handler.error instanceof RequestException);
        assertTrue(handler.error.getMessage().contains("oops"));
    }

    @Test
    public void listenerCanCancelAfterSending() {
        Handler handler = new Handler(true, null, null);
        // With this flag onProgress answers ON_CANCEL once sending is done.
        handler.cancelAfterSend = true;
        SyncFsm<List<String>> fsm = fsm(handler);

        fsm.process();
        // Cancelling stops the run right after send: no receive step and no complete.
        assertEquals("[send, cancel]", handler.steps.toString());
        assertEquals(SyncFsmState.WAITING, fsm.getCurrentState());
    }

    /**
     * Attaches the logging state-change listener before the first process call, so every
     * transition is recorded.
     */
    private SyncFsm<List<String>> fsm(Handler handler) {
        SyncFsm<List<String>> fsm = new SyncFsm<>(handler);
        fsm.setStateChangeListener((previous, current) -> log.add(previous + ">" + current));
        return fsm;
    }

    /**
     * Only the test that talks to the server starts it; the others never open a connection.
     */
    private Api api() throws Exception {
        server.start();
        return new Retrofit.Builder().baseUrl(server.url("/")).client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    private final AppEventBus bus = new AppEventBus() {
        @Override public void fireEvent(AppEvent event) { events.add(event); }
        @Override public void fireEventOnUiThread(AppEvent event) { events.add(event); }
        @Override public void addListener(AppEventListener listener) { }
        @Override public void removeListener(AppEventListener listener) { }
        @Override public void removeAllListener() { }
    };

    /** Records each step; payload is the list of steps. */
    private class Handler extends BaseStateHandler<List<String>> {
        final List<String> steps = new ArrayList<>();
        /**
         * Chooses receiveAllData (true) or receiveUpdates (false); tests change it between runs.
         */
        boolean localEmpty;
        boolean cancelAfterSend;
        final Exception sendFailure;
        final Api api;
        /**
         * Last exception handed to onError, for the tests to inspect.
         */
        Exception error;

        Handler(boolean localEmpty, Exception sendFailure, Api api) {
            super(bus);
            this.localEmpty = localEmpty;
            this.sendFailure = sendFailure;
            this.api = api;
            // The listener decides after send whether the run goes on, and records how it ends.
            setListener(new SyncStateHandler.Listener<List<String>>() {
                @Override public SyncFsm.SyncEvent onProgress(List<String> payload) {
                    return cancelAfterSend ? SyncFsm.SyncEvent.ON_CANCEL : SyncFsm.SyncEvent.ON_NEXT;
                }
                @Override public void onComplete(List<String> result) { steps.add("complete"); }
                @Override public void onError(List<String> payload, Exception exception) {
                    error = exception;
                    steps.add("error(" + exception.getMessage() + ")");
                }
            });
        }

        /**
         * The payload is steps itself, so every hook that returns its payload passes the same list
         * along.
         */
        @Override public List<String> createPayload() { return steps; }
        @Override protected boolean isLocalDataInvalidOrEmpty(List<String> payload) { return localEmpty; }

        @Override protected List<String> sendData(List<String> payload) throws UpdateException {
            steps.add("send");
            if (sendFailure != null) throw (UpdateException) sendFailure;
            return payload;
        }

        @Override protected List<String> receiveAllData(List<String> payload) throws com.elberex.core.services.MaintenanceException, UpdateException, RequestException {
            steps.add("receiveAll");
            // callAsyncAndWaitCompletion blocks until the call ends and returns its success
            // content, or throws the exception built from the answer; that exception is what
            // handler.error later holds.
            if (api != null) steps.add("received " + callAsyncAndWaitCompletion(api.items()));
            return payload;
        }

        @Override protected List<String> receiveUpdates(List<String> payload) { steps.add("receiveUpdates"); return payload; }
        /**
         * Reached only after a send failure, so sendFailure is set here.
         */
        @Override protected List<String> handleSendErrors(List<String> payload) { steps.add("handleSendErrors(" + sendFailure.getMessage() + ")"); return payload; }
        @Override protected List<String> handleReceiveErrors(List<String> payload) { return payload; }
        @Override protected List<String> createPayloadWithSendException(List<String> payload, Exception e) { return payload; }
        @Override protected List<String> createPayloadWithReceiveException(List<String> payload, Exception e) { return payload; }
        @Override public void onCancel() { steps.add("cancel"); }
    }
}
