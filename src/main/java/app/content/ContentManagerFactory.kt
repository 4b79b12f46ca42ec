/*
 * Builds a new content manager on each get() from whatever the content-access provider gives; a
 * value of another type fails the cast.
 */
package app.content

import dagger.internal.Factory
import javax.inject.Provider
import app.issues.ContentAccess

/**
 * The content manager.
 */
class ContentManagerFactory(
    private val contentAccess: Provider<*>
) : Factory<ContentManager> {

    override fun get(): ContentManager {
        val contentAccessValue = contentAccess.get() as ContentAccess
        return ContentManager(contentAccessValue)
    }
}
