/*
 * Shows and edits the signed-in user's profile: avatar, name and phone for everyone, plus city,
 * hospital, department and title when the stored identity is "1". On create, the profile request
 * fires along with the department and title list requests. When the profile request ends, the
 * hospital list is fetched for the province and city it set, and picking another city fetches it
 * again. The lists fill dropdown adapters on the matching fields, and a title pick stores its id
 * in work_id. Confirm checks the inputs and sends the update, and a separate dialog changes the
 * phone number through a code.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetDepartment
import com.dg.withdoctor.base.conn.api.GetGetHospital
import com.dg.withdoctor.base.conn.api.GetGetWork
import com.dg.withdoctor.base.conn.api.GetSendCode
import com.dg.withdoctor.base.conn.api.GetUserIndex
import com.dg.withdoctor.base.conn.api.PostRephone
import com.dg.withdoctor.base.conn.api.PostUserUpdate
import com.dg.withdoctor.base.conn.bean.GetDepartmentBean
import com.dg.withdoctor.base.conn.bean.GetHospitalBean
import com.dg.withdoctor.base.conn.bean.GetWorkBean
import com.dg.withdoctor.base.conn.bean.RephoneBean
import com.dg.withdoctor.base.conn.bean.SendCodeBean
import com.dg.withdoctor.base.conn.bean.UserIndexBean
import com.dg.withdoctor.base.conn.bean.UserUpdateBean
import com.dg.withdoctor.base.utils.AreaUtil.AreaJsonData
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.utils.selectImage.ImagePickerTinyUtil
import com.dg.withdoctor.base.view.CircleImageView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.loginRegister.adapter.SelectHospitalAdapter
import com.yh.superhelperx.Activity.AppV4PictureActivity
import com.yh.superhelperx.entity.AppCrop
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import com.yh.superhelperx.view.AppGetVerification
import kotlinx.android.synthetic.main.activity_mine_information.*
import kotlinx.android.synthetic.main.dialog_change_phone.view.*
import kotlinx.android.synthetic.main.dialog_select_pic.view.*
import java.io.File

/**
 * Builds on AppV4PictureActivity, which supplies startCamera/startAlbum, the crop settings read
 * from getCrop and the resultPhotoPath callback.
 */
