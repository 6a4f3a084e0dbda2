/*
 * Collects a title, description and time slot for a room application, then sends them through
 * PostRoomApply. Date and time are picked in two steps: selectDate opens a date wheel, and its
 * selection opens selectTimeQuantum for start and end hours and minutes. Each valid selection
 * rewrites startTimeStamp, endTimeStamp and the tv_select_time text together. The submit handler
 * reads these fields and copies them into the request. hourList and minuteList are filled once in
 * onCreate, before any picker can open.
 */
package com.dg.withdoctor.appointmentLive

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.PostRoomApply
import com.dg.withdoctor.base.conn.bean.RoomApplyBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomToastView
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast

import kotlinx.android.synthetic.main.activity_appointment_live.re_back
import kotlinx.android.synthetic.main.activity_appointment_live.tv_title
import kotlinx.android.synthetic.main.fragment_appointment_live.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AppointmentLiveActivity : AppV4Activity() {

    /**
     * Rebuilt on every selectDate call; the select listener uses this field to dismiss the dialog
     * that fired it.
     */
    var timePickerView: TimePickerView? = null

    /**
     * Rebuilt on each selectTimeQuantum call; the custom layout's buttons and the select listener
     * all reach the dialog through this field.
     */
    var pvOptions: OptionsPickerView<String>? = null

    /**
     * The day from the date wheel, kept until the time wheels confirm; only its yyyy-MM-dd part is
     * used.
     */
    var firstDate: Date? = null

    //预约会议
    val postRoomApply = PostRoomApply(object : AsyCallBack<RoomApplyBean>() {

        // A response code of 0 counts as accepted; any other code shows the server message and
        // leaves the form open so the user can resubmit.
        override fun onSuccess(toast: String?, type: Int, t: RoomApplyBean?) {
            if (t!!.code == 0) {
                CustomToastView.toastView(context,"已收到您的会议需求\n请等待客服人员与您联系")
                // Finishing after 2000 ms lets the confirmation toast show first; re_submit only
                // serves as a handler to post the delay.
                re_submit.postDelayed({
                    finish()
                },2000)
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    //时分数据
    val hourList = ArrayList<String>()

    val minuteList = ArrayList<String>()

    /**
     * Empty until a valid slot is chosen, then "date H:mm", for example "yyyy-MM-dd 9:05" with the
     * hour unpadded and the minute padded.
     */
    var startTimeStamp = ""

    var endTimeStamp = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_appointment_live)
        initView()
        initData()
    }

    private fun initView() {

        // The form layout has no title bar of its own, so these two may be absent here.
        re_back?.clickWithTrigger {
            onBackPressed()
        }

        tv_title?.text = "预约会议"

        et_appointment_title.addTextChangedListener(object : TextWatcher {

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // The counter only shows the current length against 20; nothing here stops longer
                // input.
                tv_appointment_title_num.text = "${s!!.length}/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_appointment_content.addTextChangedListener(object : TextWatcher {

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                tv_appointment_content_num.text = "${s!!.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        tv_select_time.clickWithTrigger {
            selectDate()
        }

        tv_phone.text = ConventionalUtils.passString(BaseApplication.basePreferences.userPhone, 4, 4)

        // Checks run in order and stop at the first failure, so only one toast shows per tap.
        re_submit.clickWithTrigger {
            if (et_appointment_title.text.toString().trim().isEmpty()) {
                UtilToast.show("请输入会议主题")
            } else if (et_appointment_content.text.toString().trim().isEmpty()) {
                UtilToast.show("请输入会议介绍")
            } else if (tv_select_time.text.toString().isEmpty()) {
                UtilToast.show("请选择预约时间")
            } else {
                postRoomApply.id = BaseApplication.basePreferences.userId
                postRoomApply.title = et_appointment_title.text.toString().trim()
                postRoomApply.description = et_appointment_content.text.toString().trim()
                postRoomApply.start_time = startTimeStamp
                postRoomApply.end_time = endTimeStamp
                postRoomApply.phone = BaseApplication.basePreferences.userPhone
                postRoomApply.execute()
            }
        }
    }

    /**
     * Labels carry a one-character unit suffix that selectTimeQuantum strips off before parsing
     * numbers, so each label must end in exactly one such character.
     */
    private fun initData() {

        (0..23).forEach {
            hourList.add("${it}时")
        }

        (0..59).forEach {
            // Minutes are padded to two digits, so 5 becomes "05分" and later "05"; hours stay
            // unpadded, so 9 stays "9".
            if (it<10){
                minuteList.add("0${it}分")
            }else minuteList.add("${it}分")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectDate() {
        val calendar = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        // The range ends on the same month and day one year ahead, and the date wheel starts at
        // today.
        endCalendar.set(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        timePickerView = TimePickerBuilder(this,
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        timePickerView!!.dismiss()
                        // The 300 ms delay lets the date dialog close before the time dialog
                        // opens.
                        tv_select_time.postDelayed({
                            firstDate = date
                            selectTimeQuantum()
                        },300)
                    }

                    override fun onOtherTimeSelect(date: Date?, v: View?) {}
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setDate(calendar)
                .setRangDate(startCalendar, endCalendar)
                .setTitleText("请选择预约日期")
                .setContentTextSize(20)
                .setSubmitColor(ContextCompat.getColor(context, R.color.color_main))
                .setCancelColor(ContextCompat.getColor(context, R.color.color_main))
                .build()
        timePickerView!!.show()
    }

    @SuppressLint("SetTextI18n")
    fun selectTimeQuantum() {
        pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, options4, _ ->
                    val startHourStamp = hourList[options1].substring(0,hourList[options1].length-1)
                    val startMinuteStamp = minuteList[options2].substring(0,minuteList[options2].length-1)
                    val endHourStamp = hourList[options3].substring(0,hourList[options3].length-1)
                    val endMinuteStamp = minuteList[options4].substring(0,minuteList[options4].length-1)
                    // An end that is not strictly later is rejected and the dialog stays open. For
                    // example, 9:05 to 9:05 fails the equal-minute test, and 10:00 to 9:30 fails
                    // the hour test.
                    if (startHourStamp.toInt()>endHourStamp.toInt() || (startHourStamp.toInt() == endHourStamp.toInt() && startMinuteStamp.toInt() >= endMinuteStamp.toInt())){
                        UtilToast.show("开始时间不能大于或等于结束时间")
                    }else{
                        pvOptions!!.dismiss()
                        // The pattern ends with a space, so appending "9:05" gives "yyyy-MM-dd
                        // 9:05", and the label reads "yyyy-MM-dd 9:05-10:30".
                        val date = ConventionalUtils.ConverToString(firstDate, "yyyy-MM-dd ")
                        val startTime = "${startHourStamp}:${startMinuteStamp}"
                        val endTime = "${endHourStamp}:${endMinuteStamp}"
                        startTimeStamp = date + startTime
                        endTimeStamp = date + endTime
                        tv_select_time.text = "$date$startTime-$endTime"
                    }
                })
                .setLayoutRes(R.layout.dialog_custom_optionspicker) { view ->
                    view.findViewById<TextView>(R.id.tvTitle).text = "请选择会议时间"
                    view.findViewById<Button>(R.id.btnCancel).clickWithTrigger {
                        pvOptions!!.dismiss()
                    }
                    view.findViewById<Button>(R.id.btnSubmit).clickWithTrigger {
                        // returnData fires the select listener above, which dismisses the dialog
                        // only when the range is valid.
                        pvOptions!!.returnData()
                    }
                }
                .setContentTextSize(20).build<String>()
        // Four wheels in order: start hour, start minute, end hour, end minute. They match
        // options1 to options4 in the listener.
        pvOptions!!.setNPicker(hourList, minuteList, hourList, minuteList)
        pvOptions!!.show()
    }
}
