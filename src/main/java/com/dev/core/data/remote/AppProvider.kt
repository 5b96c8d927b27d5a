/*
 * Koin module that wires the network stack. One shared OkHttpClient backs the Retrofit Api, and
 * named string values plus other type-resolved singletons feed MainRepository, AESEncryption and
 * MainApiService. Koin resolves each get() when the instance is first created, so the order of
 * these declarations does not matter. Each named qualifier used here must be bound in a loaded
 * module.
 */
package com.dev.core.data.remote

import com.dev.core.domain.repository.MainRepository
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.Ipv4All
import com.dev.core.utils.NetworkUtils
import com.dev.core.utils.enableLog
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val network1Module = module {

    // The base URL comes from the probe.url system property, falling back to the default. Calls
    // that pass an absolute @Url ignore it.
    single<Api> {
        Retrofit.Builder()
            .baseUrl(System.getProperty("probe.url", "https://dns.google/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(get())
            .build()
            .create(Api::class.java)
    }

    single<OkHttpClient> {
        OkHttpClient.Builder()
            .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
            .addInterceptor(HttpLoggingInterceptor().setLevel(if (enableLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
            .callTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    single<MainRepository> {
        // The five named URL strings come first, then four values resolved by type, in constructor
        // order.
        MainRepository(
            get(named("url")),
            get(named("url1")),
            get(named("url2")),
            get(named("url3")),
            get(named("url4")),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Built from the values bound under the "key" and "iv" qualifiers.
    single<AESEncryption> {
        AESEncryption(
            get(named("key")),
            get(named("iv"))
        )
    }

    single { NetworkUtils() }

    single { Ipv4All() }

    single {
        MainApiService(
            get(named("url")),
            get(named("url1")),
            get(named("url2")),
            get(named("url3")),
            get(named("url4")),
            get(),
            get()
        )
    }

}
