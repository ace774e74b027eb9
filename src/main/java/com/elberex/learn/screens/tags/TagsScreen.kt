/*
 * Builds the tags screen from a presenter, view and interactor that it takes from the
 * application's assembly when constructed.
 */
package com.elberex.learn.screens.tags

import com.elberex.core.app.BaseApp
import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor

class TagsScreen : Screen<LearnAndroidRouter, TagsPresenter, TagsView, Interactor, TagsArgument>(
    BaseApp.getApplication().assembly.getInstance(TagsPresenter::class.java),
    BaseApp.getApplication().assembly.getInstance(TagsView::class.java),
    BaseApp.getApplication().assembly.getInstance(Interactor::class.java)
)
