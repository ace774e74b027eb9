package com.elberex.core.view.decorators

/**
 * Parts neighbouring items by offset pixels, as SpaceItemDecoration does.
 */
class DividerItemDecorator(offset: Int) : SpaceItemDecoration(offset)
