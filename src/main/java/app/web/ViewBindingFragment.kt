package app.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A screen whose view is a generated view binding VB. The subclass names the binding's inflate
 * function (bindingInflater, as a property or a function); onCreateView inflates the binding and
 * returns its root, onViewCreated runs the subclass's hook on it, and onDestroyView drops it, so
 * binding is only there while the view is.
 */
abstract class ViewBindingFragment<VB : Any> : BaseFragment {

    constructor() : super()

    constructor(arguments: Bundle?) : super(arguments)

    private var currentBinding: VB? = null

    /**
     * The binding of the current view; throws when there is no view.
     */
    val binding: VB
        get() = currentBinding
            ?: throw IllegalStateException("${javaClass.simpleName} has no view binding outside its view's lifetime")

    fun requireBinding(): VB = binding

    /**
     * The binding's inflate(inflater, parent, attachToParent). Null here: a subclass overrides
     * either this property or bindingInflater().
     */
    open val bindingInflater: ((LayoutInflater, ViewGroup, Boolean) -> VB)?
        get() = null

    open fun bindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> VB =
        bindingInflater
            ?: throw IllegalStateException("${javaClass.simpleName} gives no binding inflater")

    /**
     * The hooks that set up a new binding's views, run in this order from onViewCreated. A
     * subclass overrides the one it uses; the base ones do nothing.
     */
    open fun VB.onBindingCreated() {}

    open fun VB.bindView() {}

    open fun VB.bindViews() {}

    open fun VB.onViewBound() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent only gives the root its layout params; it is never attached here. Without a
        // container (a dialog), a detached FrameLayout stands in.
        val parent = container ?: FrameLayout(inflater.context)
        val newBinding = bindingInflater()(inflater, parent, false)
        currentBinding = newBinding
        return rootOf(newBinding)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            onBindingCreated()
            bindView()
            bindViews()
            onViewBound()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }

    /**
     * Every generated view binding gives its root view through getRoot().
     */
    private fun rootOf(binding: VB): View =
        binding.javaClass.getMethod("getRoot").invoke(binding) as View
}
