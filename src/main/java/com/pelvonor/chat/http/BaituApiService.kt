/*
 * Declares the Retrofit HTTP endpoints for the chat app's lists, profiles, tags, friends,
 * greetings and messaging. Every method wraps its payload in BaseResponse. Most return an RxJava3
 * Observable that the caller subscribes to, and the two suspend functions return the response
 * directly. Many methods post to the same "user/info" endpoint, and the "infos" entry in the body
 * or query selects which data comes back, so the declared payload type must match that selector.
 */
package com.pelvonor.chat.http

import com.pelvonor.chat.model.BannerListBean
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.model.TokenModel
import com.pelvonor.chat.model.User
import com.pelvonor.chat.model.VideoList
import com.pelvonor.chat.modules.index.IndexLiveList
import com.pelvonor.chat.modules.index.IndexLiveNews
import com.pelvonor.chat.modules.index.IndexVoiceRoomData
import com.pelvonor.chat.modules.index.model.NearListModel
import com.pelvonor.chat.modules.me.editprofile.TagListBean
import com.pelvonor.chat.modules.me.fragment.RechargeCoinsFragment
import com.pelvonor.chat.modules.news.CloseFriendData
import com.pelvonor.chat.refactor.troll.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BaituApiService {


    /**
     * The leading slash makes Retrofit resolve this path from the host root, while the other paths
     * resolve relative to the base URL. The two differ whenever the base URL has its own path
     * segment.
     */
    @GET("/chat/expression-list")
    fun getMineEmoji(): Observable<BaseResponse<String>>

    @POST("dynamic/view")
    fun getDynamicDetail(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<Dynamic>>;

    @POST("live/list")
    fun getIndexLiveByListData(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<IndexLiveList>>;


    @POST("system/banner")
    fun getIndexLiveBannerListData(@Body params: MutableMap<String, Any> = mutableMapOf("code" to "new_live_banner")): Observable<BaseResponse<BannerListBean>>;


    @POST("live/broadcast-list")
    fun getIndexNewsList(): Observable<BaseResponse<IndexLiveNews>>;


    /**
     * The default "infos" value picks the voice-room data from the shared user/info endpoint.
     * Passing another map drops that selector.
     */
    @POST("user/info")
    fun getIndexLiveVoiceCover(@Body params: MutableMap<String, Any> = mutableMapOf("infos" to "index_voice_room_list")): Observable<BaseResponse<IndexVoiceRoomData>>;
    /**
     * Unlike its neighbours, this has no default body, so the caller must supply the "infos"
     * selector. It also suspends rather than returning an Observable, and map values may be null.
     */
    @POST("user/info")
    suspend fun getIndexNearByListData(@Body params: MutableMap<String, Any?>): BaseResponse<NearListModel>

    /**
     * The endpoint is chosen at call time. The path value is used as given, so it may span several segments.
     */
    @POST("{path}")
    suspend fun getNewIndexNearByListData(@Path("path", encoded = true) path:String,@Body params: MutableMap<String, Any?>): BaseResponse<List<NearListModel.NearBean>>

    @POST("user/info")
    fun getNearCount(@Body params: MutableMap<String, Any?> = mutableMapOf("infos" to "near_count")):Observable<BaseResponse<String>>;

    @POST("tag/category-tags")
    fun getTagList(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<TagListBean>>

    @POST("tag/set")
    fun setUserTag(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<String>>


    @GET("auth/real-person-auth-token")
    fun getUserAuthToken(): Observable<BaseResponse<TokenModel>>

    @POST("avatar/set")
    fun setAvatars(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<String>>

    @POST("user/set")
    fun setUserInfo(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<String>>

    @GET("user/skip-user-basic")
    fun jumpPerfectInformation(): Observable<BaseResponse<String>>

    @GET("user/claim")
    fun getSampleMakeFriend(): Observable<BaseResponse<String>>

    @POST("user/login-page")
    fun loginPage(@Query("pic_id") picId: String = "20", @Query("action") action: String): Observable<BaseResponse<String>>


    @GET("user/info")
    fun getUserInfoFav(@Query("infos") infos: String = "is_fav", @Query("type") type: String = "homepage", @Query("uid") uid: String): Observable<BaseResponse<User>>;

    @POST("user/info")
    fun getUserInfo(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<User>>;

    @POST("user/info")
    fun getUserInfoGetString(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<String>>;

    @GET("user/get-friend-list")
    fun getCloseFriendList(@Query("page") page: Int): Observable<BaseResponse<CloseFriendData>>;

    @GET("user/remove-friend")
    fun deleteCloseFriendList(@Query("to_uid") to_uid: String): Observable<BaseResponse<String>>;

    @POST("user/info")
    fun getFavInfo(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<RechargeCoinsFragment.FavListModel.FavListBean>>;


    @POST("user/update")
    fun updateUserInfo(@Body params: MutableMap<String, Any?> = mutableMapOf()): Observable<BaseResponse<String>>;


    @GET("user-setting/create")
    fun settingCreate(@Query("key") type: String = "stealth", @Query("value") value: String): Observable<BaseResponse<String>>;


    @POST("user/info")
    fun getUserInfoVideoList(@Query("infos") infos: String = "video_list", @Query("page") page: Int, @Query("uid") uid: String): Observable<BaseResponse<VideoList>>;

    @POST("chat/send")
    fun sendUserMessage(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>

    @GET("user-msg/del")
    fun deleteGreeting(@Query("id") id: String, @Query("type") type: String, @Query("content") content: String): Observable<BaseResponse<String>>  //GET

    @GET("user-msg/create")
    fun addTextGreeting(@Query("type") type: String, @Query("content") content: String): Observable<BaseResponse<String>>

    @POST("user-msg/create")
    fun addSoundGreeting(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>

    @POST("user-msg/create")
    fun addPictureGreeting(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>

    //user-msg/list
    @GET("user-msg/list")
    fun getGreeting(@Query("type") type: String, @Query("created_from") created_from: String? = null): Observable<BaseResponse<String>>

    @POST("chat/auto-accost")
    fun autoAccost(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>

    @POST("chat/accost")
    fun chatAccost(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>

    @POST("user/info")
    fun getFreeState(@Body params: MutableMap<String, Any> = mutableMapOf()): Observable<BaseResponse<String>>


}
