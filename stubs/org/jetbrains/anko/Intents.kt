// Stand-in for Anko's startActivity (Anko is not served): starts T with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import nav.core.start.internal.ActivityStarter

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    ActivityStarter.startActivity(this, T::class.java, params)
