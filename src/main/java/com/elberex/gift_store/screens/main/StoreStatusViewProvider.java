/*
 * Supplies the StoreStatusView that a screen should use.
 */
package com.elberex.gift_store.screens.main;

import com.elberex.gift_store.widgets.StoreStatusView;

public interface StoreStatusViewProvider {
    StoreStatusView get();
}
