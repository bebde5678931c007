package app.core.recipes.model

import common.net.api.ApiClient

// The shared root of the Koin graph: the server's service.
class Recipe {
    /**
     * Each Recipe creates its service once, when it is constructed.
     */
    val api = ApiClient(1).getApiService()
}
