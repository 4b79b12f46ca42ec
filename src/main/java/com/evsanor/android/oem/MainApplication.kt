package com.evsanor.android.oem

import android.app.Application
import app.di4.AppInitializer
import app.main.TrackersParams

/**
 * The app's process: builds the dependency graphs with [AppInitializer] before any activity
 * starts, and keeps the initializer where its readers look for it (AppInitializer.instance).
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppInitializer.instance = AppInitializer(this, TrackersParams())
    }
}
