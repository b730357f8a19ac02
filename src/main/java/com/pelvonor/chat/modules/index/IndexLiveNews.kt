package com.pelvonor.chat.modules.index

/** The answer of live/broadcast-list. */
class IndexLiveNews
