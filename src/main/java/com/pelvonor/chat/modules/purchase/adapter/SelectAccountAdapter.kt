/*
 * Shows candidate recharge accounts, each with avatar, nickname, gender and age, a wealth-level
 * badge and a signature, and hands the tapped account to clickListener through the row's change
 * button.
 */
package com.pelvonor.chat.modules.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.IncludeUserInfoBinding
import com.pelvonor.chat.modules.model.RechargeAccount
import com.pelvonor.chat.utils.OtherUtils

class SelectAccountAdapter(
    private val dataList: List<RechargeAccount>,
    private val clickListener: (RechargeAccount) -> Unit
) : RecyclerView.Adapter<SelectAccountAdapter.VH>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(IncludeUserInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val rechargeAccount = dataList[position]
        // The stored avatar path goes through OtherUtils.getFileUrl before being set on the view.
        holder.binding.userAvatar.setImageURI(OtherUtils.getFileUrl(rechargeAccount.avatar))
        holder.binding.nickname.text = rechargeAccount.nickname
        // Gender and age are passed as strings made from the model's values.
        holder.binding.genderAgeView.setGenderAge(rechargeAccount.gender.toString(), rechargeAccount.age.toString(), 1)
        // wealth_level indexes imageWealthRes from 0, as on the page's own header.
        holder.binding.level.setImageResource(ImageRes.imageWealthRes[rechargeAccount.wealth_level])
        holder.binding.signature.text = rechargeAccount.sign

        // The change button is relabelled with recharge_for_him on every bind, and its listener
        // passes the account object rather than its position.
        holder.binding.change.text = MyApplication.getInstance().getString(R.string.recharge_for_him)
        holder.binding.change.setOnClickListener {
            clickListener.invoke(rechargeAccount)
        }
    }

    class VH(val binding: IncludeUserInfoBinding) : RecyclerView.ViewHolder(binding.root)
}
