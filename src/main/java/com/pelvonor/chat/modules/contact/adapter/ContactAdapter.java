/*
 * Shows a list of users in a RecyclerView, one row per user with avatar, nickname, sign, gender
 * and age, a VIP badge and one action label. Rows arrive through addAll, which appends and
 * announces only the new range, while clear empties the list and redraws everything. Each bind
 * reads the User at its position, and the host context picks the mode: inside
 * ProtectChooseFriendActivity the protect label calls chooseFriend and a row tap does nothing.
 * Anywhere else a row tap opens HomepageActivity for result, and the in-room label starts a voice
 * room through RoomController.
 */
package com.pelvonor.chat.modules.contact.adapter;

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

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHoder> {
    /**
     * Holds only the most recently inflated row; each holder keeps its own views.
     */
    private View mView;
    private Context context;
    private List<User> mDatas = new ArrayList<>();

    public ContactAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the end and notifies just the inserted span, so existing rows stay bound. With 3
     * rows and 2 new users this notifies positions 3 and 4. An empty list makes addAll return
     * false, so nothing is notified.
     */
    public void addAll(List<User> list) {
        int previousSize = mDatas.size();
        if (mDatas.addAll(list)) {
            this.notifyItemRangeInserted(previousSize, list.size());
        }
    }

    /**
     * Every row is removed, so a full data-set refresh is used instead of a range notification.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        this.notifyDataSetChanged();
    }

    public User getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = View.inflate(context, R.layout.contact_list_item, null);
        ViewHoder hoder = new ViewHoder(mView);
        return hoder;
    }

    @Override
    public void onBindViewHolder(ViewHoder hoder, final int position) {
        hoder.mTv_item_onetoone_rv_nick3.setText(getItem(position).getNickname());
        hoder.sign.setText(getItem(position).getSign());
        hoder.mIv_item_onttoone_rv_avetor3.setImageURI(OtherUtils.getFileUrl(getItem(position).getAvatar()));
        Vip_data vip_data = getItem(position).getVip_data();
        // The badge shows only when VIP data exists, its level is set and the level is not "0".
        // Level "3" shows the ImageRes.getVipLevel("3") icon, while "0" or a null level hides it.
        // Each branch sets visibility because a recycled holder keeps the previous row's state.
        if (vip_data != null && getItem(position).getVip_data().getLevel() != null) {
            if (!"0".equalsIgnoreCase(getItem(position).getVip_data().getLevel())) {
                hoder.iv_vip_level.setImageResource(ImageRes.getVipLevel(getItem(position).getVip_data().getLevel()));
                hoder.iv_vip_level.setVisibility(View.VISIBLE);
            } else {
                hoder.iv_vip_level.setVisibility(View.GONE);
            }
        } else {
            hoder.iv_vip_level.setVisibility(View.GONE);
        }
        hoder.genderAgeView.setGenderAge(String.valueOf(getItem(position).getGender()), String.valueOf(getItem(position).getAge()), 1);
        // The listener captures the bound position and reads mDatas at tap time. Outside the
        // protect screen the context is cast to Activity, so it must be one. The result request
        // code is 1.
        hoder.itemView.setOnClickListener(v -> {
            if (context instanceof ProtectChooseFriendActivity) {
            } else {
                Intent intent = new Intent(context, HomepageActivity.class);
                intent.putExtra("uid", (mDatas.get(position).getUid()));
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        // In protect mode the in-room label is always hidden and only the protect label is shown.
        if (context instanceof ProtectChooseFriendActivity) {
            hoder.tv_in_room.setVisibility(View.GONE);
            hoder.tv_protect_ta.setOnClickListener(v -> {
                ((ProtectChooseFriendActivity) context).chooseFriend(String.valueOf(getItem(position).getUid()), getItem(position).getNickname(), getItem(position).getAvatar());
            });
            hoder.tv_protect_ta.setVisibility(View.VISIBLE);
        } else {
            hoder.tv_protect_ta.setVisibility(View.GONE);
            // A null or empty in_room hides the label, and so does "0". Any other value, such as
            // "1234", shows in_room_text.
            if (mDatas.get(position).getIn_room() != null && !mDatas.get(position).getIn_room().isEmpty()) {
                hoder.tv_in_room.setText(mDatas.get(position).getIn_room_text());
                hoder.tv_in_room.setVisibility("0".equalsIgnoreCase(mDatas.get(position).getIn_room()) ? View.GONE : View.VISIBLE);
            } else {
                hoder.tv_in_room.setVisibility(View.GONE);
            }
            // Both covers are stored on the RoomController singleton before the room starts. The
            // room id is parsed with Long.valueOf, so "0012" becomes "12" and a non-numeric value
            // throws NumberFormatException.
            hoder.tv_in_room.setOnClickListener(v -> {
                RoomController.getInstance().setRoom_cover(mDatas.get(position).getRoom_cover());
                RoomController.getInstance().setRoom_enter_cover(mDatas.get(position).getRoom_enter_cover());
                RoomController.getInstance().startVoiceRoom(context, String.valueOf(Long.valueOf(mDatas.get(position).getIn_room())));
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding does no view searches.
     */
    public class ViewHoder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIv_item_onttoone_rv_avetor3;
        private TextView mTv_item_onetoone_rv_nick3;
        private TextView sign;
        private GenderAgeView genderAgeView;
        private ImageView iv_vip_level;
        private TextView tv_in_room, tv_protect_ta;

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
