/*
 * Success payload of the product detail call, pairing the product with an accompanying data
 * object.
 */
package com.elberex.gift_store.data.dtos;

public class ProductDetailsResponseDto {
    public final ProductDetailsDto product;
    public final DataDto data;

    ProductDetailsResponseDto(ProductDetailsDto product, DataDto data) {
        this.product = product;
        this.data = data;
    }
}
