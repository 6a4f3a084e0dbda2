/*
 * Opens date pickers that write the chosen day into a TextView as "yyyy-MM-dd", with both buttons
 * tinted color_main. The two overloads build the same TimePickerBuilder chain. The second also
 * opens on the current day and limits choices to a range given as year, month and day lists.
 */
package com.dg.withdoctor.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dg.withdoctor.R
import java.util.Calendar
import java.util.Date

class TimePickerUtil {


    companion object{

        @SuppressLint("SimpleDateFormat")
        fun openTimePicker(context: Context, textView: TextView) {
            // The listener captures textView, so each confirmation writes into the view the caller
            // passed.
            val pvTime = TimePickerBuilder(context, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    textView.text = ConventionalUtils.ConverToString(date, "yyyy-MM-dd")
                }

                override fun onOtherTimeSelect(date: Date?, v: View?) {}
            })
                // 取消按钮文字颜色
                .setCancelColor(ContextCompat.getColor(context, R.color.color_main))
                // 确定按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.color_main))
                .build()
            pvTime.show();
        }

        @SuppressLint("SimpleDateFormat")
        fun openTimePicker(
            context: Context,
            textView: TextView,
            startList: java.util.ArrayList<Int>,
            endList: java.util.ArrayList<Int>
        ) {
            val selectedDate: Calendar = Calendar.getInstance()
            val startDate: Calendar = Calendar.getInstance()
            val endDate: Calendar = Calendar.getInstance()
            // Calendar.set(year, month, day) keeps the current time of day, and month is
            // zero-based, so [y, 0, 5] means the 5th of January of year y. Each list needs at
            // least three elements, or indexing throws.
            startDate.set(startList[0], startList[1], startList[2])
            endDate.set(endList[0], endList[1], endList[2])
            val pvTime = TimePickerBuilder(context, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    textView.text = ConventionalUtils.ConverToString(date, "yyyy-MM-dd")
                }

                override fun onOtherTimeSelect(date: Date?, v: View?) {}
            })
                // 取消按钮文字颜色
                .setCancelColor(ContextCompat.getColor(context, R.color.color_main))
                // 确定按钮文字颜色
                .setSubmitColor(ContextCompat.getColor(context, R.color.color_main))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build()
            pvTime.show();
        }
    }

}
