/*
 * Binds the views of the chat_activity layout to typed, non-null public fields so callers can
 * reach each one without their own lookups. A caller either calls inflate, which inflates
 * R.layout.chat_activity and hands the new tree to bind, or calls bind directly on a tree it
 * already inflated. bind looks up every required id in a fixed order under the given root. It
 * stops at the first id that is absent and throws with that id's resource name; otherwise it
 * passes all found views to the private constructor. Every field is final and holds a view from
 * that single tree, so one binding belongs to one inflated layout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GiftEffectView;
import com.pelvonor.chat.modules.im.ui.VoiceSendingView;
import com.pelvonor.chat.modules.im.ui.chat.ChatInput;
import com.pelvonor.chat.refactor.widget.HeartView;
import com.pelvonor.chat.refactor.widget.NoNetworkTipsView;

/**
 * This class implements a {@link ViewBinding} to provide direct access to the views
 * that are part of the {@code chat_activity.xml} layout file.
 */
@SuppressWarnings("ALL")
public final class ChatActivityBinding implements ViewBinding {
  /**
   * Same object as the public root field. It is kept private and returned through getRoot, which
   * is how the ViewBinding contract exposes the top view of the tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GiftEffectView accostGiftEffectView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final TextView chatFastNewMessage;

  @NonNull
  public final ConstraintLayout chatFastToBottom;

  @NonNull
  public final GiftEffectView chatGiftEffectView;

  @NonNull
  public final ImageView chatHeartFull;

  @NonNull
  public final ConstraintLayout chatHeartWaveLayout;

  @NonNull
  public final ChatInput chatInput;

  @NonNull
  public final RelativeLayout chatRelativeSecond;

  @NonNull
  public final TextView cityDistance;

  @NonNull
  public final ConstraintLayout clChatVideo;

  @NonNull
  public final ConstraintLayout clChatVideoClose;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView coinsTitle;

  @NonNull
  public final TextView exchargeBtn;

  @NonNull
  public final Group groupChatVideo;

  @NonNull
  public final ImageView ivChatVideo;

  @NonNull
  public final ImageView ivChatVideoClose;

  @NonNull
  public final ImageView ivNoDisturbing;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivVipTitleLevel;

  @NonNull
  public final ConstraintLayout linearMyCoins;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final ImageView lovetimesAddImg;

  @NonNull
  public final TextView msgTopNotifyTitle;

  @NonNull
  public final NoNetworkTipsView noNetworkTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RelativeLayout rlTip;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout topFloat;

  @NonNull
  public final ImageView topLeftBackImg;

  @NonNull
  public final TextView tvChatHeart;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvPolice;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSysMoney;

  @NonNull
  public final TextView tvSysMoneyTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadCount;

  @NonNull
  public final TextView tvWaveChatHeartProgress;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; vFloatLayer
   * is typed the same way.
   */
  @NonNull
  public final View vFilterFocus;

  @NonNull
  public final View vFloatLayer;

  @NonNull
  public final ImageView vOnline;

  @NonNull
  public final VoiceSendingView voiceSendingView;

  @NonNull
  public final HeartView waveChatHeart;

