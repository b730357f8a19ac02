package com.pelvonor.chat.model

/** The answer of auth/real-person-auth-token. */
class TokenModel(val token: String? = null)
