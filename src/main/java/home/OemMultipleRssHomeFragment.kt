package home

/**
 * The home screen of the multiple-RSS layout (the feed's RSS channels): the home screen's base, with
 * its hub view model ([viewModel], whose channelCids are the channels), routers and navigation.
 * OemCollectionsFragment, shown in the same router, opens the channels or collections picker for
 * it. No first-commit file builds this screen, so it stays abstract.
 */
abstract class OemMultipleRssHomeFragment : OnboardingBaseFragment()
