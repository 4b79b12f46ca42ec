package home

import app.ui2.Resource

/**
 * Shows the choose-publications view only when the resource's data is true. A null resource, or
 * null or false data, hides it.
 */
class OnboardingVisibilityObserver(fragment: HomeFragment) : (Resource<Boolean>?) -> Unit {
    val fragment: HomeFragment
    init {
        this.fragment = fragment
    }
    override fun invoke(resource: Resource<Boolean>?) {
        val visible = resource?.data == true
        fragment.setChooseButtonVisible(visible)
    }
}
