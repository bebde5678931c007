package common.net.api

import com.appcore.holder.AppHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The one Retrofit client; its base address is the API_BASE_URL setting (manifest meta-data).
class ApiClient(type: Int) {
    fun getApiService(): ApiService = service
    fun create(): ApiService = service

    companion object {
        private val service: ApiService by lazy {
            val meta = AppHolder.instance.currentContext().applicationInfo.metaData
            Retrofit.Builder().baseUrl(meta.getString("API_BASE_URL")!!)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService::class.java)
        }
    }
}

typealias ApiFactory = ApiClient
