package cobrandingsource

import app.cobranding.entity.CoBrandingEntity
import retrofit2.http.GET
import retrofit2.http.Path

/** The server's co-branding configuration of one mirovik (REST, JSON). */
interface CoBrandingApi {
    @GET("api/cobranding/{mirovikId}")
    suspend fun getConfiguration(@Path("mirovikId") mirovikId: String): CoBrandingEntity
}
