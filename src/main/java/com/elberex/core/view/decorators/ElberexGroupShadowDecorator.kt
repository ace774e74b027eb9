/*
 * ShadowItemDecorator preset with the down and up shadow drawables. Its default group predicate
 * returns false, so no position counts as a group.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.support.v7.widget.RecyclerView
import com.elberex.core.R

class ElberexGroupShadowDecorator(context: Context, groupProvider: (parent: RecyclerView, position: Int) -> Boolean = { _, _ -> false }) : ShadowItemDecorator(context, R.drawable.decorator_shadow_down, R.drawable.decorator_shadow_up, groupProvider)
