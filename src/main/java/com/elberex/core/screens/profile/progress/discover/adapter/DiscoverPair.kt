package com.elberex.core.screens.profile.progress.discover.adapter

import com.elberex.core.view.results_widget.Discover

/**
 * A discover whose like was tapped, with the callback that redraws its card once the like is
 * sent.
 */
class DiscoverPair(val discover: Discover, val refresh: (Discover) -> Unit)
