/*
 * Binds the dialog_room_grade_list layout, whose ten required children include a
 * LoadMoreRecyclerView, a CustomSwipeRefreshLayout, and two ConstraintLayouts named mainLayout and
 * ruleLayout. Callers get the binding from inflate, or from bind on an existing tree. Either way
 * every lookup must succeed before the private constructor runs, and the first failing id stops
 * bind with a NullPointerException that names that id. The fields are public and final, so callers
 * read the views directly, and the binding holds no other state.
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

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.CustomSwipeRefreshLayout;
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

public final class DialogRoomGradeListBinding implements ViewBinding {

   private final ConstraintLayout rootView;

   public final ImageView close;

   public final ImageView ivRuleBack;

   public final ConstraintLayout mainLayout;

   /**
    * Typed as a custom class, so the view at R.id.recyclerView must be a LoadMoreRecyclerView or a
    * subclass of it; otherwise the implicit cast of findViewById's result fails in bind with
    * ClassCastException.
    */
   public final LoadMoreRecyclerView recyclerView;

   /**
    * The same typing rule applies here: a view of any other class at R.id.refreshLayout fails in
    * bind before a null check is reached.
    */
   public final CustomSwipeRefreshLayout refreshLayout;

   public final ConstraintLayout ruleLayout;

   public final TextView tvRule;

   public final TextView tvRuleContent;

   public final TextView tvRuleTitle;

   public final TextView tvTitle;
   /**
    * Each argument is stored as given; nothing here checks for null, which is why bind does that
    * before calling.
    */
   private DialogRoomGradeListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
                                      @NonNull ImageView ivRuleBack,
                                      @NonNull ConstraintLayout mainLayout,
                                      @NonNull LoadMoreRecyclerView recyclerView,
                                      @NonNull CustomSwipeRefreshLayout refreshLayout,
                                      @NonNull ConstraintLayout ruleLayout, @NonNull TextView tvRule,
                                      @NonNull TextView tvRuleContent,
                                      @NonNull TextView tvRuleTitle, @NonNull TextView tvTitle) {
      this.rootView = rootView;
      this.close = close;
      this.ivRuleBack = ivRuleBack;
      this.mainLayout = mainLayout;
      this.recyclerView = recyclerView;
      this.refreshLayout = refreshLayout;
      this.ruleLayout = ruleLayout;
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
   public static DialogRoomGradeListBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes null and false, so the result is unattached and its root gets no layout params from
      // a parent.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogRoomGradeListBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Attach stays false here in every case; attaching, when requested, happens only through the
      // explicit addView call.
      View root = inflater.inflate(R.layout.dialog_room_grade_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static DialogRoomGradeListBinding bind(@NonNull View rootView) {
      // Each required view is looked up in turn; the first missing id is reported.
      int id;
      // Each failed check breaks straight to the code after this block, so later lookups are
      // skipped; if tv_rule is missing, for example, tv_rule_content and the ids after it are
      // never searched.
      missingId: {
         id = R.id.close;
         ImageView close = rootView.findViewById(id);
         if (close == null) {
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

         id = R.id.recyclerView;
         LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.refreshLayout;
         CustomSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
         if (refreshLayout == null) {
            break missingId;
         }

         id = R.id.ruleLayout;
         ConstraintLayout ruleLayout = rootView.findViewById(id);
         if (ruleLayout == null) {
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

         // Reached only when all ten lookups returned non-null; the cast of rootView still fails
         // if the layout root is not a ConstraintLayout.
         return new DialogRoomGradeListBinding((ConstraintLayout) rootView, close, ivRuleBack,
             mainLayout, recyclerView, refreshLayout, ruleLayout, tvRule, tvRuleContent, tvRuleTitle,
             tvTitle);
      }
      // id still holds the value set just before the failed lookup, because each step assigns it
      // before calling findViewById.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
