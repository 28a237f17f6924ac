// Stand-in of the electronic-fence server (ElectronicFenceService, @BaseUrl https://fence-api.example/api/, so its paths
// start with /api/tsp/fence/fences/). Its routes are added here with the fence screens they serve.
package com.jallaza.standin

object FenceApi {
    fun register(r: Router) {
    }
}
