/*
 * Base GET request that ties itself to Conn.SERVICE_PATH through @HttpServer; GET request classes
 * extend it to inherit that server path.
 */
package com.dg.withdoctor.base.conn.api

import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.AsyGet
import com.yh.superhelperx.http.note.HttpServer

@HttpServer(Conn.SERVICE_PATH)
open class BaseAsyGet<T>(asyCallBack: AsyCallBack<T>?) : AsyGet<T>(asyCallBack)
