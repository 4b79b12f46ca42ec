package app.radio

import app.layout.Tile
import app.layout.TileGrid
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The radio programme of an issue (its articles read aloud), which the page reader marks in the
 * issue's article list. The server answers v1/radio/{cid}/{yyyyMMdd} with rows of tiles, each tile
 * a list of up to four article ids.
 */
class RadioRepository {

    fun loadRadio(service: Service?, cid: String, date: Date): Single<TileGrid> {
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
        return ApiRequestBuilder(service, "v1/radio/$cid/$day").getJson().map { toGrid(it) }
    }

    private fun toGrid(json: JsonElement?): TileGrid {
        val rows = if (json != null && json.isJsonArray) json.asJsonArray else return TileGrid(emptyList())
        return TileGrid(rows.map { row ->
            (if (row.isJsonArray) row.asJsonArray else emptyList()).map { tile ->
                if (tile.isJsonArray) {
                    val ids = tile.asJsonArray.map { if (it.isJsonNull) null else it.asString }
                    Tile(ids.getOrNull(0), ids.getOrNull(1), ids.getOrNull(2), ids.getOrNull(3))
                } else null
            }
        })
    }
}
