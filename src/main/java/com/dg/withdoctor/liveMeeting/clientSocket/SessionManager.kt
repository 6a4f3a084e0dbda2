package com.dg.withdoctor.liveMeeting.clientSocket

import java.io.IOException
import java.io.Writer
import java.net.Socket
import java.util.concurrent.Executors

/**
 * Holds the open chat session and writes to it. Each message is one JSON object sent as one
 * UTF-8 line, written on a single background thread so the order is kept and the UI never blocks
 * on the network. Without an open session a message is dropped.
 */
class SessionManager private constructor() {

    companion object {
        private val instance = SessionManager()

        fun getInstance(): SessionManager = instance
    }

    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "client-socket-write").apply { isDaemon = true }
    }

    @Volatile
    private var session: Socket? = null
    private var writer: Writer? = null

    fun openSession(socket: Socket) {
        executor.execute {
            session = socket
            writer = socket.getOutputStream().bufferedWriter(Charsets.UTF_8)
        }
    }

    fun closeSession(socket: Socket) {
        executor.execute {
            if (session === socket) {
                session = null
                writer = null
            }
        }
    }

    fun writeToServer(json: String) {
        executor.execute {
            val out = writer ?: return@execute
            try {
                out.write(json + "\n")
                out.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
