/*
 * Declares a fragment that adds nothing to the base fragment it extends.
 */
package account

import app.web.BaseFragment as BaseFragment2

class EmptyFragment : BaseFragment2()
