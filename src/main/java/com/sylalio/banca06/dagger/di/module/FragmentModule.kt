/*
 * Unscoped providers that wrap the UserFragment bound in FragmentComponent's builder in new web
 * view and chrome clients, one per injection.
 */
package com.sylalio.banca06.dagger.di.module

import com.sylalio.banca06.dagger.UserFragment
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient
import com.sylalio.banca06.dagger.custom.CustomWebViewClient
import dagger.Module
import dagger.Provides

@Module
class FragmentModule {
    @Provides
    fun provideWebChromeClient(fragment: UserFragment) : CustomWebChromeClient {
        return CustomWebChromeClient(fragment)
    }

    @Provides
    fun provideWebViewClient(fragment: UserFragment) :  CustomWebViewClient {
        return CustomWebViewClient(fragment)
    }
}
