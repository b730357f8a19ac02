package com.pelvonor.chat.model

/** A user's settings as user/info sends them (ChatInfo.user_setting). */
class User_setting
