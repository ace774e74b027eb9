/*
 * Fetches a company's configuration and its module map from the server and returns only the
 * success part of each answer, after check has run on it. Both public methods take the lazily
 * built Retrofit service from the base class and map the raw answer through check. A failed check
 * ends the Single with its exception instead of a value. Maintenance answers never reach check,
 * because the base class's call adapter fails them first.
 */
package com.elberex.core.services.configuration.api;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.BaseUrl;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.CodeException;
import com.elberex.core.services.ErrorChecker;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.configuration.data.ConfigurationBeanDTO;
import com.elberex.core.services.configuration.data.ConfigurationModuleDto;
import com.elberex.core.services.configuration.data.ModulesResponse;
import com.elberex.core.services.network.RetrofitInteractorService;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the company's configuration and module list. A server error answer fires its app event
 * (access code needed, logout, ...) and fails the Single with a {@link CodeException} carrying
 * the code; the maintenance code fails it with a MaintenanceException.
 */
@Singleton
public class ConfigInteractor extends RetrofitInteractorService<ConfigInteractor.ConfigApi> {

    public interface ConfigApi {
        @GET("configuration")
        Single<BaseElberexBean<ConfigurationBeanDTO, Object>> getConfiguration(@Query("company_id") int companyId);

        @GET("modules")
        Single<ModulesResponse> getModules(@Query("company_id") int companyId);
    }

    private final ErrorChecker errorChecker;

    @Inject
    public ConfigInteractor(@BaseUrl String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        super(baseUrl, client, eventBus);
        // One checker per interactor, firing its events on the same bus that the base class hands
        // to its maintenance handling.
        errorChecker = new ErrorChecker(eventBus);
    }

    @Override
    protected Class<ConfigApi> getServiceClass() {
        return ConfigApi.class;
    }

    public Single<ConfigurationBeanDTO> getConfiguration(int companyId) {
        // The request runs only when the Single is subscribed; an exception thrown inside map
        // becomes the Single's error.
        return getRetrofitService().getConfiguration(companyId).map(bean -> {
            check(bean);
            return bean.success;
        });
    }

    public Single<Map<String, ConfigurationModuleDto>> getModules(int companyId) {
        return getRetrofitService().getModules(companyId).map(bean -> {
            check(bean);
            // A missing map becomes an empty one, so callers can iterate without a null check; a
            // present map is wrapped read-only, so callers cannot change it.
            return bean.success != null
                    ? Collections.<String, ConfigurationModuleDto>unmodifiableMap(bean.success)
                    : Collections.<String, ConfigurationModuleDto>emptyMap();
        });
    }

    /**
     * Only UpdateException is rethrown, as CodeException with the same error code; any other
     * exception from checkError passes through unchanged.
     */
    private void check(BaseElberexBean<?, ?> bean) throws Exception {
        try {
            errorChecker.checkError(bean);
        } catch (UpdateException e) {
            throw new CodeException(e.getErrorCode());
        }
    }
}
