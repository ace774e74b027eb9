/*
 * Envelope for the product detail call, with ProductDetailsResponseDto as the success payload and
 * an untyped error.
 */
package com.elberex.gift_store.data.dtos;

import com.elberex.core.data.api.BaseElberexBean;

public class ProductDetailResponse extends BaseElberexBean<ProductDetailsResponseDto, Object> {
}
