package com.pelvonor.chat.modules.index

/** The answer of user/info?infos=index_voice_room_list. */
class IndexVoiceRoomData
