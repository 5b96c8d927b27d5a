/*
 * Activity-level component that depends on ApplicationComponent and adds ActivityModule's
 * bindings. Its builder takes the activity, bound as the AppCompatActivity that ActivityModule's
 * providers use, and the application component. It injects MainDaggerActivity and exposes
 * DownloadWebView and CustomTabsHelper, which dependent components can reach.
 */
package com.sylalio.banca06.dagger.di.component

import androidx.appcompat.app.AppCompatActivity
import com.sylalio.banca06.dagger.MainDaggerActivity
import com.sylalio.banca06.dagger.di.ActivityScope
import com.sylalio.banca06.dagger.di.module.ActivityModule
import com.sylalio.banca06.dagger.utils.CustomTabsHelper
import com.sylalio.banca06.dagger.utils.DownloadWebView
import dagger.BindsInstance
import dagger.Component

@ActivityScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [ActivityModule::class]
)
interface ActivityComponent {
    fun inject(activity: MainDaggerActivity)

    fun getDownloadWebView(): DownloadWebView
    fun getTab(): CustomTabsHelper

    @Component.Builder
    interface Builder {
        fun build(): ActivityComponent
        @BindsInstance
        fun activity(activity: AppCompatActivity): Builder

        /**
         * Required: the generated builder's build throws if this dependency was not set.
         */
        fun applicationComponent(applicationComponent: ApplicationComponent): Builder
    }
}
