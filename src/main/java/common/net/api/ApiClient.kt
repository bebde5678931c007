package common.net.api

import android.content.pm.PackageManager
import com.appcore.holder.AppHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The one Retrofit client; its base address is the API_BASE_URL setting (manifest meta-data).
class ApiClient(type: Int) {
    fun getApiService(): ApiService = service
    fun create(): ApiService = service

    companion object {
        /**
         * Built once on first use and shared by every ApiClient, whatever type is passed.
         */
        private val service: ApiService by lazy {
            // This throws if API_BASE_URL is absent. Retrofit also rejects a base URL without a
            // trailing '/'.
            Retrofit.Builder().baseUrl(appSetting("API_BASE_URL")!!)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService::class.java)
        }
    }
}

typealias ApiFactory = ApiClient

// A manifest meta-data setting of the app.
fun appSetting(name: String): String? = AppHolder.instance.run {
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(name)
}
