/*
 * Turns server replies into UI events on the event bus and checked exceptions, so callers learn
 * whether to retry. The bean overload inspects the error code, posts a matching event and throws.
 * The Retrofit overload unwraps the body, or parses the error body as JSON, before handing it to
 * the bean overload. The container overload checks for a transport error and a missing response
 * before delegating. A reply that reports no error returns normally.
 */
package com.elberex.core.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Response;

public class ErrorChecker {

    private AppEventBus eventBus;

    public ErrorChecker(AppEventBus eventBus) {
        super();
        this.eventBus = eventBus;
    }

    /**
     * Does nothing when isError() is false; otherwise it always throws. A maintenance code throws
     * MaintenanceException. Every other code throws UpdateException, whose retry flag stays true
     * only for the four auth codes and ACCESS_CODE_NEEDED.
     */
    public void checkError(BaseElberexBean eqResponse) throws UpdateException, MaintenanceException {

        if (eqResponse.isError()) {
            if (eqResponse.error.code == ErrorCodes.MAINTENANCE) {
                eventBus.fireEventOnUiThread(new CoreEvents.Maintenance());
                throw new MaintenanceException();
            }
            boolean isRetryRequired = true;
            if (eqResponse.error.code == ErrorCodes.REQUEST_MODULE_UNAVAILABLE || eqResponse.error.code == ErrorCodes.REQUEST_MODULE_SECTION_UNAVAILABLE) {
                eventBus.fireEventOnUiThread(new CoreEvents.RestartNeeded());
                isRetryRequired = false;
            } else if (eqResponse.error.code == ErrorCodes.AUTH_LICENSE_DISAGREE /* license disagree */
                    || eqResponse.error.code == ErrorCodes.AUTH_INVALID_CREDENTIAL /* bad user password */
                    || eqResponse.error.code == ErrorCodes.AUTH_TOKEN_INVALID /* invalid token*/
                    || eqResponse.error.code == ErrorCodes.AUTH_NOT_VERIFIED /* user not verified */) {
                eventBus.fireEventOnUiThread(new CoreEvents.Logout());
            } else if (eqResponse.error.code == ErrorCodes.USER_IS_NOT_A_MANAGER) {
                eventBus.fireEventOnUiThread(new CoreEvents.ManagerAccessDenied());
                isRetryRequired = false;
            } else if (eqResponse.error.code == ErrorCodes.COMPANY_DISABLED) {
                eventBus.fireEventOnUiThread(new CoreEvents.CompanyDisabled());
                isRetryRequired = false;
            } else if (eqResponse.error.code == ErrorCodes.ACCESS_CODE_NEEDED) {
                eventBus.fireEventOnUiThread(new CoreEvents.AccessCodeNeeded(eqResponse.error.log));
            } else if (eqResponse.error.code == ErrorCodes.MY_TEAM_USER_IS_NOT_MANAGER) {
                eventBus.fireEventOnUiThread(new CoreEvents.UserIsNotManager());
                isRetryRequired = false;
            } else if (eqResponse.error.code == ErrorCodes.MY_TEAM_USER_DOES_NOT_HAVE_INFERIOR) {
                eventBus.fireEventOnUiThread(new CoreEvents.ManagerDoesNotHaveInferior());
                isRetryRequired = false;
            } else {
                isRetryRequired = false;
            }

            throw new UpdateException(eqResponse.error.toString(), eqResponse.error.code, isRetryRequired);
        }
    }

    public void checkError(Response<? extends BaseElberexBean> response) throws UpdateException, MaintenanceException, RequestException {

        // A 2xx reply with a null body is reported as empty. Otherwise the body's own error field
        // decides the outcome.
        if (response.isSuccessful()) {

            BaseElberexBean baseElberexBean = response.body();

            if (baseElberexBean == null)
                throw new RequestException("Response is empty");

            checkError(baseElberexBean);
        } else {
            Gson gson = new GsonBuilder().create();
            try {
                // the error body can be read only once
                String errorBody = response.errorBody().string();
                // A body that is not JSON is reported as a RequestException carrying the raw body.
                BaseElberexBean mError;
                try {
                    // Gson returns null for empty input, so an empty error body skips the bean
                    // check and ends as a RequestException.
                    mError = gson.fromJson(errorBody, BaseElberexBean.class);
                } catch (JsonParseException e) {
                    throw new RequestException(errorBody);
                }
                if (mError != null) {
                    checkError(mError);
                }
                // Reached when the parsed body reports no error, so a failed HTTP status is still
                // reported as a failure.
                throw new RequestException(errorBody);
            } catch (IOException e) {
                e.printStackTrace();
                // Reading the body failed, so the message is built from the error body object's
                // toString() rather than from its text.
                throw new RequestException(response.errorBody().toString());
            }
        }
    }

    public void checkError(BaseStateHandler.ResponseContainer responseContainer) throws RequestException, MaintenanceException, UpdateException {
        // A transport error stored in the container takes precedence over any response it also
        // holds.
        if (responseContainer.error != null) {
            throw new RequestException(responseContainer.error);
        }

        if (responseContainer.response == null)
            throw new RequestException("Response is empty");

        checkError(responseContainer.response);
    }
}
