package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendGiftAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendToTeacherAdapter
import com.dg.withdoctor.personInformation.activity.MineWalletActivity
import com.dg.withdoctor.personInformation.adapter.WalletRechargeAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import kotlinx.android.synthetic.main.activity_webinars_meeting.*

// This file shows one part of the WebinarsMeetingActivity class. This part holds the
// gift and teacher state and builds the dialogs for choosing a teacher and sending gifts.
// Members used here but declared in other parts:
//   val getRoomTeachers: GetRoomTeachers
class WebinarsMeetingActivity : AppV4Activity() {

    //选择老师弹窗列表
    private var teacherBean:RoomTeachersBean.Data? = null
    /**
     * 选择老师弹窗列表
     */
    private fun showSendToTeacherDialog(data:MutableList<RoomTeachersBean.Data>){
        val dialog = FullScreenDialog(context)
        val v: View = View.inflate(context, R.layout.dialog_send_to_teacher, null)
        dialog.setContentView(v)
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setWH( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setTransparent()
        dialog.setAnimations(R.style.dialogWindowAnim)

        // The cast needs ll_send_to_teacher to sit directly inside a FrameLayout in
        // dialog_send_to_teacher, or it throws ClassCastException.
        val layoutParams = v.findViewById<LinearLayout>(R.id.ll_send_to_teacher).layoutParams as FrameLayout.LayoutParams
        // Only a visible three-button navigation bar gets a bottom margin of its height, so the
        // sheet sits above it; with gesture navigation or no bar the margin is forced to 0.
        if (ConventionalUtils.checkDeviceHasNavigationBar(v.context)&&!ConventionalUtils.navigationGestureEnabled(v.context)){
            layoutParams.bottomMargin= ConventionalUtils.getCurrentNavigationBarHeight(v.context)
        }else{
            layoutParams.bottomMargin=0
        }
        // The changed params are set back on the view so the layout takes them up.
        v.findViewById<LinearLayout>(R.id.ll_send_to_teacher).layoutParams = layoutParams

        val sendToTeacherList: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_send_to_teacher) as RecyclerView
        sendToTeacherList.layoutManager = LinearLayoutManager(v.context, RecyclerView.VERTICAL, false)
        val sendToTeacherAdapter = SendToTeacherAdapter()
        // Cleared on every opening, so a dialog closed without a pick does not leave the previous
        // teacher selected.
        teacherBean = null
        v.findViewById<RecyclerView>(R.id.rv_send_to_teacher).adapter = sendToTeacherAdapter
        sendToTeacherAdapter.setNewData(data)
        sendToTeacherAdapter.setOnItemClickListener { _, _, _ ->
            teacherBean = sendToTeacherAdapter.data[sendToTeacherAdapter.chosePosition]
            // dataBean and dataBean.data must be non-null by the time a teacher is tapped. With no
            // pocket_start, or pocket_start "待发放", the chosen teacher's name shows under the "红包"
            // label. Otherwise a pocket_id shows pocket_img, and no pocket_id marks it "已领取".
            if (dataBean!!.data!!.pocket_start!=null){
                if (dataBean!!.data!!.pocket_start == "待发放"){
                    tv_pocket.text = "红包"
                    iv_pocket.setImageResource(R.mipmap.icon_im_color_pocket)
                    iv_pocket.visibility = View.GONE
                    tv_pocket.setTextColor(resources.getColor(R.color.white))
                    tv_teacher_name.visibility = View.VISIBLE
                    tv_teacher_name.text = teacherBean!!.teacher
                }else{
                    if (!dataBean!!.data!!.pocket_id.isNullOrEmpty()){
                        iv_pocket.visibility = View.VISIBLE
                        tv_teacher_name.visibility = View.GONE
                        Glide.with(applicationContext).load(dataBean!!.data!!.pocket_img)
                            .apply(RequestOptions())
                            .into(iv_pocket)
                    }else{
                        iv_pocket.visibility = View.GONE
                        tv_pocket.text = "已领取"
                        tv_teacher_name.visibility = View.GONE
                        tv_pocket.setTextColor(resources.getColor(R.color.item_name_color))
                    }
                }
            }else{
                tv_pocket.text = "红包"
                iv_pocket.setImageResource(R.mipmap.icon_im_color_pocket)
                iv_pocket.visibility = View.GONE
                tv_pocket.setTextColor(resources.getColor(R.color.white))
                tv_teacher_name.visibility = View.VISIBLE
                tv_teacher_name.text = teacherBean!!.teacher
            }
            // After a pick, room teachers are requested again with the current user id and room
            // id, then the dialog closes.
            getRoomTeachers.id = BaseApplication.basePreferences.userId
            getRoomTeachers.room_id = dataBean!!.data!!.id.toString()
            getRoomTeachers.execute(false)
            dialog.dismiss()
        }
        dialog.show()
    }
    // Read with !! in both dialogs, so it must be set before either dialog is shown or clicked.
    var dataBean: RoomInfoBean? = null

