package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.troll.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's call endpoints. */
interface AVChatApiService {

    /** The check before a call: its data is the JSON text {chat_room_id, coin_chat_id, room_background}. */
    @POST(Apis.COIN_CHAT_TO)
    fun chatTo(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<String>>
}
