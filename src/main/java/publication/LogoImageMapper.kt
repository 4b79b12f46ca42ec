package publication

import app.catalog2.ImageMetadata
import com.evsanor.android.core.catalog.Publication

/**
 * Turns the logo metadata the service sent for a title into the logo image's url in [size]
 * pixels, the white logo or the colour one; a title without logo metadata gets an empty url.
 */
class LogoImageMapper(
    private val newspaper: Publication,
    private val isWhite: Boolean,
    private val size: Int
) {
    operator fun invoke(logo: Any?): io.reactivex.SingleSource<Any?> {
        val metadata = logo as? ImageMetadata ?: newspaper.logo
            ?: return io.reactivex.Single.just("")
        val id = if (isWhite) metadata.whiteImageId else metadata.colorImageId
        @Suppress("UNCHECKED_CAST")
        return ImageMetadata.ImageMetadataFactory.create(size, id) as io.reactivex.SingleSource<Any?>
    }
}
