/*
 * Fragment-level component that depends on ActivityComponent and uses FragmentModule to build web
 * view clients around a UserFragment. Before build, its builder needs the fragment, bound as an
 * instance, and the activity component. Through that dependency, only DownloadWebView and
 * CustomTabsHelper from the activity level can be injected here.
 */
package com.sylalio.banca06.dagger.di.component

import com.sylalio.banca06.dagger.UserFragment
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient
import com.sylalio.banca06.dagger.custom.CustomWebViewClient
import com.sylalio.banca06.dagger.di.FragmentScope
import com.sylalio.banca06.dagger.di.module.FragmentModule
import dagger.BindsInstance
import dagger.Component

@FragmentScope
@Component(
    dependencies = [ActivityComponent::class],
    modules = [FragmentModule::class]
)
interface FragmentComponent {
    fun inject(fragment: UserFragment)

    fun getWebViewClient(): CustomWebViewClient
    fun getWebViewChromeClient(): CustomWebChromeClient

    @Component.Builder
    interface Builder {
        fun build(): FragmentComponent

        @BindsInstance
        fun fragment(fragment: UserFragment): Builder

        fun activityComponent(activityComponent: ActivityComponent): Builder
    }
}
