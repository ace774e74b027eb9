/*
 * Success payload of the product list call: one page of products plus data and meta objects,
 * returned by loadProducts.
 */
package com.elberex.gift_store.data.dtos;

import java.util.List;

public class ProductsResponseDto {
    public final List<ProductDto> products;
    public final DataDto data;
    public final MetaDto meta;

    public ProductsResponseDto(List<ProductDto> products, DataDto data, MetaDto meta) {
        this.products = products;
        this.data = data;
        this.meta = meta;
    }
}
