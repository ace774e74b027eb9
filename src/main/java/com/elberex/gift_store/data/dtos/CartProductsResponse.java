/*
 * Success payload of the cart endpoints, holding the product list that GiftStoreApiService hands
 * to callers.
 */
package com.elberex.gift_store.data.dtos;

import java.util.List;

public class CartProductsResponse {
    public final List<ProductDto> products;

    public CartProductsResponse(List<ProductDto> products) {
        this.products = products;
    }
}
