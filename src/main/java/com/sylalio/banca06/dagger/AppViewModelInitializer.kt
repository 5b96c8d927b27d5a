/*
 * Supplies the activity's view model: when invoked, it asks a ViewModelProvider scoped to the
 * given activity for MyViewModel, using the application component's factory.
 */
package com.sylalio.banca06.dagger

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.sylalio.banca06.dagger.viewmodel.MyViewModel
import com.sylalio.banca06.presentation.DiApp

class AppViewModelInitializer(
	private val activity: AppCompatActivity
) : () -> MyViewModel {
	override fun invoke(): MyViewModel {
		return ViewModelProvider(
			activity,
			(activity.application as DiApp).applicationComponent.viewModelFactory()
		)[MyViewModel::class.java]
	}
}
