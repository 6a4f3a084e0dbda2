/*
 * Shows a list of meeting playbacks: a banner at the top, a "hot" list, a paged common list, a
 * local title search and a room-type dropdown. onCreate runs initView and then initData(0).
 * initData asks for the banner and for a page of rooms, and the GetRoomMoreReback callback fills
 * both adapters: type 0 replaces the lists and type 1 appends a page. The fields page, room_id,
 * hotData, commonTotal and commonData are shared between the refresh, load-more, search and
 * dropdown handlers. Tapping a non-ad item calls GetRoomInfo, then PostRoomViewer, whose success
 * opens WebinarsMeetingActivity.
 */
package com.dg.withdoctor.liveMeeting.meetingPlayback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetBanner
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.GetRoomMoreReback
import com.dg.withdoctor.base.conn.api.PostBannerClick
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.BannerBean
import com.dg.withdoctor.base.conn.bean.BannerClickBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomMoreRebackBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.liveMeeting.meetingPlayback.adapter.MeetingPlayBackAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.dg.withdoctor.main.adapter.SelectPlayBackTypeAdapter
import com.dg.withdoctor.personInformation.activity.CooperationActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 * 精品回放 列表
 */
class MeetingPlayBackListActivity : AppV4Activity() {

    /**
     * The last successful room-list response. It is kept as a field, but no shown code reads it
     * back.
     */
    var roomMoreRebackBean: RoomMoreRebackBean? = null
    /**
     * Set by getRoomInfo so that postRoomViewer's callback can serialize it into the intent that
     * opens the meeting.
     */
    var roomInfoBean: RoomInfoBean? = null
    /**
     * The room filter sent with every list request. Empty means "全部", and only then is the banner
     * requested again.
     */
    var room_id = ""

    /**
     * Assigned in initView. onResume and onPause dereference it with !!, so initView must have run
     * before either is called.
     */
    var playback_banner: MZBannerView<String>? = null

