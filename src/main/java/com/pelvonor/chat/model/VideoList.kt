package com.pelvonor.chat.model

/** The answer of user/info?infos=video_list. */
class VideoList
