package com.elberex.core.di;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Gives the interceptors an OkHttpClient is built with.
 */
public interface InterceptorProvider {
    /**
     * Returns a list so one provider can add several interceptors at once.
     */
    List<? extends Interceptor> get();
}
