package com.elberex.core.services.synchronization.fsm;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.synchronization.SyncStateHandler;
import com.elberex.core.services.synchronization.UpdateListener;

import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The steps of a module synchronization, run by a {@link SyncFsm}:
 * <ol>
 * <li>WAITING: a new payload is made ({@link #createPayload()}); if the last successful run is
 * more recent than {@link #getTimeoutBetweenSyncs()}, the run completes at once.</li>
 * <li>SENDING: {@link #sendData} sends what changed on the device. Then RECEIVING_ALL when
 * {@link #isLocalDataInvalidOrEmpty} says so, else RECEIVING_UPDATES. A
 * {@link SyncDoneException} completes the run; any other exception leads to
 * HANDLING_SEND_ERRORS.</li>
 * <li>RECEIVING_ALL / RECEIVING_UPDATES: {@link #receiveAllData} or {@link #receiveUpdates}; the
 * run completes, or on an exception goes to HANDLING_RECEIVE_ERRORS.</li>
 * <li>HANDLING_*_ERRORS: {@link #handleSendErrors} or {@link #handleReceiveErrors}, then the
 * listener gets the error and the run ends.</li>
 * </ol>
 * After the send step the listener is asked whether to go on; an answer other than
 * {@link SyncFsm.SyncEvent#ON_NEXT} cancels the run ({@link #onCancel()}).
 */
public abstract class BaseStateHandler<PAYLOAD> implements StateHandler<PAYLOAD>, SyncStateHandler<PAYLOAD> {

    private final ErrorChecker errorChecker;
    /**
     * Volatile because it may be set from another thread than the steps. Each use copies it to a
     * local first, so a concurrent change cannot slip between the null check and the call.
     */
    private volatile Listener<PAYLOAD> listener;
    /**
     * Carries the exception from the failing step into its HANDLING_*_ERRORS step.
     */
    private Exception lastException;
    /**
     * Stays 0 until the first successful receive; the timeout check ignores 0.
     */
    private long lastCompletedAt;

    public BaseStateHandler(AppEventBus bus) {
        errorChecker = new ErrorChecker(bus);
    }

    @Override
    public void setListener(Listener<PAYLOAD> listener) {
        this.listener = listener;
    }

    /**
     * Reports the end of each run to an {@link UpdateListener}, with 50% progress after sending.
     */
    public void setListener(final UpdateListener updateListener) {
        // This replaces any listener set before. Progress is reported only once, after sending,
        // hence the fixed 50.
        setListener(new Listener<PAYLOAD>() {
            @Override
            public SyncFsm.SyncEvent onProgress(PAYLOAD payload) {
                updateListener.onUpdateProgress(50);
                return SyncFsm.SyncEvent.ON_NEXT;
            }

            @Override
            public void onComplete(PAYLOAD result) {
                updateListener.onEndUpdate();
            }

            @Override
            public void onError(PAYLOAD payload, Exception exception) {
                updateListener.onError(exception);
            }
        });
    }

    @Override
    public ProcessResult<PAYLOAD> handle(SyncFsmState state, PAYLOAD payload) {
        switch (state) {
            case WAITING:
                return start();
            case SENDING:
                return send(payload);
            case RECEIVING_ALL:
            case RECEIVING_UPDATES:
                return receive(state, payload);
            case HANDLING_SEND_ERRORS:
                return fail(handleSendErrors(payload));
            case HANDLING_RECEIVE_ERRORS:
                return fail(handleReceiveErrors(payload));
            default:
                // Null ends the run.
                return null;
        }
    }

    private ProcessResult<PAYLOAD> start() {
        PAYLOAD payload = createPayload();
        long timeout = getTimeoutBetweenSyncs();
        // Example: with a timeout of 60 000 and the last receive 30 s ago, the run completes with
        // a fresh payload and sends nothing. This skip does not move lastCompletedAt, so the
        // window still counts from the last real receive.
        if (timeout > 0 && lastCompletedAt > 0 && System.currentTimeMillis() - lastCompletedAt < timeout) {
            complete(payload);
            return null;
        }
        return new ProcessResult<>(SyncTransition.START, payload);
    }

    private ProcessResult<PAYLOAD> send(PAYLOAD payload) {
        PAYLOAD sent;
        try {
            sent = sendData(payload);
        } catch (SyncDoneException e) {
            // Completes with the payload given to send. lastCompletedAt is not updated, so this
            // does not count for the timeout.
            complete(payload);
            return null;
        } catch (Exception e) {
            lastException = e;
            return new ProcessResult<>(SyncTransition.SEND_FAILED, createPayloadWithSendException(payload, e));
        }
        Listener<PAYLOAD> current = listener;
        // Without a listener the run always goes on.
        if (current != null && current.onProgress(sent) != SyncFsm.SyncEvent.ON_NEXT) {
            onCancel();
            return null;
        }
        return new ProcessResult<>(isLocalDataInvalidOrEmpty(sent) ? SyncTransition.RECEIVE_ALL : SyncTransition.RECEIVE_UPDATES, sent);
    }

    private ProcessResult<PAYLOAD> receive(SyncFsmState state, PAYLOAD payload) {
        boolean all = state == SyncFsmState.RECEIVING_ALL;
        try {
            PAYLOAD received = all ? receiveAllData(payload) : receiveUpdates(payload);
            // Only a successful receive counts for the timeout, and it is recorded before the
            // listener hears of the result.
            lastCompletedAt = System.currentTimeMillis();
            complete(received);
            return null;
        } catch (Exception e) {
            lastException = e;
            return new ProcessResult<>(all ? SyncTransition.RECEIVE_ALL_FAILED : SyncTransition.RECEIVE_UPDATES_FAILED,
                    createPayloadWithReceiveException(payload, e));
        }
    }

    private ProcessResult<PAYLOAD> fail(PAYLOAD payload) {
        Exception exception = lastException;
        // Cleared so a later failure never reports this exception again.
        lastException = null;
        Listener<PAYLOAD> current = listener;
        if (current != null) {
            current.onError(payload, exception);
        }
        return null;
    }

    private void complete(PAYLOAD payload) {
        Listener<PAYLOAD> current = listener;
        if (current != null) {
            current.onComplete(payload);
        }
    }

    /**
     * Runs the call, waits for its answer and returns the answer's data. A transport error, an
     * empty answer or an error body gives RequestException; a server error code gives
     * UpdateException or MaintenanceException (see {@link ErrorChecker}).
     */
    protected <S> S callAsyncAndWaitCompletion(Call<? extends BaseElberexBean<S, ?>> call)
            throws MaintenanceException, UpdateException, RequestException {
        final ResponseContainer container = new ResponseContainer();
        final CountDownLatch latch = new CountDownLatch(1);
        enqueue(call, container, latch);
        try {
            latch.await();
        } catch (InterruptedException e) {
            // The call is cancelled so it does not outlive the wait. The interrupt flag is
            // restored for callers up the stack.
            call.cancel();
            Thread.currentThread().interrupt();
            throw new RequestException(e);
        }
        // The body is read only after checkError passed, which rejects transport errors, empty
        // answers and error bodies.
        errorChecker.checkError(container);
        @SuppressWarnings("unchecked")
        BaseElberexBean<S, ?> body = (BaseElberexBean<S, ?>) container.response.body();
        return body.success;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void enqueue(Call call, final ResponseContainer container, final CountDownLatch latch) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                container.response = response;
                // The field is written before countDown, so the thread leaving await() sees it.
                latch.countDown();
            }

            @Override
            public void onFailure(Call c, Throwable t) {
                container.error = t;
                latch.countDown();
            }
        });
    }

    /**
     * Minimal time in milliseconds between two successful runs; 0 for none.
     */
    protected long getTimeoutBetweenSyncs() {
        // Zero or less disables the check in start().
        return 0;
    }

    public abstract PAYLOAD createPayload();

    protected abstract boolean isLocalDataInvalidOrEmpty(PAYLOAD payload);

    protected abstract PAYLOAD sendData(PAYLOAD payload)
            throws UpdateException, MaintenanceException, RequestException, SyncDoneException;

    protected abstract PAYLOAD receiveAllData(PAYLOAD payload)
            throws MaintenanceException, UpdateException, RequestException;

    protected abstract PAYLOAD receiveUpdates(PAYLOAD payload)
            throws MaintenanceException, UpdateException, RequestException;

    protected abstract PAYLOAD handleSendErrors(PAYLOAD payload);

    protected abstract PAYLOAD handleReceiveErrors(PAYLOAD payload);

    protected abstract PAYLOAD createPayloadWithSendException(PAYLOAD payload, Exception exception);

    protected abstract PAYLOAD createPayloadWithReceiveException(PAYLOAD payload, Exception exception);

    /**
     * Called when the listener stops the run; neither onComplete nor onError follows.
     */
    public abstract void onCancel();

    /**
     * The answer of a call, or the error that kept it from arriving.
     */
    public static class ResponseContainer {
        public Response<? extends BaseElberexBean> response;
        public Throwable error;
    }
}
