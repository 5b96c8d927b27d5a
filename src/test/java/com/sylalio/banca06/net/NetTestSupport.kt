package com.sylalio.banca06.net

import android.os.Bundle
import com.dev.core.data.local.EncryptedSharedPreferences
import com.dev.core.utils.Ipv4All
import com.dev.core.utils.NetworkUtils
import com.sylalio.banca06.R
import com.sylalio.banca06.presentation.base.BaseActivity
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/** A BaseActivity with MainActivity's two network callbacks recorded. */
class NetTestActivity : BaseActivity() {
    val networkCalls = mutableListOf<Pair<Boolean, String>>()
    var afterNotification = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Fishing06)
        super.onCreate(savedInstanceState)
    }

    override fun loadDataListenerNetwork(isConnect: Boolean, type: String) {
        super.loadDataListenerNetwork(isConnect, type)
        networkCalls += isConnect to type
    }

    override fun loadDataAfterNotification() {
        afterNotification++
    }
}

/**
 * What MainApp sets up for these classes: the preferences file AppCache writes to, and Koin with the
 * helpers NetworkChangeReceiver takes (network1Module gives them).
 */
fun netKoin() {
    EncryptedSharedPreferences.init(RuntimeEnvironment.getApplication())
    val helpers = module { single { NetworkUtils() }; single { Ipv4All() } }
    if (GlobalContext.getOrNull() == null) startKoin { modules(helpers) } else loadKoinModules(helpers)
}
