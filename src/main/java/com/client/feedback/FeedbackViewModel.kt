/*
 * Fetches feedback text for a request through the repository and exposes it as LiveData:
 * loadFeedback runs the fetch inside launchUI and stores the text on success, and getFeedback
 * hands observers that same holder, which stays empty until a fetch succeeds.
 */
package com.client.feedback

import androidx.lifecycle.MutableLiveData
import com.jalrodex.oooajs.viewmodel.LaunchViewModel
import com.common.model.ApiResult
import com.common.model.FeedbackRequest
import data.remote.repository.FeedbackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(val repository: FeedbackRepository) :
    LaunchViewModel() {

    private val feedback = MutableLiveData<String>()

    fun loadFeedback(beanYJ: FeedbackRequest) = launchUI {
        // The repository call runs off the main thread; only a successful result is published.
        val result = withContext(Dispatchers.IO) {
            repository.getFeedback(beanYJ)
        }

        when (result) {
            is ApiResult.Success -> {
                feedback.value = result.data
            }
        }
    }

    /**
     * Returns the mutable holder itself, so callers can also set its value.
     */
    fun getFeedback(): MutableLiveData<String> {
        return feedback
    }
}
