package com.dg.withdoctor.loginRegister.activity

import android.os.Bundle

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.yh.superhelperx.Activity.AppV4Activity
import kotlinx.android.synthetic.main.activity_register_type.*

/**
 * The way from login to registration: doctors register with hospital and department, everyone
 * else with company and position.
 */
class RegisterTypeActivity : AppV4Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_type)
        initView()
    }

    private fun initView() {
        re_back.clickWithTrigger { onBackPressed() }
        tv_title.text = "注册"
        // This screen stays below the form, so Back returns to the choice; a finished
        // registration clears the whole stack.
        tv_register_doctor.clickWithTrigger { startVerifyActivity(RegisterDoctorActivity::class.java) }
        tv_register_other.clickWithTrigger { startVerifyActivity(RegisterOtherActivity::class.java) }
    }
}
