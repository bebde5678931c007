/*
 * Feedback screen: the send button wraps the typed text in a FeedbackRequest and hands it to the
 * Koin-provided FeedbackViewModel, whose feedback LiveData values are shown as toasts.
 */
package com.app.about

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.app.charge.base.BaseActivity
import com.client.feedback.FeedbackViewModel
import com.common.model.FeedbackRequest
import com.xy.power.charge.pro.R
import core.util.common.helper.ToastHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

/** 意见反馈：发送文字，显示服务器的回复。 */
class FeedbackActivity : BaseActivity() {
    private val viewModel: FeedbackViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        // Lifecycle-bound: values are shown only while this activity is started, and the observer
        // is removed on destroy.
        viewModel.getFeedback().observe(this) { ToastHelper.showToast(it) }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_feedback_send).setOnClickListener {
            viewModel.loadFeedback(FeedbackRequest(findViewById<EditText>(R.id.et_feedback).text.toString()))
        }
    }
}
