/*
 * Empty Header subtype that the sync menu row's holder binds to.
 */
package com.elberex.view.menu

import com.elberex.screens.android.app.activity.container.Header

class SyncHeader : Header()
