package com.dg.withdoctor.base

import androidx.recyclerview.widget.RecyclerView

import com.dg.withdoctor.base.mobPush.CustomMobPushReceiver
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.mob.pushsdk.MobPush
import com.yh.superhelperx.app.AppApplication

/**
 * The app's Application. The activity stack, the callback registry and the root init
 * (hasActivity, finishActivity, finishAllActivity, appExit, getAppCallBack, initAppRoot) come from
 * AppApplication; this class adds the preferences, the picture viewer and the push receiver.
 */
class BaseApplication : AppApplication() {

    companion object {
        lateinit var INSTANCE: BaseApplication

        /**
         * Set in onCreate, before any screen runs, so Conn.IMAGE can read isDebug when it is first
         * touched.
         */
        lateinit var basePreferences: BasePreferences

        /**
         * Both are rebuilt by bindTransfer, which every caller runs right before opening the
         * viewer, so the viewer always sees the current list and the tapped screen.
         */
        lateinit var transferee: Transferee
        lateinit var transfer_config: TransferConfig

        /**
         * Binds the picture viewer to urls and to the rows of recyclerView, whose imageId view is
         * the thumbnail each picture opens from. The viewer is created on the list's context, so
         * it shows over the current screen. The list is nullable because callers pass
         * findViewById(..) results.
         */
        fun bindTransfer(urls: ArrayList<String>, recyclerView: RecyclerView?, imageId: Int) {
            transfer_config = TransferConfig.build()
                .setSourceUrlList(urls)
                .bindRecyclerView(recyclerView, imageId)
            transferee = Transferee.getDefault(recyclerView?.context ?: INSTANCE)
        }
    }

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        basePreferences = BasePreferences(this)
        // An opened push is routed in-app (close the appointment screen, open the room) only
        // through this receiver.
        MobPush.addPushReceiver(CustomMobPushReceiver())
    }
}
