/*
 * Groups listener contracts: a toggle's new on/off state, and list error and refresh signals.
 */
package com.zaldador.cocoin.callbacks

interface Callbacks {
    interface Toggles {
        interface Toggle {
            fun onChanged(enabled: Boolean)
        }
    }

    interface ListCallbacks {
        fun onError()

        fun onRefresh()
    }
}
