/*
 * Renders one gift-store product and is driven by ProductDetailsPresenter. bindView looks up and
 * wires the widgets once. bindItem fills the images, title, HTML description, SKU and price, and
 * the presenter then switches stock, expiry, hit badge, page indicator and the content or empty
 * panel through the small show and hide methods. Clicks on the add, extra-add, go-to-cart and
 * close controls are passed to the presenter through onClick. When a StoreMenuDelegate is set, the
 * menu resource, menu item selection and cart count go to it instead of the base class.
 */
package com.elberex.gift_store.screens.details;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.page_indicator.IndicatorSnapHelper;
import com.elberex.core.view.page_indicator.RecyclerViewIndicator;
import com.elberex.gift_store.R;
import com.elberex.gift_store.data.dtos.ProductDetailsDto;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;

import javax.inject.Inject;

public class ProductDetailsAndroidView extends GiftsCommonAndroidView<ProductDetailsPresenter> implements View.OnClickListener {

    /**
     * Fixed at injection; on tablets it hides the store status view in bindView and makes setTitle
     * do nothing.
     */
    private final boolean isTablet;
    private final GiftStoreModuleDescription moduleDescription;
    private ElberexImageView imageStub;
    private RecyclerView imagesRecyclerView;
    private ProductImagesAdapter imagesAdapter;
    private TextView title;
    private TextView description;
    private TextView article;
    private TextView price;
    private TextView availableTill;
    private TextView availableCount;
    private View content;
    private View empty;
    private View addToCartButton;
    private View hit;
    private RecyclerViewIndicator pageIndicator;
    /**
     * Null until setMenuDelegate is called; while null, menu and cart-count calls fall back to the
     * base view.
     */
    private StoreMenuDelegate menuDelegate;
    private View goCartLayout;
    private TextView goCart;
    private DeepLinkHandler deepLinkHandler;

