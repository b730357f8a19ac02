/*
 * Gives typed access to seventeen required child views of the dialog_room_evaluate layout, held
 * under a ConstraintLayout root. Both inflate overloads create the tree and delegate to bind. Bind
 * checks each child id in the same order as the fields are declared, then constructs the binding,
 * so a binding only exists when the whole set was found. Two of the children, mainLayout and
 * ruleLayout, are themselves ConstraintLayouts, and several views sit beneath them. All references
 * are final, so a binding always points at the single tree it was built from.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class DialogRoomEvaluateBinding implements ViewBinding {

   /**
    * The same object bind received, cast to ConstraintLayout; getRoot returns it on every call.
    */
   private final ConstraintLayout rootView;

   public final SimpleDraweeView avatar;

   public final ImageView close;

   public final ImageView evaluate1;

   public final ImageView evaluate2;

   public final ImageView evaluate3;

   /**
    * A TextView whose name matches the int local that bind uses for resource ids, which is why
    * bind keeps the found view in a local named id_.
    */
   public final TextView id;

   public final ImageView ivRuleBack;

   /**
    * Looked up with findViewById on the root, which searches the root and its descendants and
    * returns the first view carrying this id.
    */
   public final ConstraintLayout mainLayout;

   public final TextView nickname;

   public final ConstraintLayout ruleLayout;

   public final TextView tvEvaluate1;

   public final TextView tvEvaluate2;

   public final TextView tvEvaluate3;

   public final TextView tvRule;

   public final TextView tvRuleContent;

   public final TextView tvRuleTitle;

   public final TextView tvTitle;
   /**
    * Private so that bind is the only way in, which guarantees every argument was checked against
    * null first.
    */
   private DialogRoomEvaluateBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull SimpleDraweeView avatar, @NonNull ImageView close,
                                     @NonNull ImageView evaluate1, @NonNull ImageView evaluate2,
                                     @NonNull ImageView evaluate3, @NonNull TextView id,
                                     @NonNull ImageView ivRuleBack,
                                     @NonNull ConstraintLayout mainLayout,
                                     @NonNull TextView nickname,
                                     @NonNull ConstraintLayout ruleLayout,
                                     @NonNull TextView tvEvaluate1, @NonNull TextView tvEvaluate2,
                                     @NonNull TextView tvEvaluate3, @NonNull TextView tvRule,
                                     @NonNull TextView tvRuleContent,
                                     @NonNull TextView tvRuleTitle, @NonNull TextView tvTitle) {
      this.rootView = rootView;
      this.avatar = avatar;
      this.close = close;
      this.evaluate1 = evaluate1;
      this.evaluate2 = evaluate2;
      this.evaluate3 = evaluate3;
      this.id = id;
      this.ivRuleBack = ivRuleBack;
      this.mainLayout = mainLayout;
      this.nickname = nickname;
      this.ruleLayout = ruleLayout;
      this.tvEvaluate1 = tvEvaluate1;
      this.tvEvaluate2 = tvEvaluate2;
      this.tvEvaluate3 = tvEvaluate3;
      this.tvRule = tvRule;
      this.tvRuleContent = tvRuleContent;
      this.tvRuleTitle = tvRuleTitle;
      this.tvTitle = tvTitle;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static DialogRoomEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogRoomEvaluateBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflation always passes false for attach, so the returned view is the layout root itself;
      // parent, when given, only supplies layout params for it.
      View root = inflater.inflate(R.layout.dialog_room_evaluate, parent, false);
      if (attachToParent) {
         // attachToParent set to true needs a non-null parent because addView is called on it; the
         // one-argument inflate passes null with false and never reaches this call.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static DialogRoomEvaluateBinding bind(@NonNull View rootView) {
      // Each required view is looked up in turn; the first missing id is reported.
      int id;
      // A break out of this labelled block skips the return and leaves id holding the resource id
      // whose lookup just failed; for example, if avatar and close are found but evaluate_1 is
      // not, id is R.id.evaluate_1 when the exception is built.
      missingId: {
         id = R.id.avatar;
         SimpleDraweeView avatar = rootView.findViewById(id);
         if (avatar == null) {
            break missingId;
         }

         id = R.id.close;
         ImageView close = rootView.findViewById(id);
         if (close == null) {
            break missingId;
         }

         id = R.id.evaluate_1;
         ImageView evaluate1 = rootView.findViewById(id);
         if (evaluate1 == null) {
            break missingId;
         }

         id = R.id.evaluate_2;
         ImageView evaluate2 = rootView.findViewById(id);
         if (evaluate2 == null) {
            break missingId;
         }

         id = R.id.evaluate_3;
         ImageView evaluate3 = rootView.findViewById(id);
         if (evaluate3 == null) {
            break missingId;
         }

         // From here the int id holds R.id.id, while the found TextView goes into id_, because the
         // name id is already taken by the int.
         id = R.id.id;
         TextView id_ = rootView.findViewById(id);
         if (id_ == null) {
            break missingId;
         }

         id = R.id.iv_rule_back;
         ImageView ivRuleBack = rootView.findViewById(id);
         if (ivRuleBack == null) {
            break missingId;
         }

         id = R.id.mainLayout;
         ConstraintLayout mainLayout = rootView.findViewById(id);
         if (mainLayout == null) {
            break missingId;
         }

         id = R.id.nickname;
         TextView nickname = rootView.findViewById(id);
         if (nickname == null) {
            break missingId;
         }

         id = R.id.ruleLayout;
         ConstraintLayout ruleLayout = rootView.findViewById(id);
         if (ruleLayout == null) {
            break missingId;
         }

         id = R.id.tv_evaluate_1;
         TextView tvEvaluate1 = rootView.findViewById(id);
         if (tvEvaluate1 == null) {
            break missingId;
         }

         id = R.id.tv_evaluate_2;
         TextView tvEvaluate2 = rootView.findViewById(id);
         if (tvEvaluate2 == null) {
            break missingId;
         }

         id = R.id.tv_evaluate_3;
         TextView tvEvaluate3 = rootView.findViewById(id);
         if (tvEvaluate3 == null) {
            break missingId;
         }

         id = R.id.tv_rule;
         TextView tvRule = rootView.findViewById(id);
         if (tvRule == null) {
            break missingId;
         }

         id = R.id.tv_rule_content;
         TextView tvRuleContent = rootView.findViewById(id);
         if (tvRuleContent == null) {
            break missingId;
         }

         id = R.id.tv_rule_title;
         TextView tvRuleTitle = rootView.findViewById(id);
         if (tvRuleTitle == null) {
            break missingId;
         }

         id = R.id.tv_title;
         TextView tvTitle = rootView.findViewById(id);
         if (tvTitle == null) {
            break missingId;
         }

         // Eighteen arguments are passed by position, so their order must match the constructor's;
         // swapping two of the same view type, such as tvEvaluate1 and tvEvaluate2, would compile
         // and bind the wrong views.
         return new DialogRoomEvaluateBinding((ConstraintLayout) rootView, avatar, close, evaluate1,
             evaluate2, evaluate3, id_, ivRuleBack, mainLayout, nickname, ruleLayout, tvEvaluate1,
             tvEvaluate2, tvEvaluate3, tvRule, tvRuleContent, tvRuleTitle, tvTitle);
      }
      // getResourceName turns the int into its package:type/entry name, so the message names the
      // layout id rather than a raw number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
