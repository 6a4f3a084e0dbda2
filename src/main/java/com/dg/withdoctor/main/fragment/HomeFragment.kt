/*
 * Runs the home screen: on every resume and on pull-to-refresh it loads banner images and a room
 * index, then fills a banner carousel and three room lists (live, trailer, playback). Every room
 * entry point, whether a list click, push data in the activity intent or the notify callback, sets
 * fields on the shared getRoomInfo request and executes it. Its callback sends the user to a
 * password dialog, the appointment screen, or a viewer-record request whose callback opens the
 * meeting. roomInfoBean carries the chosen room from that step to the postRoomViewer callback.
 * initView must run before onResume, because the banner and the adapters are force-unwrapped
 * there.
 */
package com.dg.withdoctor.main.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetBanner
import com.dg.withdoctor.base.conn.api.GetRoomIndex
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.PostBannerClick
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.BannerBean
import com.dg.withdoctor.base.conn.bean.BannerClickBean
import com.dg.withdoctor.base.conn.bean.RoomIndexBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.mobPush.PushDataBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.dg.withdoctor.base.view.StartSnapHelper
import com.dg.withdoctor.liveMeeting.meetingPlayback.MeetingPlayBackListActivity
import com.dg.withdoctor.liveMeeting.meetingTrailer.activity.MeetingTrailerListActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.dg.withdoctor.main.adapter.HomeLivePlaybackAdapter
import com.dg.withdoctor.main.adapter.HomeLiveTrailerAdapter
import com.dg.withdoctor.main.adapter.HomeRoomsAdapter
import com.dg.withdoctor.personInformation.activity.CooperationActivity
import com.google.gson.Gson
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import com.zhouwei.mzbanner.holder.MZViewHolder
import kotlinx.android.synthetic.main.dialog_pass_room.view.*
import kotlinx.android.synthetic.main.fragment_home.*
import org.json.JSONObject

/**
 * Each request object is a field, so one instance is reused by every click; its parameters are set
 * as properties right before each execute call.
 */
class HomeFragment : AppV4Fragment() {

    /**
     * Stays null until initView looks it up, so any use before onActivityCreated would throw.
     */
    var home_banner: MZBannerView<String>? = null
    var homeRoomsAdapter: HomeRoomsAdapter? = null
    var homeLiveTrailerAdapter: HomeLiveTrailerAdapter? = null
    var homeLivePlaybackAdapter: HomeLivePlaybackAdapter? = null

