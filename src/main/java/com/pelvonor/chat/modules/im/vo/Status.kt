/*
 * The three states a Resource can be in: loaded, failed or still loading.
 */
package com.pelvonor.chat.modules.im.vo

enum class Status { SUCCESS, ERROR, LOADING }
