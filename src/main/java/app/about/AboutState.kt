/*
 * About screen states: idle, or loaded configuration plus version text.
 */
package app.about

import app.providers.AppConfiguration
import app.mvi.State

sealed interface AboutState : State {
    object Idle: AboutState
    data class ConfigurationState(val appConfiguration: AppConfiguration, val version: String): AboutState
}
