/*
 * Shows a list of User rows in a RecyclerView, growing through addAll and emptied through clear.
 * Binding fills the name, sign, avatar, VIP badge and gender/age view. The row's behaviour then
 * depends on the context's type. Inside ProtectChooseFriendActivity, a protect button hands the
 * user to chooseFriend. Elsewhere, tapping the row opens HomepageActivity, and an in-room label
 * starts a voice room through RoomController.
 */
package com.pelvonor.chat.modules.fav.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.model.User;
import com.pelvonor.chat.model.Vip_data;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.protect.ProtectChooseFriendActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHoder> {

    /**
     * Inflates rows and selects the binding mode. On a row tap it is cast to Activity, so a
     * non-Activity context fails there.
     */
    private Context context;

    /**
     * Starts empty and changes only through addAll and clear.
     */
    private List<User> mDatas = new ArrayList<>();

    public FavAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<User> data) {
        int oldSize = mDatas.size();
        // ArrayList.addAll returns false for an empty list, so nothing is announced. With 10 rows
        // and 5 new users, positions 10 to 14 are announced. A null list throws.
        if (mDatas.addAll(data)) {
            notifyItemRangeInserted(oldSize, data.size());
        }
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public User getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from contact_list_item and wrapped in a holder that caches its
        // views.
        View view = View.inflate(context, R.layout.contact_list_item, null);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(ViewHoder holder, final int position) {
        holder.mTv_item_onetoone_rv_nick3.setText(getItem(position).getNickname());
        holder.sign.setText(getItem(position).getSign());
        holder.mIv_item_onttoone_rv_avetor3.setImageURI(OtherUtils.getFileUrl(getItem(position).getAvatar()));

        Vip_data vip_data = getItem(position).getVip_data();
        // The badge shows only for a non-null, non-"0" level. Missing vip data, a null level or
        // "0" all hide it. Both branches set visibility because a recycled holder keeps its last
        // state.
        if (vip_data != null && getItem(position).getVip_data().getLevel() != null) {
            if (!"0".equalsIgnoreCase(getItem(position).getVip_data().getLevel())) {
                holder.iv_vip_level.setImageResource(ImageRes.getVipLevel(getItem(position).getVip_data().getLevel()));
                holder.iv_vip_level.setVisibility(View.VISIBLE);
            } else {
                holder.iv_vip_level.setVisibility(View.GONE);
            }
        } else {
            holder.iv_vip_level.setVisibility(View.GONE);
        }

        holder.genderAgeView.setGenderAge(
                String.valueOf(getItem(position).getGender()),
                String.valueOf(getItem(position).getAge()), 1);

        // This and the other listeners read the item at the position captured when the row was
        // bound.
        holder.itemView.setOnClickListener(v -> {
            if (!(context instanceof ProtectChooseFriendActivity)) {
                Intent intent = new Intent(context, HomepageActivity.class);
                // The uid travels as the "uid" extra, and the result for request code 1 goes to
                // the context activity.
                intent.putExtra("uid", mDatas.get(position).getUid());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        // Each mode sets both labels' visibility, so a recycled row drops the other mode's state.
        if (context instanceof ProtectChooseFriendActivity) {
            holder.tv_in_room.setVisibility(View.GONE);
            holder.tv_protect_ta.setOnClickListener(v -> {
                ((ProtectChooseFriendActivity) context).chooseFriend(String.valueOf(getItem(position).getUid()), getItem(position).getNickname(), getItem(position).getAvatar());
            });
            holder.tv_protect_ta.setVisibility(View.VISIBLE);
        } else {
            holder.tv_protect_ta.setVisibility(View.GONE);

            // The in-room label is hidden when in_room is null, empty or "0". Otherwise it shows
            // in_room_text.
            if (mDatas.get(position).getIn_room() == null || mDatas.get(position).getIn_room().isEmpty()) {
                holder.tv_in_room.setVisibility(View.GONE);
            } else {
                holder.tv_in_room.setText(mDatas.get(position).getIn_room_text());
                holder.tv_in_room.setVisibility(("0".equalsIgnoreCase(mDatas.get(position).getIn_room()) ? View.GONE : View.VISIBLE));
            }
            holder.tv_in_room.setOnClickListener(view -> {
                // Both covers are stored on the shared RoomController before the room is started.
                RoomController.getInstance().setRoom_cover(mDatas.get(position).getRoom_cover());
                RoomController.getInstance().setRoom_enter_cover(mDatas.get(position).getRoom_enter_cover());
                // The round trip through Long normalises the id, so "0012" becomes "12". A
                // non-numeric value throws NumberFormatException.
                RoomController.getInstance().startVoiceRoom(context, String.valueOf(Long.valueOf(mDatas.get(position).getIn_room())));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks each row's views up once so that rebinding avoids repeated findViewById calls.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIv_item_onttoone_rv_avetor3;
        private TextView mTv_item_onetoone_rv_nick3;
        private TextView sign;
        private TextView tv_protect_ta;
        private TextView tv_in_room;
        private ImageView iv_vip_level;
        private GenderAgeView genderAgeView;

        public ViewHoder(View itemView) {
            super(itemView);
            mIv_item_onttoone_rv_avetor3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_onttoone_rv_avetor3);
            mTv_item_onetoone_rv_nick3 = (TextView) itemView.findViewById(R.id.tv_item_onetoone_rv_nick3);
            sign = (TextView) itemView.findViewById(R.id.sign);
            genderAgeView = itemView.findViewById(R.id.genderAgeView);
            iv_vip_level = itemView.findViewById(R.id.iv_vip_level);
            tv_in_room = itemView.findViewById(R.id.tv_in_room);
            tv_protect_ta = itemView.findViewById(R.id.tv_protect_ta);
        }
    }
}
