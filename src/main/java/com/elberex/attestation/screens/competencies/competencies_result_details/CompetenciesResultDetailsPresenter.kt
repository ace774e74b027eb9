/*
 * Loads the competency results for the arguments id on an io thread and delivers them on the main
 * thread, fading progress in on subscribe and out when the load ends. viewCreated starts the one
 * load. Filter changes from the dialog re-sort a kept copy of the results without reloading.
 */
package com.elberex.attestation.screens.competencies.competencies_result_details

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.competency.CompetencyResultItem
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CompetenciesResultDetailsPresenter : ListPresenter<AttestationAndroidRouter, CompetenciesResultDetailsView,
        CompetenciesResultDetailsInteractor, CompetenciesResultDetailsArguments>() {

    /**
     * Unsorted copy of the last loaded items, so a new filter does not need another request. It
     * stays empty until the first load succeeds.
     */
    private val sourceItems = mutableListOf<CompetencyResultItem>()

    override fun viewCreated() {
        super.viewCreated()
        refresh()
    }

    private fun refresh() {
        addDisposable(interactor.getCompetencies(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { it, e ->
                    if (e == null) {
                        sourceItems.clear()
                        sourceItems.addAll(it)
                        applyFilter(it)
                    } else {
                        e.printStackTrace()
                    }
                })
    }

    private fun applyFilter(list: List<CompetencyResultItem>) {
        val result = when (arguments.filter) {
            // Worst sorts ascending by value, so values 3, 1, 2 show as 1, 2, 3; Best gives 3, 2,
            // 1.
            CompetencyFilter.Worst -> list.sortedBy { it.value }
            CompetencyFilter.Best -> list.sortedByDescending { it.value }
            CompetencyFilter.Alphabet -> list.sortedBy { it.name }
            CompetencyFilter.AlphabetDesc -> list.sortedByDescending { it.name }
        }
        view.setItems(result)
        // The sort icon is highlighted for every filter except Alphabet.
        if (arguments.filter != CompetencyFilter.Alphabet) {
            view.setFilterSelected()
        } else {
            view.setFilterUnSelected()
        }
    }

    fun onFilterClick(index: Int) {
        arguments.filter = CompetencyFilter.indexOf(index)
        applyFilter(sourceItems)
    }

    fun onSortClick() {
        view.showFilterDialog(arguments.filter)
    }
}
