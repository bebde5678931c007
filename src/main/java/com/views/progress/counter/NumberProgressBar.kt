package com.views.progress.counter

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** A counter: shows the numbers of the range one after another over the duration, followed by the postfix. */
class NumberProgressBar(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var duration = 0
    private var postfix = ""
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setRange(from: String, to: String) {
        // Cancelling the previous run keeps its update listener from writing over the new range.
        animator?.cancel()
        // setRange reads duration when it runs, so call setDuration first. Both strings must parse
        // as Int; otherwise toInt throws NumberFormatException.
        animator = ValueAnimator.ofInt(from.toInt(), to.toInt()).setDuration(duration.toLong())
        animator!!.addUpdateListener { text = "${it.animatedValue}$postfix" }
        animator!!.start()
    }
}
