/*
 * Wraps the gift store HTTP endpoints declared in the nested Retrofit interface and turns each raw
 * response into either its success payload or an error, inside an RxJava Single. Each public
 * method calls getRetrofitService() from the base class, invokes one endpoint and maps the
 * response envelope it gets back. Product list and detail calls pass errors to an ErrorChecker
 * that is bound to the app event bus. Cart and order calls throw ProductException carrying the
 * error bean, and the single-order view throws CodeException with the error code. Conditions are
 * passed through without any mapping.
 */
package com.elberex.gift_store.data;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.CodeException;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.gift_store.data.dtos.CartProductsResponse;
import com.elberex.gift_store.data.dtos.CommonOrderResponse;
import com.elberex.gift_store.data.dtos.ConditionResponse;
import com.elberex.gift_store.data.dtos.OrdersResponse;
import com.elberex.gift_store.data.dtos.ProductDetailResponse;
import com.elberex.gift_store.data.dtos.ProductDetailsResponseDto;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.gift_store.data.dtos.ProductsResponse;
import com.elberex.gift_store.data.dtos.ProductsResponseDto;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Singleton
public class GiftStoreApiService extends RetrofitInteractorService<GiftStoreApiService.GiftStoreApi> {
    /**
     * Values for the sort query parameter of loadProducts. The string is sent exactly as given, so
     * nothing limits callers to these five.
     */
    public static final String SORT_DEFAULT = "default";
    public static final String SORT_EXPENSIVE = "expensive";
    public static final String SORT_CHEAP = "cheap";
    public static final String SORT_NEW= "new";
    public static final String SORT_OLD = "old";
    /**
     * Built in the constructor from the same event bus that is handed to the base class, and used
     * only by loadProducts and loadProduct.
     */
    private final ErrorChecker errorChecker;

    @Inject
    public GiftStoreApiService(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus bus) {
        super(baseUrl, client, bus);
        errorChecker = new ErrorChecker(bus);
    }

    /**
     * Names the Retrofit interface for the base class, matching the type parameter given to
     * RetrofitInteractorService.
     */
    @Override
    protected Class<GiftStoreApi> getServiceClass() {
        return GiftStoreApi.class;
    }



    /**
     * Fetches one page of products, sending page and count as the page and per_page query
     * parameters.
     */
    public Single<ProductsResponseDto> loadProducts(String sort, int page, int count) {
        return getRetrofitService().getProducts(sort, page, count).map(response -> {
            // An error envelope goes to ErrorChecker first; the success field is returned only if
            // that check does not throw.
            if(response.isError()) {
                errorChecker.checkError(response);
            }
            return response.success;
        });
    }

    /**
     * Same envelope handling as loadProducts, for the details of one product fetched by id.
     */
    public Single<ProductDetailsResponseDto> loadProduct(int id) {
        return getRetrofitService().getProductDetails(id).map(response -> {
            if(response.isError()) {
                errorChecker.checkError(response);
            }
            return response.success;
        });
    }

    /**
     * Returns the raw ConditionResponse with no envelope check, so any error inside it reaches the
     * caller unchanged.
     */
    public Single<ConditionResponse> getConditions() {
        return getRetrofitService().getConditions();
    }

