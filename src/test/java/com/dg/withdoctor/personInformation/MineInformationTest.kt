/*
 * Tests MineInformationActivity against the stub server: a doctor editing the profile and avatar,
 * a non-doctor whose save checks and sends only the name, and a phone change by code. open signs
 * in and waits until tv_phone shows the number, so the profile has loaded. user(id) reads the
 * server's stored users row, so the assertions check what was saved and not only the screen.
 */
package com.dg.withdoctor.personInformation

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.*
import com.dg.withdoctor.R
import com.dg.withdoctor.personInformation.activity.MineInformationActivity
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

class MineInformationTest : PersonCase() {

    private fun open(phone: String) = open(MineInformationActivity::class.java, phone).also { screen ->
        check(host.until(10000) { screen.text(R.id.tv_phone) == phone })
    }

    private fun user(id: Int) = records("users").first { it["id"].asInt == id }

    /**
     * Clicks at once, without the wait that AppCase.tap adds, so a second tap on the same view
     * needs nextTap first.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun doctorEditsProfileAndAvatarAndSaves() {
        val screen = open("13800000001")
        assertEquals("张医生", screen.text(R.id.et_name))
        assertEquals("广东省广州市", screen.text(R.id.tv_register_city))

        screen.tap(R.id.ll_header)
        host.dialog!!.findViewById<View>(R.id.tv_album).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // A 600 by 400 PNG stands in for the photo picked from the album.
        val album = File.createTempFile("album", ".png").apply { ImageIO.write(BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", this) }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(album)))
        // inJustDecodeBounds reads only the size of the saved avatar, not its pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(screen.headerPath, it) }
        // The 600 by 400 pick ends up saved as a 320 by 320 image.
        assertEquals(320 to 320, size.outWidth to size.outHeight)

        screen.type(R.id.et_name, "张明")
        screen.tap(R.id.tv_register_city)
        pick("确定", "广东省", "深圳市")
        screen.type(R.id.et_register_hospital, "深圳市人民医院")
        screen.type(R.id.et_register_department, "肿瘤科")
        screen.tap(R.id.tv_register_title)
        assertTrue(screen.findViewById<AutoCompleteTextView>(R.id.et_register_title).isPopupShowing)
        // Lets the popup lay out its rows before the first one is read.
        host.run(100)
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestListPopupWindow.listView!!
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertEquals("主任医师", screen.text(R.id.tv_register_title))
        screen.tap(R.id.re_confirm)
        awaitToast("更新成功")
        assertTrue(screen.isFinishing)
        val saved = user(1)
        // Picking the first title is expected to store work_id "1".
        assertEquals(listOf("张明", "广东省", "深圳市", "深圳市人民医院", "肿瘤科", "1"),
            listOf("name", "province", "city", "hospital", "department", "work_id").map { saved[it].asString })
        // The avatar is stored as .jpg even though the picked file was a PNG.
        assertTrue(saved["head_img"].asString.endsWith(".jpg"))
    }

    @Test
    fun otherUserSavesOnlyTheNameAndEmptyFieldsAreRefused() {
        var screen = open("13800000002")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_more_information).visibility)
        // A lone space is refused like an empty name.
        screen.type(R.id.et_name, " ")
        screen.tap(R.id.re_confirm)
        awaitToast("请输入姓名")
        screen.type(R.id.et_name, "李明")
        nextTap()
        screen.tap(R.id.re_confirm)
        awaitToast("更新成功")
        assertEquals("李明", user(2)["name"].asString)

        // Signs in again as the doctor, whose hospital and department fields are also checked.
        screen = open("13800000001")
        screen.type(R.id.et_register_hospital, "")
        screen.tap(R.id.re_confirm)
        awaitToast("请填写医院")
        screen.type(R.id.et_register_hospital, "广州市第一人民医院")
        screen.type(R.id.et_register_department, " ")
        nextTap()
        screen.tap(R.id.re_confirm)
        awaitToast("请填写科室")
    }

    @Test
    fun changePhoneSendsACodeThenChangesTheNumber() {
        val screen = open("13800000001")
        screen.tap(R.id.ll_change_phone)
        val dialog = host.dialog!!
        val phone = dialog.findViewById<EditText>(R.id.et_new_phone)
        val getCode = dialog.findViewById<TextView>(R.id.tv_getCode)
        val change = dialog.findViewById<View>(R.id.tv_change)
        // Only the 11-digit number gets past the checks and sends a code.
        for ((number, toast) in listOf("" to "请填写新的手机号", "1380000" to "手机号格式有误", "13900000009" to "发送成功")) {
            phone.setText(number)
            nextTap()
            getCode.performClick()
            awaitToast(toast)
        }
        // After sending, the button counts down from 60s and stays disabled.
        assertEquals("60s", getCode.text.toString())
        assertFalse(getCode.isEnabled)
        change.performClick()
        awaitToast("请填写验证码")
        // The stub server hands out the code it sent, as a user would read it from the SMS.
        dialog.findViewById<EditText>(R.id.et_new_code).setText(host.server.smsCode("13900000009"))
        nextTap()
        change.performClick()
        awaitToast("手机号修改成功")
        assertEquals("13900000009", screen.text(R.id.tv_phone))
        assertEquals("13900000009", user(1)["phone"].asString)
    }
}