  private ChatActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView, @NonNull ImageFilterView avatar,
      @NonNull ImageView bg, @NonNull LinearLayout btnBack, @NonNull ImageView btnClose,
      @NonNull LinearLayout btnMore, @NonNull TextView chatFastNewMessage,
      @NonNull ConstraintLayout chatFastToBottom, @NonNull GiftEffectView chatGiftEffectView,
      @NonNull ImageView chatHeartFull, @NonNull ConstraintLayout chatHeartWaveLayout,
      @NonNull ChatInput chatInput, @NonNull RelativeLayout chatRelativeSecond,
      @NonNull TextView cityDistance, @NonNull ConstraintLayout clChatVideo,
      @NonNull ConstraintLayout clChatVideoClose, @NonNull TextView clear, @NonNull TextView coins,
      @NonNull TextView coinsTitle, @NonNull TextView exchargeBtn, @NonNull Group groupChatVideo,
      @NonNull ImageView ivChatVideo, @NonNull ImageView ivChatVideoClose,
      @NonNull ImageView ivNoDisturbing, @NonNull ImageView ivTip, @NonNull ImageView ivVipTitleLevel,
      @NonNull ConstraintLayout linearMyCoins, @NonNull ImageView loading,
      @NonNull ImageView lovetimesAddImg, @NonNull TextView msgTopNotifyTitle,
      @NonNull NoNetworkTipsView noNetworkTips, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlAvatar, @NonNull RelativeLayout rlTip,
      @NonNull ConstraintLayout root, @NonNull LinearLayout topFloat,
      @NonNull ImageView topLeftBackImg, @NonNull TextView tvChatHeart, @NonNull TextView tvOnline,
      @NonNull TextView tvPolice, @NonNull TextView tvStatus, @NonNull TextView tvSysMoney,
      @NonNull TextView tvSysMoneyTitle, @NonNull TextView tvTitle, @NonNull TextView tvUnreadCount,
      @NonNull TextView tvWaveChatHeartProgress, @NonNull View vFilterFocus, @NonNull View vFloatLayer,
      @NonNull ImageView vOnline, @NonNull VoiceSendingView voiceSendingView,
      @NonNull HeartView waveChatHeart) {
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.avatar = avatar;
    this.bg = bg;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.chatFastNewMessage = chatFastNewMessage;
    this.chatFastToBottom = chatFastToBottom;
    this.chatGiftEffectView = chatGiftEffectView;
    this.chatHeartFull = chatHeartFull;
    this.chatHeartWaveLayout = chatHeartWaveLayout;
    this.chatInput = chatInput;
    this.chatRelativeSecond = chatRelativeSecond;
    this.cityDistance = cityDistance;
    this.clChatVideo = clChatVideo;
    this.clChatVideoClose = clChatVideoClose;
    this.clear = clear;
    this.coins = coins;
    this.coinsTitle = coinsTitle;
    this.exchargeBtn = exchargeBtn;
    this.groupChatVideo = groupChatVideo;
    this.ivChatVideo = ivChatVideo;
    this.ivChatVideoClose = ivChatVideoClose;
    this.ivNoDisturbing = ivNoDisturbing;
    this.ivTip = ivTip;
    this.ivVipTitleLevel = ivVipTitleLevel;
    this.linearMyCoins = linearMyCoins;
    this.loading = loading;
    this.lovetimesAddImg = lovetimesAddImg;
    this.msgTopNotifyTitle = msgTopNotifyTitle;
    this.noNetworkTips = noNetworkTips;
    this.recyclerView = recyclerView;
    this.rlAvatar = rlAvatar;
    this.rlTip = rlTip;
    this.root = root;
    this.topFloat = topFloat;
    this.topLeftBackImg = topLeftBackImg;
    this.tvChatHeart = tvChatHeart;
    this.tvOnline = tvOnline;
    this.tvPolice = tvPolice;
    this.tvStatus = tvStatus;
    this.tvSysMoney = tvSysMoney;
    this.tvSysMoneyTitle = tvSysMoneyTitle;
    this.tvTitle = tvTitle;
    this.tvUnreadCount = tvUnreadCount;
    this.tvWaveChatHeartProgress = tvWaveChatHeartProgress;
    this.vFilterFocus = vFilterFocus;
    this.vFloatLayer = vFloatLayer;
    this.vOnline = vOnline;
    this.voiceSendingView = voiceSendingView;
    this.waveChatHeart = waveChatHeart;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent. LayoutInflater then has no container to build LayoutParams from, so the
   * layout attributes on the root element are not turned into LayoutParams for the returned view.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it
   * without a check. If attachToParent is false, parent may be null and is only used while
   * inflating.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root and
    // not parent. A non-null parent only supplies LayoutParams for that root. Attaching is then
    // done by hand, so bind always receives the layout root whichever flag was passed.
    View root = inflater.inflate(R.layout.chat_activity, parent, false);
    if (attachToParent) {
      // addView keeps the LayoutParams built during inflation, so the root keeps its layout width
      // and height inside parent.
      parent.addView(root);
    }
    // Lookups run after attaching, but findViewById searches only root and its descendants, so
    // views elsewhere in parent that share an id are not picked up.
    return bind(root);
  }

  /**
   * Inflates nothing, so it also serves callers that set up the tree themselves and bind
   * afterwards. findViewById checks rootView and then its descendants and returns the first match.
   * If an id appears more than once, the first view found is the one bound.
   */
  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every successful path returns from inside this block, so the code after it runs only after a
    // break, and id then holds the id whose lookup failed. For example, if R.id.bg is absent:
    // accostGiftEffectView and avatar are found, id is set to R.id.bg, the lookup returns null,
    // and the exception names bg. Views after it are never looked up.
    missingId: {
      // This sequence decides which id is reported when several are missing. Only the first absent
      // one is named, so restoring it can reveal the next missing id on the following run.
      id = R.id.accostGiftEffectView;
      GiftEffectView accostGiftEffectView = rootView.findViewById(id);
      if (accostGiftEffectView == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnBack;
      LinearLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMore;
      LinearLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.chatFastNewMessage;
      TextView chatFastNewMessage = rootView.findViewById(id);
      if (chatFastNewMessage == null) {
        break missingId;
      }

      id = R.id.chatFastToBottom;
      ConstraintLayout chatFastToBottom = rootView.findViewById(id);
      if (chatFastToBottom == null) {
        break missingId;
      }

      id = R.id.chatGiftEffectView;
      GiftEffectView chatGiftEffectView = rootView.findViewById(id);
      if (chatGiftEffectView == null) {
        break missingId;
      }

      id = R.id.chatHeartFull;
      ImageView chatHeartFull = rootView.findViewById(id);
      if (chatHeartFull == null) {
        break missingId;
      }

      id = R.id.chatHeartWaveLayout;
      ConstraintLayout chatHeartWaveLayout = rootView.findViewById(id);
      if (chatHeartWaveLayout == null) {
        break missingId;
      }

      id = R.id.chatInput;
      ChatInput chatInput = rootView.findViewById(id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chat_relative_second;
      RelativeLayout chatRelativeSecond = rootView.findViewById(id);
      if (chatRelativeSecond == null) {
        break missingId;
      }

      id = R.id.cityDistance;
      TextView cityDistance = rootView.findViewById(id);
      if (cityDistance == null) {
        break missingId;
      }

      id = R.id.clChatVideo;
      ConstraintLayout clChatVideo = rootView.findViewById(id);
      if (clChatVideo == null) {
        break missingId;
      }

      id = R.id.clChatVideoClose;
      ConstraintLayout clChatVideoClose = rootView.findViewById(id);
      if (clChatVideoClose == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = rootView.findViewById(id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.coinsTitle;
      TextView coinsTitle = rootView.findViewById(id);
      if (coinsTitle == null) {
        break missingId;
      }

      id = R.id.exchargeBtn;
      TextView exchargeBtn = rootView.findViewById(id);
      if (exchargeBtn == null) {
        break missingId;
      }

      id = R.id.groupChatVideo;
      Group groupChatVideo = rootView.findViewById(id);
      if (groupChatVideo == null) {
        break missingId;
      }

      id = R.id.ivChatVideo;
      ImageView ivChatVideo = rootView.findViewById(id);
      if (ivChatVideo == null) {
        break missingId;
      }

      id = R.id.ivChatVideoClose;
      ImageView ivChatVideoClose = rootView.findViewById(id);
      if (ivChatVideoClose == null) {
        break missingId;
      }

      id = R.id.ivNoDisturbing;
      ImageView ivNoDisturbing = rootView.findViewById(id);
      if (ivNoDisturbing == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_vip_title_level;
      ImageView ivVipTitleLevel = rootView.findViewById(id);
      if (ivVipTitleLevel == null) {
        break missingId;
      }

      id = R.id.linear_my_coins;
      ConstraintLayout linearMyCoins = rootView.findViewById(id);
      if (linearMyCoins == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lovetimes_add_img;
      ImageView lovetimesAddImg = rootView.findViewById(id);
      if (lovetimesAddImg == null) {
        break missingId;
      }

      id = R.id.msg_top_notify_title;
      TextView msgTopNotifyTitle = rootView.findViewById(id);
      if (msgTopNotifyTitle == null) {
        break missingId;
      }

      id = R.id.noNetworkTips;
      NoNetworkTipsView noNetworkTips = rootView.findViewById(id);
      if (noNetworkTips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      RelativeLayout rlAvatar = rootView.findViewById(id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rl_tip;
      RelativeLayout rlTip = rootView.findViewById(id);
      if (rlTip == null) {
        break missingId;
      }

      // root is the top view itself, not a lookup, so it cannot be missing and has no null check.
      // The cast throws ClassCastException if rootView is not a ConstraintLayout. That can only
      // happen once every lookup before this line has succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.topFloat;
      LinearLayout topFloat = rootView.findViewById(id);
      if (topFloat == null) {
        break missingId;
      }

      id = R.id.top_left_back_img;
      ImageView topLeftBackImg = rootView.findViewById(id);
      if (topLeftBackImg == null) {
        break missingId;
      }

      id = R.id.tvChatHeart;
      TextView tvChatHeart = rootView.findViewById(id);
      if (tvChatHeart == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = rootView.findViewById(id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_police;
      TextView tvPolice = rootView.findViewById(id);
      if (tvPolice == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSysMoney;
      TextView tvSysMoney = rootView.findViewById(id);
      if (tvSysMoney == null) {
        break missingId;
      }

      id = R.id.tvSysMoneyTitle;
      TextView tvSysMoneyTitle = rootView.findViewById(id);
      if (tvSysMoneyTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.tvWaveChatHeartProgress;
      TextView tvWaveChatHeartProgress = rootView.findViewById(id);
      if (tvWaveChatHeartProgress == null) {
        break missingId;
      }

      id = R.id.vFilterFocus;
      View vFilterFocus = rootView.findViewById(id);
      if (vFilterFocus == null) {
        break missingId;
      }

      id = R.id.vFloatLayer;
      View vFloatLayer = rootView.findViewById(id);
      if (vFloatLayer == null) {
        break missingId;
      }

      id = R.id.vOnline;
      ImageView vOnline = rootView.findViewById(id);
      if (vOnline == null) {
        break missingId;
      }

      id = R.id.voiceSendingView;
      VoiceSendingView voiceSendingView = rootView.findViewById(id);
      if (voiceSendingView == null) {
        break missingId;
      }

      id = R.id.waveChatHeart;
      HeartView waveChatHeart = rootView.findViewById(id);
      if (waveChatHeart == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView is passed twice, as rootView and as
      // root, so getRoot and the public root field hold the same object.
      return new ChatActivityBinding((ConstraintLayout) rootView, accostGiftEffectView, avatar, bg,
          btnBack, btnClose, btnMore, chatFastNewMessage, chatFastToBottom, chatGiftEffectView,
          chatHeartFull, chatHeartWaveLayout, chatInput, chatRelativeSecond, cityDistance,
          clChatVideo, clChatVideoClose, clear, coins, coinsTitle, exchargeBtn, groupChatVideo,
          ivChatVideo, ivChatVideoClose, ivNoDisturbing, ivTip, ivVipTitleLevel, linearMyCoins,
          loading, lovetimesAddImg, msgTopNotifyTitle, noNetworkTips, recyclerView, rlAvatar, rlTip,
          root, topFloat, topLeftBackImg, tvChatHeart, tvOnline, tvPolice, tvStatus, tvSysMoney,
          tvSysMoneyTitle, tvTitle, tvUnreadCount, tvWaveChatHeartProgress, vFilterFocus,
          vFloatLayer, vOnline, voiceSendingView, waveChatHeart);
    }
    // getResourceName returns the package:type/entry form, so a missing bg is reported with a name
    // ending in id/bg, which points straight at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never holds a binding with absent views;
    // the layout must keep every id listed in the block above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
