package com.elberex.core.data.components

import android.view.View

import com.elberex.core.data.ComponentData
import com.elberex.core.screens.empty.emptyPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Holder of one ComponentData row; it needs no presenter of its own, clicks go to listeners.
 */
abstract class ComponentHolder(view: View) : ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>(view, emptyPresenter)
