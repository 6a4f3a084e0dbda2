/*
 * Tests the login screen under Robolectric against the test server that host holds. Each test
 * marks the app as past its first start, launches it, and then types into the returned
 * LoginActivity, taps its buttons and reads the toasts. Login codes are read back from
 * host.server.smsCode, so a test must request a code before it can type one in. A successful login
 * is checked only through the values it leaves in prefs.
 */
package com.dg.withdoctor.loginRegister

import android.view.View
import android.widget.EditText
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.loginRegister.activity.LoginActivity
import com.dg.withdoctor.loginRegister.activity.RegisterDoctorActivity
import com.dg.withdoctor.loginRegister.activity.RegisterOtherActivity
import com.dg.withdoctor.loginRegister.activity.RegisterTypeActivity
import com.dg.withdoctor.main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppCase() {

    /**
     * Setting isFirst to "1" before launch skips the guide that StartTest shows on a first start,
     * so await reaches LoginActivity.
     */
    private fun login(): LoginActivity {
        prefs.setIsFirst("1")
        host.launch()
        return host.await(LoginActivity::class.java)
    }

    private fun LoginActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun smsCodeIsSentToAValidPhoneAndTheButtonCountsDown() {
        val login = login()
        val getCode = login.findViewById<View>(R.id.tv_getCode)
        tap(getCode)
        assertEquals("请输入手机号", latestToast)
        // This number has eleven digits but is still refused, so the format check looks at more
        // than length; the "138" number that follows is accepted.
        login.field(R.id.et_phone).setText("12800000001")
        tap(getCode)
        assertEquals("手机号格式有误", latestToast)
        login.field(R.id.et_phone).setText("13800000001")
        tap(getCode)
        awaitToast("发送成功")
        assertNotNull(host.server.smsCode("13800000001"))
        // Right after a send, the button is disabled and shows the first step of a sixty-second
        // countdown.
        assertFalse(getCode.isEnabled)
        assertEquals("60s", (getCode as android.widget.TextView).text.toString())
    }

    @Test
    fun loginWithTheSentCodeStoresTheSessionAndOpensMain() {
        val login = login()
        login.field(R.id.et_phone).setText("13800000002")
        tap(login.findViewById(R.id.tv_getCode))
        awaitToast("发送成功")
        login.field(R.id.et_code).setText(host.server.smsCode("13800000002"))
        tap(login.findViewById(R.id.re_login))
        host.await(MainActivity::class.java)
        awaitToast("登录成功")
        // The identity, name and id come from the server's account for this phone, not from
        // anything typed on the form.
        assertEquals("2", prefs.userId)
        assertEquals("2", prefs.identity)
        assertEquals("李经理", prefs.userName)
        assertEquals("13800000002", prefs.userPhone)
        assertTrue(prefs.token.isNotEmpty())
    }

    @Test
    fun loginRefusals() {
        val login = login()
        val submit = login.findViewById<View>(R.id.re_login)
        login.field(R.id.et_phone).setText("13800000001")
        tap(submit)
        assertEquals("请输入验证码", latestToast)
        // No code was sent, so any code is wrong.
        login.field(R.id.et_code).setText("0000")
        tap(submit)
        awaitToast("验证码错误")
        // A phone without an account gets no code and cannot log in.
        login.field(R.id.et_phone).setText("13900000000")
        tap(login.findViewById(R.id.tv_getCode))
        awaitToast("该手机号未注册")
        login.field(R.id.et_code).setText("1234")
        // The same refusal toast was raised by the code request, so clearing the toasts first
        // makes awaitToast pass only on the toast from this submit.
        ShadowToast.reset()
        tap(submit)
        awaitToast("该手机号未注册")
        // The login screen stays on top, and no user id is stored.
        assertEquals(LoginActivity::class.java, host.top!!.javaClass)
        assertEquals("", prefs.userId)
    }

    @Test
    fun registerOffersDoctorAndOtherForms() {
        tap(login().findViewById(R.id.tv_register))
        val type = host.await(RegisterTypeActivity::class.java)
        tap(type.findViewById(R.id.tv_register_doctor))
        // Pressing back on the doctor form returns to the same type chooser, which is then tapped
        // again through the type reference it already holds.
        host.await(RegisterDoctorActivity::class.java).onBackPressed()
        host.await(RegisterTypeActivity::class.java)
        tap(type.findViewById(R.id.tv_register_other))
        host.await(RegisterOtherActivity::class.java)
    }
}
