/*
 * Builds explicit Intents and starts them from the given context.
 */
package nav.core.start.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

/** Starts a screen by class, with the pairs as extras. */
object ActivityStarter {
    /**
     * Every value is cast to Serializable, so a value of any other type throws ClassCastException.
     * A null value stays a null extra.
     */
    fun startActivity(context: Context, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        context.startActivity(Intent(context, cls).apply { params.forEach { putExtra(it.first, it.second as Serializable?) } })

    fun launch(context: Context, cls: Class<out Activity>) = startActivity(context, cls, arrayOf())
}
