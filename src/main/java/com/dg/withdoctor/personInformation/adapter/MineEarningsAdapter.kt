/*
 * Binds income records into rows with a sentence built from the sender's username and room_type,
 * the date, and the amount of 与医币.
 */
package com.dg.withdoctor.personInformation.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.UserIncomeBean

import kotlinx.android.synthetic.main.rv_mine_earnings.view.*

class MineEarningsAdapter : BaseQuickAdapter<UserIncomeBean.Data.Lists.DataX, BaseViewHolder>(R.layout.rv_mine_earnings) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: UserIncomeBean.Data.Lists.DataX) {
        helper!!.itemView.run {
            // The sentence is built in a fixed Chinese template, and a null username or room_type
            // appears as the text "null".
            tv_content.text = "${item.username} 通过 ${item.room_type} 鼓励您"
            tv_time.text = item.date
            tv_money_num.text = "${item.num}与医币"
        }
    }
}
