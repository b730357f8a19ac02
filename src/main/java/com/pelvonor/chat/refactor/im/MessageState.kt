package com.pelvonor.chat.refactor.im

/** A message's state; Message and MessageCompat keep its ordinal. */
enum class MessageState { NORMAL, SENDING, SUCCESS, FAILURE, ERROR, OTHER, READ }
