/*
 * Retrofit endpoints relative to ApiClient's base address; each suspend method makes one HTTP
 * call, with bodies converted by Gson.
 */
package common.net.api

import com.common.model.FeedbackRequest
import com.horoscope.bean.AstroFortuneBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {
    @GET("protocols")
    suspend fun fetchProtocols(): ApiResponse<List<ProtocolItem?>>

    /**
     * Each map entry becomes one query parameter of the request.
     */
    @GET("astro/fortune")
    suspend fun getAstroFortune(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean

    @POST("feedback")
    suspend fun postFeedback(@Body request: FeedbackRequest): ApiResponse<Any>
}

data class ApiResponse<T>(val code: Int?, val msg: String?, val data: T?)

data class ProtocolItem(val protocolType: Int?, val protocolUrl: String?)
