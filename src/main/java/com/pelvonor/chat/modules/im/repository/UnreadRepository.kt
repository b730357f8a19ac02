package com.pelvonor.chat.modules.im.repository

/** Unread message counts; the IM client keeps them per conversation and tag (RongCloudHelper). */
class UnreadRepository {
    companion object {
        private val instance = UnreadRepository()

        fun getInstance() = instance
    }
}
