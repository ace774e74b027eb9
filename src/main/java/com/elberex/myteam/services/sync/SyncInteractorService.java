/*
 * Fetches several kinds of data in one background batch and hands a shared result to listeners on
 * the main thread. Each SyncType holds at most one listener and may carry an integer id and a
 * string parameter, which are read only when that type's request runs on the io scheduler. sync()
 * first notifies every listener synchronously, then runs one blocking request per registered type.
 * If every request completes, the listeners get one shared success result; if any request fails,
 * they get a failure result that carries the throwable.
 */
package com.elberex.myteam.services.sync;

import android.support.annotation.NonNull;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.events.EventsApiService;
import com.elberex.dataset.Pair;
import com.elberex.myteam.services.MyTeamApiService;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SyncInteractorService implements SyncListenerRegistrator {

    private final EventsApiService eventsApiService;

    @NonNull
    private final MyTeamApiService api;

    @NonNull
    private final Scheduler mainThreadScheduler;

    /**
     * One listener per SyncType, so registering again for the same type replaces the earlier
     * listener.
     */
    @NonNull
    private final Map<SyncType, SyncListener> listeners;

    /**
     * Read inside the background task, not when sync() is called, so the values present when each
     * request runs are the ones sent.
     */
    @NonNull
    private final Map<SyncType, Integer> idParameters;

    /**
     * Only EMPLOYEES_BY_MATERIAL reads a string parameter here.
     */
    @NonNull
    private final Map<SyncType, String> typeParameters;

    @Inject
    public SyncInteractorService(final MyTeamApiService api,
                                 final @MainThread @NonNull Scheduler mainThreadScheduler,
                                 final EventsApiService eventsApiService) {

        this.api = api;
        this.eventsApiService = eventsApiService;
        this.mainThreadScheduler = mainThreadScheduler;

        this.listeners = new HashMap<>();
        this.idParameters = new HashMap<>();
        this.typeParameters = new HashMap<>();
    }

    /**
     * With no listeners registered, the task still runs with an empty type set and emits a success
     * result that nobody receives.
     */
    public void sync() {
        for (SyncListener listener : listeners.values()) {
            listener.onSyncStart();
        }

        // Snapshot of the types fixes which requests run; listeners are still looked up live on
        // completion, so one unregistered meanwhile is skipped by the null checks.
        final Set<SyncType> types = new HashSet<>(listeners.keySet());

        Single
                .create((SingleOnSubscribe<SyncResults>) emitter -> {
                    // A single results object collects every type's data; types run one after
                    // another in HashSet order, so no request order is guaranteed.
                    final SyncResults results = new SyncResults();
                    // The first failing request stops the rest, and data already gathered in
                    // results is discarded in favour of a failure result.
                    try {
                        for (SyncType type : types) {
                            switch (type) {
                                case EMPLOYEES:
                                    // blockingGet waits for the API's Single on the io thread and
                                    // rethrows its error, which the catch below turns into
                                    // onError.
                                    List users = api.getEmployees(idParameters.get(SyncType.EMPLOYEES))
                                            .blockingGet();

                                    results.setEmployees(users);

                                    break;

                                case MATERIALS:
                                    List trainings = api.getMaterials(idParameters.get(SyncType.EMPLOYEES))
                                            .blockingGet();

                                    results.setMaterials(trainings);

                                    break;

                                case EMPLOYEES_BY_MATERIAL:
                                    List usersByTraining = api.getMaterialEmployees(
                                            typeParameters.get(SyncType.EMPLOYEES_BY_MATERIAL),
                                            idParameters.get(SyncType.EMPLOYEES_BY_MATERIAL))
                                            .blockingGet();

                                    results.setEmployeesByTraining(usersByTraining);
                                    break;

                                case MATERIALS_BY_EMPLOYEE:
                                    Pair trainingsByUser = api.getUserMaterials(idParameters.get(SyncType.MATERIALS_BY_EMPLOYEE))
                                            .blockingGet();

                                    results.setTrainingsByEmployee(trainingsByUser);
                                    break;
                            }
                        }

                        // Success is marked only after every requested type has finished.
                        results.setSuccess(true);
                        emitter.onSuccess(results);

                    } catch (Exception exception) {
                        emitter.onError(exception);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .subscribe(
                        value -> {
                            // Every snapshot type gets the same SyncResults instance, so a
                            // listener registered under several types is called once per type.
                            for (SyncType type : types) {
                                final SyncListener listener = listeners.get(type);
                                if (listener != null)
                                    listener.onSyncComplete(value);
                            }
                        }
                        , e -> {
                            // The failure path builds a fresh results object and never passes
                            // along partial data from the emitter side.
                            final SyncResults results = new SyncResults();
                            results.setSuccess(false);
                            results.setThrowable(e);
                            for (SyncType type : types) {
                                final SyncListener listener = listeners.get(type);
                                if (listener != null)
                                    listener.onSyncComplete(results);
                            }
                        });
    }

    public void addSyncListener(SyncType type, SyncListener listener) {
        listeners.put(type, listener);
    }

    public void removeListenerForType(SyncType type) {
        listeners.remove(type);
    }

    @Override
    public void register(SyncType type, SyncListener listener) {
        addSyncListener(type, listener);
    }

    @Override
    public void unregister(SyncType type) {
        removeListenerForType(type);
    }

    /**
     * Entries stay after a sync finishes and are replaced only by a later call for the same type.
     */
    public void addIdParameter(SyncType type, int id) {
        idParameters.put(type, id);
    }

    public void addTypeParameter(SyncType type, String typeName) {
        typeParameters.put(type, typeName);
    }
}
