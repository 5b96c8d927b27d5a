/*
 * Koin module that supplies WebViewModel, one shared DownloadWebView built from the app's string
 * resources, and the BaseConfig values as named string singletons. The named entries read
 * BaseConfig when they are first requested, so BaseConfig.init must already have run by then.
 */
package com.sylalio.banca06.data

import com.dev.core.common.webview.DownloadWebView
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.viewmodel.WebViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val viewModelModule = module {
    // The view model's constructor argument is resolved by type from the same Koin graph.
    viewModel { WebViewModel(get()) }
    single {
        val context = androidContext()
        DownloadWebView(
            context,
            context.getString(R.string.app_name),
            context.getString(R.string.str_error_save_image),
            context.getString(R.string.str_success_save_image)
        )
    }
    // Consumers must ask for these strings by qualifier, for example named("url1"), because they
    // all share the String type.
    single(named("key")) { BaseConfig.aesKey }
    single(named("iv")) { BaseConfig.aesIv }
    single(named("url")) { BaseConfig.aesUrl }
    single(named("url1")) { BaseConfig.aesUrl1 }
    single(named("url2")) { BaseConfig.aesUrl2 }
    single(named("url3")) { BaseConfig.aesUrl3 }
    single(named("url4")) { BaseConfig.aesUrl4 }
}
