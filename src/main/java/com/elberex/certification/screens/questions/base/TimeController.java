/*
 * Runs a once-per-second countdown on the main-thread scheduler and reports the remaining count to
 * one listener on each tick. pause stops the subscription and stamps the moment from TimeHandler.
 * resume subtracts what elapsed since that stamp before restarting.
 */
package com.elberex.certification.screens.questions.base;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.time.TimeHandler;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TimeController {

    private final Scheduler mainThread;
    private final TimeHandler timeHandler;

    private Disposable timerDisposable;

    private long time;
    private long lastActiveTime;

    private OnTimeListener listener;


    @Inject
    public TimeController(@MainThread Scheduler mainThread, TimeHandler timeHandler) {
        this.mainThread = mainThread;
        this.timeHandler = timeHandler;
    }


    public void startTimer(long time) {
        this.time = time;
        // While a subscription is running, this only replaces the remaining count and the existing
        // ticks carry on with it.
        if (timerDisposable != null) {
            return;
        }

        lastActiveTime = timeHandler.getTime();

        // The first tick fires immediately: startTimer(2) reports 1 at once and 0 after one
        // second, then pauses on the next tick and reports 0 again.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(mainThread)
                .subscribe(ignored -> {
                    onTime();
                });
    }

    private void onTime() {
        if (time <= 0) {
            pause();
        } else {
            time -= 1;
        }

        if (listener != null) {
            listener.onTime(time);
        }
    }

    public void pause() {
        lastActiveTime = timeHandler.getTime();
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public void resume() {
        resume(true);
    }

    public void resume(boolean calculateLostTime) {
        if (time > 0) {
            if (calculateLostTime) {
                // Example: time 100, paused at stamp 500 and resumed at 530, gives 70. A larger
                // gap clamps to 0, and startTimer(0) then runs one pause-and-report tick.
                time = Math.max(0, time - (timeHandler.getTime() - lastActiveTime));
            }

            startTimer(time);
        }
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.listener = listener;
    }

    public long getTime() {
        return time;
    }

    public interface OnTimeListener {
        void onTime(long seconds);
    }

}
