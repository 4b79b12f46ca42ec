package com.evsanor.android.deeplinking

/**
 * Turns an incoming link (an app or web link that started the main screen) into the place of
 * the app it opens, a [DeepLinkItem]. ServiceLocator keeps a provider of the one the component
 * builds (`deepLinkProvider`).
 */
class DeepLinkRouter
