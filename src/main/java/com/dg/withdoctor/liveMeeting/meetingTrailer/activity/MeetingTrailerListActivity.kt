/*
 * Shows a banner carousel and two lists of upcoming live meetings: a "hot" list and a common list
 * that pages, with pull-to-refresh and load-more. initData starts the banner request and the
 * room-list request. The type passed to execute comes back in the callbacks and decides whether
 * the lists are replaced (0) or appended to (1). Tapping a non-ad item fetches room info. A room
 * with remain above zero opens the appointment screen. Otherwise the bean is kept in roomInfoBean,
 * the viewer is posted, and the meeting screen opens from that stored bean, so the two callbacks
 * share that field and must run in that order.
 */
package com.dg.withdoctor.liveMeeting.meetingTrailer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetBanner
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.GetRoomMoreAppoint
import com.dg.withdoctor.base.conn.api.PostBannerClick
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.BannerBean
import com.dg.withdoctor.base.conn.bean.BannerClickBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomMoreAppointBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.liveMeeting.meetingTrailer.adapter.MeetingTrailerHotAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.dg.withdoctor.personInformation.activity.CooperationActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * 会议预告
 */
class MeetingTrailerListActivity : AppV4Activity() {
    /**
     * Filled only on a refresh, from bean.data.hot; load-more never touches it.
     */
    var meetingTrailerHotAdapter: MeetingTrailerHotAdapter? = null
    /**
     * Uses the same adapter class as the hot list, but holds the paged common list that load-more
     * appends to.
     */
    var meetingTrailerAdapter: MeetingTrailerHotAdapter? = null
    /**
     * Assigned in initView; onResume and onPause dereference it with !!, so it must be set before
     * those run.
     */
    var trailer_banner: MZBannerView<String>? = null
    val getBanner = GetBanner(object : AsyCallBack<BannerBean>() {

        override fun onSuccess(toast: String?, type: Int, bean: BannerBean?) {
            // The callback acts only when code is 0 and data is non-empty; otherwise the banner's
            // visibility and pages are left as they were.
            if (bean!!.code == 0 && bean.data!!.isNotEmpty()) {
                trailer_banner!!.visibility = View.VISIBLE
                val banners = ArrayList<String>()
                for (data in bean.data) {
                    // Each image path passes through ConventionalUtils.pathPrefix before going
                    // into the list the carousel shows.
                    banners.add(ConventionalUtils.pathPrefix(data.image))
                }
                // The page position maps straight into bean.data because banners was filled from it in
                // the same order.
                trailer_banner!!.setBannerPageClickListener { view, position ->
                    when {
                        // jumptype 1 opens the web page only when linkurl is non-empty; with an
                        // empty link nothing opens, but the click is still reported below.
                        bean.data[position].jumptype == 1 -> {//跳转H5
                            if (bean.data[position].linkurl!!.isNotEmpty()) {
                                startVerifyActivity(
                                    WebPageActivity::class.java,
                                    Intent().putExtra("type", "详情").putExtra("linkUrl", bean.data[position].linkurl).putExtra("title", bean.data[position].title)
                                )
                            }
                        }
                        // For jumptype 2, linkurl is read as a code: "1" opens cooperation, "2"
                        // opens the banner meeting with its jump image and param_id, and any other
                        // value opens nothing.
                        bean.data[position].jumptype == 2 -> {//广告位跳转
                            if (bean.data[position].linkurl == "1") {//合作入驻
                                startVerifyActivity(
                                    CooperationActivity::class.java
                                )
                            } else if (bean.data[position].linkurl == "2") {//指定直播轮播图
                                startVerifyActivity(
                                    BannerMeetingActivity::class.java,
                                    Intent().putExtra("jumpImage",bean.data[position].jumpimage).putExtra("param_id", bean.data[position].param_id).putExtra("title", bean.data[position].title)
                                )
                            }


                        }

                    }
                    // The click is reported on every tap, whatever the jumptype and whether a
                    // screen opened; the single PostBannerClick instance has its banner_id
                    // overwritten each time.
                    postBannerClick.banner_id = bean.data[position].id.toString()
                    postBannerClick.execute(false)
                }
                // With one banner, looping and the indicator are switched off. With e.g. 3
                // banners, the carousel loops with the custom indicator drawables, turns every
                // 4000 ms and animates each page turn over 1000 ms.
                if (bean.data.size == 1) {
                    trailer_banner!!.canLoop = false//禁止无限循环
                    trailer_banner!!.setIndicatorVisible(false)//隐藏指示器
                } else {
                    trailer_banner!!.canLoop = true//开启无限循环
                    trailer_banner!!.setIndicatorVisible(true)//显示指示器
                    trailer_banner!!.setIndicatorRes(R.drawable.shape_banner_indicator_unselect, R.drawable.shape_banner_indicator_select)
                    trailer_banner!!.setIndicatorPadding(0, 0, 20, 0)
                    trailer_banner!!.delayedTime = 4000 //设置轮播时间
                    trailer_banner!!.setDuration(1000) //设置翻页的速度
                }
                // Pages are set only after the loop and indicator settings; the factory lambda
                // builds a new holder each time the view asks for one.
                trailer_banner!!.setPages(banners) { MZBannerViewHolder() }
                trailer_banner!!.start()


            }
        }
    })
    /**
     * The click report's result is ignored on success.
     */
    val postBannerClick = PostBannerClick(object : AsyCallBack<BannerClickBean>() {
        override fun onSuccess(toast: String?, type: Int, bean: BannerClickBean?) {
        }

    })
    /**
     * Written by getRoomInfo just before postRoomViewer runs, and read when postRoomViewer
     * succeeds to build the meeting intent.
     */
    var roomInfoBean: RoomInfoBean? = null
    /**
     * 1-based page for the common list. Refresh resets it to 1 and load-more raises it before the
     * request. From page 3, load-more asks for 4; if that fails, page drops back to 3.
     */
    var page = 1
    val getRoomMoreAppoint = GetRoomMoreAppoint(object : AsyCallBack<RoomMoreAppointBean>() {
        override fun onSuccess(toast: String?, type: Int, bean: RoomMoreAppointBean?) {
            if (bean!!.code == 0) {
                // Refresh replaces both lists, and each empty-hint view shows only when its list
                // came back empty; a refresh with a non-zero code changes nothing.
                if (type == 0) {
                    meetingTrailerHotAdapter!!.setNewData(bean.data!!.hot)
                    findViewById<TextView>(R.id.tv_empty_hot).visibility = if (bean.data.hot!!.isNotEmpty()) View.GONE else View.VISIBLE
                    meetingTrailerAdapter!!.setNewData(bean.data.common!!.data)
                    findViewById<TextView>(R.id.tv_empty_view).visibility = if (bean.data.common.data!!.isNotEmpty()) View.GONE else View.VISIBLE

                } else {
                    // Load-more appends to the common list only. An empty page just shows a toast,
                    // and page stays at its raised value.
                    meetingTrailerAdapter!!.addData(bean.data!!.common!!.data!!)

                    if (bean.data.common!!.data!!.isEmpty()) {
                        UtilToast.show("暂无更多数据")
                    }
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

        // Runs after either kind of request and finishes both the refresh and the load-more
        // indicators with a 500 ms delay, whichever one started.
        override fun onEnd(toast: String?, type: Int) {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(500)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(500)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and listeners must exist before initData(0), because the callbacks reach the
        // adapters and views with !!.
        setContentView(R.layout.activity_meeting_trailer_list)
        initView()
        initData(0)
    }

    private fun initView() {

        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_title).text = "直播预告"
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // A pull-to-refresh restarts paging from page 1 before reloading.
            page = 1
            initData(0)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The page is raised before the request so that initData sends the next page number.
            ++page
            initData(1)
        }
        trailer_banner = findViewById(R.id.trailer_banner)

        findViewById<RecyclerView>(R.id.rv_meeting_trailer_hot_list).layoutManager = LinearLayoutManager(this)
        meetingTrailerHotAdapter = MeetingTrailerHotAdapter()
        findViewById<RecyclerView>(R.id.rv_meeting_trailer_hot_list).adapter = meetingTrailerHotAdapter
        // Only items with is_ad 0 start the room flow; both lists share the single getRoomInfo
        // instance and overwrite its id and room_id on each tap.
        meetingTrailerHotAdapter!!.setOnItemClickListener { adapter, view, position ->
            // 非广告条目才进入直播间
            if (meetingTrailerHotAdapter!!.data[position]!!.is_ad == 0) {
                getRoomInfo.id = BaseApplication.basePreferences.userId
                getRoomInfo.room_id = meetingTrailerHotAdapter!!.data[position]!!.id.toString()
                getRoomInfo.execute()
            }
        }

        findViewById<RecyclerView>(R.id.rv_meeting_trailer_list).layoutManager = LinearLayoutManager(this)
        meetingTrailerAdapter = MeetingTrailerHotAdapter()
        findViewById<RecyclerView>(R.id.rv_meeting_trailer_list).adapter = meetingTrailerAdapter
        meetingTrailerAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (meetingTrailerAdapter!!.data[position]!!.is_ad == 0) {
                getRoomInfo.id = BaseApplication.basePreferences.userId
                getRoomInfo.room_id = meetingTrailerAdapter!!.data[position]!!.id.toString()
                getRoomInfo.execute()

            }
        }
    }

    /**
     * Every call also reloads the banner with position 2, load-more included; page is read at call
     * time, so callers set it first.
     */
    private fun initData(type: Int) {
        getBanner.position = 2
        getBanner.execute()
        getRoomMoreAppoint.id = BaseApplication.basePreferences.userId
        getRoomMoreAppoint.page = page.toString()
        getRoomMoreAppoint.execute(type)

    }

    /**
     * Requires code 0. remain above 0 leads to the appointment screen with just the room id.
     * Otherwise the bean is stored, and the viewer is posted with type "1" for this room before
     * the meeting screen can open. A non-zero code does nothing.
     */
    val getRoomInfo = GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
        override fun onSuccess(toast: String?, type: Int, bean: RoomInfoBean?) {
            if (bean!!.code == 0) {
                if (bean.data!!.remain!! > 0) {
                    //预约会议
                    startVerifyActivity(
                        MeetingAppointmentActivity::class.java,
                        Intent().putExtra("roomID", bean.data.id.toString())
                    )
                } else {
                    //直接进入
                    roomInfoBean = bean
                    postRoomViewer.id = BaseApplication.basePreferences.userId
                    postRoomViewer.type = "1"
                    postRoomViewer.room_id = bean.data.id.toString()
                    postRoomViewer.execute()


                }
            }
        }
    })
    /**
     * Code 0 opens the meeting screen with roomInfoBean serialized by Gson plus head_img and name
     * from this response. Code 1 shows the server message, and other codes are ignored.
     */
    val postRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, bean: RoomViewerBean?) {
            if (bean!!.code == 0) {
                startVerifyActivity(
                    WebinarsMeetingActivity::class.java,
                    Intent().putExtra("dataBean", Gson().toJson(roomInfoBean)).putExtra(
                        "head_img",
                        bean.data!!.head_img
                    ).putExtra("name", bean.data.name)
                )

            } else if (bean.code == 1) {
                UtilToast.show(bean.message)
            }
        }
    })

    /**
     * Carousel page holder. createView inflates the page and keeps its ImageView, which onBind
     * then loads into.
     */
    inner class MZBannerViewHolder : MZViewHolder<String> {
        var img_banner: ImageView? = null
        override fun createView(context: Context?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_noloop_banner, null)
            img_banner = view.findViewById<ImageView>(R.id.img_banner)
            return view
        }

        override fun onBind(context: Context?, position: Int, data: String?) {
            // The page's image path goes into the kept ImageView, with default_logo_long passed as
            // both fallback drawables.
            GlideLoader.getInstance().get(
                data,
                img_banner,
                R.mipmap.default_logo_long,
                R.mipmap.default_logo_long
            )
        }


    }

    override fun onResume() {
        super.onResume()
        // Restarts the carousel when the screen returns; getBanner's success also calls start
        // after setting pages.
        trailer_banner!!.start()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the carousel while the screen is not in front.
        trailer_banner!!.pause()
    }
}
