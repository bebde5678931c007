/*
 * Posts feedback via recipe.api. The reply's msg becomes Success, with null mapped to empty, and
 * any Exception becomes Failure.
 */
package data.remote.repository

import app.core.recipes.model.Recipe
import com.common.model.ApiResult
import com.common.model.FeedbackRequest

class FeedbackRepository(private val recipe: Recipe) {
    suspend fun getFeedback(request: FeedbackRequest): ApiResult<String> = try {
        ApiResult.Success(recipe.api.postFeedback(request).msg ?: "")
    } catch (e: Exception) {
        ApiResult.Failure(e)
    }
}
