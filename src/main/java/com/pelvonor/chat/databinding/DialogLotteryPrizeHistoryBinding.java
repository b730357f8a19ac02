/*
 * Holds typed references to the views of the dialog_lottery_prize_history layout so that callers
 * need no repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. Bind finds each required child by id and passes them all to the private constructor. A
 * caller can also call bind directly on a tree it inflated itself. Each reference is final and set
 * once, so the binding stays tied to the one tree it was built from.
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
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

public final class DialogLotteryPrizeHistoryBinding implements ViewBinding {

   /**
    * Returned unchanged by getRoot; bind casts the root to ConstraintLayout, so a layout with
    * another root class fails there with ClassCastException.
    */
   private final ConstraintLayout rootView;

   public final ImageView close;

   public final ImageView empty;

   public final LoadMoreRecyclerView recyclerView;

   public final TextView title;
   /**
    * Only bind calls this, and only after every lookup has returned non-null, so each field is
    * non-null once the binding exists.
    */
   private DialogLotteryPrizeHistoryBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView close, @NonNull ImageView empty,
                                            @NonNull LoadMoreRecyclerView recyclerView,
                                            @NonNull TextView title) {
      this.rootView = rootView;
      this.close = close;
      this.empty = empty;
      this.recyclerView = recyclerView;
      this.title = title;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static DialogLotteryPrizeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static DialogLotteryPrizeHistoryBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater is told not to attach even when attachment is wanted, so it returns the
      // layout's own root rather than parent; parent still supplies layout params, and the view is
      // added by hand below.
      View root = inflater.inflate(R.layout.dialog_lottery_prize_history, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static DialogLotteryPrizeHistoryBinding bind(@NonNull View rootView) {
      // Each required view is looked up in turn; the first missing id is reported.
      int id;
      missingId: {
         id = R.id.close;
         ImageView close = rootView.findViewById(id);
         if (close == null) {
            break missingId;
         }

         id = R.id.empty;
         ImageView empty = rootView.findViewById(id);
         if (empty == null) {
            break missingId;
         }

         id = R.id.recyclerView;
         LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.title;
         TextView title = rootView.findViewById(id);
         if (title == null) {
            break missingId;
         }

         // The argument order must match the constructor's parameters, since close and empty share
         // the ImageView type and a swap would still compile.
         return new DialogLotteryPrizeHistoryBinding((ConstraintLayout) rootView, close, empty,
             recyclerView, title);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
