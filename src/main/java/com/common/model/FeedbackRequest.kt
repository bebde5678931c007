/*
 * The feedback text, sent as the JSON body of postFeedback.
 */
package com.common.model

data class FeedbackRequest(val content: String)
