package app.theme

import app.icons.IconSet
import app.providers.AppConfiguration

/** The app's theme as the order screen's parts take it: the configuration and the icon set. */
class Theme(private val appConfiguration: AppConfiguration, private val iconSet: IconSet)
