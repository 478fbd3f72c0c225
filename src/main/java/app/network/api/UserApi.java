/*
 * Declares the Retrofit requests for signing in by credentials or PIN, logging devices and user
 * activity, signing children in and out, finding a child by PIN, staff stats and access requests.
 * Every method returns a plain retrofit2.Call that the caller must execute or enqueue. Writes post
 * a caller-built Gson JsonObject, and reads put the centre id, user id and token in the path.
 */
package app.network.api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.StatEntity;
import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

public interface UserApi {
    /*Login*/

    @POST("users/login")
    Call<UserEntity> login(@Body JsonObject loginRequest);

    /**
     * Shares the UserEntity result type with login, so both sign-in routes are read the same way.
     */
    @POST("staff/login/pin")
    Call<UserEntity> loginByPin(@Body JsonObject loginRequest);

    /**
     * Same staff/getall route as ApiService.getAllStaff, but as a Call instead of an Observable.
     */
    @GET("staff/getall/{centreId}/{uid}/{tkn}")
    Call<List<UserEntity>> getAllStaff(@Path("centreId") String centreId,
                                      @Path("uid") String uid,
                                      @Path("tkn") String tkn);

    /**
     * This is the same users/update route as ApiService.updateUsers.
     */
    @POST("users/update")
    Call<BaseEntity> updateUsers(@Body JsonObject updateUsersRequest);

    /*sign*/
    @POST("users/logdevice")
    Call<BaseEntity> logDevice(@Body JsonObject logDeviceRequest);
    @POST("users/log")
    Call<BaseEntity> logUser(@Body JsonObject logUserRequest);
    @POST("parents/child/signin")
    Call<BaseEntity> signInChild(@Body JsonObject signInChildRequest);
    @POST("parents/child/signout")
    Call<BaseEntity> signOutChild(@Body JsonObject signOutChildRequest);


    /**
     * A POST answered with a UserEntity instead of BaseEntity, with the PIN carried in the body.
     */
    @POST("parents/getchildbypin")
    Call<UserEntity> getChildByPin(@Body JsonObject getChildByPinRequest);

    @GET("staff/stats/{centreId}/{uid}/{tkn}")
    Call<StatEntity> getStaffStats(@Path("centreId") String centreId,
                                  @Path("uid") String uid,
                                  @Path("tkn") String tkn);

    @POST("users/requestaccessv2")
    Call<BaseEntity> requestAccess(@Body JsonObject requestAccessRequest);


}
