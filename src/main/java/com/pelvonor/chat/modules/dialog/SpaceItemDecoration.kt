package com.pelvonor.chat.modules.dialog

/** The payment and account lists' gap between rows. */
typealias SpaceItemDecoration = com.pelvonor.chat.refactor.widget.itemDecoration.SpacesItemDecoration