    /**
     * On an error envelope, a ProductException wraps the error bean; RxJava's map function may
     * throw checked exceptions, so this becomes an onError signal. Otherwise only the product list
     * inside the cart payload is returned.
     */
    public Single<List<ProductDto>> getCart() {
        return getRetrofitService().getCart().map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success.products;
        });
    }

    /**
     * Sends {"amount": amount} as the JSON body. For example, id 5 and amount 2 post {"amount":2}
     * to shop/cart/product/5/add, and the result is the cart's product list as the server reports
     * it afterwards.
     */
    public Single<List<ProductDto>> addProduct(int id, int amount) {
        JsonObject object = new JsonObject();
        object.addProperty("amount", amount);
        return getRetrofitService().addProduct(id, object).map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success.products;
        });
    }

    /**
     * Same body and result handling as addProduct, but the request goes to the edit endpoint.
     */
    public Single<List<ProductDto>> editProduct(int id, int amount) {
        JsonObject object = new JsonObject();
        object.addProperty("amount", amount);
        return getRetrofitService().editProduct(id, object).map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success.products;
        });
    }

    /**
     * Posts with no body and returns the cart's product list from the response.
     */
    public Single<List<ProductDto>> deleteProduct(int id) {
        return getRetrofitService().deleteProduct(id).map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success.products;
        });
    }

    /**
     * Posts with no body and returns the order payload, or fails with ProductException.
     */
    public Single<CommonOrderResponse> createOrder() {
        return getRetrofitService().createOrder().map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success;
        });
    }

    /**
     * page and count map to the page and per_page query parameters, as in loadProducts.
     */
    public Single<OrdersResponse> getListOrders(int page, int count) {
        return getRetrofitService().getListOrders(page, count).map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success;
        });
    }

    /**
     * orderId is a boxed Integer but the endpoint takes int, so a null id throws
     * NullPointerException on unboxing before any request is built. The success payload is an
     * Integer.
     */
    public Single<Integer> cancelOrder(Integer orderId) {
        return getRetrofitService().cancelOrder(orderId).map(bean -> {
            if(bean.isError()) throw new ProductException(bean.error);
            return bean.success;
        });
    }

    /**
     * The error payload type here is Object, so instead of ProductException a CodeException
     * carrying only the error code is thrown. The test is a null check on the error field rather
     * than isError().
     */
    public Single<CommonOrderResponse> getOrder(int orderId) {
        return getRetrofitService().getOrder(orderId).map(bean -> {
            if(bean.error != null) throw new CodeException(bean.error.code);
            return bean.success;
        });
    }

    /**
     * Retrofit endpoint declarations. The product list, product detail and conditions calls use
     * their own response classes. The cart and order calls use the generic BaseElberexBean
     * envelope with an Error array as the error payload, except the order view, whose error
     * payload is Object.
     */
    interface GiftStoreApi {
        @GET("shop/products")
        Single<ProductsResponse> getProducts(@Query("sort") String sort, @Query("page") int page, @Query("per_page") int perPage);

        @GET("shop/products/{id}")
        Single<ProductDetailResponse> getProductDetails(@Path("id") int productId);

        @GET("shop/conditions")
        Single<ConditionResponse> getConditions();

        @GET("shop/cart")
        Single<BaseElberexBean<CartProductsResponse, com.elberex.gift_store.data.dtos.Error[]>> getCart();

        @POST("shop/cart/product/{id}/add")
        Single<BaseElberexBean<CartProductsResponse, com.elberex.gift_store.data.dtos.Error[]>> addProduct(@Path("id") int productId, @Body JsonObject body);

        @POST("shop/cart/product/{id}/edit")
        Single<BaseElberexBean<CartProductsResponse, com.elberex.gift_store.data.dtos.Error[]>> editProduct(@Path("id") int productId, @Body JsonObject body);

        @POST("shop/cart/product/{id}/delete")
        Single<BaseElberexBean<CartProductsResponse, com.elberex.gift_store.data.dtos.Error[]>> deleteProduct(@Path("id") int productId);

        @POST("shop/order/create")
        Single<BaseElberexBean<CommonOrderResponse, com.elberex.gift_store.data.dtos.Error[]>> createOrder();

        @GET("shop/orders")
        Single<BaseElberexBean<OrdersResponse, com.elberex.gift_store.data.dtos.Error[]>> getListOrders(@Query("page") int page, @Query("per_page") int count);

        @POST("shop/order/{order_id}/reject")
        Single<BaseElberexBean<Integer, com.elberex.gift_store.data.dtos.Error[]>> cancelOrder(@Path("order_id") int orderId);

        @GET("shop/order/{order_id}/view")
        Single<BaseElberexBean<CommonOrderResponse, Object>> getOrder(@Path("order_id") int orderId);
    }
}
