/*
 * Activity-level providers that turn the AppCompatActivity bound in ActivityComponent's builder
 * into helpers. No provides method here is scoped, so each injection builds a fresh
 * DownloadWebView or CustomTabsHelper.
 */
package com.sylalio.banca06.dagger.di.module

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.sylalio.banca06.R
import com.sylalio.banca06.dagger.di.ActivityContext
import com.sylalio.banca06.dagger.utils.CustomTabsHelper
import com.sylalio.banca06.dagger.utils.DownloadWebView
import dagger.Module
import dagger.Provides

@Module
class ActivityModule {
    @Provides
    fun provideDownloadWebView(context: AppCompatActivity): DownloadWebView {
        // The activity serves as the context, and three string resources are read each time this
        // provider runs: the app name and two messages.
        return DownloadWebView(
            context,
            context.getString(R.string.app_name),
            context.getString(R.string.str_error_save_image),
            context.getString(R.string.smg_success_image)
        )
    }
    @Provides
    fun provideTab(activity: AppCompatActivity): CustomTabsHelper {
        return CustomTabsHelper(activity)
    }

    /**
     * Hands out the activity itself as the Context qualified with ActivityContext.
     */
    @Provides
    @ActivityContext
    fun provideContext(activity: AppCompatActivity): Context = activity
}