    @Inject
    public ProductDetailsAndroidView(@IsTablet boolean isTablet, GiftStoreModuleDescription moduleDescription, DeepLinkHandler deepLinkHandler) {
        this.isTablet = isTablet;
        this.moduleDescription = moduleDescription;
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View view) {
        imageStub = view.findViewById(R.id.stub_image);
        imagesRecyclerView = view.findViewById(R.id.image_list);
        // The adapter is created here with whatever getPresenter returns at this moment, and
        // bindItem later reuses the same instance.
        imagesRecyclerView.setAdapter(getImagesAdapter());
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        article = view.findViewById(R.id.art);
        availableTill = view.findViewById(R.id.available_till);
        availableCount = view.findViewById(R.id.available_count);
        price = view.findViewById(R.id.price);
        empty = view.findViewById(R.id.empty);
        content = view.findViewById(R.id.content);
        addToCartButton = view.findViewById(R.id.add_to_cart);
        addToCartButton.setOnClickListener(this);
        goCartLayout = view.findViewById(R.id.go_cart_layout);
        goCart = view.findViewById(R.id.go_cart);
        goCart.setOnClickListener(this);
        // The additional add button is not kept in a field; its click takes the same presenter
        // path as add_to_cart.
        view.findViewById(R.id.add_to_cart_additional).setOnClickListener(this);
        hit = view.findViewById(R.id.hit);
        pageIndicator = view.findViewById(R.id.page_indicator);
        // The indicator and the snap helper built around it are both attached to the image list.
        pageIndicator.setRecyclerView(imagesRecyclerView);
        IndicatorSnapHelper pagesSnapHelper = new IndicatorSnapHelper(pageIndicator);
        pagesSnapHelper.attachToRecyclerView(imagesRecyclerView);

        View closeButton = view.findViewById(R.id.close);
        // findViewById returns null when the inflated layout has no close view, so the listener is
        // set only if the view is found.
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        if (isTablet) {
            storeStatusView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_product_details;
    }

    @Override
    public int getMenuResourceId() {
        return menuDelegate != null ? menuDelegate.getMenuResourceId() : R.menu.menu_product_details;
    }

    @Override
    public void prepareMenu(Menu menu) {
        super.prepareMenu(menu);
        if (menuDelegate != null) {
            menuDelegate.prepareMenu(menu);
        } else {
            super.prepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (menuDelegate != null) {
            return menuDelegate.onMenuItemSelected(item);
        } else {
            return super.onMenuItemSelected(item);
        }
    }

    /**
     * Lazily creates a single adapter, so bindView and every later bindItem work on the same
     * instance.
     */
    private ProductImagesAdapter getImagesAdapter() {
        if (imagesAdapter == null) {
            imagesAdapter = new ProductImagesAdapter(getPresenter());
        }
        return imagesAdapter;
    }

    public void bindItem(ProductDetailsDto product) {
        // With images, the stub is hidden and the list shows them; with an empty list, the list is
        // hidden and the stub shows a default-constructed Image. images must not be null.
        if (!product.images.isEmpty()) {
            imageStub.setVisibility(View.GONE);
            imagesRecyclerView.setVisibility(View.VISIBLE);
            getImagesAdapter().setItems(product.images);
        } else {
            imagesRecyclerView.setVisibility(View.GONE);
            imageStub.setVisibility(View.VISIBLE);
            imageStub.setImage(new Image());
        }

        title.setText(product.name);
        Spanned spannedDescription = Html.fromHtml(product.description);
        // The description is parsed as HTML and passed with the description TextView to the
        // deep-link handler, so its text is not set directly here.
        deepLinkHandler.handle(this.description, spannedDescription, null);
        article.setText(product.sku);
        // The price is cast to int only to choose the plural form, while the full value is the
        // format argument; for example, a price of 5 selects the plural form for 5 and formats 5.
        price.setText(getContext().getResources()
                .getQuantityString(R.plurals.common_point_number_text, (int)product.price,
                        product.price));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.add_to_cart) {
            getPresenter().onAddToCartClick();
        } else if (id == R.id.close) {
            getPresenter().onCloseClick();
        } else if (id == R.id.go_cart) {
            getPresenter().onCartClick();
        } else if (id == R.id.add_to_cart_additional) {
            getPresenter().onAddToCartClick();
        }
    }

    public void hideAvailableTill() {
        availableTill.setVisibility(View.GONE);
    }

    public void showAvailableTill(String date) {
        availableTill.setVisibility(View.VISIBLE);
        availableTill.setText(String.format("%s %s",
                getContext().getString(R.string.giftstore_available_till_text), date));
    }

    public void hidePageIndicator() {
        pageIndicator.setVisibility(View.GONE);
    }

    /**
     * The presenter calls this after bindItem has given the adapter its images, so forcing the
     * count update lets the indicator pick up the new list size.
     */
    public void showPageIndicator() {
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.forceUpdateItemCount();
    }

    public void showAvailableCount(long availableCount) {
        this.availableCount.setVisibility(View.VISIBLE);
        this.availableCount.setText(getContext().getString(R.string.giftstore_items_left_text, availableCount));
    }

    public void hideAvailableCount() {
        availableCount.setVisibility(View.GONE);
    }

    /**
     * Reuses the available-count label to show the out-of-stock text instead of a number.
     */
    public void showOutOfStock() {
        availableCount.setVisibility(View.VISIBLE);
        availableCount.setText(getContext().getString(R.string.giftstore_not_available_text));
    }

    /**
     * hit may be absent from the layout, so this method and hideHit do nothing when it is null.
     */
    public void showHit() {
        if (hit != null) {
            hit.setVisibility(View.VISIBLE);
        }
    }

    public void hideHit() {
        if (hit != null) {
            hit.setVisibility(View.GONE);
        }
    }

    /**
     * content and empty exclude each other; this method and showEmpty each show one panel and hide
     * the other.
     */
    public void showContent() {
        content.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    @Override
    public void setCartCount(int count) {
        if (menuDelegate != null) {
            menuDelegate.setCartCount(count);
        } else {
            super.setCartCount(count);
        }
    }

    public void setMenuDelegate(StoreMenuDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    @Override
    public void setTitle(String title) {
        // On tablets, calls from the presenter leave the title unchanged.
        if (!isTablet) {
            super.setTitle(title);
        }
    }

    /**
     * The add button and the go-to-cart layout swap places; a count of 2 hides the add button and
     * shows the go-to-cart text formatted with 2.
     */
    public void showGoCartButton(int count) {
        addToCartButton.setVisibility(View.GONE);
        goCartLayout.setVisibility(View.VISIBLE);
        goCart.setText(getContext().getString(R.string.giftstore_go_to_cart_button_text, count));
    }

    public void showAddToCartButton() {
        goCartLayout.setVisibility(View.GONE);
        addToCartButton.setVisibility(View.VISIBLE);
    }
}
