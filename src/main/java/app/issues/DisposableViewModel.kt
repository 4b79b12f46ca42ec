/*
 * Base view model that holds thumbnail size and base URL and disposes all collected subscriptions
 * when it is cleared.
 */
package app.issues

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class DisposableViewModel : ViewModel() {
  var width = 0
  var height = 0
  var baseUrl = ""

  val disposables = CompositeDisposable()

  public override fun onCleared() {
    disposables.dispose()
  }
}
