/*
 * Runs the doctor sign-up screen: it checks the form, asks for an SMS code, fills the dropdown
 * fields with hospital, department and title suggestions, lets the user choose a province and
 * city, and submits the registration. Department and title lists are requested once in initData.
 * Picking a city clears the hospital field and reloads hospitals for that city. Picking a title
 * writes work_id straight into postLoginRegister, and the submit handler fills the other request
 * fields once a push registration id comes back. One shared getGetText request serves the
 * agreement links, and the type passed to execute decides where its text is shown.
 */
package com.dg.withdoctor.loginRegister.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetDepartment
import com.dg.withdoctor.base.conn.api.GetGetHospital
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.api.GetGetWork
import com.dg.withdoctor.base.conn.api.GetSendCode
import com.dg.withdoctor.base.conn.api.PostLoginRegister
import com.dg.withdoctor.base.conn.bean.GetDepartmentBean
import com.dg.withdoctor.base.conn.bean.GetHospitalBean
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.conn.bean.GetWorkBean
import com.dg.withdoctor.base.conn.bean.LoginRegisterBean
import com.dg.withdoctor.base.conn.bean.SendCodeBean
import com.dg.withdoctor.base.utils.AreaUtil.AreaJsonData
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.HtmlFormat
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.loginRegister.adapter.SelectHospitalAdapter
import com.dg.withdoctor.main.activity.MainActivity
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_register_doctor.*
import kotlinx.android.synthetic.main.dialog_privacy_policy.view.*

class RegisterDoctorActivity : AppV4Activity() {

    // Built anew on each showMeetingNoticeDialog call; kept as a field so the dialog's own close
    // button can reach it.
    var meetingNoticeDialog: FullScreenDialog? = null

    // Rebuilt on each selectAddress call; the custom layout's buttons read this field when they
    // are clicked, which is only after build() has assigned it.
    var pvOptions: OptionsPickerView<String>? = null

    //勾选
    var isSelect = true

    //获取验证码 1为注册
    val getSendCode = GetSendCode(object : AsyCallBack<SendCodeBean>() {

        // Any code other than 0, including a missing one, shows the server message. Only a success
        // starts the countdown, so a failed send leaves the button usable. A null body throws at
        // t!!.
        override fun onSuccess(toast: String?, type: Int, t: SendCodeBean?) {
            val code: Int? = t!!.code
            when {
                code == null || code != 0 -> UtilToast.show(t.message!!)
                else -> {
                    tv_getCode.startCountDown()
                    UtilToast.show("发送成功")
                }
            }
        }
    })

