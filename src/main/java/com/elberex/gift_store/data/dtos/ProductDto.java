/*
 * Mutable Gson-mapped product used in product lists and the cart. Each integer flag reads as true
 * through its helper only when it equals 1.
 */
package com.elberex.gift_store.data.dtos;

import com.elberex.core.data.api.Image;
import com.google.gson.annotations.SerializedName;

public class ProductDto{
    public int id;

    public Image image;
    public String name;
    public int price;
    @SerializedName("is_hit")
    public int isHit;

    public boolean isAvailable() {
        return isAvailable == 1;
    }

    /**
     * Based on the enough_products flag, true only when the server sends 1.
     */
    public boolean isEnoughProducts() {
        return enoughProducts == 1;
    }

    @SerializedName("is_available")
    public int isAvailable;
    @SerializedName("available_till")
    public long availableTill;
    @SerializedName("available_count")
    public long availableCount;

    public boolean isHit() {
        return isHit == 1;
    }

    public boolean isUnlimited() {
        return isUnlimited == 1;
    }

    @SerializedName("is_unlimited")
    public int isUnlimited;
    @SerializedName("enough_products")
    public int enoughProducts;
    public int amount;

    /**
     * Has no serialized name, so Gson fills it only if the JSON has a key with the same name;
     * otherwise it keeps its default of false.
     */
    public boolean enoughErrorShowed;
}
