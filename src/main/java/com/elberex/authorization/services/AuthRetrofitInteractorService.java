/*
 * Wraps the server's sign-in API in Retrofit calls: each public method builds the JSON body its
 * endpoint expects with Gson and returns the endpoint's Single as it is, adding no threading of
 * its own, so callers such as SplashInteractor choose the schedulers. AuthApi declares the paths
 * and answer types, and getServiceClass hands it to the base class, whose getRetrofitService()
 * gives the AuthApi used by every call. Small static helpers build the bodies that several calls
 * share: credentials for sign-in and registration, code for both verification codes, and recovery
 * for the three recovery steps.
 */
package com.elberex.authorization.services;

import com.elberex.authorization.beans.FormFieldErrorDto;
import com.elberex.authorization.beans.FormQuestionDto;
import com.elberex.authorization.beans.VerifyBean;
import com.elberex.authorization.beans.requests.FormRequestBean;
import com.elberex.authorization.beans.requests.LicenseRequestBean;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.beans.requests.RegionsRequestBean;
import com.elberex.authorization.beans.requests.UpdateApkRequestBean;
import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's sign-in part: sign-in and registration, the steps that verify a new user (form,
 * name and region, phone, email), the licence, password recovery and the newest app version.
 * Answers come back as they are, errors included, for the screens to show.
 */
public class AuthRetrofitInteractorService extends RetrofitInteractorService<AuthRetrofitInteractorService.AuthApi> {

    /**
     * Retrofit turns each method into a request on a path relative to the base url, and each
     * Single emits the parsed answer once.
     */
    public interface AuthApi {
        /**
         * Body {"login", "password", "company_id"}; the same body registers a new user.
         */
        @POST("auth/login")
        Single<LoginRequestBean> login(@Body JsonObject body);

        /**
         * Takes the same body as login, since both are built by credentials.
         */
        @POST("auth/registration")
        Single<LoginRequestBean> registration(@Body JsonObject body);

        @GET("license")
        Single<LicenseRequestBean> getLicense();

        @POST("license/accept")
        Single<BaseElberexBean<Integer, Object>> acceptLicense();

        /**
         * Body {"phone"}; the server sends a code to it by SMS.
         */
        @POST("verification/phone")
        Single<VerifyRequestBean> verifyPhone(@Body JsonObject body);

        /**
         * No body; only the path tells the server which code to send again.
         */
        @POST("verification/phone/resend")
        Single<BaseElberexBean<Integer, Object>> resendPhoneCode();

        /**
         * Body {"code"}: the code sent to the phone.
         */
        @POST("verification/phone/code")
        Single<BaseElberexBean<Integer, Object>> sendPhoneCode(@Body JsonObject body);

        /**
         * Body {"email"}: the email counterpart of verifyPhone.
         */
        @POST("verification/email")
        Single<VerifyRequestBean> verifyEmail(@Body JsonObject body);

        @POST("verification/email/resend")
        Single<BaseElberexBean<Integer, Object>> resendEmailCode();

        /**
         * Body {"code"}: the code sent to the email address.
         */
        @POST("verification/email/code")
        Single<BaseElberexBean<Integer, Object>> sendEmailCode(@Body JsonObject body);

        /**
         * Body {"first_name", "last_name", "region", "city"}, region and city as ids.
         */
        @POST("verification/info")
        Single<BaseElberexBean<Integer, Object>> verifyInfo(@Body JsonObject body);

        @GET("regions")
        Single<RegionsRequestBean> getRegions();

        @GET("forms")
        Single<FormRequestBean> getForm();

        /**
         * Body {"answers": [{"id", "value"}]}; refused fields come back in the error's log.
         */
        @POST("forms")
        Single<BaseElberexBean<Integer, List<FormFieldErrorDto>>> sendForm(@Body JsonObject body);

        /**
         * Body {"type", "login"}, type "phone" or "email": the code goes to the user's phone or
         * address.
         */
        @POST("recovery/code")
        Single<BaseElberexBean<VerifyBean, Object>> getRecoveryCode(@Body JsonObject body);

        /**
         * Body {"type", "login", "code"}: the recovery fields plus the code, without a password.
         */
        @POST("recovery/validate")
        Single<BaseElberexBean<Integer, Object>> validateRecoveryCode(@Body JsonObject body);

        /**
         * Body {"type", "login", "code", "password"}: the new password, with the code that allows
         * it.
         */
        @POST("recovery/password")
        Single<BaseElberexBean<Integer, Object>> saveRecoveryPassword(@Body JsonObject body);

        /**
         * The newest version for the os, or no success part when the given version is the newest.
         */
        @GET("update")
        Single<UpdateApkRequestBean> checkUpdate(@Query("os") String os, @Query("version") String version);
    }

    /**
     * The base class takes the client before the event bus, the reverse of this constructor's
     * order.
     */
    public AuthRetrofitInteractorService(String baseUrl, AppEventBus eventBus, OkHttpClient client) {
        super(baseUrl, client, eventBus);
    }

