/*
 * Provider description for the library sign-in option. Its id is "library", and its title and
 * onboarding title come from string resources. It keeps drawable and color resource ids in fields
 * and returns them from the ProviderInfo getters; no sign-in behaviour is defined here.
 */
package app.signin

import android.content.Context
import com.nacion2.xalokpaper2.R

class LibraryProviderConfig(context: Context) : ProviderInfo(ORGANIZATION_ID, context.getString(R.string.auth_library), context.getString(R.string.onboarding_authorization_library)) {
    val iconResId = R.drawable.ic_library
    val idIconResId = R.drawable.ic_library_id_icon
    /**
     * The login background and the header share the same color resource.
     */
    val loginBgColor = R.color.library_login_bg
    val headerColorId = R.color.library_login_bg
    val colorOnPrimaryRes = R.color.colorOnPrimary
    val colorRes = R.color.library_color

    override fun getIconRes() = iconResId

    override fun getHeaderColor() = headerColorId

    override fun getBackgroundColor() = loginBgColor

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.onboarding_authorization_library_content_description)
    }

    override fun getIdIconRes() = idIconResId
    override fun getColorOnPrimary() = colorOnPrimaryRes
    override fun getColor() = colorRes

    companion object {
        private const val ORGANIZATION_ID = "library"
    }
}
