/*
 * Renders the tag list through a row adapter and changes its chrome for tablet or phone. On
 * tablets the screen is transparent, and both the close button and a click on the root view go
 * back through the presenter. On phones the toolbar's back icon becomes a close icon once the
 * screen is shown. The presenter sends tags in through showTags, which sets the adapter's data.
 */
package com.elberex.learn.screens.tags

import android.support.v7.app.ActionBar
import android.view.View
import android.widget.ImageView
import com.elberex.core.data.ComponentData
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.learn.screens.mainscreen.adapter.main.RowAdapter
import com.elberex.screens.android.view.ToolbarController
import javax.inject.Inject

class TagsView @Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val toolbarController: ToolbarController
) : ElberexListView<TagsPresenter, RowAdapter<TagsPresenter>>(),
    HorizontalScrollListener.ScrollEventListener {
    override fun getLayoutId(): Int = R.layout.screen_tags

    override fun getTitle(): String {
        return activity.getString(R.string.common_tags_title_text)
    }

    override fun createAdapter(): RowAdapter<TagsPresenter> {
        return RowAdapter(presenter, isTablet, this)
    }

    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        toolbarController.setActionBar(actionBar)
    }

    override fun bindView(view: View) {
        super.bindView(view)
        if (isTablet) {
            view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
                presenter.onBackPressed()
            }
            // Any click that reaches the root view also goes back.
            view.setOnClickListener {
                presenter.onBackPressed()
            }
        }
    }

    override fun showed() {
        super.showed()
        if (!isTablet) {
            toolbarController.setBackIconToClose()
        }
    }

    override fun isTransparent(): Boolean {
        return isTablet
    }

    fun showTags(tags: List<ComponentData>) {
        (adapter as RowAdapter<*>).setData(tags)
    }
}
