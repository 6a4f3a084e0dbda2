package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.SoftKeyBoardListener
import com.dg.withdoctor.liveMeeting.clientSocket.SessionManager
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingAudienceAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingEnterpriseFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingIntroduceFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.google.gson.Gson
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.util.UtilKeyBoard
import kotlinx.android.synthetic.main.activity_webinars_meeting.*

class WebinarsMeetingActivity:AppV4Activity() {

    // The order here fixes the pager positions: 0 is the introduction, 1 is the interactive area
    // and 2 is the question area. An enterprise tab, when added, becomes 3. onPageSelected and the
    // send handler depend on these indexes.
    private var fragmentList = arrayListOf<AppV4Fragment>(MeetingIntroduceFragment(),MeetingInteractiveFragment(),MeetingQuestionFragment())//存放fragment的list
    private var fragmentTitles = arrayListOf("内容介绍","互动区","提问区")//相对应存放title的list
    var dataBean : RoomInfoBean?=null //会议室信息数据集
    private var meetingAudienceAdapter:MeetingAudienceAdapter?=null//观看人员adapter
    // This starts at 1 to match viewPager.currentItem=1 below. Only positions 1 and 2 send a
    // message, so any other value makes the send button do nothing.
    var currentPagePosition=1//当前显示页面position
    var userYcoinBean:UserYcoinBean?=null//用户金币数据集

