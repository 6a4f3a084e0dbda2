/*
 * Base form POST request tied to Conn.SERVICE_PATH through @HttpServer and marked with @HttpSecret
 * using the key "param"; POST request classes extend it.
 */
package com.dg.withdoctor.base.conn.api

import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.AsyPostForm
import com.yh.superhelperx.http.note.HttpSecret
import com.yh.superhelperx.http.note.HttpServer

@HttpServer(Conn.SERVICE_PATH)
@HttpSecret(key = "param")
open class BaseAsyPost<T>(asyCallBack: AsyCallBack<T>?) : AsyPostForm<T>(asyCallBack)
