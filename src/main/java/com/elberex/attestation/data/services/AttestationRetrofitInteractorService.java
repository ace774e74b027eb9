/*
 * Builds the attestation sync's Retrofit calls for tests and interviews. It parses responses with
 * a Gson that reads each option through a custom deserializer. The nested AttestationApi declares
 * the endpoints, and the public methods forward to it one to one. Requests by id get their JSON
 * body from the private ids helper or from a one-entry map. No call is executed here, so the
 * caller chooses when and on which thread each Call runs.
 */
package com.elberex.attestation.data.services;

import com.elberex.attestation.data.dto.send_statistic.SendStatistic;
import com.elberex.attestation.data.dto.statistic.StatisticItemDTO;
import com.elberex.attestation.data.response.FullInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticInterviewsResponse;
import com.elberex.attestation.data.response.FullStatisticTestsResponse;
import com.elberex.attestation.data.response.FullTestsResponse;
import com.elberex.attestation.data.response.PartialAttestationInterviewsResponse;
import com.elberex.attestation.data.response.PartialAttestationResponse;
import com.elberex.attestation.data.response.PartialStatisticResponse;
import com.elberex.attestation.data.response.UpdateAttestationResponse;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.common.QuestionImage;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.network.RetrofitInteractorService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The attestation sync's calls on the server: tests and interviews under "evaluations/", each with
 * its updates and statistics. Requests by id POST the ids under the kind they belong to.
 */
