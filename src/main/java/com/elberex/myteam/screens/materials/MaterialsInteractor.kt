/*
 * Gives the materials presenter its data and its connectivity check. It forwards sync requests and
 * fetches a manager's material list from the API service as an RxJava Single. It builds filter
 * items for the trainings, evaluations and events modules, and reports whether the network is
 * connected. It holds no state; each method delegates straight to one injected service.
 */
package com.elberex.myteam.screens.materials

import com.elberex.core.dialogs.FilterItem
import com.elberex.core.providers.FilterItemProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.sync.SyncInteractorService
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class MaterialsInteractor @Inject constructor(
        private val syncService: SyncInteractorService,
        private val apiService: MyTeamApiService,
        private val filterItemProvider: FilterItemProvider,
        private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    fun sync() {
        syncService.sync()
    }

    fun getMaterials(managerId: Int): Single<List<MaterialListBean>> {
        return apiService.getMaterials(managerId)
    }

    fun getFilterItems(): Array<FilterItem> {
        return filterItemProvider.getFilterByModuleList("trainings",
                "evaluations",
                "events")

    }

    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }

}
