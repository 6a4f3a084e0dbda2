/*
 * Close-button handler for the sign dialog; tapping the icon only dismisses the dialog.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.widget.ImageView

import com.dg.withdoctor.base.conn.bean.RoomSignBean
import com.dg.withdoctor.base.view.FullScreenDialog

internal class SignCloseClick(val roomSignBean: RoomSignBean, val dialogSign: FullScreenDialog) : (ImageView) -> Unit {

    override fun invoke(imageView: ImageView) {

        dialogSign.dismiss()
    }

}
