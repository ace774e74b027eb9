/*
 * Drives the product details screen. Each time the screen is shown, it loads the product for the
 * id in its arguments, saves the returned user points and tells the view which panels, badges,
 * stock and expiry labels to show. inCartCount tracks how many units of this product are in the
 * cart. onCartLoaded resets it from the cart list and onAddToCartClick raises it, and each change
 * switches the view between the add button and the go-to-cart button.
 */
package com.elberex.gift_store.screens.details;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.data.StoreStatusStorage;
import com.elberex.gift_store.data.dtos.ProductDetailsDto;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.gift_store.screens.common.GiftsCommonPresenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class ProductDetailsPresenter extends GiftsCommonPresenter<GiftStoreRouter, ProductDetailsAndroidView,
        ProductDetailsInteractor, ProductDetailArguments> {

    private final Scheduler mainThread;
    private final ElberexTimeHandler timeHandler;
    private final AnalyticTracker tracker;
    /**
     * Units of this product in the cart; zero means the add button is shown and the next add
     * counts as the first.
     */
    private int inCartCount;
    private final boolean isTablet;

    @Inject
    public ProductDetailsPresenter(@MainThread Scheduler mainThread,
                                   ElberexTimeHandler timeHandler,
                                   AnalyticTracker tracker,
                                   StoreStatusStorage statusStorage, @IsTablet boolean isTablet) {
        super(mainThread, statusStorage);
        this.mainThread = mainThread;
        this.timeHandler = timeHandler;
        this.tracker = tracker;
        this.isTablet = isTablet;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        tracker.sendAction("shop_view_item_btn");
    }

    @Override
    public void showed() {
        super.showed();

        // The title from the arguments is shown while loading and is replaced by the product name
        // once the product arrives.
        getView().setTitle(getArguments().getTitle());

        // The network call runs on io and its result comes back on mainThread; progress fades in
        // on subscribe and fades out in doFinally on success, failure or disposal.
        addDisposable(getInteractor().getGiftDetails(getArguments().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(d -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((dto, t) -> {
                    // With the two-argument subscribe, t is null on success and dto then holds the
                    // response.
                    if (t == null) {
                        // User points are saved before the null check, so a response without a
                        // product still updates them.
                        statusStorage.setUserPoints(dto.data.getUserPoints());
                        ProductDetailsDto product = dto.product;
                        // A missing product closes the details screen on tablets and goes back to
                        // the main screen on other devices.
                        if (product == null) {
                            if (isTablet) {
                                onCloseClick();
                            } else {
                                getRouter().goBackToMain();
                            }
                            return;
                        }
                        getView().bindItem(product);
                        // isHit is an integer flag; only the value 1 shows the badge.
                        if (product.isHit == 1) {
                            getView().showHit();
                        } else {
                            getView().hideHit();
                        }
                        // The indicator is shown only for two or more images; zero or one image
                        // hides it.
                        if (product.images.size() > 1) {
                            getView().showPageIndicator();
                        } else {
                            getView().hidePageIndicator();
                        }
                        // Unlimited stock hides the count; otherwise 3 shows the count 3, while 0
                        // or less shows out of stock.
                        if (product.isUnlimited()) {
                            getView().hideAvailableCount();
                        } else if (product.availableCount > 0) {
                            getView().showAvailableCount(product.availableCount);
                        } else {
                            getView().showOutOfStock();
                        }
                        // A value of zero or less means no end date; a positive value is formatted
                        // by the time handler.
                        if (product.availableTill > 0) {
                            getView().showAvailableTill(timeHandler.getFormattedDate(product.availableTill));
                        } else {
                            getView().hideAvailableTill();
                        }
                        getView().showContent();
                        getView().setTitle(product.name);
                    } else {
                        // A failed load shows the empty state and passes the error on to the view.
                        getView().showEmpty();
                        getView().handleError(t);
                    }
                }));
    }

    @Override
    protected void onCartLoaded(List<ProductDto> cart) {
        super.onCartLoaded(cart);
        // Reset before the search, so a product that is no longer in the cart returns to zero; the
        // first matching id supplies the amount.
        inCartCount = 0;
        for (ProductDto dto : cart) {
            if (dto.id == getArguments().getId()) {
                inCartCount = dto.amount;
                break;
            }
        }
        invalidateInCart();
    }

    private void invalidateInCart() {
        if (inCartCount > 0) {
            getView().showGoCartButton(inCartCount);
        } else {
            getView().showAddToCartButton();
        }
    }

    /**
     * Adds one unit of this product. Cart-count bookkeeping and analytics depend on whether the
     * product was already in the cart.
     */
    public void onAddToCartClick() {
        Single<List<ProductDto>> addToCartSingle = getInteractor()
                .addToCart(getArguments().getId(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread);
        // Progress is shown only for the first addition of this product
        if (inCartCount == 0) {
            addToCartSingle = addToCartSingle
                    .doOnSubscribe(disposable -> getView().fadeInProgress())
                    .doFinally(() -> getView().fadeOutProgress());
        }
        addDisposable(addToCartSingle
                .subscribe((products, t) -> {
                    if (t != null) {
                        getView().handleError(t);
                    } else {
                        // On the first addition, the stored cart count rises by one and the add
                        // action is sent; later additions only send the extra action. For example,
                        // from 0 the stored count goes up and inCartCount becomes 1, and from 1
                        // only inCartCount changes, to 2.
                        if (inCartCount == 0) {
                            tracker.sendAction("shop_add_to_cart_btn");
                            statusStorage.setCartCount(statusStorage.getCartCount() + 1);
                            updateStatusFromStorage();
                        } else {
                            tracker.sendAction("shop_add_extra_to_cart_btn");
                        }
                        inCartCount++;
                        invalidateInCart();
                    }
                }));
    }

    @Override
    public void onCartClick() {
        getRouter().startCartScreen();
    }

    /**
     * Also called by showed on tablets when the loaded product is missing.
     */
    public void onCloseClick() {
        getRouter().closeDetailsScreen();

    }
}
