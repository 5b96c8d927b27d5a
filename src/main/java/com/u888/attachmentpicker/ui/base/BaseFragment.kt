/*
 * Base fragment that inflates a view binding and obtains a Koin-built view model keyed by the
 * subclass's type arguments. onViewCreated calls setupViews, setupActions and setupViewObserving
 * in that order. It then shows every message the view model emits as a short toast. The binding
 * lives from onCreateView to onDestroyView.
 */
package com.u888.attachmentpicker.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.u888.attachmentpicker.ui.extension.getKClassFromGenericType
import com.u888.attachmentpicker.ui.extension.reflectViewBinding
import androidx.lifecycle.ViewModelLazy
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.androidx.viewmodel.scope.emptyState

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    private var _binding: VB? = null
    val viewBinding: VB
        get() = _binding ?: error("Should be called after onCreateView!")
    /**
     * Returns null outside the onCreateView to onDestroyView window instead of throwing.
     */
    val weakViewBinding: VB?
        get() = _binding

    @get:LayoutRes
    abstract val layoutRes: Int

    // The view model class is the second type argument of the subclass.
    @OptIn(KoinInternalApi::class)
    open val viewModel: VM by ViewModelLazy(getKClassFromGenericType(1), { viewModelStore }, { getViewModelFactory({ ViewModelOwner.from(this, this) }, getKClassFromGenericType<VM>(1), null, null, emptyState(), getKoinScope()) })

    abstract fun setupViews()
    abstract fun setupActions()
    abstract fun setupViewObserving(owner: LifecycleOwner)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        _binding = reflectViewBinding<VB>(inflater, container)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupActions()
        // Receives the view's lifecycle owner, so observers registered with it stop when the view
        // is destroyed.
        setupViewObserving(viewLifecycleOwner)
        // Registered with viewLifecycleOwner, so each recreated view gets a fresh observer and the
        // old one is dropped.
        viewModel.messageObs.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // The list is spread into getString: Pair(format, listOf(3, "a")) becomes
        // getString(format, 3, "a").
        viewModel.messageWithFormatObs.observe(viewLifecycleOwner) { (messageFormat, formatValue) ->
            Toast.makeText(view.context, getString(messageFormat, *formatValue.toTypedArray()), Toast.LENGTH_SHORT).show()
        }
    }
}
