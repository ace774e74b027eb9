package com.elberex.core

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The resource helpers of Extensions.kt, called with the context or holder as the first argument.
 */
fun string(context: Context, @StringRes stringRes: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(stringRes) else context.getString(stringRes, *args)

fun string(holder: ScreenViewHolder<*, *>, @StringRes stringRes: Int, vararg args: Any?): String =
        string(holder.itemView.context, stringRes, *args)

fun color(context: Context, @ColorRes colorRes: Int): Int = context.color(colorRes)

fun quantityString(context: Context, @PluralsRes stringRes: Int, quantity: Int, vararg args: Any?): String =
        context.resources.getQuantityString(stringRes, quantity, *args)
