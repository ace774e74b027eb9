/*
 * Drives a reports list screen: the numeric id in the arguments picks which report to load, title
 * to show and empty stub to fall back on. The lifecycle hooks update the title and call onRefresh,
 * which sends each id to one of four loaders. Each loader wraps an interactor request with
 * online(), shows progress around it and hands the result to setMaterials or stub items to the
 * view. On tablets each load ends with a NeedUpdate event. Row clicks read typed components from
 * ComponentData to route to material or employee details, with getType supplying the material type
 * string.
 */
package com.elberex.myteam.screens.reports

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.online
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import javax.inject.Inject

/**
 * The adapter reaches this presenter through OnExpandClick (group toggles) and
 * ComponentClickListener (row taps); isTablet changes titles, row selection and which router call
 * is used.
 */
class ReportsPresenter @Inject constructor(@IsTablet val isTablet : Boolean,private val userStorage: UserStorage,private val eventBus: AppEventBus) : ListPresenter<MyTeamAndroidRouter, ReportsAndroidView, ReportsInteractor,ReportsArguments>(),OnExpandClick,ComponentClickListener{

    /**
     * Toggles the group at adapterPosition: an expanded group collapses and a collapsed one
     * expands.
     */
    override fun onClick(expanded: Boolean, adapterPosition: Int) {
        if(expanded) view.collapse(adapterPosition)
        else view.expand(adapterPosition)
    }

    override fun viewCreated() {
        super.viewCreated()
        // Sets the header from the current arguments as soon as the view exists, before any data
        // arrives.
        updateTitle()
    }

    override fun showed() {
        super.showed()
        updateTitle()
        // Runs on every show, so coming back to the screen reloads the report.
        onRefresh()
    }

    override fun setArguments(arguments: ReportsArguments?) {
        super.setArguments(arguments)
        // Before construction the view cannot be touched, and showed will load later; null
        // arguments leave the current report as it is. collapseAll runs first so groups opened in
        // the previous report do not stay open.
        if(screen.isConstructed() && arguments != null) {
            view.collapseAll()
            updateTitle()
            onRefresh()
        }
    }

    override fun onRefresh() {
        // When offline, stub items for the current id are shown before the error; with null
        // arguments only the error is shown.
        if(!interactor.isOnline()) {
            arguments?.let {
                (view as ReportsAndroidView).setData(interactor.getEmptyStubItems(it.id))
            }
            view.showNetworkError()
            return
        }
        // Ids 2 to 5 share one loader that turns the id into a type filter with getType; a null or
        // unlisted id loads nothing.
        when(arguments?.id)
        {
            1 -> {
                getActiveUsers()
            }
            2 -> {
                getMaterialsPassing()
            }
            3 -> { getMaterialsPassing()
            }
            4 -> { getMaterialsPassing()
            }
            5 -> { getMaterialsPassing()
            }
            6 -> getAveragePassing()
            7 ->
            {
                getTeamResults()
            }
        }
    }

    override fun onClickComponent(component: ComponentData) {
        if(!interactor.isOnline()) {
            view.showNetworkError()
            return
        }
        // A component lacking a TypeId, Id or TitleDescription part is ignored; only the plain
        // title is optional and becomes an empty string.
        val typeIdComponent = component.data.get(TypeIdComponent::class.java) as? TypeIdComponent ?: return
        val idComponent = component.data.get(IdComponent::class.java) as? IdComponent ?: return
        val titleDescriptionComponent = component.data.get(TitleDescriptionComponent::class.java) as? TitleDescriptionComponent ?: return
        val titleComponent = component.data.get(TitleComponent::class.java) as? TitleComponent
        val title = titleComponent?.title ?: ""

        when(typeIdComponent.typeId)
        {
            // Material rows. The tablet branch needs non-null arguments for managerId, while the
            // phone branch falls back to the stored user's id. A typeId of 6 reaches getType and
            // yields an empty type string.
            3,4,5,6 -> {
                if(isTablet) {
                    view.setSelected(component)
                    router.startMaterialDetailsScreenFromReport(MaterialListBean(idComponent.id,
                        title,getType(typeIdComponent.typeId)),arguments!!.managerId)

                } else
                    router.startMaterialDetailsScreen(MaterialListBean(idComponent.id,
                        title,getType(typeIdComponent.typeId)),arguments?.managerId ?: userStorage.getUser().id)}
            // Employee rows open employee details, using the TitleDescription title as both the
            // name and the header, with an empty Image.
            1 -> {
                if(isTablet)
                    view.setSelected(component)
                router.startEmployeeDetailsFromReport(EmployeeListBean(idComponent.id,titleDescriptionComponent.title, Image()),
                    HeaderData(titleDescriptionComponent.title),
                    managerId = arguments!!.managerId)
            }
            7 -> {
                if(isTablet)
                    view.setSelected(component)
                router.startEmployeeDetailsFromReport(EmployeeListBean(idComponent.id,titleDescriptionComponent.title, Image()),
                    HeaderData(titleDescriptionComponent.title),
                    managerId = arguments!!.managerId)
            }
        }
    }

