/*
 * Dagger module that provides app-wide singletons: the application Context under the
 * ApplicationContext qualifier, an OkHttpClient, BaseConfig, a preferences DataStore with its
 * helper, and the input method manager. Each @Singleton provider runs once per component, so all
 * consumers share one instance.
 */
package com.sylalio.banca06.dagger.di.module

import android.app.Application
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.sylalio.banca06.dagger.datastore.DataStoreHelper
import com.sylalio.banca06.dagger.di.ApplicationContext
import com.sylalio.banca06.dagger.utils.BaseConfig
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    @Singleton
    @ApplicationContext
    fun provideContext(): Context = application

    /**
     * The client is built once with ApplicationHostnameVerifier, and every injection shares it and
     * its connection pool.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder().hostnameVerifier(ApplicationHostnameVerifier()).build()

    @Provides
    @Singleton
    fun provideBaseConfig(@ApplicationContext context: Context): BaseConfig = BaseConfig(context)

    /**
     * A single instance matters here because DataStore allows only one active instance per file,
     * "dagger_prefs" in this case.
     */
    @Provides
    @Singleton
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("dagger_prefs") }

    @Provides
    @Singleton
    fun provideDataStoreHelper(dataStore: DataStore<Preferences>): DataStoreHelper = DataStoreHelper(dataStore)

    @Provides
    @Singleton
    fun provideInputMethod(): InputMethodManager =
        application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    companion object {
        /**
         * Passes the check to HttpsURLConnection's default verifier, so a hostname is accepted
         * exactly when the platform default accepts it.
         */
        @JvmStatic
        fun verifyHostname(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
