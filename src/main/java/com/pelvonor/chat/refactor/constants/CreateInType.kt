/*
 * Each constant carries the lowercase snake-case string the server receives. Callers send value,
 * so renaming a constant leaves what is sent unchanged, but editing a string changes what the
 * server gets.
 */
package com.pelvonor.chat.refactor.constants

/** Where an action started, sent to the server as created_in / created_from. */
enum class CreateInType(val value: String) {
    MAIN("main"),
    ROOM("room"),
    DATING("dating"),
    FIRST_PAY("first_pay"),
    BEST_FRIEND("best_friend"),
    FANS_GROUP_ME("fans_group_me"),
    CALL_POP_CHAT("call_pop_chat"),
    CALL_POP_VOICE_CHAT("call_pop_voice_chat"),
    CALL_VIDEO_ING("call_video_ing"),
    PAY_POP_LUCK_ACCOST("pay_pop_luck_accost"),
    VIDEO_CHAT_GIVE_GIFT("video_chat_give_gift"),
    CHAT_SEND_MESSAGE("chat_send_message"),
    CHAT_GIVE_GIFT("chat_give_gift"),
    CHAT_ASK_GIFT_GIVE("chat_ask_gift_give"),
    CHAT_AUTO_REPLY_GIVE_GIFT("chat_auto_reply_give_gift")
}
