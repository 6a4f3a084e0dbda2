package com.dg.withdoctor.liveMeeting.clientSocket

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.dg.withdoctor.base.conn.api.Conn
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingLoginSuccess
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.yh.superhelperx.http.Http
import org.greenrobot.eventbus.EventBus

import java.io.IOException
import java.net.Socket
import java.net.URL

/**
 * The live room's chat connection: a TCP socket to the host and port of the server (Http.server
 * of Conn.SERVICE, so the app.server property points it at this machine). Messages are UTF-8 JSON
 * objects, one per line, both ways. connect() opens the socket on its own thread, posts
 * MeetingLoginSuccess on EventBus once it is open (the room then sends its "login"), and then
 * posts every received line as a MeetingDataBean. Writing goes through SessionManager.
 *
 * Events are posted from the main looper. The room calls connect() and then registers on EventBus
 * within the same onCreate, so even a socket that opens at once is reported only after that.
 */
class ClientConnectManager private constructor() {

    companion object {
        private val instance = ClientConnectManager()

        fun getInstance(): ClientConnectManager = instance
    }

    private val gson = Gson()

    // The open connection, and the number of the latest connect()/disconnect(): a connection that
    // opens after a newer call is closed at once.
    private var socket: Socket? = null
    private var generation = 0

    /**
     * Opens a new connection in the background, closing any earlier one.
     */
    fun connect(context: Context) {
        disconnect()
        val connection = synchronized(this) { generation }
        Thread({ run(connection) }, "client-socket").apply { isDaemon = true }.start()
    }

    fun disconnect() {
        val old = synchronized(this) {
            generation++
            val current = socket
            socket = null
            current
        } ?: return
        SessionManager.getInstance().closeSession(old)
        try {
            old.close()
        } catch (e: IOException) {
            // Already closed.
        }
    }

    private fun run(connection: Int) {
        val server = URL(Http.server(Conn.SERVICE))
        val port = if (server.port != -1) server.port else server.defaultPort
        val opened = try {
            Socket(server.host, port)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        synchronized(this) {
            if (connection != generation) {
                opened.close()
                return
            }
            socket = opened
        }
        SessionManager.getInstance().openSession(opened)
        post(MeetingLoginSuccess())
        try {
            val reader = opened.getInputStream().bufferedReader(Charsets.UTF_8)
            while (true) {
                val line = reader.readLine() ?: break
                if (line.isBlank()) continue
                val bean = try {
                    gson.fromJson(line, MeetingDataBean::class.java)
                } catch (e: JsonSyntaxException) {
                    continue
                }
                if (bean != null) post(bean)
            }
        } catch (e: IOException) {
            // Closed by disconnect() or by the server.
        }
        // Closed by the server: drop the session, unless a newer connection replaced this one.
        if (synchronized(this) { socket === opened }) disconnect()
    }

    private fun post(event: Any) {
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(event) }
    }
}
