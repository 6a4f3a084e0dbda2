/*
 * Shows the user's total income and a paged list of earnings entries. Pull-to-refresh sets page to
 * 1 and calls initData(0), while load-more raises page and calls initData(1). The GetUserIncome
 * callback gets that type back, uses it to replace or append the adapter's data, and updates the
 * total on each successful reply. A load-more that fails or is refused lowers page again, and
 * onEnd stops both indicators.
 */
package com.dg.withdoctor.personInformation.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetUserIncome
import com.dg.withdoctor.base.conn.bean.UserIncomeBean
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.personInformation.adapter.MineEarningsAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.activity_mine_earnings.*

class MineEarningsActivity : AppV4Activity() {

    // Type 0 (first load or refresh) replaces the list and type 1 (load-more) appends to it.
    val getUserIncome: GetUserIncome = GetUserIncome(object : AsyCallBack<UserIncomeBean>() {

        override fun onSuccess(toast: String?, type: Int, t: UserIncomeBean?) {
            if (t!!.code == 0) {
                // The total comes with every page, so it is rewritten on refreshes and on
                // load-mores alike.
                tv_total_income.text = t.data!!.income.toString()
                if (type == 0) {
                    mineEarningsAdapter!!.setNewData(t.data.list!!.data)
                } else {
                    mineEarningsAdapter!!.addData(t.data.list!!.data!!)
                }
                // When page equals last_page, load-more is turned off and the empty-view text is
                // shown under the list; any other page turns it back on.
                if (t.data.list.last_page == page) {
                    tv_empty_view.visibility = View.VISIBLE
                    refresh.setEnableLoadMore(false)
                } else {
                    tv_empty_view.visibility = View.GONE
                    refresh.setEnableLoadMore(true)
                }
            } else if (type == 1) {
                // A page refused by the server is given back, as a failed one is.
                page--
            }
        }

        // A load-more (type 1) that fails gives its page back, so the next one asks for it again.
        override fun onFail(toast: String?, type: Int) {
            if (type == 1) page--
        }

        override fun onEnd(toast: String?, type: Int) {
            refresh.finishRefresh(500)
            refresh.finishLoadMore(500)
        }

    })

    // Null until initView, and the callback uses it with !!, so no request may run before
    // initView.
    var mineEarningsAdapter: MineEarningsAdapter? = null

    // The 1-based page number that both listeners share with the callback's rollback.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_earnings)

        initView()
        // Runs after initView so the adapter is ready for the first reply.
        initData(0)
    }

    private fun initView() {

        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = "我的收益"

        refresh.setOnRefreshListener {
            page = 1
            initData(0)
        }
        refresh.setOnLoadMoreListener {
            // Raised before the request, and lowered again by the callback if the load fails.
            page = page + 1
            initData(1)
        }
        rv_mine_earnings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mineEarningsAdapter = MineEarningsAdapter()
        rv_mine_earnings.adapter = mineEarningsAdapter

    }

    // Sends the user id and the current page, with type choosing whether the reply replaces the
    // list (0) or appends to it (1).
    private fun initData(type: Int) {
        getUserIncome.id = BaseApplication.basePreferences.userId
        getUserIncome.page = page
        getUserIncome.execute(type)
    }
}
