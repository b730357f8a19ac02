package com.pelvonor.chat.refactor.module.rongim

import com.pelvonor.chat.refactor.troll.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The app server's IM endpoints: the user's IM token and another user's name and icon. */
interface RongApiService {
    @GET("user/get-rong-token")
    fun rongyunToken(): Observable<BaseResponse<Token>>

    @GET("user/info")
    fun getUserInfo(@Query("uid") uid: String, @Query("infos") infos: String = "userInfo"): Observable<BaseResponse<UserData>>

    class Token(val rongyun_token: String?)

    class UserData(val userInfo: UserInfo?)

    class UserInfo(val uname: String?, val icon: String?)
}
