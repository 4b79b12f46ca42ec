package profile

import dagger.internal.Factory

/** The account graph's one profile repository. */
class ProfileRepoProvider(private val repo: ProfileRepo) : Factory<ProfileRepo> {
    override fun get(): ProfileRepo = repo
}
