/*
 * Holds the map from tracking type to ShareRequestFactory that SharingUseCaseProvider looks up.
 * The reference is kept as passed, not copied, and exposed read-only.
 */
package app.di

import app.di.TrackingService as SharingUseCaseType
import app.catalog5.ShareRequestFactory

class SharingUseCaseRegistry(sharingUseCase: Map<SharingUseCaseType, ShareRequestFactory>) {

    private val _sharingUseCaseMap: Map<SharingUseCaseType, ShareRequestFactory> = sharingUseCase

    val sharingUseCaseMap: Map<SharingUseCaseType, ShareRequestFactory>
        get() = _sharingUseCaseMap
}