    @SuppressLint("SetTextI18n")
    private fun initView() {

        setAppCallBack(ForceOutLogin())
        re_back.clickWithTrigger { onBackPressed() }//返回键
        dataBean=Gson().fromJson(intent.getStringExtra("dataBean"),RoomInfoBean::class.java)
        tv_hot.text=dataBean!!.data!!.hot.toString()
        // Any nonzero is_signed counts as signed.
        tv_sign_status.text=if (dataBean!!.data!!.is_signed!=0)"已签到" else "签到"//签到按钮状态
        // Replay takes priority over live status. Only when is_reback is 0 do is_living and the
        // pre-live ad decide what plays.
        if (dataBean!!.data!!.is_reback!=0){
            startADVideo()
        }else{
            //直播状态
            if (dataBean!!.data!!.is_living!=0){
                //直播中

                if (dataBean!!.data!!.before_ad!!.short!=null||dataBean!!.data!!.before_ad!!.image!=null){
                    //有直播前广告 先播放广告
                    fl_video.visibility= View.VISIBLE
                    ll_fullscreen.visibility= View.GONE
                    // While the pre-live ad plays, the full-screen control is hidden and the live
                    // stream waits in startLiveAD.
                    ll_live_videoAD.visibility= View.VISIBLE
                    startLiveAD()
                }else{
                    fl_video.visibility= View.VISIBLE
                    ll_fullscreen.visibility= View.VISIBLE
                    startLive()//开始直播
                }

            }else{
                //直播已结束
                ll_no_live.visibility= View.GONE
                re_living_end.visibility= View.VISIBLE
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),img_living_end,R.mipmap.default_logo_long,R.mipmap.default_logo_long)
            }
        }//根据回放状态开始播放直播或视频

        //会议室提示
        if (BaseApplication.basePreferences.meetingNoticeTip.isEmpty()){
            // The notice dialog shows on every entry until the stored tip preference holds a
            // value.
            showMeetingNoticeDialog(liveVideoADPlayer,videoADPlayer,videoPlayer)
        }

        ll_proved_time.clickWithTrigger {
            // Full screen is left first so the following dialog shows in the normal layout.
            if (videoPlayer.screen==1){
                videoPlayer.gotoScreenNormal()
            }
            // This path needs userYcoinBean and the price to be set, because the !! chain throws
            // otherwise. A balance below the price goes to the config request; otherwise the pay
            // dialog opens.
            if (userYcoinBean!!.data!!.ycoin!!.toInt()<dataBean!!.data!!.price!!.toInt()){
                //金币不足
                //需要缴费
                getGetConfig.config_id="4"
                getGetConfig.execute(false)
            }else{
                showVideoPay()
            }
        }

        //去缴费
        ll_video_pay.clickWithTrigger {
            if (userYcoinBean!!.data!!.ycoin!!.toInt()<dataBean!!.data!!.price!!.toInt()){
                //金币不足
                //需要缴费
                getGetConfig.config_id="4"
                getGetConfig.execute(false)
            }else{
                showVideoPay()
            }
        }

        // With reverseLayout true, item 0 sits at the end side. Reversing the users at 117 undoes
        // that, so the original list order reads from start to end.
        val layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,true)
        layoutManager.stackFromEnd = true
        rv_meeting_audience.layoutManager=layoutManager
        meetingAudienceAdapter=MeetingAudienceAdapter()
        val defaultItemAnim = DefaultItemAnimator()
        // New audience avatars animate in over 1000 ms.
        defaultItemAnim.addDuration = 1000
        rv_meeting_audience.itemAnimator=defaultItemAnim
        rv_meeting_audience.adapter=meetingAudienceAdapter
        meetingAudienceAdapter!!.setNewData(dataBean!!.data!!.users!!.reversed())

        fl_video.setOnClickListener {
            //点击切换
            if (ll_live_videoAD.visibility==View.GONE){
                changeLiveStatusBarScreen()
            }
        }

        re_change_screen.clickWithTrigger {
            //横竖屏切换
            changeLiveScreen()
        }

        //有企业logo时显示企业风采
        if (dataBean!!.data!!.corpor_logo!!.isNotEmpty()){

            // corporation_lock is compared as the string "1", not as a number.
            if (dataBean!!.data!!.corporation_lock=="1"){
                //显示赞助商
                isShowVendor(true)
            }
            // The enterprise tab is appended after the three fixed tabs, so it is always index 3.
            // It must be added before the adapter is built at 224.
            fragmentList.add(MeetingEnterpriseFragment())
            fragmentTitles.add("企业风采")
        }

        img_stretch_bottom.clickWithTrigger {

            if (dataBean!!.data!!.is_reback==0){
                if (dataBean!!.data!!.is_living!=0){
                    if (pLVideoView.visibility==View.VISIBLE){

                        // When an ad is on screen, collapsing hides the video area entirely
                        // instead of resizing it.
                        if (ll_live_videoAD.visibility==View.VISIBLE){
                            ll_video.visibility= View.GONE
                            pLVideoView.visibility= View.GONE
                        }else{

                            val layoutParams=ll_video.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            // The video area takes the full-screen container's current height.
                            // That value is 0 if the container has not been laid out yet.
                            layoutParams.height = ll_fullscreen.height
                            ll_video.layoutParams=layoutParams

                            pLVideoView.visibility= View.GONE
                            re_live_band_ad.visibility= View.GONE
                            if (img_live_cover.visibility== View.VISIBLE){
                                img_live_cover.visibility= View.INVISIBLE
                            }
                            if (live_videoAD_loading.visibility== View.VISIBLE){
                                live_videoAD_loading.visibility= View.INVISIBLE
                            }
                            ll_fullscreen.visibility= View.VISIBLE
                        }

                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                        // The icon and isStretch change together so the next tap takes the
                        // opposite branch.
                        isStretch=true
                    }else{
                        val layoutParams=ll_video.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        // 0.5625 is 9/16, which gives a 16:9 video box. For example, a 1080 px
                        // wide screen gives 607.5, truncated to 607 px.
                        layoutParams.height=(ConventionalUtils.getScreenWidth(this) * 0.5625).toInt()
                        ll_video.layoutParams=layoutParams
                        ll_video.visibility= View.VISIBLE
                        pLVideoView.visibility= View.VISIBLE
                        if (img_live_cover.visibility== View.INVISIBLE){
                            img_live_cover.visibility= View.VISIBLE
                        }
                        if (live_videoAD_loading.visibility== View.INVISIBLE){
                            live_videoAD_loading.visibility= View.VISIBLE
                        }

                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                        isStretch=false
                    }
                }else{
                    //直播已结束 缩放视频

                    if (ll_video.visibility==View.VISIBLE){
                        //已显示隐藏
                        ll_video.visibility= View.GONE
                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                        isStretch=true
                    }else{
                        ll_video.visibility= View.VISIBLE
                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                        isStretch=false
                    }

                }

            }else{
                if (ll_video.visibility==View.VISIBLE){
                    //已显示隐藏
                    ll_video.visibility= View.GONE
                    img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                    isStretch=true
                }else{
                    ll_video.visibility= View.VISIBLE
                    img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                    isStretch=false
                }

            }

            //滚动到最新消息
            (getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).scrollToDown()
            (getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).scrollToDown()

        }//缩放视频

        viewPager.adapter=PagerAdapter(supportFragmentManager,this,fragmentList,fragmentTitles)
        // The list has a size of 4 only when the enterprise tab was added. The narrower indicator
        // keeps four titles fitting in the tab bar.
        if (fragmentList.size==4){
            //分割间隔
            meeting_tab.indicatorWidth=95f
        }
        meeting_tab.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPagePosition=position
                // The introduction and enterprise pages take no input, so the comment bar is
                // hidden there.
                if (position==0||position==3){
                    ll_bottom.visibility=View.GONE
                }else{
                    if (position==1){
                        tv_comments.hint="快来交流吧"
                        et_comments.hint="快来交流吧"
                        ll_bottom.visibility=View.VISIBLE
                    }else{
                        tv_comments.hint="快来提问吧"
                        et_comments.hint="快来提问吧"
                        ll_bottom.visibility=View.VISIBLE
                    }
                    // Both callbacks are null-checked because a fragment may not have registered
                    // its callback yet when the page changes.
                    if (getAppCallBack(MeetingInteractiveFragment::class.java)!=null&&getAppCallBack(MeetingQuestionFragment::class.java)!=null){
                        (getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).scrollToDown()
                        (getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).scrollToDown()
                    }
                }
            }
        })
        // A limit of 4 keeps every page alive, including the optional fourth one, so none is
        // destroyed when it is far from the selected page.
        viewPager.offscreenPageLimit=4
        // The pager and the tab strip are both set to 1 so they agree and the interactive area
        // opens first.
        viewPager.currentItem=1
        meeting_tab.currentTab=1

        tv_comments.clickWithTrigger {
            // re_comments is visible only while the keyboard is up (see the listener at 281), so
            // this tap toggles the keyboard.
            if (re_comments.visibility==View.GONE){
                //键盘未显示
                //显示键盘
                et_comments.requestFocus()
                mInputManager.showSoftInput(et_comments, InputMethodManager.SHOW_FORCED)
            }else{
                //关闭键盘
                UtilKeyBoard.closeKeybord(tv_comments)
            }

            //滚动到最新消息
            if (getAppCallBack(MeetingInteractiveFragment::class.java)!=null&&getAppCallBack(MeetingQuestionFragment::class.java)!=null){
                (getAppCallBack(MeetingInteractiveFragment::class.java) as? MeetingInteractiveFragment.ReceiveCommentListener)?.scrollToDown()
                (getAppCallBack(MeetingQuestionFragment::class.java) as? MeetingQuestionFragment.MeetingQuestionCallBack)?.scrollToDown()
            }
        }

        SoftKeyBoardListener(this).setListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                //键盘显示时显示输入框
                ll_no_comments.visibility=View.GONE
                re_comments.visibility=View.VISIBLE
                et_comments.requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                //键盘隐藏时隐藏输入框
                ll_no_comments.visibility=View.VISIBLE
                re_comments.visibility=View.GONE
                et_comments.clearFocus()
            }
        })//键盘状态监听

        //发送消息
        re_send_comment.clickWithTrigger {
            // Blank or whitespace-only text is never sent, and what is sent is the trimmed text.
            if (et_comments.text.toString().trim().isNotEmpty()){
                //评论不为空
                when(currentPagePosition){

                    // The interactive area sends type "say" and the question area at 313 sends
                    // "ask". Both use the same room id and sender fields.
                    1->{
                        //互动区
                        SessionManager.getInstance().writeToServer(Gson().toJson(MeetingDataBean("say",BaseApplication.basePreferences.userId,intent.getStringExtra("name"),intent.getStringExtra("head_img"),
                            dataBean!!.data!!.id.toString(),et_comments.text.toString().trim(),"","","",0,""
                        )))
                        // The keyboard is closed before the field is cleared, and the keyboard
                        // listener then hides the input row.
                        UtilKeyBoard.closeKeybord(et_comments)
                        et_comments.setText("")
                    }

                    2->{
                        //提问区
                        SessionManager.getInstance().writeToServer(Gson().toJson((MeetingDataBean("ask",BaseApplication.basePreferences.userId,intent.getStringExtra("name"),intent.getStringExtra("head_img"),
                            dataBean!!.data!!.id.toString(),et_comments.text.toString().trim(),"","","",0,""
                        ))))
                        UtilKeyBoard.closeKeybord(et_comments)
                        et_comments.setText("")
                    }

                }

            }
        }//发送评论

        //点击听课有礼
        ll_end_gift.clickWithTrigger {
            getRoomTeachers.id= BaseApplication.basePreferences.userId
            getRoomTeachers.room_id=dataBean!!.data!!.id.toString()
            getRoomTeachers.execute(false)
        }

        //点击签到
        ll_end_sign.clickWithTrigger {
            // Any nonzero is_signed means already signed in, so the sign activity opens with the
            // room id. Otherwise a sign request is posted.
            if (dataBean!!.data!!.is_signed!=0){
                startVerifyActivity(MeetingSignActivity::class.java,Intent().putExtra("roomID",dataBean!!.data!!.id.toString()))
            }else{
                postRoomSign.id=BaseApplication.basePreferences.userId
                postRoomSign.room_id=dataBean!!.data!!.id.toString()
                postRoomSign.execute()
            }
        }

        //点击分享
        ll_meeting_share.clickWithTrigger {
            showShareDialog()
        }

    }
}
