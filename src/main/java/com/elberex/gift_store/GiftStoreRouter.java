/*
 * Routes navigation inside the gift store, choosing phone or tablet behaviour by the isTablet flag
 * fixed at construction. On tablets, product details go into a container with replaceOnContainer,
 * and closing them puts an empty details screen there; on phones, details are pushed with forward.
 * The main screen is tagged with a mark, so goBackToMain can unwind to it from any depth.
 */
package com.elberex.gift_store;

import com.elberex.core.screens.BaseRouter;
import com.elberex.gift_store.screens.cart.CartScreen;
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen;
import com.elberex.gift_store.screens.details.ProductDetailArguments;
import com.elberex.gift_store.screens.details.ProductDetailsScreen;
import com.elberex.gift_store.screens.details_empty.ProductDetailsEmptyScreen;
import com.elberex.gift_store.screens.main.GiftsScreen;
import com.elberex.gift_store.screens.order_details.OrderDetailsArgument;
import com.elberex.gift_store.screens.order_details.OrderDetailsScreen;
import com.elberex.gift_store.screens.orders.OrdersScreen;
import com.elberex.gift_store.screens.orders_empty.OrdersEmptyScreen;
import com.elberex.gift_store.screens.tablet.GiftsTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

import javax.annotation.Nullable;

public class GiftStoreRouter extends BaseRouter {

    private static final String MARK_MAIN = "gift_store_main";
    private final boolean isTablet;

    public GiftStoreRouter(Router<Screen> router, boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    @Override
    public void startMainScreen() {
        setRoot(isTablet ? GiftsTabletScreen.class : GiftsScreen.class);
        // The mark is added right after setRoot, so it lands on the new root screen that
        // back(MARK_MAIN) later returns to.
        addMarkToCurrentScreen(MARK_MAIN);
    }

    public void startDetailsScreen(@Nullable String title, int productId) {
        // Both branches pass the same arguments, and title may be null.
        if (isTablet)
            replaceOnContainer(ProductDetailsScreen.class, new ProductDetailArguments(title, productId));
        else
            forward(ProductDetailsScreen.class, new ProductDetailArguments(title, productId));
    }

    public void closeDetailsScreen() {
        // On phones this does nothing, since details were pushed as their own screen rather than
        // placed in a container.
        if (isTablet) {
            replaceOnContainer(ProductDetailsEmptyScreen.class);
        }
    }

    public void startConditionScreen() {
        forward(ConditionsAndroidScreen.class);
    }

    public void startCartScreen() {
        forward(CartScreen.class);
    }

    public void startOrdersScreen() {
        forward(OrdersScreen.class);
    }

    public void startOrderDetailsScreen(int userOrderId) {
        forward(OrderDetailsScreen.class, new OrderDetailsArgument(userOrderId));
    }

    public void startOrdersEmptyScreen() {
        // Uses replace here, where the other order and cart starters use forward.
        replace(OrdersEmptyScreen.class);
    }

    public void goBackToMain() {
        // The order matters: unwind to the marked main screen first, then reset the tablet details
        // container, then ask whatever screen is now current to reload if it implements
        // ReloadListener.
        back(MARK_MAIN);
        closeDetailsScreen();
        if (getCurrentScreen() instanceof ReloadListener) {
            ((ReloadListener) getCurrentScreen()).onReload();
        }
    }
}
