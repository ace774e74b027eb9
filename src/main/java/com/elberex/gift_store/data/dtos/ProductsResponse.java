/*
 * Envelope for the product list call, with ProductsResponseDto as the success payload and an
 * untyped error.
 */
package com.elberex.gift_store.data.dtos;

import com.elberex.core.data.api.BaseElberexBean;

public class ProductsResponse extends BaseElberexBean<ProductsResponseDto, Object>{

    public ProductsResponse() {

    }
}
