/*
 * Gives activities and fragments lazy ViewModel delegates built with the factory from DiApp's
 * application component; the lookup runs on first access.
 */
package com.sylalio.banca06.dagger.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylalio.banca06.presentation.DiApp

inline fun <reified VM: ViewModel> AppCompatActivity.appViewModel(): Lazy<VM> {
    return lazy {
        val viewModelFactory = (application as DiApp).applicationComponent.viewModelFactory()
        ViewModelProvider(this, viewModelFactory).get(VM::class.java)
    }
}

/**
 * The activity scope shares one instance across its fragments; first access before attachment
 * throws.
 */
inline fun <reified VM: ViewModel> Fragment.sharedAppViewModel(): Lazy<VM> {
    return lazy {
        val viewModelFactory = (requireActivity().application as DiApp).applicationComponent.viewModelFactory()
        ViewModelProvider(requireActivity(), viewModelFactory).get(VM::class.java)
    }
}
