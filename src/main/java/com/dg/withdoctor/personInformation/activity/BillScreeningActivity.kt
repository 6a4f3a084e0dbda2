/*
 * Shows the signed-in user's wallet bill list, filtered by a month range or a day range, with
 * pull-to-refresh and paged load-more. A two-part time picker writes the range into the
 * year/month/day string fields and selectType, then resets page to 1 and calls initData(0). The
 * refresh and load-more listeners also go through initData, which copies those fields into the
 * shared GetUserAccount request. That request's callback uses the type passed to execute to decide
 * whether to replace or append adapter data, and it rolls page back when a load-more does not
 * succeed. The help icon runs a separate text request whose result opens a web page screen.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.api.GetUserAccount
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.conn.bean.UserAccountBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.personInformation.adapter.WalletBillAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilToast

import java.util.Calendar
import java.util.Date

class BillScreeningActivity : AppV4Activity() {
    /**
     * Set in initView before any request can start, which matters because the request callbacks
     * use it with !!.
     */
    var walletBillAdapter : WalletBillAdapter?= null
    /**
     * One-based page number sent with every list request. Refresh and each confirmed range reset
     * it to 1, load-more raises it first, and the callbacks lower it again when that load-more
     * fails or is refused.
     */
    var page : Int = 1
    /**
     * Sent as the request type. It stays "0" until a range is confirmed, then becomes "1" for a
     * month range or "2" for a day range.
     */
    var selectType : String = "0"
    /**
     * The six start and end date parts are sent as they are. Each confirmed pick overwrites all
     * six, and a month pick leaves both day fields empty.
     */
    var year_s : String = ""
    var month_s : String = ""
    var day_s : String = ""
    var year_e : String = ""
    var month_e : String = ""
    var day_e : String = ""
    /**
     * Written by onTimeSelect and read with !! in onOtherTimeSelect, which throws if no start has
     * been stored by then.
     */
    var startTime : Date?= null//（month） （day） 开始
    var endTime : Date?= null//以（month） （day）结束
    /**
     * List request shared by refresh, load-more and range picks. The type given to execute comes
     * back in every callback: 0 for a fresh first page, 1 for an appended page.
     */
    val getUserAccount = GetUserAccount(object : AsyCallBack<UserAccountBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserAccountBean?) {
            if (t!!.code == 0) {
                if (type == 0) {
                    // A refresh replaces the whole list, so bills from an earlier range never mix
                    // with the new ones.
                    walletBillAdapter!!.setNewData(t.data!!.data)
                }else{
                    walletBillAdapter!!.addData(t.data!!.data!!)
                }
               // Load-more stays enabled only while the returned page has items and is not the
               // server's last_page. For example, page 2 of last_page 3 keeps it on, while page 3
               // of 3 turns it off.
               if(!t.data.data.isNullOrEmpty() && page != t.data.last_page){
                  findViewById<TextView>(R.id.tv_empty_view).visibility = View.GONE
                  findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
               }else{
                  findViewById<TextView>(R.id.tv_empty_view).visibility = View.VISIBLE
                  findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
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

        // Runs after either outcome and closes both the refresh and the load-more indicators after
        // 500 ms, whichever of the two started the request.
        override fun onEnd(toast: String?, type: Int) {
             findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(500)
             findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore(500)
        }
    })

    // 文案
    val getGetText = GetGetText(object : AsyCallBack<GetTextBean>() {
        // On code 0 it opens WebFormatActivity with 帮助 as type and the returned data as webData.
        // Any other code does nothing.
        override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
            if (t!!.code == 0) {
                startVerifyActivity(
                    WebFormatActivity::class.java,
                    Intent().putExtra("type", "帮助").putExtra("webData", t.data)
                )
            }
        }
    })
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_screening)
        initView()
    }
    /**
     * Wires the header, the month/day tabs and the refresh control, then sets up the list. It
     * starts no list request itself, so the list stays empty until a range is confirmed or the
     * user pulls to refresh.
     */
    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_title).text = "账单"
        findViewById<ImageView>(R.id.img_right).setImageResource(R.mipmap.icon_bill_help)
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(findViewById<ImageView>(R.id.img_right), 41,41)
        findViewById<LinearLayout>(R.id.ll_right).clickWithTrigger {
            // Chooses which text the help request fetches before running it. The help page opens
            // only from that request's callback.
            getGetText.text_id = "6"
            getGetText.execute(false)
        }

        // Both tabs only open the picker. The tab styling and the filter change only once a valid
        // range is confirmed.
        findViewById<RelativeLayout>(R.id.re_month).clickWithTrigger {//按月筛选
            selectTime(false)
        }
        findViewById<RelativeLayout>(R.id.re_day).clickWithTrigger {//按天筛选
            selectTime(true)
        }
        // When the page is entered, the month picker opens 50 ms after setup, so a month range is
        // asked for first.
        findViewById<RelativeLayout>(R.id.re_month).postDelayed({//进入页面时弹出按月选择
            selectTime(false)
        }, 50)//此处修改延迟时间


        // A refresh restarts at page 1 with the last confirmed filter.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 1
            initData(0)
        }
        // page is raised before the request so that the request asks for the next page. The
        // callbacks undo this if the request fails or is refused.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            ++page
            initData(1)
        }

        /**初始化列表 */
        findViewById<RecyclerView>(R.id.rv_bill_screening).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        walletBillAdapter = WalletBillAdapter()
        findViewById<RecyclerView>(R.id.rv_bill_screening).adapter = walletBillAdapter
    }
    /**
     * 初始化数据
     * type = 0 下拉刷新  1上拉加载
     */
    private fun initData(type: Int) {
        // Copies the whole current filter into the shared request each time, so refresh and
        // load-more always use the last confirmed range.
        getUserAccount.id = BaseApplication.basePreferences.userId
        getUserAccount.type = selectType
        getUserAccount.year_s = year_s
        getUserAccount.month_s = month_s
        getUserAccount.day_s = day_s
        getUserAccount.year_e = year_e
        getUserAccount.month_e = month_e
        getUserAccount.day_e = day_e
        getUserAccount.page = page.toString()
        getUserAccount.execute(type)
    }

    /**切换按月按天颜色 */
    private fun changeStatus(type: Int) {
        // Type 1 styles the month tab as selected (main color, size 32, bold, underline shown) and
        // the day tab as plain (color_53, size 30, normal, underline hidden). Any other value does
        // the reverse, which is how the 2 passed from selectTime picks the day style.
        if (type == 1) {//按月
            findViewById<TextView>(R.id.tv_month).setTextColor(ContextCompat.getColor(context, R.color.color_main))
            ScaleScreenHelperFactory.getInstance().loadViewSize(findViewById<TextView>(R.id.tv_month), 32)
            findViewById<TextView>(R.id.tv_month).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(R.id.tv_line_month).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(context, R.color.color_53))
            findViewById<TextView>(R.id.tv_day).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            ScaleScreenHelperFactory.getInstance().loadViewSize(findViewById<TextView>(R.id.tv_day), 30)
            findViewById<TextView>(R.id.tv_line_day).visibility = View.GONE
        } else {//按天
            findViewById<TextView>(R.id.tv_month).setTextColor(ContextCompat.getColor(context, R.color.color_53))
            ScaleScreenHelperFactory.getInstance().loadViewSize(findViewById<TextView>(R.id.tv_month), 30)
            findViewById<TextView>(R.id.tv_month).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(R.id.tv_line_month).visibility = View.GONE
            findViewById<TextView>(R.id.tv_day).setTextColor(ContextCompat.getColor(context, R.color.color_main))
            findViewById<TextView>(R.id.tv_day).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            ScaleScreenHelperFactory.getInstance().loadViewSize(findViewById<TextView>(R.id.tv_day), 32)
            findViewById<TextView>(R.id.tv_line_day).visibility = View.VISIBLE
        }
    }

    /**
     * Builds and shows a picker limited to 1 January 2020 through today, showing the day column
     * only when isDay is true. It is built with setDataPickerNum(2) and two callbacks:
     * onTimeSelect stores the start, and onOtherTimeSelect stores the end and applies the range.
     */
    private fun selectTime(isDay: Boolean) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(2020, 0, 1)
        endDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH))

        val timePickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, view: View?) {
                //选中事件回调
                startTime = date
            }
            @SuppressLint("SetTextI18n")
            override fun onOtherTimeSelect(date: Date?, view: View?) {
                //结束时间回调

                endTime = date
                // An end date before the start only shows a toast and keeps the previous filter
                // and list. Equal dates are accepted.
                if (startTime !!.after(endTime)) {//开始时间不能大于结束时间
                    UtilToast.show("开始时间不能大于结束时间")
                } else {
                    // Day range: for example, a start of 2021-03-05 and an end of 2021-04-10 give
                    // the label 2021-03-05至2021-04-10, and parts 0, 1 and 2 of each string become
                    // year, month and day.
                    if(isDay){
                        selectType = "2"
                        changeStatus(2)
                        val start_time = ConventionalUtils.ConverToString(startTime, "yyyy-MM-dd")
                        val end_time = ConventionalUtils.ConverToString(date, "yyyy-MM-dd")
                        var startParts = ConventionalUtils.stringToListLine(start_time)
                        var endParts = ConventionalUtils.stringToListLine(end_time)
                        year_s = startParts[0]
                        month_s = startParts[1]
                        day_s = startParts[2]
                        year_e = endParts[0]
                        month_e = endParts[1]
                        day_e = endParts[2]
                        findViewById<TextView>(R.id.tv_time_interval).text = "$start_time" + "至" + "$end_time"
                    }else{
                        // Month range: day_s and day_e are cleared so that an earlier day pick is
                        // not sent with a month filter. For example, 2021-03 to 2021-04 is
                        // labelled 2021-03至2021-04.
                        selectType = "1"
                        changeStatus(1)
                        val start_time = ConventionalUtils.ConverToString(startTime, "yyyy-MM")
                        val end_time = ConventionalUtils.ConverToString(date, "yyyy-MM")
                        var startParts = ConventionalUtils.stringToListLine(start_time)
                        var endParts = ConventionalUtils.stringToListLine(end_time)
                        year_s = startParts[0]
                        month_s = startParts[1]
                        day_s = ""
                        year_e = endParts[0]
                        month_e = endParts[1]
                        day_e = ""
                        findViewById<TextView>(R.id.tv_time_interval).text = "$start_time" + "至" + "$end_time"
                    }
                    // A new range always reloads from page 1 as a refresh, which replaces the
                    // list.
                    page = 1
                    initData(0)
                }
            }
        }).setType(booleanArrayOf(true, true, isDay, false, false, false)).setDate(selectedDate)
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setDataPickerNum(2).setContentTextSize(18)
                .setSubmitColor(ContextCompat.getColor(context, R.color.color_main))
                .setCancelColor(ContextCompat.getColor(context, R.color.color_main))
                .setOutSideCancelable(false)
                .setItemVisibleCount(12)
                .build()
        timePickerView.show()
    }
}
