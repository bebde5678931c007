// Stand-in for Umeng analytics (not served): records each event id in a list that tests can read.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    val events = mutableListOf<String>()

    /**
     * Only keeps the id in memory; Umeng's onEvent reports it to its analytics service.
     */
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }
}