class MineInformationActivity : AppV4PictureActivity() {
    /**
     * Set either from the loaded profile or from the area picker, then sent with the update and
     * used as the hospital query.
     */
    var province = ""
    var city = ""
    /**
     * Id of the chosen title, set by the profile load or by a title dropdown pick; it stays "" if
     * neither happens.
     */
    var work_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_information)
        initView()
        initData()
    }

    private fun initView() {
        re_back.clickWithTrigger { onBackPressed() }
        tv_title.text = "我的信息"
        // Only identity "1" sees the extra fields, and the confirm handler skips their checks for
        // every other identity.
        if (BaseApplication.basePreferences.identity != "1")
            ll_more_information.visibility = View.GONE
        ll_header.clickWithTrigger { selectPicType() }
        ll_change_phone.clickWithTrigger { showChangeDialog() }
        tv_register_city.clickWithTrigger { selectAddress() }
        // The dropdown has items only after getGetWork has succeeded and set its adapter.
        tv_register_title.clickWithTrigger { et_register_title.showDropDown() }
        re_confirm.clickWithTrigger {
            // The name is required for every identity before anything else is checked.
            if (et_name.text.toString().trim().isEmpty()) {
                UtilToast.show("请输入姓名")
            } else {
                // For identities other than "1", only the id, the name and an optional avatar file
                // are sent.
                if (BaseApplication.basePreferences.identity != "1") {
                    postUserUpdate.id = BaseApplication.basePreferences.userId
                    postUserUpdate.name = et_name.text.toString().trim()
                    // headerPath stays empty until a photo has been picked, so the avatar is
                    // uploaded only after it is changed here.
                    if (headerPath.isNotEmpty())
                        postUserUpdate.file = File(headerPath)
                    postUserUpdate.execute()
                } else {
                    // The checks run in order, and the first empty field shows its toast and stops
                    // the submit. The city check reads the label text, not the province/city
                    // fields.
                    if (tv_register_city.text.toString().isEmpty()) {
                        UtilToast.show("请选择城市")
                    } else if (et_register_hospital.text.toString().trim().isEmpty()) {
                        UtilToast.show("请填写医院")
                    } else if (et_register_department.text.toString().trim().isEmpty()) {
                        UtilToast.show("请填写科室")
                    } else if (tv_register_title.text.toString().isEmpty()) {
                        UtilToast.show("请选择职称")
                    } else {
                        // The same request object is reused on every tap, so values assigned on an
                        // earlier tap stay on it.
                        postUserUpdate.id = BaseApplication.basePreferences.userId
                        postUserUpdate.name = et_name.text.toString().trim()
                        postUserUpdate.province = province
                        postUserUpdate.city = city
                        postUserUpdate.hospital = et_register_hospital.text.toString().trim()
                        postUserUpdate.department = et_register_department.text.toString().trim()
                        postUserUpdate.work_id = work_id
                        if (headerPath.isNotEmpty())
                            postUserUpdate.file = File(headerPath)
                        postUserUpdate.execute()
                    }
                }
            }
        }
    }

    private fun initData() {
        // Fills AreaJsonData.options1Items/options2Items, which selectAddress hands to the picker,
        // so this must run before the picker can open.
        AreaJsonData.initJsonData(this)
        getUserIndex.id = BaseApplication.basePreferences.userId
        getUserIndex.execute()
        getGetDepartment.keywords = ""
        getGetDepartment.execute(false)
        getGetWork.execute(false)
    }

    /**
     * Asks for a square crop (aspect 1:1) scaled to 320 by 320.
     */
    override fun getCrop(): AppCrop {
        return AppCrop().setCrop(true).setAspectX(1).setAspectY(1).setOutputX(320).setOutputY(320)
    }

    var headerPath = ""
    /**
     * Called with the camera or album result. The path goes through tinyImage as a one-element
     * list, and the first returned path becomes headerPath and is shown in img_header. A null
     * photoPath throws at the !!.
     */
    override fun resultPhotoPath(iv_pic: ImageView?, photoPath: String?) {
        headerPath = ImagePickerTinyUtil.tinyImage(arrayListOf(photoPath!!))[0]
        GlideLoader.getInstance().get(headerPath, findViewById<CircleImageView>(R.id.img_header))
    }

    fun selectPicType() {
        // Bottom sheet with camera, album and cancel options, and each option closes the sheet.
        val dialog = FullScreenDialog(context)
        val root = View.inflate(context, R.layout.dialog_select_pic, null)
        dialog.setContentView(root)
        dialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setDialogGravity(Gravity.BOTTOM)
        with(root as ViewGroup) {
            tv_camera.clickWithTrigger {
                startCamera()
                dialog.dismiss()
            }
            tv_album.clickWithTrigger { startAlbum();dialog.dismiss() }
            tv_cancel.clickWithTrigger { dialog.dismiss() }
        }
        dialog.show()
    }

    private fun showChangeDialog() {
        val dialog = FullScreenDialog(context)
        val root = View.inflate(context, R.layout.dialog_change_phone, null)
        // Kept so getSendCode's success callback can find tv_getCode in this dialog and start its
        // countdown.
        changePhoneView = root
        dialog.setContentView(root)
        // Touching outside does not close the dialog, so it closes only through change or cancel.
        dialog.setCanceledOnTouchOutside(false)
        with(root as ViewGroup) {
            // The new number must be non-empty and pass isPhone before a code is requested.
            this.tv_getCode.clickWithTrigger {
                if (this.et_new_phone.text.toString().isEmpty()) {
                    UtilToast.show("请填写新的手机号")
                } else if (!ConventionalUtils.isPhone(this.et_new_phone.text.toString())) {
                    UtilToast.show("手机号格式有误")
                } else {
                    getSendCode.phone = this.et_new_phone.text.toString()
                    getSendCode.type = "3"
                    getSendCode.execute()
                }
            }
            this.tv_change.clickWithTrigger {
                if (this.et_new_phone.text.toString().isEmpty()) {
                    UtilToast.show("请填写新的手机号")
                } else if (!ConventionalUtils.isPhone(this.et_new_phone.text.toString())) {
                    UtilToast.show("手机号格式有误")
                } else if (this.et_new_code.text.toString().isEmpty()) {
                    UtilToast.show("请填写验证码")
                } else {
                    // Saved here because postRephone's callback shows it later. The dialog is
                    // dismissed right after execute, before any result arrives.
                    newPhone = this.et_new_phone.text.toString()
                    postRephone.id = BaseApplication.basePreferences.userId
                    postRephone.msg_code = this.et_new_code.text.toString()
                    postRephone.phone = this.et_new_phone.text.toString()
                    postRephone.execute()
                    dialog.dismiss()
                }
            }
            this.tv_cancel_change.clickWithTrigger { dialog.dismiss() }
        }
        dialog.show()
    }

    @SuppressLint("SetTextI18n")
    fun selectAddress() {
        // options1 indexes the province and options2 the city within it; the third and fourth
        // levels are ignored because setPicker passes only two levels.
        pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, options4, v ->
            province = AreaJsonData.options1Items[options1].pickerViewText.toString()
            city = AreaJsonData.options2Items[options1][options2]
            tv_register_city.text = province + city
            // The hospital text is cleared because it belonged to the previous city, and a new
            // hospital list is requested for the new one.
            et_register_hospital.setText("")
            getGetHospital.province = province
            getGetHospital.city = city
            getGetHospital.keywords = ""
            getGetHospital.execute()
        }).setLayoutRes(
            R.layout.layout_custom_picker
        ) {
            // Sets the picker's bottom margin to the navigation bar height when the device has a
            // bar and gesture navigation is off, so the picker sits above the bar; otherwise the
            // margin is 0.
            val params = it.findViewById<LinearLayout>(R.id.ll_picker)
                .layoutParams as LinearLayout.LayoutParams
            //获得ll_picker的布局参数
            if (ConventionalUtils.checkDeviceHasNavigationBar(context) && !ConventionalUtils.navigationGestureEnabled(context)) {
                params.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(context)
            } else {
                params.bottomMargin = 0
            }
            it.findViewById<LinearLayout>(R.id.ll_picker).layoutParams = params
            it.findViewById<TextView>(R.id.tv_picker_dismiss).clickWithTrigger {
                pvOptions!!.dismiss()
            }
            it.findViewById<TextView>(R.id.tv_picker_confirm).clickWithTrigger {
                // returnData is what calls the select listener above, so confirm both closes the
                // picker and applies the choice.
                pvOptions!!.dismiss()
                pvOptions!!.returnData()
            }
        }.setOutSideCancelable(false)
            .setContentTextSize(ScaleScreenHelperFactory.getInstance().getSize(14).toInt())
            .setTextColorCenter(ContextCompat.getColor(context, R.color.color_62))
            .setTextColorOut(ContextCompat.getColor(context, R.color.color_B5))
            .setItemVisibleCount(10)
            .build<String>()
        // Only the province and city levels are given, and the third list is null.
        pvOptions!!.setPicker(AreaJsonData.options1Items, AreaJsonData.options2Items, null)
        pvOptions!!.show()
    }

    /**
     * Created in selectAddress and read by the dismiss and confirm buttons inside its custom
     * layout.
     */
    var pvOptions: OptionsPickerView<String>? = null

    /**
     * On code 0, fills the avatar, name and phone from data, which the !! assumes is present. For
     * identity "1" it also fills the extra fields and the province, city and work_id fields, and a
     * null province or city throws at the !!.
     */
    val getUserIndex: GetUserIndex = GetUserIndex(object : AsyCallBack<UserIndexBean>() {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(toast: String?, type: Int, t: UserIndexBean?) {
            if (t!!.code == 0) {
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(t.data!!.head_img), findViewById<CircleImageView>(R.id.img_header))
                et_name.setText(t.data.name)
                tv_phone.text = t.data.phone
                if (BaseApplication.basePreferences.identity == "1") {
                    tv_register_city.text = t.data.province + t.data.city
                    province = t.data.province!!
                    city = t.data.city!!
                    et_register_hospital.setText(t.data.hospital)
                    et_register_department.setText(t.data.department)
                    tv_register_title.text = t.data.work
                    work_id = t.data.work_id.toString()
                }
            }
        }

        // Requests the hospital list with whatever province and city hold at this point; if the
        // profile did not set them, their previous values are used.
        override fun onEnd(toast: String?, type: Int) {
            getGetHospital.province = province
            getGetHospital.city = city
            getGetHospital.keywords = ""
            getGetHospital.execute(false)
        }
    })
    val getGetHospital: GetGetHospital = GetGetHospital(object : AsyCallBack<GetHospitalBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetHospitalBean?) {
            if (t!!.code == 0) {
                // The list from the response is cast to ArrayList and becomes the field's
                // suggestions; picking one only closes the keyboard.
                val adapter = SelectHospitalAdapter(t.data!! as ArrayList<String>)
                et_register_hospital.setAdapter(adapter)
                et_register_hospital.setOnItemClickListener { parent, view, position, id ->
                    UtilKeyBoard.closeKeybord(et_register_hospital)
                }
            }
        }
    })
    val getGetDepartment: GetGetDepartment = GetGetDepartment(object : AsyCallBack<GetDepartmentBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetDepartmentBean?) {
            if (t!!.code == 0) {
                // Same pattern as the hospital list, applied to the department field.
                val adapter = SelectHospitalAdapter(t.data!! as ArrayList<String>)
                et_register_department.setAdapter(adapter)
                et_register_department.setOnItemClickListener { parent, view, position, id ->
                    UtilKeyBoard.closeKeybord(et_register_department)
                }
            }
        }
    })
    val getGetWork: GetGetWork = GetGetWork(object : AsyCallBack<GetWorkBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetWorkBean?) {
            if (t!!.code == 0) {
                val titleList = ArrayList<String>()
                // The names are collected in the same order as t.data, so a clicked position is
                // read back from t.data for the id.
                for (data in t.data!!) {
                    titleList.add(data!!.work!!)
                }
                val adapter = SelectHospitalAdapter(titleList)
                et_register_title.setAdapter(adapter)
                et_register_title.setOnItemClickListener { parent, view, position, id ->
                    tv_register_title.text = adapter.itemList[position]
                    work_id = t.data[position]!!.id.toString()
                    UtilKeyBoard.closeKeybord(et_register_title)
                }
            }
        }
    })
    /**
     * On code 0 the screen closes with a success toast; any other code shows the server message.
     */
    val postUserUpdate: PostUserUpdate = PostUserUpdate(object : AsyCallBack<UserUpdateBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserUpdateBean?) {
            if (t!!.code == 0) {
                finish()
                UtilToast.show("更新成功")
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    /**
     * On code 0 starts the countdown on the dialog's send-code button; otherwise shows the
     * message, which must not be null.
     */
    val getSendCode: GetSendCode = GetSendCode(object : AsyCallBack<SendCodeBean>() {
        override fun onSuccess(toast: String?, type: Int, t: SendCodeBean?) {
            if (t!!.code == 0)
            {
                changePhoneView!!.findViewById<AppGetVerification>(R.id.tv_getCode).startCountDown()
                UtilToast.show("发送成功")
            }
            else UtilToast.show(t.message!!)
        }
    })
    /**
     * The number from the last submitted change, shown by postRephone's callback only when the
     * server reports code 0.
     */
    var newPhone = ""
    // The change-phone dialog's view, which holds the send-code button.
    var changePhoneView: View? = null
    /**
     * The server message is shown in every case, while the phone label changes only on code 0.
     */
    val postRephone: PostRephone = PostRephone(object : AsyCallBack<RephoneBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RephoneBean?) {
            if (t!!.code == 0) {
                tv_phone.text = newPhone
            }
            UtilToast.show(t.message)
        }
    })
}
