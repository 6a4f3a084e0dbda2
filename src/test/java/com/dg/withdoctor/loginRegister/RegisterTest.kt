/*
 * Tests both registration forms: the doctor form, with its city picker, hospital suggestions and
 * department and title drop-downs, and the other-user form, with company and position. Each form
 * is opened directly through open, not reached by way of login. The helpers must run in form
 * order, because the hospital suggestions only arrive after a city is picked. The field-order
 * tests tap submit once for each missing field and then fill that field, so the order of each
 * steps list must match the order in which the form checks its fields.
 */
package com.dg.withdoctor.loginRegister

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.loginRegister.activity.RegisterDoctorActivity
import com.dg.withdoctor.loginRegister.activity.RegisterOtherActivity
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RegisterTest : AppCase() {

    private fun <T : Activity> open(cls: Class<T>): T {
        // An explicit Intent starts the form on its own, with no splash or login screen before it.
        host.launch(Intent(RuntimeEnvironment.getApplication(), cls))
        return host.await(cls)
    }

    /** Requests a registration code for [phone] and types it in. */
    private fun Activity.sendCode(phone: String) {
        // The phone goes in first, because the code request works with whatever the phone field
        // holds.
        type(R.id.et_phone, phone)
        tap(findViewById(R.id.tv_getCode))
        awaitToast("发送成功")
        // The code typed is the one the server recorded for this phone, so it always matches.
        type(R.id.et_code, host.server.smsCode(phone))
    }

    /** Picks the picker's first province and city (北京市 北京市) and waits for its hospital suggestions. */
    private fun RegisterDoctorActivity.pickCity() {
        tap(findViewById(R.id.tv_register_city))
        // The city picker opens as a dialog, and confirming it without scrolling keeps the first
        // province and city.
        tap(host.dialog!!.findViewById(R.id.tv_picker_confirm))
        // The picker writes the province and the city joined with no separator.
        assertEquals("北京市北京市", text(R.id.tv_register_city))
        val hospital = findViewById<AutoCompleteTextView>(R.id.et_register_hospital)
        // The adapter is set only once the suggestions load; check throws IllegalStateException if
        // it is still null when the wait ends.
        check(host.until(10000) { hospital.adapter != null })
        assertEquals("北京协和医院", hospital.adapter.getItem(0))
    }

    /** Taps item [position] in the drop-down of a department or title field. */
    private fun RegisterDoctorActivity.choose(id: Int, position: Int) {
        val field = findViewById<AutoCompleteTextView>(id)
        check(host.until(10000) { field.adapter != null })
        field.showDropDown()
        host.run(100)
        // No public API clicks a drop-down row, so the private mPopup field is read by reflection;
        // this depends on the framework keeping that field name.
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(field) as ListPopupWindow
        // performItemClick returns false when nothing was clicked, and check turns that into a
        // test failure.
        check(popup.performItemClick(position))
    }

    @Test
    fun doctorRegistersWithCityHospitalDepartmentAndTitle() {
        val form = open(RegisterDoctorActivity::class.java)
        form.type(R.id.et_name, "赵医生")
        form.sendCode("13900000011")
        form.pickCity()
        form.type(R.id.et_register_hospital, "北京协和医院")
        form.choose(R.id.et_register_department, 0)
        tap(form.findViewById(R.id.tv_register_title))
        // Row 2 of the title list is the title that the next line expects in the title field.
        form.choose(R.id.et_register_title, 2)
        assertEquals("主治医师", form.text(R.id.tv_register_title))
        tap(form.findViewById(R.id.re_submit))
        val main = host.await(MainActivity::class.java)
        awaitToast("注册成功")
        assertEquals("1", prefs.identity)
        assertEquals("赵医生", prefs.userName)
        assertEquals("13900000011", prefs.userPhone)
        // Registration sets the first-register flag that MainTest later uses to show its popup.
        assertTrue(prefs.isFirstRegister)
        // The Mine tab shows what the server stored.
        tap(main.findViewById(R.id.ll_mine))
        // The Mine tab loads the profile asynchronously, so the hospital text is polled; the city
        // line shows only the city part of the picked value.
        check(host.until(10000) { main.text(R.id.tv_hospital) == "医院: 北京协和医院" })
        assertEquals("城市: 北京市", main.text(R.id.tv_city))
        assertEquals("科室: 心内科", main.text(R.id.tv_department))
        assertEquals("主治医师", main.text(R.id.tv_work))
    }

    @Test
    fun doctorFormChecksEachFieldInOrderAndOpensTheAgreements() {
        val form = open(RegisterDoctorActivity::class.java)
        val submit = form.findViewById<View>(R.id.re_submit)
        // Tapping the hospital field before a city is chosen is refused with a toast.
        tap(form.findViewById(R.id.tv_register_hospital))
        assertEquals("请先选择城市", latestToast)
        // Each pair is the toast expected on the next submit and the step that fixes that field;
        // the ten-digit phone typed at the second step is what triggers the format toast at the
        // third.
        val steps = listOf<Pair<String, () -> Unit>>(
            "请输入姓名" to { form.type(R.id.et_name, "赵医生") },
            "请输入手机号" to { form.type(R.id.et_phone, "1390000001") },
            "手机号格式有误" to { form.type(R.id.et_phone, "13900000011") },
            "请输入验证码" to { form.type(R.id.et_code, "0000") },
            "请选择城市" to { form.pickCity() },
            "请填写医院" to { form.type(R.id.et_register_hospital, "北京协和医院") },
            "请填写科室" to { form.type(R.id.et_register_department, "心内科") },
            "请选择职称" to { form.choose(R.id.et_register_title, 0) },
            "请勾选平台协议和隐私声明" to { form.findViewById<View>(R.id.img_select).performClick() })
        // This click toggles the agreement box so that it is unticked when the loop reaches the
        // agreement check, and the last step toggles it back.
        form.findViewById<View>(R.id.img_select).performClick()
        for ((toast, fill) in steps) {
            tap(submit)
            assertEquals(toast, latestToast)
            fill()
        }
        // Every field now passes, but "0000" was never sent to this phone, so the server refuses
        // the code.
        tap(submit)
        awaitToast("验证码错误")

        tap(form.findViewById(R.id.tv_user_rule))
        assertEquals("与医在线平台协议", host.await(WebFormatActivity::class.java).text(R.id.tv_title))
        host.top!!.onBackPressed()
        host.await(RegisterDoctorActivity::class.java)
        tap(form.findViewById(R.id.tv_privacy_agreement))
        assertEquals("隐私声明", host.await(WebFormatActivity::class.java).text(R.id.tv_title))
    }

    @Test
    fun otherUserRegistersWithCompanyAndPosition() {
        val form = open(RegisterOtherActivity::class.java)
        form.type(R.id.et_name, "钱经理")
        form.sendCode("13900000022")
        form.type(R.id.et_company, "某医药公司")
        form.type(R.id.et_position, "市场总监")
        tap(form.findViewById(R.id.re_submit))
        host.await(MainActivity::class.java)
        awaitToast("注册成功")
        assertEquals("2", prefs.identity)
        assertEquals("钱经理", prefs.userName)
        assertEquals("13900000022", prefs.userPhone)
        assertTrue(prefs.isFirstRegister)
    }

    @Test
    fun otherFormChecksEachFieldInOrder() {
        val form = open(RegisterOtherActivity::class.java)
        val submit = form.findViewById<View>(R.id.re_submit)
        // As in the doctor test, the box is toggled off, so after the loop the agreement toast is
        // the only refusal left.
        form.findViewById<View>(R.id.img_select).performClick()
        val steps = listOf(
            "请输入姓名" to (R.id.et_name to "钱经理"),
            "请输入手机号" to (R.id.et_phone to "23900000022"),
            "手机号格式有误" to (R.id.et_phone to "13900000022"),
            "请输入验证码" to (R.id.et_code to "0000"),
            "请填写公司" to (R.id.et_company to "某医药公司"),
            "请填写职位" to (R.id.et_position to "市场总监"))
        for ((toast, field) in steps) {
            tap(submit)
            assertEquals(toast, latestToast)
            // field.first is the view id and field.second is the text typed into it.
            form.type(field.first, field.second)
        }
        tap(submit)
        assertEquals("请勾选平台协议和隐私声明", latestToast)
        // A phone that already has an account gets no registration code.
        form.type(R.id.et_phone, "13800000001")
        tap(form.findViewById(R.id.tv_getCode))
        awaitToast("该手机号已注册")
    }
}
