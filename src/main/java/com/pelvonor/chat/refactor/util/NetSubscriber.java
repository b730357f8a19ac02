package com.pelvonor.chat.refactor.util;

import android.util.Log;

/**
 * What a Retrofit request (RetrofitManager.performRequest) hands its answer to: onNextEvent gets
 * the BaseResponse of an "ok" answer, onError any failure (an ApiException for a server error).
 * It takes no type argument; callers cast the answer.
 */
public abstract class NetSubscriber {

    public abstract void onNextEvent(Object t);

    public void onError(Throwable e) {
        Log.e("NetSubscriber", String.valueOf(e.getMessage()));
    }
}
