/*
 * Writes debug-only error-level logs tagged COCOIN, each prefixed with the calling file and
 * method.
 */
package com.zaldador.cocoin

import android.util.Log
import com.zaldador.cocoin.common.AnalyticsApplication

class LogUtil {
    companion object {
        fun log(msg: String) {

            if (AnalyticsApplication.isDebuggable) {
                Log.e("COCOIN", buildLogMsg(msg))
            }
        }

        private fun buildLogMsg(msg: String): String {

            // Index 4 skips the stack-trace frames, buildLogMsg and log, and lands on the code
            // that called log.
            val ste = Thread.currentThread().stackTrace[4]

            var filename = ste.fileName
            filename = filename.replace(".java", "")
            return "[" + filename + "::" + ste.methodName + "]" + msg

        }
    }
}
