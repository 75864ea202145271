/*
 * Retrofit endpoints for logging in: login posts the username and password as query parameters to
 * a URL supplied on each call, and register fetches the registration link for a user type.
 */
package com.evtara.hmcx.login;

import com.evtara.hmcx.base.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface LoginRetrofit {

    @POST
    Observable<LoginModel> login(@Url String url, @Query("username") String username, @Query("password") String password);

    @GET("cms/register/getRegisterURL.do")
    Observable<BaseModel>  register(@Query("userType") String userType);

}
