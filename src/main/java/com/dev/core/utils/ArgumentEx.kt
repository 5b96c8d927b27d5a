/*
 * Moves values between fragment arguments, intents and bundles. The fragment writers store String,
 * Int, Boolean, Float, Double and Long natively and store any other value as a Gson JSON string.
 * The fragment readers reverse this by type, so a reader must use the same key and type the writer
 * used.
 */
package com.dev.core.utils

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.Serializable

/**
 * The value is read once on first access and then cached. When arguments exist, a missing
 * primitive key yields that type's default, such as false or 0, rather than null.
 */
inline fun <reified T : Any> Fragment.argument(key: String) = lazy {
    when (T::class) {
        String::class -> arguments?.getString(key) as T?
        Boolean::class -> arguments?.getBoolean(key) as T?
        Int::class -> arguments?.getInt(key) as T?
        Long::class -> arguments?.getLong(key) as T?
        Float::class -> arguments?.getFloat(key) as T?
        Double::class -> arguments?.getDouble(key) as T?
        else -> arguments?.getString(key)?.let { Gson().fromJson(it, T::class.java) }
    }
}

inline fun <reified T : Any> Fragment.getArgumentsMap(keys: List<String>): Map<String, T?> {
    val gson = Gson()
    // Every key is read as the same type T, and one Gson instance serves all non-primitive keys.
    return keys.associateWith { key ->
        when (T::class) {
            String::class -> this.arguments?.getString(key)
            Int::class -> this.arguments?.getInt(key)
            Boolean::class -> this.arguments?.getBoolean(key)
            Float::class -> this.arguments?.getFloat(key)
            Double::class -> this.arguments?.getDouble(key)
            Long::class -> this.arguments?.getLong(key)
            else -> this.arguments?.getString(key)?.let { gson.fromJson(it, T::class.java) }
        } as T?
    }
}

/**
 * Reads the fixed key "StringArrayList", which none of the writers here set.
 */
fun Fragment.getArrayListStringArgs(): ArrayList<String>? {
    return arguments?.getStringArrayList("StringArrayList")
}

/**
 * The extra key is the value's runtime class name, so two values of one class overwrite each
 * other.
 */
fun <T : Serializable> Intent.put(value: T): Intent {
    putExtra(value.javaClass.name, value)
    return this
}

fun <T : Serializable> T.toBundle(): Bundle = Bundle().apply {
    putSerializable(this@toBundle.javaClass.name, this@toBundle)
}

/**
 * Example: withArgument("user", user) stores Gson.toJson(user) as a String, which
 * argument<User>("user") later parses back. The existing bundle is reused, so earlier keys
 * survive.
 */
fun <T : Any> Fragment.withArgument(key: String, value: T): Fragment {
    val v: Any = when (value) {
        is String, is Int, is Boolean, is Float, is Double, is Long -> value
        else -> Gson().toJson(value)
    }
    val bundle = this.arguments ?: Bundle()
    when (v) {
        is String -> bundle.putString(key, v)
        is Int -> bundle.putInt(key, v)
        is Boolean -> bundle.putBoolean(key, v)
        is Float -> bundle.putFloat(key, v)
        is Double -> bundle.putDouble(key, v)
        is Long -> bundle.putLong(key, v)
    }
    this.arguments = bundle
    return this
}

fun <T> Fragment.withArguments(argumentsMap: Map<String, T>): Fragment {
    val bundle = this.arguments ?: Bundle()
    argumentsMap.forEach { (key, value) ->
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Long -> bundle.putLong(key, value)
            else -> bundle.putString(key, Gson().toJson(value))
        }
    }
    this.arguments = bundle
    return this
}

fun <T> Intent.put(vararg args: Pair<String, T>): Intent {
    args.forEach {
        val value = it.second
        // Serializable is tested first, so a value that is both Serializable and Parcelable is
        // stored as Serializable.
        when (value) {
            is Serializable -> {
                putExtra(it.first, value)
            }
            is Parcelable -> {
                putExtra(it.first, value)
            }
            else -> {
                throw RuntimeException("${value!!.javaClass.name} is not Serializable or Parcelable")
            }
        }
    }
    return this
}

/**
 * Follows the same Serializable-first rule as Intent.put, but writes into a fresh one-entry
 * Bundle.
 */
fun <T> Pair<String, T>.toBundle(): Bundle {

    val bundle = Bundle()
    val value = second
    when (value) {
        is Serializable -> {
            bundle.putSerializable(first, value)
        }
        is Parcelable -> {
            bundle.putParcelable(first, value)
        }
        else -> {
            throw RuntimeException("Not support this type ${this.second}")
        }
    }

    return bundle
}
