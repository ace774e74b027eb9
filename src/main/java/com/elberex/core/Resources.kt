/*
 * Top-level helpers for reading strings, plural strings and colors from resources; each holder
 * overload takes the context of the holder's item view and calls the context version.
 */
package com.elberex.core

import android.content.Context
import android.support.v4.content.ContextCompat

import androidx.annotation.ColorRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The resource helpers of Extensions.kt, called with the context or holder as the first argument.
 */
fun string(context: Context, @StringRes id: Int, vararg args: Any?): String =
        if (args.isEmpty()) context.getString(id) else context.getString(id, *args)

/**
 * The spread passes the same arguments on, so an empty call still takes the plain getString
 * branch.
 */
fun string(holder: ScreenViewHolder<*, *>, @StringRes id: Int, vararg args: Any?): String =
        string(holder.itemView.context, id, *args)

fun color(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * quantity only picks the plural form, and args fill its format, so a shown count goes in both, as
 * in quantityString(context, id, 3, 3).
 */
fun quantityString(context: Context, @PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
        context.resources.getQuantityString(id, quantity, *args)

fun quantityString(holder: ScreenViewHolder<*, *>, @PluralsRes id: Int, quantity: Int, vararg args: Any?): String =
        quantityString(holder.itemView.context, id, quantity, *args)