    fun updateTitle()
    {
        // On tablets ids 2 to 5 share one progress title; phones get a separate title for each id.
        when(arguments?.id)
        {
            1-> {
                view.setUsersActivityTitle()
            }
            2-> {
                if(isTablet)
                    view.setProgressLearnTitle()
                else
                    view.setMaterialsPassingAllTitle() }
            3-> {
                if(isTablet)
                    view.setProgressLearnTitle()
                else
                    view.setMaterialPassingCourseTitle()}
            4-> {
                if(isTablet)
                    view.setProgressLearnTitle()
                else
                    view.setMaterialPassingTestsTitle()}
            5-> {
                if(isTablet)
                    view.setProgressLearnTitle()
                else
                    view.setMaterialPassingSurveysTitle()}
            6-> {
                view.setTestsAveragePassingTitle() }
            7-> {
                view.setTeamResultsTitle() }
        }
    }

    fun getMaterialsPassing() {
        // The id doubles as the type filter, for example id 3 requests "trainings" for the manager
        // in the arguments.
        addDisposable(interactor.getMaterialsPassing(arguments!!.managerId,getType(arguments!!.id))
            .online()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe() { items, error ->
                error?.let {
                    view.showNetworkError()
                    view.setData(interactor.getEmptyStubItems(arguments!!.id))
                }
                items?.let {
                    setMaterials(it)
                }
                if (isTablet)
                    eventBus.fireEventOnUiThread(CoreEvents.NeedUpdate())
            }
        )
    }

    fun getActiveUsers() {

        // Team activity for the manager in the arguments, rendered through the same setMaterials
        // path as the material reports.
        addDisposable(interactor.getUserActivity(arguments!!.managerId)
            .online()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe() { items, error ->
                error?.let {
                    view.showNetworkError()
                    view.setData(interactor.getEmptyStubItems(arguments!!.id))
                }
                items?.let {
                    setMaterials(it)
                }
                if (isTablet)
                    eventBus.fireEventOnUiThread(CoreEvents.NeedUpdate())
            }
        )
    }

    fun getAveragePassing() {

        addDisposable(interactor.getAveragePassing(arguments!!.managerId)
            .online()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe() { items, error ->
                error?.let {
                    view.showNetworkError()
                    view.setData(interactor.getEmptyStubItems(arguments!!.id))
                }
                items?.let {
                    setMaterials(it)
                }
                if (isTablet)
                    eventBus.fireEventOnUiThread(CoreEvents.NeedUpdate())
            }
        )
    }

    fun getTeamResults() {

        // Same pipeline as getAveragePassing, differing only in the interactor request.
        addDisposable(interactor.getTeamResults(arguments!!.managerId)
            .online()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe() { items, error ->
                error?.let {
                    view.showNetworkError()
                    view.setData(interactor.getEmptyStubItems(arguments!!.id))
                }
                items?.let {
                    setMaterials(it)
                }
                if (isTablet)
                    eventBus.fireEventOnUiThread(CoreEvents.NeedUpdate())
            }
        )
    }

    /**
     * Keys are the list's top-level rows and values their children. Only keys carrying an
     * IsGroupComponent count as groups. For example, one group key plus two plain keys expands
     * that group, while two group keys expand nothing.
     */
    private fun setMaterials(materials : Map<ComponentData, List<ComponentData>>) {
        (view as ReportsAndroidView).setData(materials)
        // a single group is shown expanded right away
        materials.filter { it.key.data.get(IsGroupComponent::class.java) is IsGroupComponent }.let {
            if(it.size == 1)
                (view as ReportsAndroidView).setExpanded(it.keys.toList())
        }
    }

    /**
     * Only an UnknownHostException shows the network error, but stub items replace the data for
     * any throwable.
     */
    private fun setError(throwable: Throwable) {
        if(throwable is UnknownHostException)
            view.showNetworkError()
        (view as ReportsAndroidView).setData(interactor.getEmptyStubItems(arguments!!.id))


    }

    /**
     * Maps a report or row type id to the type string sent with material requests: 2 "all", 3
     * "trainings", 4 "tests", 5 "interviews". Id 1 and any other id, such as 6, return the empty
     * string.
     */
    fun getType(typeId : Int) : String{
        var type = ""
        when(typeId) {
            1 -> {
                type = ""
            }
            2 -> {
                type = "all"
            }
            3 -> {
                type = "trainings"
            }
            4 -> {
                type = "tests"
            }
            5 -> {
                type = "interviews"
            }
        }

        return type

    }
}