    /**
     * Converts each banner's image through ConventionalUtils.pathPrefix, keeping server order, so
     * page positions match indexes in t.data.
     */
    val getBanner = GetBanner(object : AsyCallBack<BannerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerBean?) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            // Only code 0 is handled; any other code leaves the banner showing what it had.
            if (t!!.code == 0) {
                val bannerList = ArrayList<String>()
                for (data in t.data!!) {
                    bannerList.add(ConventionalUtils.pathPrefix(data.image))
                }
                // Exactly one banner turns off looping and the indicator; any other count,
                // including zero, takes the branch with looping, 4000 ms between pages and a 1000
                // ms page transition.
                if (t.data.size == 1) {
                    home_banner!!.setCanLoop(false)
                    home_banner!!.setIndicatorVisible(false)
                } else {
                    home_banner!!.setCanLoop(true)
                    home_banner!!.setIndicatorVisible(true)
                    home_banner!!.setIndicatorRes(
                        R.drawable.shape_banner_indicator_unselect,
                        R.drawable.shape_banner_indicator_select
                    )
                    home_banner!!.setIndicatorPadding(0, 0, 20, 0)
                    home_banner!!.setDelayedTime(4000)
                    home_banner!!.setDuration(1000)
                }
                home_banner!!.setBannerPageClickListener(object : MZBannerView.BannerPageClickListener {
                    override fun onPageClick(view: View?, position: Int) {
                        // jumptype 1 opens a web page with linkurl; jumptype 2 treats linkurl as a
                        // code, "1" for cooperation and "2" for the banner meeting with its image
                        // and param_id; any other value opens nothing.
                        when (t.data[position].jumptype) {
                            1 -> {
                                startVerifyActivity(
                                    WebPageActivity::class.java, Intent()
                                        .putExtra("type", "详情")
                                        .putExtra("linkUrl", t.data[position].linkurl)
                                        .putExtra("title", t.data[position].title)
                                )
                            }
                            2 -> {
                                if (t.data[position].linkurl == "1") {
                                    startVerifyActivity(CooperationActivity::class.java)
                                } else if (t.data[position].linkurl == "2") {
                                    startVerifyActivity(
                                        BannerMeetingActivity::class.java,
                                        Intent().putExtra("jumpImage", t.data[position].jumpimage)
                                            .putExtra("param_id", t.data[position].param_id)
                                            .putExtra("title", t.data[position].title)
                                    )
                                }
                            }
                        }
                        // The click is reported for every page, even when no screen was opened.
                        postBannerClick.banner_id = t.data[position].id.toString()
                        postBannerClick.execute(false)
                    }
                })
                home_banner!!.setPages(bannerList) { MZBannerViewHolder() }
                home_banner!!.start()
            }
        }
    })
    /**
     * The report's response is ignored.
     */
    val postBannerClick = PostBannerClick(object : AsyCallBack<BannerClickBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerClickBean?) {}
    })
    /**
     * Set just before postRoomViewer runs and read in its callback, so the meeting screen receives
     * whichever room was stored last.
     */
    var roomInfoBean: RoomInfoBean? = null
    val getRoomIndex: GetRoomIndex = GetRoomIndex(object : AsyCallBack<RoomIndexBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomIndexBean?) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            if (t!!.code == 0) {
                // An empty live list hides the list and shows the empty text instead.
                if (t.data!!.live!!.isNotEmpty()) {
                    rv_home_rooms.visibility = View.VISIBLE
                    tv_empty_living.visibility = View.GONE
                    homeRoomsAdapter!!.setNewData(t.data.live)
                    // Only lists of two or more rooms get the centred start, so a single room
                    // stays at position 0.
                    if (t.data.live!!.size > 1) {
                        rv_home_rooms.scrollToPosition(Int.MAX_VALUE / 2)
                        //先定位到中间位置，再平滑滚动一项，使列表可向两侧循环
                        rv_home_rooms.postDelayed({
                            rv_home_rooms?.smoothScrollToPosition(Int.MAX_VALUE / 2 + 1)
                        }, 50)
                    }
                } else {
                    rv_home_rooms.visibility = View.GONE
                    tv_empty_living.visibility = View.VISIBLE
                }

                // The adapter gets the new list before the emptiness check, so an empty response
                // also clears old entries.
                homeLiveTrailerAdapter!!.setNewData(t.data.appoint)
                if (t.data.appoint!!.isNotEmpty()) {
                    rv_home_live_trailer.visibility = View.VISIBLE
                    tv_empty_live.visibility = View.GONE
                } else {
                    rv_home_live_trailer.visibility = View.GONE
                    tv_empty_live.visibility = View.VISIBLE
                }

                homeLivePlaybackAdapter!!.setNewData(t.data.reback)
                if (t.data.reback!!.isNotEmpty()) {
                    rv_home_live_playback.visibility = View.VISIBLE
                    tv_empty_lived.visibility = View.GONE
                } else {
                    rv_home_live_playback.visibility = View.GONE
                    tv_empty_lived.visibility = View.VISIBLE
                }
            }
        }

        // onEnd ends the refresh animation after 500 ms; the safe call skips it when the layout is
        // already gone.
        override fun onEnd(toast: String?, type: Int) {
            refresh?.finishRefresh(500)
        }
    })

    val getRoomInfo = GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomInfoBean?) {
            // A room with a non-empty password must pass the dialog first; without one it is
            // routed straight away.
            if (t!!.code == 0) {
                if (t.data!!.password!!.isNotEmpty()) {
                    showPassRoomDialog(t)
                } else {
                    // remain above 0 opens the appointment page; zero or less records the user as
                    // a viewer and then opens the meeting.
                    if (t.data.remain!! > 0) {
                        startVerifyActivity(
                            MeetingAppointmentActivity::class.java,
                            Intent().putExtra("roomID", t.data.id.toString())
                        )
                    } else {
                        roomInfoBean = t
                        postRoomViewer.id = BaseApplication.basePreferences.userId
                        postRoomViewer.type = "1"
                        postRoomViewer.room_id = t.data.id.toString()
                        postRoomViewer.execute()
                    }
                }
            }
        }
    })
    val postRoomViewer: PostRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) {
            // Code 0 opens the meeting with roomInfoBean as JSON plus head_img and name from this
            // response; code 1 shows the server message; other codes do nothing.
            if (t!!.code == 0) {
                startVerifyActivity(
                    WebinarsMeetingActivity::class.java,
                    Intent().putExtra("dataBean", Gson().toJson(roomInfoBean))
                        .putExtra("head_img", t.data!!.head_img)
                        .putExtra("name", t.data.name)
                )
            } else if (t.code == 1) {
                UtilToast.show(t.message)
            }
        }
    })

    override fun layoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Every resume reloads banners and rooms; only the first resume passes true to initData, the
     * same value pull-to-refresh passes.
     */
    override fun onResume() {
        super.onResume()
        home_banner!!.start()
        StatService.onPageStart(context, "HomeFragment")
        if (isFirstCount) {
            isFirstCount = false
            initData(true)
        } else {
            initData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        home_banner!!.pause()
        StatService.onPageEnd(context, "HomeFragment")
    }

    @SuppressLint("HandlerLeak")
    private fun initView() {
        // Registers the listener whose onOpenNotify turns push extras into a room request.
        setAppCallBack(OpenNotifyMessageListener())
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            initData(true)
        }
        // Must be assigned before onResume, which calls start on it.
        home_banner = view!!.findViewById(R.id.home_banner)

        rv_home_rooms.layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        val roomsHelper = StartSnapHelper()
        roomsHelper.attachToRecyclerView(rv_home_rooms)
        homeRoomsAdapter = HomeRoomsAdapter()
        rv_home_rooms.adapter = homeRoomsAdapter
        // The live list uses a horizontal layout with StartSnapHelper, so items snap into place
        // one at a time.
        homeRoomsAdapter!!.setOnItemClickListener { adapter, view, position ->
            getRoomInfo.id = BaseApplication.basePreferences.userId
            // Adapter positions can exceed the data size because of the centred scroll, so the
            // modulo maps them back: with 3 rooms, position 7 gives index 1.
            getRoomInfo.room_id = homeRoomsAdapter!!.data[position % homeRoomsAdapter!!.data.size].id.toString()
            getRoomInfo.execute()
        }

        tv_more_trailer.clickWithTrigger {
            startVerifyActivity(MeetingTrailerListActivity::class.java)
        }
        rv_home_live_trailer.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        homeLiveTrailerAdapter = HomeLiveTrailerAdapter()
        rv_home_live_trailer.adapter = homeLiveTrailerAdapter
        homeLiveTrailerAdapter!!.setOnItemClickListener { adapter, view, position ->
            getRoomInfo.id = BaseApplication.basePreferences.userId
            getRoomInfo.room_id = homeLiveTrailerAdapter!!.data[position].id.toString()
            getRoomInfo.execute()
        }

        tv_more_playback.clickWithTrigger {
            startVerifyActivity(MeetingPlayBackListActivity::class.java)
        }
        rv_home_live_playback.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        homeLivePlaybackAdapter = HomeLivePlaybackAdapter()
        rv_home_live_playback.adapter = homeLivePlaybackAdapter
        homeLivePlaybackAdapter!!.setOnItemClickListener { adapter, view, position ->
            getRoomInfo.id = BaseApplication.basePreferences.userId
            getRoomInfo.room_id = homeLivePlaybackAdapter!!.data[position].id.toString()
            getRoomInfo.execute()
        }
        activity!!.apply {
            // The literal text "null" is rejected as well as a missing extra.
            if (intent.getStringExtra("mobData") != null && intent.getStringExtra("mobData") != "null") {
                val data = intent.getStringExtra("mobData")
                val jsonObject = JSONObject(data!!)
                // Expects an object with a "values" array whose entries each hold a
                // "nameValuePairs" object; only the first entry with a non-empty room_id is used,
                // because of the break.
                val jsons = jsonObject.optJSONArray("values")
                for (i in 0 until jsons.length()) {
                    val json = jsons.optJSONObject(i)
                    val pair: JSONObject = json.optJSONObject("nameValuePairs")
                    val roomId = pair.optString("room_id")
                    if (roomId.isNotEmpty()) {
                        val notifyPushBean =
                            Gson().fromJson<PushDataBean>(pair.toString(), PushDataBean::class.java)
                        // The 500 ms delay runs on this thread's Looper; the request is skipped if
                        // a WebinarsMeetingActivity is already open.
                        Handler().postDelayed({
                            if (!BaseApplication.INSTANCE.hasActivity(WebinarsMeetingActivity::class.java)) {
                                // An open appointment screen is finished before the new room is
                                // requested; both branches then send the same request with the
                                // bearer token.
                                if (BaseApplication.INSTANCE.hasActivity(MeetingAppointmentActivity::class.java)) {
                                    BaseApplication.INSTANCE.finishActivity(MeetingAppointmentActivity::class.java)
                                    getRoomInfo.header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
                                    getRoomInfo.id = BaseApplication.basePreferences.userId
                                    getRoomInfo.room_id = notifyPushBean.room_id
                                    getRoomInfo.execute()
                                } else {
                                    getRoomInfo.header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
                                    getRoomInfo.id = BaseApplication.basePreferences.userId
                                    getRoomInfo.room_id = notifyPushBean.room_id
                                    getRoomInfo.execute()
                                }
                            }
                        }, 500)
                        break
                    }
                }
            }
        }
    }

    /**
     * createView inflates the page and keeps its image view, and onBind loads the prefixed path
     * into that view, with default_logo_long passed for both drawable arguments.
     */
    inner class MZBannerViewHolder : MZViewHolder<String> {
        var img_banner: RoundAngleImageView? = null

        override fun createView(context: Context?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_home_banner, null)
            img_banner = view.findViewById(R.id.img_banner)
            return view
        }

        override fun onBind(context: Context?, position: Int, data: String?) {
            GlideLoader.getInstance().get(
                data,
                img_banner, R.mipmap.default_logo_long,
                R.mipmap.default_logo_long
            )
        }
    }

    /**
     * Both requests start without waiting for each other, and their callbacks update separate
     * views.
     */
    private fun initData(isShow: Boolean) {
        getBanner.position = 1
        getBanner.execute(isShow)

        // The room index request carries the stored token as a bearer header and the stored
        // userId.
        getRoomIndex.header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
        getRoomIndex.id = BaseApplication.basePreferences.userId
        getRoomIndex.execute(isShow)
    }

    /**
     * Read and cleared in onResume, so it is true only before the first resume of this instance.
     */
    var isFirstCount = true

    /**
     * onOpenNotify parses the extra JSON into PushDataBean and requests that room with the token
     * header; getRoomInfo's callback then routes it like a list click.
     */
    inner class OpenNotifyMessageListener : AppCallBack {
        fun onOpenNotify(extra: String) {
            val pushBean = Gson().fromJson(extra, PushDataBean::class.java)
            getRoomInfo.header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
            getRoomInfo.id = BaseApplication.basePreferences.userId
            getRoomInfo.room_id = pushBean.room_id
            getRoomInfo.execute()
        }
    }

    /**
     * Shows the password dialog for a room; touching outside does not close it.
     */
    private fun showPassRoomDialog(bean: RoomInfoBean) {
        val dialog = FullScreenDialog(context)
        // The activity uses AppTheme while the dialog is open, and the dismiss listener restores
        // MainTheme on every close.
        activity!!.setTheme(R.style.AppTheme)
        val view = View.inflate(context, R.layout.dialog_pass_room, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        (view as ViewGroup).run {
            tv_pass_room_cancel.clickWithTrigger {
                UtilKeyBoard.closeKeybord(et_room_pass)
                dialog.dismiss()
            }
            tv_pass_room_confirm.clickWithTrigger {
                val password = et_room_pass.text.toString()
                // The typed text must equal the password from the room info; a match routes
                // exactly like the no-password branch of getRoomInfo.
                if (password == bean.data!!.password) {
                    UtilKeyBoard.closeKeybord(et_room_pass)
                    dialog.dismiss()
                    if (bean.data.remain!! > 0) {
                        startVerifyActivity(
                            MeetingAppointmentActivity::class.java,
                            Intent().putExtra("roomID", bean.data.id.toString())
                        )
                    } else {
                        roomInfoBean = bean
                        postRoomViewer.id = BaseApplication.basePreferences.userId
                        postRoomViewer.type = "1"
                        postRoomViewer.room_id = bean.data.id.toString()
                        postRoomViewer.execute()
                    }
                } else {
                    // A mismatch clears the field and shows a toast; the dialog stays open for
                    // another try.
                    et_room_pass.setText("")
                    UtilToast.show("密码错误，请重新填写")
                }
            }
        }
        dialog.setOnDismissListener {
            activity!!.setTheme(R.style.MainTheme)
        }
        dialog.show()
    }

}
