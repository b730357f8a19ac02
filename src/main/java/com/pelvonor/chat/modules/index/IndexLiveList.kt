package com.pelvonor.chat.modules.index

/** The answer of live/list. */
class IndexLiveList
