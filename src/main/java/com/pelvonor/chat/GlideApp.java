package com.pelvonor.chat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, in the form Glide's annotation processor gives it.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static RequestManager with(@NonNull Context context) {
    return Glide.with(context);
  }
}
