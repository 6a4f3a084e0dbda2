/*
 * Binds wallet bill rows, using the record's type to choose a sign, a dot colour and the amount's
 * text colour, then shows the message and date.
 */
package com.dg.withdoctor.personInformation.adapter

import android.annotation.SuppressLint

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.UserAccountBean

import kotlinx.android.synthetic.main.rv_wallet_bill.view.*

class WalletBillAdapter : BaseQuickAdapter<UserAccountBean.Data.DataX,
        BaseViewHolder>(R.layout.rv_wallet_bill) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: UserAccountBean.Data.DataX?) {
        helper!!.itemView.run {
            // Types 2 and 3 are shown as outgoing with a minus sign; every other type, including
            // unknown ones, is shown as incoming with a plus.
            if (item!!.type == 2 || item.type == 3) {
                tv_money_num.text = "-${item.num}枚与医币"
                img_status.setImageResource(R.color.color_main)
                tv_money_num.setTextColor(ContextCompat.getColor(context, R.color
                    .color_5D))
            } else {
                tv_money_num.text = "+${item.num}枚与医币"
                img_status.setImageResource(R.color.color_FF9C01)
                tv_money_num.setTextColor(ContextCompat.getColor(context, R.color
                    .color_FF9C01))
            }
            tv_content.text = item.message
            tv_time.text = item.date
        }
    }
}
