/*
 * Runs the rewards state machine on an RxJava io thread and reports the outcome to an
 * UpdateListener. If the SyncFsm will not claim a run, the listener hears the update has ended at
 * once. Otherwise the handler's listener is replaced with one that fails or succeeds the Single,
 * and every progress step is answered with ON_NEXT.
 */
package com.elberex.core.services.synchronization;

import com.elberex.core.services.synchronization.fsm.SyncFsm;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RewardsSyncService {

  private RewardsStateHandler stateHandler;
  private SyncFsm<Object> syncFsm;

  @Inject
  public RewardsSyncService(RewardsStateHandler stateHandler) {
    this.stateHandler = stateHandler;
    syncFsm = new SyncFsm<>(stateHandler);
  }

  public void sync(UpdateListener listener) {
    if (!syncFsm.claim()) {
      listener.onEndUpdate();
      return;
    }

    Single.create(subscriber -> {
              stateHandler.setListener(new SyncStateHandler.Listener<Object>() {
                @Override
                public void onError(Object error, Exception exception) {
                  // A missing exception is replaced with a generic one, so the Single always fails
                  // with a non-null error.
                  subscriber.onError(exception != null ? exception : new Exception("rewardsStateHandler.onError()"));
                }

                @Override
                public void onComplete(Object result) {
                  subscriber.onSuccess(true);
                }

                @Override
                public SyncFsm.SyncEvent onProgress(Object changes) {
                  return SyncFsm.SyncEvent.ON_NEXT;
                }
              });
              syncFsm.process();
            })
            .subscribeOn(Schedulers.io())
            .subscribe((o, e) -> {
              if (e != null) {
                // There is no observeOn, so this callback runs on the io thread, and errors reach
                // the listener wrapped in a new Exception.
                listener.onError(new Exception(e));
              } else {
                listener.onEndUpdate();
              }
            });
  }
}
