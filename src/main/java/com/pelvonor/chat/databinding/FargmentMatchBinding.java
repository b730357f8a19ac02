/*
 * Holds typed references to the seventeen required child views of the fargment_match layout. Among
 * them are two VideoEffectView instances, a TagCloudView, a ToggleButton, two RoundImageView
 * instances, a SimpleDraweeView and a plain View. Creation follows one path: an inflate overload
 * builds the tree, bind checks each id in the order the fields are declared, and the private
 * constructor stores the results. A missing child, or a child of the wrong class, stops bind
 * before any binding exists, so a caller never gets a partly filled instance.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.RoundImageView;
import com.pelvonor.chat.modules.widgets.VideoEffectView;

public final class FargmentMatchBinding implements ViewBinding {

   private final ConstraintLayout rootView;

   public final ConstraintLayout avatarLayout;

   /**
    * Declared as VideoEffectView, so the view found at R.id.bgEffectView must be that class or a
    * subclass; any other class fails the implicit cast in bind with ClassCastException.
    */
   public final VideoEffectView bgEffectView;

   /**
    * A ToggleButton, so callers can read and set its checked state through this reference without
    * a cast.
    */
   public final ToggleButton cameraCheck;

   public final TextView hintView;

   public final VideoEffectView matchBallView;

   public final TextView matchButton;

   public final ConstraintLayout matchSuccessLayout;

   public final TextView matchedHint;

   public final ImageView matchedPic;

   public final SimpleDraweeView matchingFlag;

   public final RoundImageView myAvatar;

   public final TextView successOne;

   public final TextView successTwo;

   public final RoundImageView taAvatar;

   public final TagCloudView tagCloudView;

   /**
    * Held as a plain View, so bind accepts any view class at R.id.topLine and checks only that one
    * is present.
    */
   public final View topLine;

   public final TextView tvCamera;
   /**
    * Private, so instances come only from bind, where all seventeen views have been checked for
    * null.
    */
   private FargmentMatchBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ConstraintLayout avatarLayout,
                                @NonNull VideoEffectView bgEffectView,
                                @NonNull ToggleButton cameraCheck, @NonNull TextView hintView,
                                @NonNull VideoEffectView matchBallView,
                                @NonNull TextView matchButton,
                                @NonNull ConstraintLayout matchSuccessLayout,
                                @NonNull TextView matchedHint, @NonNull ImageView matchedPic,
                                @NonNull SimpleDraweeView matchingFlag,
                                @NonNull RoundImageView myAvatar, @NonNull TextView successOne,
                                @NonNull TextView successTwo, @NonNull RoundImageView taAvatar,
                                @NonNull TagCloudView tagCloudView, @NonNull View topLine,
                                @NonNull TextView tvCamera) {
      this.rootView = rootView;
      this.avatarLayout = avatarLayout;
      this.bgEffectView = bgEffectView;
      this.cameraCheck = cameraCheck;
      this.hintView = hintView;
      this.matchBallView = matchBallView;
      this.matchButton = matchButton;
      this.matchSuccessLayout = matchSuccessLayout;
      this.matchedHint = matchedHint;
      this.matchedPic = matchedPic;
      this.matchingFlag = matchingFlag;
      this.myAvatar = myAvatar;
      this.successOne = successOne;
      this.successTwo = successTwo;
      this.taAvatar = taAvatar;
      this.tagCloudView = tagCloudView;
      this.topLine = topLine;
      this.tvCamera = tvCamera;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FargmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FargmentMatchBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflation is never asked to attach, so the root returned is the layout's own
      // ConstraintLayout and not parent; parent, when given, only lends its layout params.
      View root = inflater.inflate(R.layout.fargment_match, parent, false);
      if (attachToParent) {
         // Adds the view to parent only when asked, which requires parent to be non-null in that
         // case.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FargmentMatchBinding bind(@NonNull View rootView) {
      // Each required view is looked up in turn; the first missing id is reported.
      int id;
      // Each failed lookup breaks out of this block with id still set to the id that was not
      // found; for example, a layout without matchedPic reports R.id.matchedPic, even though
      // matchedHint and the earlier views were found.
      missingId: {
         id = R.id.avatarLayout;
         ConstraintLayout avatarLayout = rootView.findViewById(id);
         if (avatarLayout == null) {
            break missingId;
         }

         id = R.id.bgEffectView;
         VideoEffectView bgEffectView = rootView.findViewById(id);
         if (bgEffectView == null) {
            break missingId;
         }

         id = R.id.cameraCheck;
         ToggleButton cameraCheck = rootView.findViewById(id);
         if (cameraCheck == null) {
            break missingId;
         }

         id = R.id.hintView;
         TextView hintView = rootView.findViewById(id);
         if (hintView == null) {
            break missingId;
         }

         id = R.id.matchBallView;
         VideoEffectView matchBallView = rootView.findViewById(id);
         if (matchBallView == null) {
            break missingId;
         }

         id = R.id.matchButton;
         TextView matchButton = rootView.findViewById(id);
         if (matchButton == null) {
            break missingId;
         }

         id = R.id.matchSuccessLayout;
         ConstraintLayout matchSuccessLayout = rootView.findViewById(id);
         if (matchSuccessLayout == null) {
            break missingId;
         }

         id = R.id.matchedHint;
         TextView matchedHint = rootView.findViewById(id);
         if (matchedHint == null) {
            break missingId;
         }

         id = R.id.matchedPic;
         ImageView matchedPic = rootView.findViewById(id);
         if (matchedPic == null) {
            break missingId;
         }

         id = R.id.matchingFlag;
         SimpleDraweeView matchingFlag = rootView.findViewById(id);
         if (matchingFlag == null) {
            break missingId;
         }

         id = R.id.myAvatar;
         RoundImageView myAvatar = rootView.findViewById(id);
         if (myAvatar == null) {
            break missingId;
         }

         id = R.id.successOne;
         TextView successOne = rootView.findViewById(id);
         if (successOne == null) {
            break missingId;
         }

         id = R.id.successTwo;
         TextView successTwo = rootView.findViewById(id);
         if (successTwo == null) {
            break missingId;
         }

         id = R.id.taAvatar;
         RoundImageView taAvatar = rootView.findViewById(id);
         if (taAvatar == null) {
            break missingId;
         }

         id = R.id.tagCloudView;
         TagCloudView tagCloudView = rootView.findViewById(id);
         if (tagCloudView == null) {
            break missingId;
         }

         id = R.id.topLine;
         // findViewById returns a view of any class here, since the target type is View, so only a
         // missing id can stop this step.
         View topLine = rootView.findViewById(id);
         if (topLine == null) {
            break missingId;
         }

         id = R.id.tvCamera;
         TextView tvCamera = rootView.findViewById(id);
         if (tvCamera == null) {
            break missingId;
         }

         // The constructor takes eighteen arguments by position. Several of them share a type,
         // such as the two VideoEffectView and two RoundImageView children, so their order must
         // match the constructor's parameters exactly.
         return new FargmentMatchBinding((ConstraintLayout) rootView, avatarLayout, bgEffectView,
             cameraCheck, hintView, matchBallView, matchButton, matchSuccessLayout, matchedHint,
             matchedPic, matchingFlag, myAvatar, successOne, successTwo, taAvatar, tagCloudView,
             topLine, tvCamera);
      }
      // Converts the failing int id to its full resource name, giving a readable message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