    // step becomes 1 after a send stops for lack of coins, and i keeps the gift position at that
    // moment. Tapping the gift at position i again then repeats the balance check.
    private var step = 0
    var giftPosition = 0
    var giftCoin = 0
    private var i = 0
    var walletRechargeAdapter:WalletRechargeAdapter? = null
    var giftTeacherId= ""
    var giftTeacherName= ""
    /**
     * 礼物弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showSendGiftDialog(roomGiftBean: RoomGiftBean, userYcoinBean: UserYcoinBean,roomTeachersBean:RoomTeachersBean.Data){
        val dialog = FullScreenDialog(this)
        val v: View = LayoutInflater.from(this).inflate(R.layout.dialog_send_gift, null)
        dialog.setContentView(v)
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setWH(MATCH_PARENT, WRAP_CONTENT)
        dialog.setTransparent()
        dialog.setAnimations(R.style.dialogWindowAnim)

        val layoutParams = v.findViewById<LinearLayout>(R.id.ll_send_gift_item).layoutParams as FrameLayout.LayoutParams
        if (ConventionalUtils.checkDeviceHasNavigationBar(v.context)&&!ConventionalUtils.navigationGestureEnabled(v.context)){
            layoutParams.bottomMargin= ConventionalUtils.getCurrentNavigationBarHeight(v.context)
        }else{
            layoutParams.bottomMargin=0
        }
        v.findViewById<LinearLayout>(R.id.ll_send_gift_item).layoutParams = layoutParams

        // Choosing another teacher requests the room teachers again and closes this dialog.
        v.findViewById<TextView>(R.id.tv_reelect_teacher).clickWithTrigger {
            getRoomTeachers.id = BaseApplication.basePreferences.userId
            getRoomTeachers.room_id = dataBean!!.data!!.id.toString()
            getRoomTeachers.execute(false)
            dialog.dismiss()
        }
        v.findViewById<TextView>(R.id.tv_send_name).text = "送礼给 ${roomTeachersBean.teacher}"
        // userYcoinBean.data must be non-null or this throws.
        v.findViewById<TextView>(R.id.tv_coin_num).text = "${userYcoinBean.data!!.ycoin}与医币"
        val sendGiftList: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_send_gift) as RecyclerView
        // Gifts are laid out in a 3-column vertical grid.
        sendGiftList.layoutManager = GridLayoutManager(v.context,3,RecyclerView.VERTICAL, false)
        val sendGiftAdapter = SendGiftAdapter()
        v.findViewById<RecyclerView>(R.id.rv_send_gift).adapter = sendGiftAdapter
        sendGiftAdapter.setNewData(roomGiftBean.data)
        // Reset on each opening so that sending without tapping prices the first gift. An empty
        // gift list leaves giftCoin from the previous dialog. A first gift with a null ycoin
        // throws.
        giftPosition = 0
        if (sendGiftAdapter.data.isNotEmpty()){
            giftCoin = sendGiftAdapter.data[0].ycoin!!
        }
        giftTeacherId = ""
        giftTeacherName = ""
        sendGiftAdapter.setOnItemClickListener { _, _, _ ->
            giftPosition = sendGiftAdapter.chosePosition
            if (sendGiftAdapter.data.isNotEmpty()){
                giftCoin = sendGiftAdapter.data[sendGiftAdapter.chosePosition].ycoin!!
            }
            if (step == 1 && giftPosition == i){
                // ycoin is turned into text and then a Float, so a non-numeric value throws
                // NumberFormatException. The check uses the balance passed in when the dialog
                // opened, and a price equal to the balance passes.
                if (giftCoin<=userYcoinBean.data!!.ycoin.toString().toFloat()){
                    giftTeacherId=  roomTeachersBean.toString()
                    giftTeacherName = roomTeachersBean.teacher.toString()
                    tv_gift.text = "送给"+ roomTeachersBean.teacher
                    tv_gift_icon.visibility = View.INVISIBLE
                    Glide.with(applicationContext).load(sendGiftAdapter.data[giftPosition].gift_img)
                        .apply(RequestOptions())
                        .into(tv_gift_icon)
                    // joined picks the crown icon: "老板", "云尖" and "云医生" each have an image, and
                    // any other value hides it.
                    if (roomTeachersBean.joined.toString() == "老板"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_chair)
                    }else if (roomTeachersBean.joined.toString() == "云尖"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_spot)
                    }else if (roomTeachersBean.joined.toString() == "云医生"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_doctor)
                    }else{
                        iv_crown_icon.visibility = View.GONE
                    }
                    // The keyboard is hidden through tv_pocket before the dialog closes.
                    hideInputMethod(context, tv_pocket)
                    dialog.dismiss()
                }else{
                    i=++sendGiftAdapter.chosePosition
                    sendGiftAdapter.chosePosition=i
                    startVerifyActivity(MineWalletActivity::class.java, Intent().putExtra("type","webinars"))
                }
            }else{
                i=++sendGiftAdapter.chosePosition
                sendGiftAdapter.chosePosition=i
            }
        }

        // The wallet opens with type "webinars", and the gift dialog closes.
        v.findViewById<TextView>(R.id.tv_recharge).clickWithTrigger {
            startVerifyActivity(MineWalletActivity::class.java, Intent().putExtra("type","webinars"))
            dialog.dismiss()
        }


        // The send button takes the adapter's current chosePosition as giftPosition before any
        // check.
        v.findViewById<RelativeLayout>(R.id.re_send_gift).clickWithTrigger {
            giftTeacherId=  roomTeachersBean.toString()
            giftTeacherName = roomTeachersBean.teacher.toString()
            giftPosition = sendGiftAdapter.chosePosition
            // Any role but "habitual" is checked against the balance at once. When coins fall
            // short, the position is kept in i with step 1 and the wallet opens while the dialog
            // stays up.
            if (userYcoinBean.data!!.role.toString()!="habitual"){
                if (giftCoin<=userYcoinBean.data!!.ycoin.toString().toFloat()){
                    tv_gift.text = "送给"+ roomTeachersBean.teacher
                    tv_gift_icon.visibility = View.INVISIBLE
                    Glide.with(applicationContext).load(sendGiftAdapter.data[sendGiftAdapter.chosePosition].gift_img)
                        .apply(RequestOptions())
                        .into(tv_gift_icon)
                    if (roomTeachersBean.joined.toString() == "老板"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_chair)
                    }else if (roomTeachersBean.joined.toString() == "云尖"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_spot)
                    }else if (roomTeachersBean.joined.toString() == "云医生"){
                        iv_crown_icon.visibility = View.VISIBLE
                        iv_crown_icon.setImageResource(R.mipmap.im_doctor)
                    }else{
                        iv_crown_icon.visibility = View.GONE
                    }
                    hideInputMethod(context, tv_pocket)
                    dialog.dismiss()
                }else{
                    step = 1
                    i=sendGiftAdapter.chosePosition
                    startVerifyActivity(MineWalletActivity::class.java, Intent().putExtra("type","webinars"))
                }
            }else{
                // For "habitual", step and i are set from chosePosition just as giftPosition was,
                // so the step == 1 check that follows always passes. The send then depends only on
                // the balance.
                step = 1
                i=sendGiftAdapter.chosePosition
                if (sendGiftAdapter.data.isNotEmpty()){
                    giftCoin = sendGiftAdapter.data[sendGiftAdapter.chosePosition].ycoin!!
                }
                if (step == 1 && giftPosition == i){
                    if (giftCoin<=userYcoinBean.data!!.ycoin.toString().toFloat()){
                        tv_gift.text = "送给"+ roomTeachersBean.teacher
                        tv_gift_icon.visibility = View.INVISIBLE
                        Glide.with(applicationContext).load(sendGiftAdapter.data[giftPosition].gift_img)
                            .apply(RequestOptions())
                            .into(tv_gift_icon)
                        if (roomTeachersBean.joined.toString() == "老板"){
                            iv_crown_icon.visibility = View.VISIBLE
                            iv_crown_icon.setImageResource(R.mipmap.im_chair)
                        }else if (roomTeachersBean.joined.toString() == "云尖"){
                            iv_crown_icon.visibility = View.VISIBLE
                            iv_crown_icon.setImageResource(R.mipmap.im_spot)
                        }else if (roomTeachersBean.joined.toString() == "云医生"){
                            iv_crown_icon.visibility = View.VISIBLE
                            iv_crown_icon.setImageResource(R.mipmap.im_doctor)
                        }else{
                            iv_crown_icon.visibility = View.GONE
                        }
                        hideInputMethod(context, tv_pocket)
                        dialog.dismiss()
                    }else{
                        i=++sendGiftAdapter.chosePosition
                        sendGiftAdapter.chosePosition=i
                        startVerifyActivity(MineWalletActivity::class.java, Intent().putExtra("type","webinars"))
                    }
                }else{
                    i=++sendGiftAdapter.chosePosition
                    sendGiftAdapter.chosePosition=i
                }
            }
        }
        dialog.show()
    }
}
