/*
 * Shows a dialog whose text is the string resource in messageResId, or a fixed default when it is
 * null, so the id must be set before the view is created.
 */
package com.beldavik.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.xy.power.charge.pro.R
import java.util.HashMap

class MessageDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131427493, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.tvMessage) as TextView).text = getString(this.messageResId ?: 2131689518)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here keeps a recreated view from reusing ones from the old
        // hierarchy.
        clearViewCache()
    }

    fun clearViewCache() { viewCache?.clear() }
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // Gives null when there is no view or no match; nulls are not cached, so later calls
        // search again.
        return cache[id] ?: view?.findViewById<View>(id)?.also { cache[id] = it }
    }

    var messageResId: Int? = null
    private var viewCache: HashMap<Int, View>? = null

}
