/*
 * Handles the rewards synchronization state. On send, it forwards pending is-new changes for the
 * achievements badges path, passing dropIsNewBeans as the callback. On receiving updates, it
 * fetches the rewards response, counts the badges flagged new, stores that count and fires an
 * is-new event on the UI thread. The remaining hooks return null or do nothing, and local data is
 * never reported as invalid.
 */
package com.elberex.core.services.synchronization;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.providers.RewardsIsNewProvider;
import com.elberex.core.screens.rewards_cmn.RewardsApiService;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.dto.RewardDto;
import com.elberex.core.services.isnew.IsNewService;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RewardsStateHandler extends BaseStateHandler<Object> {

  /**
   * Key under which receiveUpdates stores the count of new badges in appStore.
   */
  public static final String REWARDS_ITEM_NEW_COUNT = "rewards_item_new_count";
  private final RewardsApiService apiService;
  private final KeyValueStore appStore;
  private final IsNewService isNewService;
  private final RewardsIsNewProvider isNewProvider;
  private final AppEventBus bus;
  private ModuleAvailabilityProvider provider;

  @Inject
  public RewardsStateHandler(RewardsApiService apiService,
                             KeyValueStore appStore,
                             RewardsIsNewProvider isNewProvider,
                             IsNewService isNewService,
                             ModuleAvailabilityProvider provider,
                             AppEventBus bus) {
    super(bus);
    this.apiService = apiService;
    this.appStore = appStore;
    this.isNewService = isNewService;
    this.isNewProvider = isNewProvider;
    this.provider = provider;
    this.bus = bus;
  }

  @Override
  protected boolean isLocalDataInvalidOrEmpty(Object localData) {
    return false;
  }

  @Override
  protected Object sendData(Object localData)
          throws UpdateException, MaintenanceException, RequestException, SyncDoneException {

    // The list from the provider is raw. Nothing is sent when it is empty, and the method returns
    // null either way.
    final List isNewChanges = isNewProvider.getChanges();
    if (isNewChanges.size() > 0) {
      isNewService.send("achievements/badges", isNewChanges, isNewProvider::dropIsNewBeans);
    }
    return null;
  }

  @Override
  protected Object receiveAllData(Object data)
          throws MaintenanceException, UpdateException, RequestException {
    return null;
  }

  @Override
  protected Object handleSendErrors(Object error) {
    return null;
  }

  @Override
  protected Object handleReceiveErrors(Object error) {
    return null;
  }

  @Override
  protected Object createPayloadWithSendException(Object data, Exception e) {
    return null;
  }

  @Override
  protected Object createPayloadWithReceiveException(Object data, Exception e) {
    return null;
  }

  @Override
  public Object createPayload() {
    return null;
  }

  @Override
  protected Object receiveUpdates(Object data)
          throws MaintenanceException, UpdateException, RequestException {
    try {
      // Waits 100 ms before the request. An interrupt during the wait is only printed, and the
      // fetch still goes ahead.
      Thread.sleep(100L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // Blocks until the API call completes, then casts the map's "badges" entry, unchecked, to a
    // list of RewardDto.
    Map<String, Object> rewards = callAsyncAndWaitCompletion(apiService.getRewardsResponse());
    List<RewardDto> rewardsDtoList = (List<RewardDto>) rewards.get("badges");
    int newCount = 0;
    // Only an isNew value of exactly 1 counts as new. Example: flags 1, 0, 1 store 2.
    for (RewardDto dto : rewardsDtoList) {
      if (dto.isNew() == 1) newCount++;
    }
    appStore.setInt(REWARDS_ITEM_NEW_COUNT, newCount);
    // Fired after the count is written, so code reacting to the event reads the updated
    // REWARDS_ITEM_NEW_COUNT.
    bus.fireEventOnUiThread(new CoreEvents.IsNewChanged(provider.getModuleId("achievements")));
    return null;
  }

  @Override
  public void onCancel() {

  }
}
