/*
 * Binds R.layout.dialog_debug_setting, a ScrollView that holds buttons, radio buttons, radio
 * groups, a checkbox and text inputs. inflate loads the layout and passes its root to bind. bind
 * searches the tree once per field, in declaration order, and builds the holder only if every view
 * is present. Callers read input and register listeners through the public final fields; the
 * holder keeps no other state. Layout IDs mostly use underscores while fields use camelCase, so a
 * field's ID is not always its name, as with btnBottle, which is found by R.id.btn_bottle.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class DialogDebugSettingBinding implements ViewBinding {
  /**
   * The layout's top view is a ScrollView, so getRoot returns that type and bind casts the given
   * root to it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and is set once in the constructor, from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final Button btnAVEDialog;

  @NonNull
  public final Button btnBottle;

  @NonNull
  public final Button btnChangeAvatarEDialog;

  @NonNull
  public final Button btnFemaleRob;

  @NonNull
  public final Button btnFlipCardsDialog;

  @NonNull
  public final Button btnGive20Dialog;

  @NonNull
  public final Button btnMxDialog;

  @NonNull
  public final Button btnMxV2Dialog;

  @NonNull
  public final Button btnOverdueLimoDialog;

  @NonNull
  public final Button btnOverdueVipDialog;

  @NonNull
  public final Button btnTaskDialog;

  @NonNull
  public final Button btnTestApi;

  @NonNull
  public final Button btnVoiceSign;

  @NonNull
  public final CheckBox cbTrtcLog;

  /**
   * Typed as TextView, so the view under R.id.check_x5 may be a TextView or any subclass of it, a
   * CheckBox included. A view of another class makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView checkX5;

  @NonNull
  public final EditText etInputUrl;

  @NonNull
  public final Button openActivity;

  @NonNull
  public final RadioButton rbAvTc;

  @NonNull
  public final RadioButton rbAvUser0;

  @NonNull
  public final RadioButton rbAvUser1;

  @NonNull
  public final RadioButton rbAvUser2;

  @NonNull
  public final RadioButton rbAvUser3;

  @NonNull
  public final RadioButton rbAvUser4;

  @NonNull
  public final RadioButton rbUrlOnline;

  @NonNull
  public final RadioButton rbUrlTest;

  @NonNull
  public final Button redDialog;

  @NonNull
  public final RadioGroup rgAv;

  @NonNull
  public final RadioGroup rgAvUser;

  @NonNull
  public final RadioGroup rgUrl;

  @NonNull
  public final TextView test;

  @NonNull
  public final TextView title;

  /**
   * Typed as TextView, not Button, so a caller needing Button-only API must change this type and
   * the matching local in bind together.
   */
  @NonNull
  public final TextView webGo;

  @NonNull
  public final EditText webUrl;

  /**
   * Parameters must arrive in the order bind passes them. Many share a type, so swapping two
   * Button arguments would still compile and would bind the wrong views to those fields.
   */
  private DialogDebugSettingBinding(@NonNull ScrollView rootView, @NonNull Button btnAVEDialog,
      @NonNull Button btnBottle, @NonNull Button btnChangeAvatarEDialog,
      @NonNull Button btnFemaleRob, @NonNull Button btnFlipCardsDialog,
      @NonNull Button btnGive20Dialog, @NonNull Button btnMxDialog, @NonNull Button btnMxV2Dialog,
      @NonNull Button btnOverdueLimoDialog, @NonNull Button btnOverdueVipDialog,
      @NonNull Button btnTaskDialog, @NonNull Button btnTestApi, @NonNull Button btnVoiceSign,
      @NonNull CheckBox cbTrtcLog, @NonNull TextView checkX5, @NonNull EditText etInputUrl,
      @NonNull Button openActivity, @NonNull RadioButton rbAvTc, @NonNull RadioButton rbAvUser0,
      @NonNull RadioButton rbAvUser1, @NonNull RadioButton rbAvUser2,
      @NonNull RadioButton rbAvUser3, @NonNull RadioButton rbAvUser4,
      @NonNull RadioButton rbUrlOnline, @NonNull RadioButton rbUrlTest, @NonNull Button redDialog,
      @NonNull RadioGroup rgAv, @NonNull RadioGroup rgAvUser, @NonNull RadioGroup rgUrl,
      @NonNull TextView test, @NonNull TextView title, @NonNull TextView webGo,
      @NonNull EditText webUrl) {
    this.rootView = rootView;
    this.btnAVEDialog = btnAVEDialog;
    this.btnBottle = btnBottle;
    this.btnChangeAvatarEDialog = btnChangeAvatarEDialog;
    this.btnFemaleRob = btnFemaleRob;
    this.btnFlipCardsDialog = btnFlipCardsDialog;
    this.btnGive20Dialog = btnGive20Dialog;
    this.btnMxDialog = btnMxDialog;
    this.btnMxV2Dialog = btnMxV2Dialog;
    this.btnOverdueLimoDialog = btnOverdueLimoDialog;
    this.btnOverdueVipDialog = btnOverdueVipDialog;
    this.btnTaskDialog = btnTaskDialog;
    this.btnTestApi = btnTestApi;
    this.btnVoiceSign = btnVoiceSign;
    this.cbTrtcLog = cbTrtcLog;
    this.checkX5 = checkX5;
    this.etInputUrl = etInputUrl;
    this.openActivity = openActivity;
    this.rbAvTc = rbAvTc;
    this.rbAvUser0 = rbAvUser0;
    this.rbAvUser1 = rbAvUser1;
    this.rbAvUser2 = rbAvUser2;
    this.rbAvUser3 = rbAvUser3;
    this.rbAvUser4 = rbAvUser4;
    this.rbUrlOnline = rbUrlOnline;
    this.rbUrlTest = rbUrlTest;
    this.redDialog = redDialog;
    this.rgAv = rgAv;
    this.rgAvUser = rgAvUser;
    this.rgUrl = rgUrl;
    this.test = test;
    this.title = title;
    this.webGo = webGo;
    this.webUrl = webUrl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDebugSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the ScrollView is returned detached for the caller to place, for example as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDebugSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds through addView when asked. parent is passed only for
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_debug_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDebugSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Any break jumps past the constructor call to the exception code. id then holds the ID of the
    // lookup that returned null, so the message names that view.
    missingId: {
      // findViewById checks the root and its descendants. Its generic result is cast to the
      // local's declared type on assignment, so a view of the wrong class fails here with
      // ClassCastException instead of a null.
      id = R.id.btnAVEDialog;
      Button btnAVEDialog = rootView.findViewById(id);
      if (btnAVEDialog == null) {
        break missingId;
      }

      // Resource IDs and field names differ in style. R.id.btn_bottle fills btnBottle, and
      // renaming either side means changing this lookup too.
      id = R.id.btn_bottle;
      Button btnBottle = rootView.findViewById(id);
      if (btnBottle == null) {
        break missingId;
      }

      id = R.id.btnChangeAvatarEDialog;
      Button btnChangeAvatarEDialog = rootView.findViewById(id);
      if (btnChangeAvatarEDialog == null) {
        break missingId;
      }

      id = R.id.btn_femaleRob;
      Button btnFemaleRob = rootView.findViewById(id);
      if (btnFemaleRob == null) {
        break missingId;
      }

      id = R.id.btn_flip_cards_dialog;
      Button btnFlipCardsDialog = rootView.findViewById(id);
      if (btnFlipCardsDialog == null) {
        break missingId;
      }

      id = R.id.btn_give20_dialog;
      Button btnGive20Dialog = rootView.findViewById(id);
      if (btnGive20Dialog == null) {
        break missingId;
      }

      id = R.id.btn_mx_dialog;
      Button btnMxDialog = rootView.findViewById(id);
      if (btnMxDialog == null) {
        break missingId;
      }

      id = R.id.btn_mx_v2_dialog;
      Button btnMxV2Dialog = rootView.findViewById(id);
      if (btnMxV2Dialog == null) {
        break missingId;
      }

      id = R.id.btn_OverdueLimoDialog;
      Button btnOverdueLimoDialog = rootView.findViewById(id);
      if (btnOverdueLimoDialog == null) {
        break missingId;
      }

      id = R.id.btn_OverdueVipDialog;
      Button btnOverdueVipDialog = rootView.findViewById(id);
      if (btnOverdueVipDialog == null) {
        break missingId;
      }

      id = R.id.btn_task_dialog;
      Button btnTaskDialog = rootView.findViewById(id);
      if (btnTaskDialog == null) {
        break missingId;
      }

      id = R.id.btn_test_api;
      Button btnTestApi = rootView.findViewById(id);
      if (btnTestApi == null) {
        break missingId;
      }

      id = R.id.btn_voiceSign;
      Button btnVoiceSign = rootView.findViewById(id);
      if (btnVoiceSign == null) {
        break missingId;
      }

      id = R.id.cb_trtc_log;
      CheckBox cbTrtcLog = rootView.findViewById(id);
      if (cbTrtcLog == null) {
        break missingId;
      }

      id = R.id.check_x5;
      TextView checkX5 = rootView.findViewById(id);
      if (checkX5 == null) {
        break missingId;
      }

      id = R.id.et_input_url;
      EditText etInputUrl = rootView.findViewById(id);
      if (etInputUrl == null) {
        break missingId;
      }

      id = R.id.open_activity;
      Button openActivity = rootView.findViewById(id);
      if (openActivity == null) {
        break missingId;
      }

      // Each radio button is found by its own ID; bind does not check which RadioGroup, if any,
      // contains it.
      id = R.id.rb_av_tc;
      RadioButton rbAvTc = rootView.findViewById(id);
      if (rbAvTc == null) {
        break missingId;
      }

      id = R.id.rb_av_user0;
      RadioButton rbAvUser0 = rootView.findViewById(id);
      if (rbAvUser0 == null) {
        break missingId;
      }

      id = R.id.rb_av_user1;
      RadioButton rbAvUser1 = rootView.findViewById(id);
      if (rbAvUser1 == null) {
        break missingId;
      }

      id = R.id.rb_av_user2;
      RadioButton rbAvUser2 = rootView.findViewById(id);
      if (rbAvUser2 == null) {
        break missingId;
      }

      id = R.id.rb_av_user3;
      RadioButton rbAvUser3 = rootView.findViewById(id);
      if (rbAvUser3 == null) {
        break missingId;
      }

      id = R.id.rb_av_user4;
      RadioButton rbAvUser4 = rootView.findViewById(id);
      if (rbAvUser4 == null) {
        break missingId;
      }

      id = R.id.rb_url_online;
      RadioButton rbUrlOnline = rootView.findViewById(id);
      if (rbUrlOnline == null) {
        break missingId;
      }

      id = R.id.rb_url_test;
      RadioButton rbUrlTest = rootView.findViewById(id);
      if (rbUrlTest == null) {
        break missingId;
      }

      id = R.id.redDialog;
      Button redDialog = rootView.findViewById(id);
      if (redDialog == null) {
        break missingId;
      }

      // The groups are looked up after their buttons. This order only affects which ID is reported
      // when several are missing.
      id = R.id.rg_av;
      RadioGroup rgAv = rootView.findViewById(id);
      if (rgAv == null) {
        break missingId;
      }

      id = R.id.rg_av_user;
      RadioGroup rgAvUser = rootView.findViewById(id);
      if (rgAvUser == null) {
        break missingId;
      }

      id = R.id.rg_url;
      RadioGroup rgUrl = rootView.findViewById(id);
      if (rgUrl == null) {
        break missingId;
      }

      id = R.id.test;
      TextView test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webGo;
      TextView webGo = rootView.findViewById(id);
      if (webGo == null) {
        break missingId;
      }

      id = R.id.webUrl;
      EditText webUrl = rootView.findViewById(id);
      if (webUrl == null) {
        break missingId;
      }

      // The root cast is the last check. A tree with every child present but a non-ScrollView root
      // still fails, with ClassCastException.
      return new DialogDebugSettingBinding((ScrollView) rootView, btnAVEDialog, btnBottle,
          btnChangeAvatarEDialog, btnFemaleRob, btnFlipCardsDialog, btnGive20Dialog, btnMxDialog,
          btnMxV2Dialog, btnOverdueLimoDialog, btnOverdueVipDialog, btnTaskDialog, btnTestApi,
          btnVoiceSign, cbTrtcLog, checkX5, etInputUrl, openActivity, rbAvTc, rbAvUser0, rbAvUser1,
          rbAvUser2, rbAvUser3, rbAvUser4, rbUrlOnline, rbUrlTest, redDialog, rgAv, rgAvUser, rgUrl,
          test, title, webGo, webUrl);
    }
    // For example, if rb_url_test is absent, id equals R.id.rb_url_test and the message ends in
    // id/rb_url_test, the resource name rather than the field name rbUrlTest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
