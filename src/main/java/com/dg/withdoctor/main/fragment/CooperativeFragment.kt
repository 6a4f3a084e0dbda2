/*
 * Shows a list of partner enterprises with an optional ad banner above it, reloaded by
 * pull-to-refresh. Once the activity is created, initView wires the title bar, the refresh layout
 * and the adapter, and initData then sends the ad request and the partner request. Both callbacks
 * update the screen only while the fragment still has a view. Tapping a row opens the enterprise
 * screen with that row's id, and tapping the banner opens the advertising consulting screen.
 */
package com.dg.withdoctor.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.api.GetCommonPartners
import com.dg.withdoctor.base.conn.api.GetcommonGetAd
import com.dg.withdoctor.base.conn.bean.CommonGetAdBean
import com.dg.withdoctor.base.conn.bean.CommonPartnersBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.cooperativeEnterprise.activity.CooperativeEnterpriseActivity
import com.dg.withdoctor.main.adapter.CooperativeAdapter
import com.dg.withdoctor.personInformation.activity.AdvertisingConsultingActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack

class CooperativeFragment : AppV4Fragment() {
    override fun layoutId(): Int = R.layout.fragment_cooperative
    /**
     * Created in initView, which runs before any request is sent, so the callbacks can dereference
     * it with !!.
     */
    var cooperativeAdapter: CooperativeAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The order matters: initData's partner callback writes into cooperativeAdapter, which
        // initView creates.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        StatService.onPageStart(context, "CooperativeFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context, "CooperativeFragment")
    }

    private fun initView() {
        val re_titleBar = requireView().findViewById<RelativeLayout>(R.id.re_titleBar)
        // The cast assumes the title bar's parent is a LinearLayout; any other parent makes it
        // throw.
        val lp = re_titleBar!!.layoutParams as LinearLayout.LayoutParams
        // Pushes the title bar down by the status bar height.
        lp.topMargin = ConventionalUtils.getStatusBarHeight(activity)
        requireView().findViewById<RelativeLayout>(R.id.re_titleBar).layoutParams = lp
        requireView().findViewById<RelativeLayout>(R.id.re_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_title).text = "合作企业"
        // Only pull-down refresh is enabled, and each refresh reruns both requests through
        // initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_cooperative).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        cooperativeAdapter = CooperativeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_cooperative).adapter = cooperativeAdapter
        // Position indexes the adapter's current data, and the row's id is sent as a string extra
        // under "id".
        cooperativeAdapter!!.setOnItemClickListener { _, _, position ->
            startVerifyActivity(CooperativeEnterpriseActivity::class.java, Intent().putExtra(
                    "id",
                    "${cooperativeAdapter!!.data[position].id}"
            ))
        }
    }

    private fun initData() {
        // The ad request's position is set again before every execute, including executes
        // triggered by a refresh.
        getcommonGetAd.position = 12
        getcommonGetAd.execute()
        getCommonPartners.execute()
    }

    val getCommonPartners: GetCommonPartners = GetCommonPartners(object : AsyCallBack<CommonPartnersBean>() {
        override fun onSuccess(toast: String?, type: Int, t: CommonPartnersBean?) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            // Only code 0 replaces the list; any other code leaves the previous rows on screen.
            if (t!!.code != null && t.code == 0) {
                cooperativeAdapter!!.setNewData(t.data!!)
            }
        }

        override fun onEnd(toast: String?, type: Int) {
            // Only the partner request stops the refresh animation, 500 ms after it ends, whatever
            // the ad request does; view?. skips this when the view is already gone.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(500)
        }
    })

    val getcommonGetAd: GetcommonGetAd = GetcommonGetAd(object : AsyCallBack<CommonGetAdBean>() {
        override fun onSuccess(toast: String?, type: Int, t: CommonGetAdBean?) {
            if (view == null) return
            if (t!!.code != null && t.code == 0) {
                // The banner becomes visible only when an image is returned; otherwise it keeps
                // the visibility set in the layout.
                if (t.data!!.image != null) {
                    requireView().findViewById<ImageView>(R.id.img_cooperative).visibility = View.VISIBLE
                    GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(t.data.image), requireView().findViewById<ImageView>(R.id.img_cooperative), 0, 0)
                    // The click handler is attached again on every successful ad response.
                    requireView().findViewById<ImageView>(R.id.img_cooperative).clickWithTrigger {
                        startVerifyActivity(AdvertisingConsultingActivity::class.java)
                    }
                }
            }
        }
    })
}
