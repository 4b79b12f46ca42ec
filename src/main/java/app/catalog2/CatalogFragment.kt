package app.catalog2

import android.content.Context
import com.google.gson.Gson

/**
 * Where the catalog's night-edition items are kept between starts: the app context (its
 * NightEditionStorage preferences) and the Gson that writes and reads them. CatalogStoreProvider
 * builds it for NightEditionCache.
 */
class CatalogFragment(@JvmField val context: Context, @JvmField val gson: Gson)
