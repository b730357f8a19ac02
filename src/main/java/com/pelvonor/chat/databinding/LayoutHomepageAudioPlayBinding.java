/*
 * Binds layout_homepage_audio_play: a LinearLayout root with the audio_time text, the iv_wave_view
 * image and the play_toggle_button CheckBox. Field names are camel-case forms of the snake_case
 * XML ids, e.g. R.id.play_toggle_button becomes playToggleButton. bind maps each id to its field.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class LayoutHomepageAudioPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView audioTime;

  @NonNull
  public final ImageView ivWaveView;

  /**
   * Typed CheckBox, so the view under play_toggle_button must be a CheckBox or a subclass, or its
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox playToggleButton;

  private LayoutHomepageAudioPlayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView audioTime, @NonNull ImageView ivWaveView,
      @NonNull CheckBox playToggleButton) {
    this.rootView = rootView;
    this.audioTime = audioTime;
    this.ivWaveView = ivWaveView;
    this.playToggleButton = playToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomepageAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, no layout params from one, and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomepageAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_homepage_audio_play, parent, false);
    // parent must be non-null when attachToParent is true; addView on null throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomepageAudioPlayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run audio_time, iv_wave_view, play_toggle_button; the first null breaks out with id
    // still set to that view's id.
    missingId: {
      id = R.id.audio_time;
      TextView audioTime = rootView.findViewById(id);
      if (audioTime == null) {
        break missingId;
      }

      id = R.id.iv_wave_view;
      ImageView ivWaveView = rootView.findViewById(id);
      if (ivWaveView == null) {
        break missingId;
      }

      id = R.id.play_toggle_button;
      CheckBox playToggleButton = rootView.findViewById(id);
      if (playToggleButton == null) {
        break missingId;
      }

      return new LayoutHomepageAudioPlayBinding((LinearLayout) rootView, audioTime, ivWaveView,
          playToggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
