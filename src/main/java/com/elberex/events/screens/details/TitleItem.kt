/*
 * Holds the heading data: title, date as a Long, and the required and online flags.
 */
package com.elberex.events.screens.details

class TitleItem(val title : String,  val date : Long, val isRequired: Boolean, val isOnline : Boolean)
