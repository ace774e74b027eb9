/*
 * Declares the HTTP endpoints of the team backend for Retrofit. Each call returns an RxJava Single
 * that emits one parsed response or an error. Paths are relative to the Retrofit base URL. Most
 * calls send the manager id as the manager_id query parameter, and several wrap their payload in
 * BaseElberexBean. The two POST calls send a JSON body to assign or remove badges.
 */
package com.elberex.myteam.services;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.myteam.data.AveragePassingResponse;
import com.elberex.myteam.data.ReportMaterialsResponse;
import com.elberex.myteam.data.TeamResultsResponse;
import com.elberex.myteam.data.UserActivityResponse;
import com.elberex.myteam.services.dtos.answers.AnswersResponse;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsDto;
import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsResponse;
import com.elberex.myteam.services.dtos.employee_details.ReportListDto;
import com.elberex.myteam.services.dtos.employee_materials.EmployeeMaterialsResponse;
import com.elberex.myteam.services.dtos.employees.EmployeesResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialDetailsResponse;
import com.elberex.myteam.services.dtos.material_details.MaterialFullDetailsResponse;
import com.elberex.myteam.services.dtos.materials.MaterialsResponse;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyTeamRetrofitApi {

    /**
     * Retrofit sends a varargs query as repeated parameters, so types {"a","b"} becomes
     * types=a&types=b. No types gives no types parameter.
     */
    @GET("myteam/materials")
    Single<MaterialsResponse> getMaterials(
            @Query("manager_id") int managerId,
            @Query("types") String... types
    );

    @GET("myteam/employees")
    Single<EmployeesResponse> getAllEmployees(
            @Query("manager_id") int managerId
    );

    /**
     * Reads one employee's resource filtered by status and repeated types values. No manager id is
     * sent.
     */
    @GET("myteam/employees/{userId}")
    Single<BaseElberexBean<EmployeeDetailsResponse, Object>> getMaterialsForUser(
            @Path("userId") int userId,
            @Query("status") String status,
            @Query("types") String... types
    );

    @GET("myteam/employees/{userId}/materials")
    Single<BaseElberexBean<EmployeeMaterialsResponse, Object>> getEmployeeMaterials(
            @Path("userId") int userId,
            @Query("manager_id") int managerId

    );

    /**
     * Shares its path with getEmployeesForMaterialNew. This call sends no manager id and parses
     * the reply as MaterialDetailsResponse.
     */
    @GET("myteam/{materialType}/{materialId}/employees")
    Single<MaterialDetailsResponse> getEmployeesForMaterial(
            @Path("materialType") String materialType,
            @Path("materialId") int materialId
    );

    /**
     * Same endpoint with manager_id added, parsed into MaterialFullDetailsResponse instead.
     */
    @GET("myteam/{materialType}/{materialId}/employees")
    Single<MaterialFullDetailsResponse> getEmployeesForMaterialNew(
            @Path("materialType") String materialType,
            @Path("materialId") int materialId,
            @Query("manager_id") int managerId
    );

    /**
     * Three path values and one query fill this request. type is URL-encoded into the first
     * variable path segment.
     */
    @GET("myteam/{type}/{materialId}/employees/{userId}/answers")
    Single<AnswersResponse> getAnswers(
            @Path("type") String type,
            @Path("materialId") int materialId,
            @Path("userId") int userId,
            @Query("manager_id") int managerId
    );

    @GET("myteam/employees/{user_id}/info")
    Single<BaseElberexBean<EmployeeDetailsDto, Object>> getInfoEmployee(
            @Path("user_id") int userId,
            @Query("manager_id") int managerId
    );

    @GET("myteam/reports")
    Single<BaseElberexBean<ReportListDto, Object>> getReports(
            @Query("manager_id") int managerId
    );

    /**
     * The boxed Integer allows null. Retrofit omits a null query parameter, so a null manager id
     * sends the request with no manager_id at all.
     */
    @GET("myteam/reports/users_activity")
    Single<BaseElberexBean<UserActivityResponse, Object>> getUserActivity(
            @Query("manager_id") Integer managerId
    );

    @GET("myteam/reports/tests_scores")
    Single<BaseElberexBean<TeamResultsResponse, Object>> getTeamResults(@Query("manager_id") Integer managerId);

    @GET("myteam/reports/tests_average_passing")
    Single<BaseElberexBean<AveragePassingResponse, Object>> getAveragePassing(
            @Query("manager_id") Integer managerId
    );

    /**
     * material_type is an extra filter next to manager_id, and either one is left out when null.
     */
    @GET("myteam/reports/materials_passing")
    Single<BaseElberexBean<ReportMaterialsResponse, Object>> getMaterialsPassing(
            @Query("manager_id") Integer managerId,
            @Query("material_type") String materialType
    );

    /**
     * The request body is a raw JsonObject written by the Retrofit converter, and the wrapped
     * reply payload is an Integer.
     */
    @POST("achievements/badges/users/remove")
    Single<BaseElberexBean<Integer, Object>> revokeAward(
            @Body() JsonObject rewardRequest
    );

    @POST("achievements/badges/users/assign")
    Single<BaseElberexBean<Integer, Object>> assignReward(
            @Body() JsonObject rewardRequest
    );
}