    /**
     * The banner stays as it was unless the response has code 0 and a non-empty list. With an
     * empty list nothing is hidden or cleared.
     */
    val getBanner: GetBanner = GetBanner(object : AsyCallBack<BannerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerBean?) {
            if (t!!.code == 0) {
                if (t.data!!.isNotEmpty()) {
                    playback_banner!!.visibility = View.VISIBLE
                    val arrayList: ArrayList<String> = ArrayList()
                    for (data in t.data) {
                        // Each image path goes through ConventionalUtils.pathPrefix, and the
                        // resulting strings become the page data that MZBannerViewHolder binds.
                        arrayList.add(ConventionalUtils.pathPrefix(data.image))
                    }
                    // The listener captures this response, so position indexes t.data of the load
                    // that set it.
                    playback_banner!!.setBannerPageClickListener(object : MZBannerView.BannerPageClickListener {
                        override fun onPageClick(view: View?, position: Int) {
                            if (t.data[position].jumptype == 1) {
                                // jumptype 1 opens a web page, but only when linkurl is non-empty.
                                if (t.data[position].linkurl!!.isNotEmpty()) {
                                    startVerifyActivity(
                                        WebPageActivity::class.java,
                                        Intent().putExtra("type", "详情")
                                            .putExtra("linkUrl", t.data[position].linkurl)
                                            .putExtra("title", t.data[position].title)
                                    )
                                }
                            } else if (t.data[position].jumptype == 2) {
                                // For jumptype 2, linkurl holds a code: "1" opens cooperation and
                                // "2" opens the meeting banner page. Any other value opens
                                // nothing.
                                if (t.data[position].linkurl == "1") {
                                    // 合作
                                    startVerifyActivity(CooperationActivity::class.java)
                                } else if (t.data[position].linkurl == "2") {
                                    // 会议
                                    startVerifyActivity(
                                        BannerMeetingActivity::class.java,
                                        Intent().putExtra("jumpImage", t.data[position].jumpimage)
                                            .putExtra("param_id", t.data[position].param_id)
                                            .putExtra("title", t.data[position].title)
                                    )
                                }
                            }
                            // The click is reported for every tapped page, whatever its jumptype
                            // and whether or not a page was opened.
                            postBannerClick.banner_id = "${t.data[position].id}"
                            postBannerClick.execute(false)
                        }
                    })
                    // With exactly one page, looping and the indicator are turned off. Two or more
                    // pages loop with an indicator.
                    if (t.data.size == 1) {
                        playback_banner!!.setCanLoop(false)
                        playback_banner!!.setIndicatorVisible(false)
                    } else {
                        playback_banner!!.setCanLoop(true)
                        playback_banner!!.setIndicatorVisible(true)
                        // 设置指示器的正常和选中时的图片
                        playback_banner!!.setIndicatorRes(R.drawable.shape_banner_indicator_unselect, R.drawable.shape_banner_indicator_select)
                        // 设置指示器的间距
                        playback_banner!!.setIndicatorPadding(0, 0, 20, 0)
                        // Sets the auto-scroll delay and the page-switch duration, and applies
                        // only in the looping case.
                        playback_banner!!.setDelayedTime(4000)
                        playback_banner!!.setDuration(1000)
                    }
                    // Each page gets its own MZBannerViewHolder, which inflates an ImageView and
                    // loads the string into it.
                    playback_banner!!.setPages(arrayList) { MZBannerViewHolder() }
                    playback_banner!!.start()
                }
            }
        }
    })

    /**
     * The click report's result is not used. Its success callback is empty.
     */
    val postBannerClick: PostBannerClick = PostBannerClick(object : AsyCallBack<BannerClickBean>() {
        override fun onSuccess(toast: String?, type: Int, t: BannerClickBean?) {
        }
    })

    // 分页
    var page = 1

    /**
     * hotData is a copy of the hot list from the last type-0 load, and the search filters it.
     */
    var hotData: ArrayList<RoomMoreRebackBean.Data.Hot> = arrayListOf()
    /**
     * commonTotal collects the common rooms: a type-0 load clears it, and each type-1 load adds
     * that page's rooms.
     */
    var commonTotal: ArrayList<RoomMoreRebackBean.Data.Hot> = arrayListOf()
    /**
     * A snapshot of commonTotal taken after every successful load. The search filters this
     * snapshot, and an empty query restores it.
     */
    var commonData: ArrayList<RoomMoreRebackBean.Data.Hot> = arrayListOf()
    val getRoomMoreReback: GetRoomMoreReback = GetRoomMoreReback(object : AsyCallBack<RoomMoreRebackBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomMoreRebackBean?) {
            if (t!!.code == 0) {
                roomMoreRebackBean = t
                // Type 0 is the first page (create, pull-to-refresh or a dropdown choice). Any
                // other type is a load-more.
                if (type == 0) {
                    meetingPlaybackHotAdapter!!.setNewData(t.data!!.hot)
                    hotData.clear()
                    hotData.addAll(meetingPlaybackHotAdapter!!.data)
                    // The empty-hint views follow each list. For example, no hot rooms shows
                    // tv_empty_hot, while one or more hides it.
                    findViewById<TextView>(R.id.tv_empty_hot).visibility = if (t.data.hot!!.isEmpty()) View.VISIBLE else View.GONE
                    commonTotal.clear()
                    for (hot in t.data.common!!.data!!) {
                        commonTotal.add(hot!!)
                    }
                    meetingPlaybackAdapter!!.setNewData(commonTotal)
                    findViewById<TextView>(R.id.tv_empty_view).visibility = if (t.data.common.data!!.isNotEmpty()) View.GONE else View.VISIBLE
                } else {
                    // On load-more, the new page's rooms are appended to commonTotal, so it grows
                    // with each page.
                    for (hot in t.data!!.common!!.data!!) {
                        commonTotal.add(hot!!)
                    }
                    meetingPlaybackAdapter!!.addData(commonTotal)
                    // An empty page only shows "暂无更多数据". The page counter is not given back in
                    // that case.
                    if (t.data.common!!.data!!.isEmpty()) {
                        UtilToast.show("暂无更多数据")
                    }
                }
                commonData.clear()
                commonData.addAll(commonTotal)
                // Clearing the search box fires its TextWatcher with empty text, which sets both
                // adapters to hotData and commonData.
                findViewById<EditText>(R.id.et_play_back_search).setText("")
                UtilKeyBoard.closeKeybord(findViewById<EditText>(R.id.et_play_back_search))
                // 下拉选择
                var list = arrayListOf<String>()
                // "全部" takes index 0 of the dropdown, so each room title sits one position after
                // its index in t.data.rooms.
                list.add("全部")
                for (rooms in t.data.rooms!!) {
                    list.add(rooms!!.title!!)
                }
                // The dropdown adapter and its listener are rebuilt on every successful load from
                // that response's rooms.
                var adapter = SelectPlayBackTypeAdapter(list)
                findViewById<AutoCompleteTextView>(R.id.et_play_back_type).setAdapter(adapter)
                findViewById<AutoCompleteTextView>(R.id.et_play_back_type).onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        findViewById<TextView>(R.id.tv_playback_type).text = adapter.itemList.get(position)
                        UtilKeyBoard.closeKeybord(findViewById<AutoCompleteTextView>(R.id.et_play_back_type))
                        page = 1
                        // The "全部" entry shifts indexes by one. Picking position 2 selects
                        // rooms[1], while position 0 clears the filter.
                        room_id = if (position == 0) "" else "${t.data.rooms[position - 1]!!.id}"
                        // A new room filter reloads from page 1 as type 0. The banner is requested
                        // only if "全部" was picked.
                        initData(0)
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

        override fun onEnd(toast: String?, type: Int) {
            // Both the refresh and the load-more indicators are finished after any request ends,
            // success or failure, with a 500 ms delay.
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(500)
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(500)
        }
    })

    /**
     * Runs after a list item is tapped. On code 0 it keeps the room and records the user as a
     * viewer of it.
     */
    val getRoomInfo: GetRoomInfo = GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomInfoBean?) {
            if (t!!.code == 0) {
                roomInfoBean = t
                postRoomViewer.id = BaseApplication.basePreferences.userId
                postRoomViewer.type = "1"
                postRoomViewer.room_id = "${t.data!!.id}"
                // is_reback, or 0 when it is null, is passed as the callback type.
                // postRoomViewer's onSuccess does not read that type.
                postRoomViewer.execute(t.data.is_reback ?: 0)
            }
        }
    })

    val postRoomViewer: PostRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) {
            // Code 0 opens the meeting with the room serialized by Gson plus head_img and name
            // from this response. Code 1 shows the server message, and other codes do nothing.
            if (t!!.code == 0) {
                // 进入会议
                startVerifyActivity(WebinarsMeetingActivity::class.java, Intent().putExtra("dataBean", Gson().toJson(roomInfoBean)).putExtra("head_img", t.data!!.head_img).putExtra("name", t.data.name))
            } else if (t.code == 1) {
                UtilToast.show(t.message)
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_play_back_list)
        // initView must come first, because the initData callbacks use the adapters and
        // playback_banner it creates.
        initView()
        initData(0)
    }

    override fun onResume() {
        super.onResume();
        // Restarts the banner's auto-scroll paused in onPause.
        playback_banner!!.start()
    }

    override fun onPause() {
        super.onPause()
        playback_banner!!.pause()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_title).text = "精品推荐"

        // Pull-to-refresh goes back to page 1 and keeps the current room_id.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            initData(0)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // The page is increased before the request. The callbacks decrement it again when a
            // load-more fails or is refused.
            page = page + 1
            initData(1)
        }
        playback_banner = findViewById<MZBannerView<String>>(R.id.playback_banner)
        findViewById<EditText>(R.id.et_play_back_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The search filters only rows already loaded and sends no request. An empty query
            // restores the cached lists.
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isEmpty()) {
                    meetingPlaybackHotAdapter!!.setNewData(hotData)
                    meetingPlaybackAdapter!!.setNewData(commonData)
                } else {
                    var list = arrayListOf<RoomMoreRebackBean.Data.Hot>()
                    for (hot in hotData) {
                        // The match is case-insensitive because both sides are upper-cased: "abc"
                        // matches a title "Live ABC". A null title throws.
                        if (hot.title!!.toUpperCase().contains(s.toString().toUpperCase())) {
                            list.add(hot)
                        }
                    }
                    meetingPlaybackHotAdapter!!.setNewData(list)

                    var list1 = arrayListOf<RoomMoreRebackBean.Data.Hot>()
                    for (hot in commonData) {
                        if (hot.title!!.toUpperCase().contains(s.toString().toUpperCase())) {
                            list1.add(hot)
                        }
                    }
                    meetingPlaybackAdapter!!.setNewData(list1)
                }
            }
        })
        // The type label acts as a button that opens et_play_back_type's dropdown, whose choices
        // come from the last load.
        findViewById<TextView>(R.id.tv_playback_type).clickWithTrigger {
            findViewById<AutoCompleteTextView>(R.id.et_play_back_type).showDropDown()
        }

        findViewById<RecyclerView>(R.id.rv_meeting_playback_hot_list).layoutManager = LinearLayoutManager(this)
        meetingPlaybackHotAdapter = MeetingPlayBackAdapter()
        findViewById<RecyclerView>(R.id.rv_meeting_playback_hot_list).adapter = meetingPlaybackHotAdapter
        meetingPlaybackHotAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only rows with is_ad == 0 react to a tap. Ad rows do nothing.
                if (meetingPlaybackHotAdapter!!.data[position]!!.is_ad == 0) {
                    getRoomInfo.id = BaseApplication.basePreferences.userId
                    // The room id is read from the adapter's current data, so after a search,
                    // position refers to the filtered list.
                    getRoomInfo.room_id = "${meetingPlaybackHotAdapter!!.data[position]!!.id}"
                    getRoomInfo.execute()
                }
            }
        })

        findViewById<RecyclerView>(R.id.rv_meeting_playback_list).layoutManager = LinearLayoutManager(this)
        meetingPlaybackAdapter = MeetingPlayBackAdapter()
        findViewById<RecyclerView>(R.id.rv_meeting_playback_list).adapter = meetingPlaybackAdapter
        meetingPlaybackAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Same flow as the hot list, applied to the common list.
                if (meetingPlaybackAdapter!!.data[position]!!.is_ad == 0) {
                    getRoomInfo.id = BaseApplication.basePreferences.userId
                    getRoomInfo.room_id = "${meetingPlaybackAdapter!!.data[position]!!.id}"
                    getRoomInfo.execute()
                }
            }
        })
    }

    /**
     * Both adapters are null until initView assigns them, and every use dereferences them with !!.
     */
    var meetingPlaybackHotAdapter: MeetingPlayBackAdapter? = null
    var meetingPlaybackAdapter: MeetingPlayBackAdapter? = null

    /**
     * type is passed through to the callbacks: 0 replaces the lists, and any other value appends a
     * page.
     */
    fun initData(type: Int) {
        if (room_id.isEmpty()) {
            // The banner request runs only when no room is selected. With a room selected, the
            // banner keeps whatever it last showed.
            getBanner.position = 3
            getBanner.execute()
        }
        getRoomMoreReback.id = BaseApplication.basePreferences.userId
        getRoomMoreReback.room_id = room_id
        // page is sent as text, so page 3 goes as "3".
        getRoomMoreReback.page = "$page"
        getRoomMoreReback.execute(type)
    }

    /**
     * The banner page holder. createView keeps the inflated ImageView so that onBind can load the
     * page's image into it.
     */
    inner class MZBannerViewHolder : MZViewHolder<String> {
        var img_banner: ImageView? = null
        override fun createView(context: Context?): View {
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_noloop_banner, null)
            img_banner = inflate.findViewById<ImageView>(R.id.img_banner)
            return inflate
        }

        override fun onBind(context: Context?, position: Int, data: String?) {
            // Loads the image string for this page, with default_logo_long as the fallback image
            // in both places.
            GlideLoader.getInstance().get(
                data,
                img_banner,
                R.mipmap.default_logo_long,
                R.mipmap.default_logo_long
            )
        }
    }
}