public class AttestationRetrofitInteractorService extends RetrofitInteractorService<AttestationRetrofitInteractorService.AttestationApi>
        implements AttestationRetrofitInteractorServiceInterface {

    /**
     * The tests and interview endpoints mirror each other. Each path is declared twice: GET
     * returns everything, and POST to the same path takes a map of id lists and returns only those
     * items.
     */
    public interface AttestationApi {
        @GET("evaluations/tests")
        Call<FullTestsResponse> getTests();

        @POST("evaluations/tests")
        Call<PartialAttestationResponse> getTests(@Body Map<String, Collection<Integer>> ids);

        @GET("evaluations/tests/updates")
        Call<UpdateAttestationResponse> getTestsUpdates();

        @GET("evaluations/tests/statistic")
        Call<FullStatisticTestsResponse> getTestsStatistic();

        @POST("evaluations/tests/statistic")
        Call<PartialStatisticResponse> getTestsStatistic(@Body Map<String, Collection<Integer>> ids);

        /**
         * Uploads the local statistic items as a JSON array; the server's answer wraps a list of
         * SendStatistic.
         */
        @POST("evaluations/tests/update-statistic")
        Call<BaseElberexBean<List<SendStatistic>, Object>> sendTestStatistic(@Body List<StatisticItemDTO> statistic);

        @GET("evaluations/interviews")
        Call<FullInterviewsResponse> getInterviews();

        @POST("evaluations/interviews")
        Call<PartialAttestationInterviewsResponse> getInterviews(@Body Map<String, Collection<Integer>> ids);

        @GET("evaluations/interviews/updates")
        Call<UpdateAttestationResponse> getInterviewsUpdates();

        @GET("evaluations/interviews/statistic")
        Call<FullStatisticInterviewsResponse> getInterviewsStatistic();

        @POST("evaluations/interviews/statistic")
        Call<PartialStatisticResponse> getInterviewsStatistic(@Body Map<String, Collection<Integer>> ids);

        @POST("evaluations/interviews/update-statistic")
        Call<BaseElberexBean<List<SendStatistic>, Object>> sendInterviewsStatistic(@Body List<StatisticItemDTO> statistic);
    }

    /**
     * The base URL, HTTP client and event bus all go straight to RetrofitInteractorService.
     */
    public AttestationRetrofitInteractorService(String baseUrl, OkHttpClient client, AppEventBus eventBus) {
        super(baseUrl, client, eventBus);
    }

    /**
     * Every option read through this service goes through the deserializer, which fills the text
     * or the image of the option from the server's "answer".
     */
    @Override
    protected Gson createGson() {
        // registerTypeAdapter matches AnswerDTO exactly, so the deserializer runs wherever an
        // AnswerDTO is nested inside a response parsed with this Gson, but not for subclasses of
        // AnswerDTO.
        return new GsonBuilder().registerTypeAdapter(AnswerDTO.class, new AnswerDtoDeserializer()).create();
    }

    /**
     * Tells the base class which Retrofit interface to build, so getRetrofitService returns an
     * AttestationApi.
     */
    @Override
    protected Class<AttestationApi> getServiceClass() {
        return AttestationApi.class;
    }

    @Override
    public Call<FullTestsResponse> getTests() {
        return getRetrofitService().getTests();
    }

    @Override
    public Call<PartialAttestationResponse> getTests(Set<Integer> testIds, Set<Integer> levelIds) {
        // The body is keyed "tests" and "levels". For example, test ids {1, 2} and level ids {7}
        // are posted as {"tests":[1,2],"levels":[7]}.
        return getRetrofitService().getTests(ids("tests", testIds, levelIds));
    }

    @Override
    public Call<UpdateAttestationResponse> getTestsUpdates() {
        return getRetrofitService().getTestsUpdates();
    }

    @Override
    public Call<FullStatisticTestsResponse> getTestsStatistic() {
        return getRetrofitService().getTestsStatistic();
    }

    @Override
    public Call<PartialStatisticResponse> getTestsStatistic(Set<Integer> testIds) {
        // The statistic request carries only the test ids, under a single "ids" key in an
        // immutable one-entry map, for example {"ids":[3,5]}.
        return getRetrofitService().getTestsStatistic(Collections.singletonMap("ids", testIds));
    }

    @Override
    public Call<BaseElberexBean<List<SendStatistic>, Object>> sendTestStatistic(List<StatisticItemDTO> statistic) {
        return getRetrofitService().sendTestStatistic(statistic);
    }

    @Override
    public Call<FullInterviewsResponse> getInterviews() {
        return getRetrofitService().getInterviews();
    }

    @Override
    public Call<PartialAttestationInterviewsResponse> getInterviews(Set<Integer> interviewIds, Set<Integer> levelIds) {
        // The same body shape as the tests request, except that the item ids go under "interviews"
        // instead of "tests".
        return getRetrofitService().getInterviews(ids("interviews", interviewIds, levelIds));
    }

    @Override
    public Call<UpdateAttestationResponse> getInterviewsUpdates() {
        return getRetrofitService().getInterviewsUpdates();
    }

    @Override
    public Call<FullStatisticInterviewsResponse> getInterviewsStatistic() {
        return getRetrofitService().getInterviewsStatistic();
    }

    @Override
    public Call<PartialStatisticResponse> getInterviewsStatistic(Set<Integer> interviewIds) {
        // Like the test statistic request, only the interview ids are sent, under "ids".
        return getRetrofitService().getInterviewsStatistic(Collections.singletonMap("ids", interviewIds));
    }

    @Override
    public Call<BaseElberexBean<List<SendStatistic>, Object>> sendInterviewsStatistic(List<StatisticItemDTO> statistic) {
        return getRetrofitService().sendInterviewsStatistic(statistic);
    }

    /**
     * "answer" is a text, or an object for an image; the plain Gson fills the other fields without
     * coming back here.
     */
    private static class AnswerDtoDeserializer implements JsonDeserializer<AnswerDTO> {
        /**
         * This separate Gson has no adapter registered, so parsing the whole object here does not
         * call this deserializer again.
         */
        private final Gson gson = new Gson();

        @Override
        public AnswerDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // The first pass fills every field that maps directly. The branches below then set the
            // answer from the raw "answer" element.
            AnswerDTO dto = gson.fromJson(json, AnswerDTO.class);
            JsonElement answer = json.getAsJsonObject().get("answer");
            // A missing "answer" gives null, and an explicit JSON null is neither an object nor a
            // primitive, so in both cases neither setter runs and the first pass's result stands.
            if (answer != null && answer.isJsonObject()) {
                dto.setImageAnswer(gson.fromJson(answer, QuestionImage.class));
            } else if (answer != null && answer.isJsonPrimitive()) {
                // A numeric answer is also a primitive; getAsString turns 5 into "5".
                dto.setMcqAnswer(answer.getAsString());
            }
            return dto;
        }
    }

    /**
     * Builds a fresh mutable map for each call, holding exactly two entries: the item ids under
     * itemsKey and the level ids under "levels".
     */
    private static Map<String, Collection<Integer>> ids(String itemsKey, Set<Integer> itemIds, Set<Integer> levelIds) {
        Map<String, Collection<Integer>> body = new HashMap<>();
        body.put(itemsKey, itemIds);
        body.put("levels", levelIds);
        return body;
    }
}
