/*
 * States the view model publishes; Loaded carries the similar-stories source.
 */
package ralraro

import feed.SimilarStoriesSource

internal sealed interface ProviderState {
    class Loaded(val dataProvider: SimilarStoriesSource) : ProviderState
}
