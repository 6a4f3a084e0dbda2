/*
 * Collects a meeting request (a title, a description and a time slot) and submits it through
 * PostRoomApply. The title and description fields show live character counters. Tapping the time
 * field opens a date picker. Once a date is chosen, a four-column picker opens for the start and
 * end hours and minutes. A valid range is stored in startTimeStamp and endTimeStamp and shown in
 * tv_select_time, and the submit handler reads those fields. hourList and minuteList must be
 * filled before the second picker opens.
 */
package com.dg.withdoctor.appointmentLive.fragment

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
import com.bigkoo.pickerview.listener.CustomListener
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
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.fragment_appointment_live.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AppointmentLiveFragment : AppV4Fragment() {

    /**
     * A code of 0 shows a confirmation toast and finishes the hosting activity. Any other code
     * shows the server's message. A null bean throws on t!!.
     */
    val postRoomApply = PostRoomApply(object : AsyCallBack<RoomApplyBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomApplyBean?) {
            when (t!!.code) {
                0 -> {
                    CustomToastView.toastView(context!!, "已收到您的会议需求\n请等待客服人员与您联系")
                    // The 2000 ms delay keeps the confirmation visible before the activity closes.
                    re_submit.postDelayed({
                        activity!!.finish()
                    }, 2000)
                }
                else -> UtilToast.show(t.message)
            }
        }
    })


    /**
     * This picker is rebuilt on every date selection, so the custom buttons always dismiss or
     * confirm the current instance.
     */
    var pvOptions: OptionsPickerView<String>? = null
    val hourList = ArrayList<String>()
    val minuteList = ArrayList<String>()
    var timePickerView: TimePickerView? = null
    /**
     * Holds the date picked in the first dialog. selectTimeQuantum reads it to build the date
     * prefix for both stamps.
     */
    var firstDate: Date? = null
    /**
     * Stays empty until a time range is confirmed. It then holds the date prefix plus an unpadded
     * hour, for example the date followed by "9:05".
     */
    var startTimeStamp = ""
    var endTimeStamp = ""
    override fun layoutId(): Int {
        return R.layout.fragment_appointment_live
    }

    /**
     * initView wires listeners and initData fills the picker labels. Both pickers open only on a
     * click, so this order is enough.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {

        et_appointment_title.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 20. Input is not cut off here.
                tv_appointment_title_num.text = "${s!!.length}/20"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_appointment_content.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 200.
                tv_appointment_content_num.text = "${s!!.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_select_time.clickWithTrigger {
            selectDate()
        }

        tv_phone.text = ConventionalUtils.passString(BaseApplication.basePreferences.userPhone, 4,  4)

        //提交信息
        re_submit.clickWithTrigger {
            //判断信息是否填写完成
            val title = et_appointment_title.text.toString()
            // Whitespace-only input counts as empty, and the trimmed text is what gets uploaded.
            if (title.trim().isEmpty()) {
                UtilToast.show("请输入会议主题")
                return@clickWithTrigger
            }
            val content = et_appointment_content.text.toString()
            if (content.trim().isEmpty()) {
                UtilToast.show("请输入会议介绍")
                return@clickWithTrigger
            }
            // In this class tv_select_time is written only after a valid range is confirmed. So a
            // non-empty value here means both stamps are set.
            val time = tv_select_time.text.toString()
            if (time.isEmpty()) {
                UtilToast.show("请选择预约时间")
                return@clickWithTrigger
            }

            //填写信息上传
            postRoomApply.id = BaseApplication.basePreferences.userId
            postRoomApply.title = et_appointment_title.text.toString().trim()
            postRoomApply.description = et_appointment_content.text.toString().trim()
            postRoomApply.start_time = startTimeStamp
            postRoomApply.end_time = endTimeStamp
            postRoomApply.phone = BaseApplication.basePreferences.userPhone

            postRoomApply.execute()

        }



    }

    private fun initData() {

        // Index equals value, so a picker position maps directly to an hour. Each label carries a
        // one-character unit suffix.
        for (i in 0..23) {
            hourList.add("${i}时")
        }
        for (i in 0..59) {
            // Minutes are padded to two digits, so 5 becomes "05分" and the stamp reads "H:05".
            if (i < 10) {
                minuteList.add("0${i}分")
            } else {
                minuteList.add("${i}分")
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun selectDate() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The date range runs from today to the same day next year. Only the year, month and day
        // columns are shown.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
        timePickerView = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                // The date dialog is dismissed first, and the time picker opens 300 ms later.
                timePickerView!!.dismiss()
                tv_select_time.postDelayed({
                    firstDate = date
                    selectTimeQuantum()
                }, 300)

            }

            override fun onOtherTimeSelect(date: Date?, v: View?) {
            }

        })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setTitleText("请选择预约日期")
                .setContentTextSize(20)
                .setSubmitColor(ContextCompat.getColor(context!!, R.color.color_main))
                .setCancelColor(ContextCompat.getColor(context!!, R.color.color_main))
                .build()
        timePickerView!!.show()


    }


    private fun selectTimeQuantum() {
        pvOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, v: View) {
                //返回的分别是四个级别的选中位置
                val startHour = hourList[options1].substring(0, hourList[options1].length - 1)
                val startMinute = minuteList[options2].substring(0, minuteList[options2].length - 1)
                val endHour = hourList[options3].substring(0, hourList[options3].length - 1)
                val endMinute = minuteList[options4].substring(0, minuteList[options4].length - 1)

                // The start must be strictly before the end on the same day. 10:30 to 10:30 and
                // 10:30 to 9:00 are both rejected. Returning before dismiss keeps the picker open
                // so the user can adjust.
                if (Integer.parseInt(startHour) > Integer.parseInt(endHour) ||
                        (Integer.parseInt(startHour) == Integer.parseInt(endHour) && Integer.parseInt(startMinute) >= Integer.parseInt(endMinute))
                ) {
                    UtilToast.show("开始时间不能大于或等于结束时间")
                    return
                }
                pvOptions!!.dismiss()
                // The trailing space in the pattern separates the date from the time in both
                // stamps.
                val date = ConventionalUtils.ConverToString(firstDate, "yyyy-MM-dd ")
                val startTime = "$startHour:$startMinute"
                val endTime = "$endHour:$endMinute"
                startTimeStamp = "$date$startTime"
                endTimeStamp = "$date$endTime"
                // Shows the date followed by the start and end times, such as "…10:30-11:00".
                tv_select_time.text = "$date$startTime-$endTime"


            }
        })
                .setLayoutRes(R.layout.dialog_custom_optionspicker, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvTitle = v.findViewById<TextView>(R.id.tvTitle)
                        tvTitle.text = "请选择会议时间"
                        val btnCancel = v.findViewById<Button>(R.id.btnCancel)
                        btnCancel.clickWithTrigger {
                            pvOptions!!.dismiss()
                        }
                        val btnSubmit = v.findViewById<Button>(R.id.btnSubmit)
                        btnSubmit.clickWithTrigger {
                            // returnData passes the current four selections to onOptionsSelect,
                            // where validation decides whether to dismiss.
                            pvOptions!!.returnData()
                        }
                    }

                })
                .setContentTextSize(20)
                .build()
        // The columns are unlinked and follow the listener's order: start hour, start minute, end
        // hour, end minute.
        pvOptions!!.setNPicker(hourList, minuteList, hourList, minuteList)
        pvOptions!!.show()
    }

}
