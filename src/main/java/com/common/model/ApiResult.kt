package com.common.model

// Not sealed: FeedbackViewModel's `when` handles Success only.
abstract class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    /**
     * Failure is ApiResult<Nothing>, so through out variance it fits any ApiResult<T>.
     */
    data class Failure(val error: Throwable) : ApiResult<Nothing>()
}
