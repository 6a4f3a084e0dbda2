/*
 * Lays out recharge amounts as selectable cards that show the price and the 与医币 it converts to at
 * rechargeProportion. index marks the single highlighted card, and a tap moves it and rebinds
 * every row.
 */
package com.dg.withdoctor.personInformation.adapter

import android.annotation.SuppressLint
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R

import kotlinx.android.synthetic.main.rv_wallet_recharge.view.*

class WalletRechargeAdapter : BaseQuickAdapter<String?, BaseViewHolder>
    (R.layout.rv_wallet_recharge) {
    // Selected list position, starting at the first card.
    var index = 0

    //比率  1元:1与医币
    var rechargeProportion = 1
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.itemView.run {
            tv_money.text = "¥ $item"
            // The last three characters are cut off before the number is parsed; for example,
            // "100.00" becomes "100" and shows "100元=100与医币" at ratio 1. An item shorter than
            // three characters, or a prefix that isn't an integer, throws here.
            tv_exchange.text = "${item!!.substring(0, item.length - 3)}元=${item.substring(0, item
                .length - 3).toInt() * rechargeProportion}与医币"
            if (index == helper.layoutPosition) {
                ll_item.setBackgroundResource(R.drawable.shape_c5_sff9c01)
                tv_money.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                tv_exchange.setTextColor(ContextCompat.getColor(context, R.color.color_white))
            } else {
                ll_item.setBackgroundResource(R.drawable.shape_s1_scf)
                tv_money.setTextColor(ContextCompat.getColor(context, R.color.color_37))
                tv_exchange.setTextColor(ContextCompat.getColor(context, R.color.color_70))
            }
            // Stores the tapped position and refreshes every row so that only one card stays
            // highlighted.
            ll_item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    index = helper.layoutPosition
                    notifyDataSetChanged()
                }

            })

        }
    }
}
