package com.pelvonor.chat.model

/** The answer of system/banner. */
class BannerListBean
