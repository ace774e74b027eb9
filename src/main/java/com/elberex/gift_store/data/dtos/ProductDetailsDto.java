/*
 * Gson-mapped details of one product. The server's integer flags are exposed as booleans through
 * small helper methods.
 */
package com.elberex.gift_store.data.dtos;

import com.elberex.core.data.api.Image;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsDto {
    public final long id;

    public final List<Image> images;
    public final String name;
    public final long price;
    /**
     * The server sends this flag as an integer. isHit() treats only 1 as true, so 0, 2 or any
     * other value reads as false.
     */
    @SerializedName("is_hit")
    public final int isHit;
    @SerializedName("available_till")
    public final long availableTill;

    public boolean isHit() {
        return isHit == 1;
    }

    /**
     * Reads isUnlimited, which is declared below, the same way: true only for 1.
     */
    public boolean isUnlimited() {
        return isUnlimited == 1;
    }
    /**
     * Mapped from available_count. The id, price and date fields are longs here, while ProductDto
     * uses int for id and price.
     */
    @SerializedName("available_count")
    public final long availableCount;
    public final String sku;
    public final String description;
    @SerializedName("is_unlimited")
    public final int isUnlimited;


    public ProductDetailsDto(long id,  List<Image> images, String name, long price, int isHit, long availableTill, long availableCount, String sku, String description, int isUnlimited) {
        this.id = id;
        this.images = images;
        this.name = name;
        this.price = price;
        this.isHit = isHit;
        this.availableTill = availableTill;
        this.availableCount = availableCount;
        this.sku = sku;
        this.description = description;
        this.isUnlimited = isUnlimited;
    }
}
