package com.elberex.core.services.auth;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.LoginBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.di.annotations.BasicOkHttp;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.elberex.core.utils.StringUtils;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Renews the session tokens with the refresh token. It talks through the basic client, which has
 * no authenticator, so a refused refresh cannot loop back into another refresh.
 */
@Singleton
public class AuthInteractor extends RetrofitInteractorService<AuthInteractor.AuthApi> {

    interface AuthApi {
        @POST("auth/refresh")
        Call<BaseElberexBean<LoginBean, Object>> refresh(@Body JsonObject body);
    }

    @Inject
    public AuthInteractor(@BaseUrl String baseUrl, @BasicOkHttp okhttp3.OkHttpClient client, AppEventBus eventBus) {
        super(baseUrl, client, eventBus);
    }

    @Override
    protected Class<AuthApi> getServiceClass() {
        return AuthApi.class;
    }

    /**
     * Stores the new tokens and returns true, or returns false when there is no refresh token or
     * the server refuses it; the stored tokens are then left as they were. Runs on the calling
     * thread.
     */
    public synchronized boolean refreshToken(AuthStorage authStorage) throws IOException {
        // Read inside the lock, so a caller that waited uses the token a refresh just stored, not
        // one already spent.
        String refreshToken = authStorage.getRefreshToken();
        if (StringUtils.isEmpty(refreshToken)) {
            return false;
        }
        JsonObject body = new JsonObject();
        body.addProperty("refresh_token", refreshToken);
        // execute() blocks, so this must not run on the main thread; a transport error comes out
        // as IOException, not false.
        Response<BaseElberexBean<LoginBean, Object>> response = getRetrofitService().refresh(body).execute();
        BaseElberexBean<LoginBean, Object> bean = response.body();
        // An HTTP error, an error bean and a missing access token all count as a refusal.
        if (!response.isSuccessful() || bean == null || bean.isError() || bean.success == null
                || StringUtils.isEmpty(bean.success.access_token)) {
            return false;
        }
        authStorage.setAccessToken(bean.success.access_token);
        // When the server sends no new refresh token, the old one stays in use.
        if (!StringUtils.isEmpty(bean.success.refresh_token)) {
            authStorage.setRefreshToken(bean.success.refresh_token);
        }
        return true;
    }
}
