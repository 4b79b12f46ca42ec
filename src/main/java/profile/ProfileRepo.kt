package profile

import app.ui2.ServiceReachability
import javax.inject.Provider

/**
 * The reader's profile as the hot zone screen reads it: the services' reachability it is loaded
 * through (taken from the account graph when first asked).
 */
class ProfileRepo(private val reachability: Provider<ServiceReachability>)