    /**
     * The base class gets AuthApi as the interface its Retrofit service implements, and
     * getRetrofitService() returns that service.
     */
    @Override
    protected Class<AuthApi> getServiceClass() {
        return AuthApi.class;
    }

    /**
     * login and registration send the same three-field body and differ only in path.
     */
    public Single<LoginRequestBean> login(String login, String password, int companyId) {
        return getRetrofitService().login(credentials(login, password, companyId));
    }

    public Single<LoginRequestBean> registration(String login, String password, int companyId) {
        return getRetrofitService().registration(credentials(login, password, companyId));
    }

    public Single<LicenseRequestBean> getLicense() {
        return getRetrofitService().getLicense();
    }

    public Single<BaseElberexBean<Integer, Object>> acceptLicense() {
        return getRetrofitService().acceptLicense();
    }

    public Single<VerifyRequestBean> verifyPhone(String phone) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        return getRetrofitService().verifyPhone(body);
    }

    public Single<BaseElberexBean<Integer, Object>> resendPhoneCode() {
        return getRetrofitService().resendPhoneCode();
    }

    /**
     * Shares the one-field {"code"} body with sendEmailCode, so only the path tells the two codes
     * apart.
     */
    public Single<BaseElberexBean<Integer, Object>> sendPhoneCode(String code) {
        return getRetrofitService().sendPhoneCode(code(code));
    }

    public Single<VerifyRequestBean> verifyEmail(String email) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return getRetrofitService().verifyEmail(body);
    }

    public Single<BaseElberexBean<Integer, Object>> resendEmailCode() {
        return getRetrofitService().resendEmailCode();
    }

    public Single<BaseElberexBean<Integer, Object>> sendEmailCode(String code) {
        return getRetrofitService().sendEmailCode(code(code));
    }

    /**
     * region and city are sent as JSON numbers, so with ids 12 and 305 the body is {"first_name":
     * firstName, "last_name": lastName, "region": 12, "city": 305}.
     */
    public Single<BaseElberexBean<Integer, Object>> verifyInfo(String firstName, String lastName, int region, int city) {
        JsonObject body = new JsonObject();
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", lastName);
        body.addProperty("region", region);
        body.addProperty("city", city);
        return getRetrofitService().verifyInfo(body);
    }

    public Single<RegionsRequestBean> getRegions() {
        return getRetrofitService().getRegions();
    }

    public Single<FormRequestBean> getForm() {
        return getRetrofitService().getForm();
    }

    /**
     * Each question becomes one {"id", "value"} entry, in list order: for questions 3 and 5 the
     * body is {"answers": [{"id": 3, ...}, {"id": 5, ...}]}. An empty list still sends {"answers":
     * []}, and a null list throws before any request is made.
     */
    public Single<BaseElberexBean<Integer, List<FormFieldErrorDto>>> sendForm(List<FormQuestionDto> questions) {
        JsonArray answers = new JsonArray();
        for (FormQuestionDto question : questions) {
            JsonObject answer = new JsonObject();
            answer.addProperty("id", question.getId());
            answer.addProperty("value", question.getValue());
            answers.add(answer);
        }
        JsonObject body = new JsonObject();
        body.add("answers", answers);
        return getRetrofitService().sendForm(body);
    }

    /**
     * Sends only type and login; the later recovery steps add their fields to these same two.
     */
    public Single<BaseElberexBean<VerifyBean, Object>> getRecoveryCode(String type, String login) {
        return getRetrofitService().getRecoveryCode(recovery(type, login));
    }

    /**
     * Starts from a fresh recovery body and adds the code, so each call builds its own object.
     */
    public Single<BaseElberexBean<Integer, Object>> validateRecoveryCode(String type, String login, String code) {
        JsonObject body = recovery(type, login);
        body.addProperty("code", code);
        return getRetrofitService().validateRecoveryCode(body);
    }

    /**
     * The fullest recovery body: the three fields of validateRecoveryCode plus the new password.
     */
    public Single<BaseElberexBean<Integer, Object>> saveRecoveryPassword(String type, String login, String code, String password) {
        JsonObject body = recovery(type, login);
        body.addProperty("code", code);
        body.addProperty("password", password);
        return getRetrofitService().saveRecoveryPassword(body);
    }

    /**
     * The os is always "android"; only the version varies, and SplashInteractor passes the app's
     * own version.
     */
    public Single<UpdateApkRequestBean> checkUpdate(String appVersion) {
        return getRetrofitService().checkUpdate("android", appVersion);
    }

    /**
     * Builds a new object on each call, so login and registration never share a body.
     */
    private static JsonObject credentials(String login, String password, int companyId) {
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        body.addProperty("company_id", companyId);
        return body;
    }

    private static JsonObject code(String code) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        return body;
    }

    /**
     * Base of the three recovery bodies; callers add code and password to the returned object,
     * which is new on each call.
     */
    private static JsonObject recovery(String type, String login) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("login", login);
        return body;
    }
}
