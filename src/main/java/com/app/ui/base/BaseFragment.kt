package com.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The one fragment base: inflates getLayoutId(), calls the init hooks once the view exists, the
 * first-visible hooks on the first resume, the refresh hooks on every resume, and onLeave when
 * the page is paused or hidden.
 */
abstract class BaseFragment : Fragment() {
    /**
     * This is per instance. A recreated fragment starts at false, so the first-visible hooks run
     * again.
     */
    private var visited = false

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun onActivityCreated() {}
    open fun onLazyLoad() {}
    open fun onFirstVisible() {}
    open fun refreshDate() {}
    open fun showBanner() {}
    open fun onLeave() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViews()
        setupViews()
        onActivityCreated()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, the one-time hooks run before the refresh hooks.
        if (!visited) {
            visited = true
            onLazyLoad()
            onFirstVisible()
        }
        refreshDate()
        showBanner()
    }

    override fun onPause() {
        super.onPause()
        // onLeave can run twice when a page is hidden and then paused.
        onLeave()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again calls no hook here; only onResume refreshes.
        if (hidden) onLeave()
    }
}