    //获取医院
    val getGetHospital = GetGetHospital(object : AsyCallBack<GetHospitalBean>() {

        override fun onSuccess(toast: String?, type: Int, t: GetHospitalBean?) {
            val code: Int? = t!!.code
            when {
                code != null && code == 0 -> {
                    // The response data is cast to a list of names; null data throws at data!!.
                    val data = t.data as ArrayList<String>?
                    val adapter = SelectHospitalAdapter(data!!)
                    // The adapter is replaced each time a city is picked. Choosing a suggestion
                    // only closes the keyboard, because submit reads the hospital from the field's
                    // text.
                    et_register_hospital.setAdapter(adapter)
                    et_register_hospital.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            UtilKeyBoard.closeKeybord(et_register_hospital)
                        }
                    })
                }
            }
        }
    })

    //获取科室
    val getGetDepartment = GetGetDepartment(object : AsyCallBack<GetDepartmentBean>() {

        // Works like the hospital callback, but runs only once, from initData, with empty
        // keywords, so the list does not depend on the city.
        override fun onSuccess(toast: String?, type: Int, t: GetDepartmentBean?) {
            val code: Int? = t!!.code
            when {
                code != null && code == 0 -> {
                    val data = t.data as ArrayList<String>?
                    val adapter = SelectHospitalAdapter(data!!)
                    et_register_department.setAdapter(adapter)
                    et_register_department.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            UtilKeyBoard.closeKeybord(et_register_department)
                        }
                    })
                }
            }
        }
    })

    //获取职称
    val getGetWork = GetGetWork(object : AsyCallBack<GetWorkBean>() {

        override fun onSuccess(toast: String?, type: Int, t: GetWorkBean?) {
            val code: Int? = t!!.code
            when {
                code != null && code == 0 -> {
                    // Names are added in the same order as t.data, so a dropdown position maps
                    // back to its record. Example: data [{id 3, "A"}, {id 7, "B"}]; tapping
                    // position 1 shows "B" and sets work_id to "7". A null entry or work name
                    // throws.
                    val list: ArrayList<String> = ArrayList()
                    t.data!!.forEach {
                        list.add(it!!.work!!)
                    }
                    val adapter = SelectHospitalAdapter(list)
                    et_register_title.setAdapter(adapter)
                    et_register_title.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            tv_register_title.text = adapter.itemList[position]
                            // work_id is set only here. Submit checks only that tv_register_title
                            // has text, so the title must come from this list.
                            postLoginRegister.work_id = t.data[position]!!.id.toString()
                            UtilKeyBoard.closeKeybord(et_register_title)
                        }
                    })
                }
            }
        }
    })

    //注册接口
    val postLoginRegister = PostLoginRegister(object : AsyCallBack<LoginRegisterBean>() {

        // A failed code shows the server message and keeps the user on the form.
        override fun onSuccess(toast: String?, type: Int, t: LoginRegisterBean?) {
            val code: Int? = t!!.code
            when {
                code == null || code != 0 -> UtilToast.show(t.message)
                else -> {
                    // Saves token, id, type, name and phone, and marks the first registration.
                    // These must be stored before MainActivity starts.
                    BaseApplication.basePreferences.setToken(t.token)
                    BaseApplication.basePreferences.setUserId(t.data!!.id.toString())
                    BaseApplication.basePreferences.setIdentity(t.data.type.toString())
                    BaseApplication.basePreferences.setUserName(t.data.name)
                    BaseApplication.basePreferences.setUserPhone(t.data.phone)
                    BaseApplication.basePreferences.setIsFirstRegister(true)
                    // All open activities are finished first, and then MainActivity is started
                    // with FirstRegister "1".
                    BaseApplication.INSTANCE.finishAllActivity()
                    startVerifyActivity(MainActivity::class.java, Intent().putExtra("FirstRegister", "1"))
                    UtilToast.show("注册成功")
                }
            }
        }
    })

    //获取协议文字
    val getGetText = GetGetText(object : AsyCallBack<GetTextBean>() {

        override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
            val code: Int? = t!!.code
            when {
                code != null && code == 0 -> {
                    // Branches on the number passed to execute: 1 opens the platform agreement
                    // page and 4 the privacy page. Any other type goes to the dialog, but this
                    // screen sends only 1 and 4.
                    when (type) {
                        1 -> {
                            startVerifyActivity(WebFormatActivity::class.java, Intent().putExtra("type", "与医在线平台协议").putExtra("webData", t.data))
                        }
                        4 -> {
                            startVerifyActivity(WebFormatActivity::class.java, Intent().putExtra("type", "隐私声明").putExtra("webData", t.data))
                        }
                        else -> {
                            showMeetingNoticeDialog(t.data!!)
                        }
                    }
                }
            }
        }
    })

    // The layout must be set before initView and initData, because listeners and network callbacks
    // use its views.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_doctor)
        initView()
        initData()
    }

    /**
     * 初始化控件
     */
    private fun initView() {

        // The phone number is checked before any request goes out. Its value is copied into the
        // request object at tap time.
        tv_getCode.clickWithTrigger {
            when {
                et_phone.text.toString().isEmpty() -> UtilToast.show("请输入手机号")
                !ConventionalUtils.isPhone(et_phone.text.toString()) -> UtilToast.show("手机号格式有误")
                else -> {
                    getSendCode.phone = et_phone.text.toString()
                    getSendCode.type = "1"
                    getSendCode.execute()
                }
            }
        }

        tv_register_city.clickWithTrigger { selectAddress() }

        // The hospital list depends on the chosen city, so a city is required first. The 50 ms
        // delay lets focus settle before the keyboard opens.
        tv_register_hospital.clickWithTrigger {
            when {
                tv_register_city.text.toString().isEmpty() -> UtilToast.show("请先选择城市")
                else -> {
                    et_register_hospital.postDelayed({
                        et_register_hospital.requestFocus()
                        UtilKeyBoard.openKeybord(et_register_hospital)
                    }, 50)
                }
            }
        }

        // The department list does not depend on the city, but it is still gated on one. The page
        // scrolls to the bottom so the field stays visible above the keyboard.
        tv_register_department.clickWithTrigger {
            when {
                tv_register_city.text.toString().isEmpty() -> UtilToast.show("请先选择城市")
                else -> {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    et_register_department.postDelayed({
                        et_register_department.requestFocus()
                        UtilKeyBoard.openKeybord(et_register_department)
                    }, 50)
                }
            }
        }

        tv_register_title.clickWithTrigger {
            when {
                tv_register_city.text.toString().isEmpty() -> UtilToast.show("请先选择城市")
                else -> {
                    // Shows the titles loaded at startup. If getGetWork has not answered yet, no
                    // adapter has been set.
                    et_register_title.showDropDown()
                }
            }
        }

        // isSelect starts true, so the agreement is checked by default. The image is switched from
        // the old value, and then the flag flips.
        img_select.setOnClickListener {
            when {
                isSelect -> img_select.setImageResource(R.mipmap.register_unselect)
                else -> img_select.setImageResource(R.mipmap.register_select)
            }
            isSelect = !isSelect
        }

        ConventionalUtils.setTextUnderline(tv_user_rule)
        tv_user_rule.clickWithTrigger {
            // text_id and the execute type stay the same number, so onSuccess opens the matching
            // page.
            getGetText.text_id = "1"
            getGetText.execute(false, 1)
        }

        ConventionalUtils.setTextUnderline(tv_privacy_agreement)
        tv_privacy_agreement.clickWithTrigger {
            getGetText.text_id = "4"
            getGetText.execute(false, 4)
        }

        // Checks run top to bottom, and the first failure shows its toast and stops. work_id is
        // not set here; it comes from the title selection.
        re_submit.clickWithTrigger {
            val name = et_name.text.toString()
            when {
                name.trim().isEmpty() -> UtilToast.show("请输入姓名")
                et_phone.text.toString().isEmpty() -> UtilToast.show("请输入手机号")
                !ConventionalUtils.isPhone(et_phone.text.toString()) -> UtilToast.show("手机号格式有误")
                et_code.text.toString().isEmpty() -> UtilToast.show("请输入验证码")
                tv_register_city.text.toString().isEmpty() -> UtilToast.show("请选择城市")
                et_register_hospital.text.toString().trim().isEmpty() -> UtilToast.show("请填写医院")
                et_register_department.text.toString().trim().isEmpty() -> UtilToast.show("请填写科室")
                tv_register_title.text.toString().isEmpty() -> UtilToast.show("请选择职称")
                !isSelect -> UtilToast.show("请勾选平台协议和隐私声明")
                else -> {
                    // Fields are copied inside the callback, so they hold the form values from
                    // when the registration id arrives, not from the tap.
                    MobPush.getRegistrationId(MobPushCallback<String> { registrationId ->
                        postLoginRegister.phone = et_phone.text.toString()
                        postLoginRegister.msg_code = et_code.text.toString()
                        postLoginRegister.name = et_name.text.toString().trim()
                        postLoginRegister.province = province
                        postLoginRegister.city = city
                        postLoginRegister.hospital = et_register_hospital.text.toString().trim()
                        postLoginRegister.department = et_register_department.text.toString().trim()
                        postLoginRegister.registration_id = registrationId
                        postLoginRegister.execute()
                    })
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        //解析Json数据
        AreaJsonData.initJsonData(this)
        // Empty keywords ask for departments without a filter.
        getGetDepartment.keywords = ""
        getGetDepartment.execute(false)
        getGetWork.execute(false)
    }

    //省份
    var province = ""

    //市
    var city = ""

    /**
     * 选择地址
     */
    @SuppressLint("SetTextI18n")
    fun selectAddress() {
        // options1 indexes the province list and options2 the city within that province. For
        // example, options1 = 2 and options2 = 0 picks the third province's first city. The
        // hospital text is cleared because it may belong to the old city, and then hospitals are
        // fetched for the new one.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是各级别的选中位置
            province = AreaJsonData.options1Items[options1].pickerViewText.toString()
            city = AreaJsonData.options2Items[options1][options2]

            tv_register_city.text = province + city

            et_register_hospital.setText("")

            getGetHospital.province = province
            getGetHospital.city = city
            getGetHospital.keywords = ""
            getGetHospital.execute()

        }).setLayoutRes(R.layout.layout_custom_picker, CustomListener { v ->
            val params = v.findViewById<LinearLayout>(R.id.ll_picker).layoutParams as LinearLayout.LayoutParams
            //底部导航栏高度
            if (ConventionalUtils.checkDeviceHasNavigationBar(context) && !ConventionalUtils.navigationGestureEnabled(context)) {
                // The bottom margin equals the navigation bar height only when a bar exists and
                // gesture navigation is off; otherwise it is 0.
                params.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(context)
            } else {
                params.bottomMargin = 0
            }
            v.findViewById<LinearLayout>(R.id.ll_picker).layoutParams = params
            //取消
            v.findViewById<TextView>(R.id.tv_picker_dismiss).clickWithTrigger {
                pvOptions!!.dismiss()
            }
            //完成
            v.findViewById<TextView>(R.id.tv_picker_confirm).clickWithTrigger {
                // The picker is closed, and then returnData passes the current wheel positions to
                // the select listener above.
                pvOptions!!.dismiss()
                pvOptions!!.returnData()
            }
        }).setOutSideCancelable(false)
                .setContentTextSize(ScaleScreenHelperFactory.getInstance().getSize(14).toInt())
                .setTextColorCenter(ContextCompat.getColor(context, R.color.color_62))
                .setTextColorOut(ContextCompat.getColor(context, R.color.color_B5))
                .setItemVisibleCount(10)
                .build()
        // The third level is null, so only province and city wheels are shown.
        pvOptions!!.setPicker(AreaJsonData.options1Items, AreaJsonData.options2Items, null)
        pvOptions!!.show()
    }

    /**
     * 弹窗显示会议通知
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun showMeetingNoticeDialog(data: String) {
        //中间内容弹出框
        meetingNoticeDialog = FullScreenDialog(context)
        // A fresh view is inflated for each dialog.
        val view = View.inflate(context, R.layout.dialog_privacy_policy, null)
        meetingNoticeDialog!!.setContentView(view)
        meetingNoticeDialog!!.setCancelable(false)

        //支持JavaScript
        view.webView.settings.setJavaScriptEnabled(true)
        //支持DomStorage
        view.webView.settings.setDomStorageEnabled(true)
        // The text is wrapped by HtmlFormat.getNewContent and loaded with an empty base URL.
        view.webView.loadDataWithBaseURL("", HtmlFormat.getNewContent(data), "text/html", "utf-8", null)

        view.tv_notice_know.clickWithTrigger {
            // The dialog cannot be cancelled, so this button is the only way to close it.
            meetingNoticeDialog!!.dismiss()
        }

        meetingNoticeDialog!!.show()
    }
}
