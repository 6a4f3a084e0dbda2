package com.dg.withdoctor.base.utils

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.content.FileProvider

import com.yh.superhelperx.http.Http

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the update APK and starts its installation. Start() binds the service and hands it to
 * the caller through CallBack.onCallBack; updata() then downloads on its own thread, reporting
 * progress, and ends with onEnd() after the installer was started, or with onFail().
 */
class DownLoadService : Service() {

    interface CallBack {
        fun onCallBack(downloadService: DownLoadService?)

        /** progress and max are bytes; max is -1 when the server sends no length. */
        fun onLoadProgress(progress: Double, max: Double)

        fun onEnd()

        fun onFail()
    }

    companion object {
        // Authority of the FileProvider declared in the manifest (res/xml/file_paths.xml).
        const val AUTHORITY = "com.dg.withdoctor.fileprovider"

        private var connection: ServiceConnection? = null

        /**
         * Binds the service to the application context, so any screen can unbind it later.
         */
        fun Start(context: Context, callBack: CallBack) {
            val appContext = context.applicationContext
            val conn = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val service = (binder as? DownLoadBinder)?.service
                    service?.callBack = callBack
                    callBack.onCallBack(service)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }
            stopDownLoadService(appContext)
            connection = conn
            appContext.bindService(Intent(appContext, DownLoadService::class.java), conn, Context.BIND_AUTO_CREATE)
        }

        fun stopDownLoadService(context: Context) {
            val conn = connection ?: return
            connection = null
            context.applicationContext.unbindService(conn)
        }
    }

    inner class DownLoadBinder : Binder() {
        val service: DownLoadService get() = this@DownLoadService
    }

    private var callBack: CallBack? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onBind(intent: Intent?): IBinder = DownLoadBinder()

    /**
     * Saves url (pointed at this machine by Http.server when app.server is set) as
     * cache/download/<fileName><suffix>.
     */
    fun updata(url: String?, fileName: String, suffix: String) {
        val cb = callBack
        Thread {
            try {
                val dir = File(cacheDir, "download")
                dir.mkdirs()
                val file = File(dir, fileName + suffix)
                val conn = URL(Http.server(url!!)).openConnection() as HttpURLConnection
                try {
                    if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IllegalStateException("HTTP " + conn.responseCode)
                    val max = conn.contentLength.toDouble()
                    var done = 0L
                    conn.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                cb?.onLoadProgress(done.toDouble(), max)
                            }
                        }
                    }
                } finally {
                    conn.disconnect()
                }
                // The installer is started before onEnd, because the caller exits the app there.
                mainHandler.post {
                    try {
                        install(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        cb?.onFail()
                        return@post
                    }
                    cb?.onEnd()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cb?.onFail()
            }
        }.start()
    }

    private fun install(file: File) {
        val uri = FileProvider.getUriForFile(this, AUTHORITY, file)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }
}
