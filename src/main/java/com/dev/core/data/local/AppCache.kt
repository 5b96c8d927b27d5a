/*
 * Keeps app settings and a cached FetchModel in the preferences store behind
 * EncryptedSharedPreferences. Getters read the store synchronously on the calling thread. Every
 * setter launches its write on a single-threaded IO scope, so a read made right after a set can
 * still return the old value. Several setters hand their value to action classes, and only the
 * getters name the keys. dataCache lives in memory only, and none of these methods write it.
 */
package com.dev.core.data.local

import app.storage.SaveDnsStartAction
import app.storage.SaveIpStartAction
import app.storage.SaveLinkCacheAction
import app.storage.SaveLoginTimeAction
import app.storage.SaveNotificationStartAction
import app.storage.SaveUpdateAppAction
import app.storage.SaveVpnStartAction
import com.dev.core.domain.models.FetchModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

object AppCache {

    var dataCache: FetchModel? = null

    /**
     * Parent of both scopes; once clear() cancels it, it cannot restart, so each later launch is
     * cancelled before it runs and the setters stop writing for the rest of the process.
     */
    private val job: CompletableJob = Job()

    fun clear() {
        job.cancel()
    }

    // One write at a time, in the order the setters are called, so the last value set is stored last
    private val ioContext: CoroutineContext = job + Dispatchers.IO.limitedParallelism(1)
    private val mainContext: CoroutineContext = job + Dispatchers.Main

    private val ioScope: CoroutineScope = CoroutineScope(ioContext)
    private val mainScope: CoroutineScope = CoroutineScope(mainContext)

    /**
     * Unlike clear(), this removes every key in the store at once, and it leaves dataCache
     * untouched.
     */
    fun clearCache(){
        EncryptedSharedPreferences.clear()
    }

    /**
     * Returns null when nothing is stored or when the stored JSON no longer decodes as FetchModel;
     * the decode error is swallowed.
     */
    fun dataFetchCache() : FetchModel? {
        val data = EncryptedSharedPreferences.getString("APP_FETCH_DATA_CACHE", null)
        var model : FetchModel? = null
        if(data != null){
            try {
                model = Json.decodeFromString(FetchModel.serializer(), data)
            }catch (err : Exception){}
        }
        return model
    }
    /**
     * A null model stores a null string, which SharedPreferences treats as removing the key, so
     * dataFetchCache then returns null.
     */
    fun saveDataFetchCache(data : FetchModel?) {
        ioScope.launch {
            EncryptedSharedPreferences.saveString(
                "APP_FETCH_DATA_CACHE",
                data?.let { Json.encodeToString(FetchModel.serializer(), it) }
            )
        }
    }

    fun isStartDns() :Boolean {
        return EncryptedSharedPreferences.getBoolean("DNS_START_ALL", false)
    }
    fun setDns(set : Boolean) {
        ioScope.launch {
            SaveDnsStartAction(set).save()
        }
    }

    fun isStartNotification() :Boolean {
        return EncryptedSharedPreferences.getBoolean("NOTIFICATION_START_ALL", false)
    }
    fun setNotificationMain(set : Boolean) {
        ioScope.launch {
            SaveNotificationStartAction(set).save()
        }
    }

    fun isStartVPN() :Boolean {
        return EncryptedSharedPreferences.getBoolean("VPN_START_ALL", false)
    }
    fun setVPN(set : Boolean) {
        ioScope.launch {
            SaveVpnStartAction(set).save()
        }
    }

    /**
     * Stores the new address and returns true only when a previous one exists and differs. With
     * nothing stored it saves and returns false. With A stored and B passed it returns true.
     * Because setIp writes later, two quick calls can both compare against the old value.
     */
    fun isIpChange(set: String) : Boolean {
        val oldIP = getIp()
        if(oldIP == ""){
            setIp(set)
            return false
        }else if(set != oldIP){
            setIp(set)
            return true
        }
        return false
    }

    fun getIp() :String? {
        return EncryptedSharedPreferences.getString("IP_START_ALL", "")
    }

    fun setIp(set : String) {
        ioScope.launch {
            SaveIpStartAction(set).save()
        }
    }

    /**
     * A result of -1 means nothing is stored under APP_LOGIN_OLD.
     */
    fun getTimeLoginOld() : Long {
        return EncryptedSharedPreferences.getLong("APP_LOGIN_OLD", -1L)
    }

    fun saveTimeLogin(){
        ioScope.launch {
            SaveLoginTimeAction().save()
        }
    }
    /**
     * The set is copied into a new list, so its order is not defined and callers may change the
     * list freely; the result is null when the key is missing.
     */
    fun getArrayList() : ArrayList<String>? {
        val linkCheck = EncryptedSharedPreferences.getStringSet("APP_LINK_DATA_CHECK_CACHE")
        return if (linkCheck != null) {
            ArrayList(linkCheck)
        }else null
    }

    fun saveArrayList(list : ArrayList<String>) {
        ioScope.launch {
            SaveLinkCacheAction(list).save()
        }
    }

    fun getLinkOld(): String? {
        return EncryptedSharedPreferences.getString("LINK_SUCCESS_OLD", null)
    }

    fun saveLinkOld(data : String?) {
        ioScope.launch {
            EncryptedSharedPreferences.saveString("LINK_SUCCESS_OLD", data)
        }
    }

    fun setCancelUpdate(set: Boolean){
        ioScope.launch {
            SaveUpdateAppAction(set).save()
        }
    }

    fun isCancelUpdate(): Boolean{
        return EncryptedSharedPreferences.getBoolean("UPDATE_APP_ALL", false)
    }

}
