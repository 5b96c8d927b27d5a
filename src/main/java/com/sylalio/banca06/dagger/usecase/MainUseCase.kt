/*
 * Fetches remote data through MainRepository, decrypts its encrypted fields in place, copies
 * display settings into DataUtils, and resolves which site link to use. It also reads and writes a
 * few stored values through DataStoreHelper. Decryption errors never throw; they become empty
 * strings or empty lists.
 */
package com.sylalio.banca06.dagger.usecase

import com.sylalio.banca06.dagger.AppUtils
import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.datastore.DataStoreHelper
import com.sylalio.banca06.dagger.repository.MainRepository
import com.sylalio.banca06.dagger.utils.BaseConfig
import com.dev.core.domain.models.FetchModel
import com.dev.core.utils.AESEncryption
import com.dev.core.utils.DataUtils
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Fetches the remote data, decrypts its links with the configured key and IV, fills DataUtils and
 * picks the first site link that answers (the main link, then the backups), or none.
 */
@Singleton
class MainUseCase @Inject constructor(
    private val api: MainRepository,
    private val dataStoreHelper: DataStoreHelper,
    private val baseConfig: BaseConfig
) : BaseUseCase() {

    /**
     * Built on first use, so the key and IV are read from BaseConfig only when decrypt first runs.
     */
    private val aes by lazy { AESEncryption(baseConfig.aesKey, baseConfig.aesIv) }

    private fun decrypt(text: String?): String =
        if (text.isNullOrEmpty()) "" else runCatching { aes.decrypt(text) }.getOrDefault("")

    private fun decryptList(text: String?): List<String> =
        runCatching { Json.decodeFromString<List<String>>(decrypt(text)) }.getOrDefault(emptyList())

    suspend fun fetch(): Pair<String?, FetchModel> {
        val response = api.fetch()
        // An Error response rethrows the repository's exception, and a success without a nested
        // data object throws "No data".
        if (response is ApiResponse.Error) throw response.error
        val model = (response as? ApiResponse.Success)?.data?.data ?: throw Exception("No data")
        model.link_apk = decrypt(model.link_apk)
        model.apk_name = decrypt(model.apk_name)
        // The bottom view is shown only when the field is exactly "0"; any other value, or null,
        // hides it.
        DataUtils.showBottom = model.show_view_bottom == "0"
        DataUtils.linkOpenBrowser = decryptList(model.link_open_browser)
        DataUtils.linkOpenBrowserDetail = decryptList(model.link_open_browser_detail)
        // The backup list is checked when the main link decrypts to "" or its check returns null;
        // for example, an undecryptable main link goes straight to the backups.
        val link = decrypt(model.link_main).takeIf { it.isNotEmpty() }?.let { api.checkUrl(it) }
            ?: api.checkUrl(decryptList(model.link_backup))
        return Pair(link, model)
    }

    /**
     * A null from checkUrl becomes an exception that names the URL.
     */
    suspend fun fetchUrl(url: String): String = api.checkUrl(url) ?: throw Exception("Link does not answer: $url")

    suspend fun checkCurrentIP(ip: String) = dataStoreHelper.put(AppUtils.CURRENT_IP, ip)

    suspend fun getScreenState(key: String): Int? = dataStoreHelper.get<Int>(key)

    suspend fun updateCurrentLink(key: String, url: String) = dataStoreHelper.put(key, url)

    suspend fun updateCurrentUpdateAppAll(value: Boolean) = dataStoreHelper.put(AppUtils.UPDATE_APP_ALL, value)
}
