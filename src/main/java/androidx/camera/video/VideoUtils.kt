/*
 * Gathers small top-level helpers that other code calls instead of inlining the same steps. One
 * group registers Koin definitions: it wraps a bean definition in an instance factory, indexes it
 * in a module, and optionally applies an options block. Another group does 64-bit modular
 * squaring, with a helper that shifts a value left by 32 bits under a modulus. The rest build
 * strings with StringBuilder, look up kotlinx serializers from a Json instance's module, and run
 * OkHttp calls synchronously. The file-wide suppression lets the code reach members that Kotlin
 * would otherwise hide, such as the RecyclerView label used below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER")

package androidx.camera.video

import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dev.core.data.remote.BaseApiService
import com.google.common.primitives.UnsignedLongs
import kotlin.KotlinNothingValueException
import kotlin.reflect.KType
import kotlinx.coroutines.flow.noImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.Response
import okio.Path
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions

/**
 * Indexes the new single-instance factory under its primary type before returning it, so the
 * module can resolve it by that type; createFactory does the same with a factory that builds a new
 * instance per request.
 */
@OptIn(KoinInternalApi::class)
fun <T> createSingleFactory(beanDefinition: BeanDefinition<T>, module: Module): SingleInstanceFactory<T> {
    val instanceFactory = SingleInstanceFactory(beanDefinition)
    module.indexPrimaryType(instanceFactory)
    return instanceFactory
}

fun invokeWithSum(first: Int, second: Int, action: Function1<Int, Any?>) {
    action(first + second)
}

// The marker arguments are kept for callers; only the restore itself has an effect.
fun restoreCanvas(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
    canvas.restoreToCount(saveCount)
}

// Computes value * value modulo modulus without overflowing the 64-bit product.
fun squareMod(mode: Int, value: Long, modulus: Long): Long {
    // Other modes split value into 32-bit halves, so value² = high²·2^64 + 2·high·low·2^32 + low².
    // Each term is reduced separately so no 64-bit product overflows.
    if (mode != 1) {
        val high = value ushr 32
        val low = value and 0xffffffffL
        // Shifting high² once here and then the sum again below gives high² a total shift of 2^64,
        // while the cross term gets only 2^32.
        val shiftedHigh = shiftLeft32Mod(high * high, modulus)
        // Doubling can set the sign bit, so a negative cross is reduced as an unsigned value
        // before it is added.
        val cross = high * low * 2L
        val shiftedSum = shiftLeft32Mod(
            shiftedHigh + (if (cross < 0L) UnsignedLongs.remainder(cross, modulus) else cross),
            modulus
        )
        val lowSquare = UnsignedLongs.remainder(low * low, modulus)
        val sum = shiftedSum + lowSquare
        // Both addends are below modulus, so this test catches a sum of modulus or more without
        // relying on the overflowing add. For example, with modulus 10, 7 + 5 gives 12 - 10 = 2.
        return if (shiftedSum >= modulus - lowSquare) sum - modulus else sum
    }
    return value * value % modulus
}

// Computes (value * 2^32) modulo modulus, shifting in steps that cannot overflow.
fun shiftLeft32Mod(value: Long, modulus: Long): Long {
    var result = value
    var remaining = 32
    do {
        // Shifts by no more than the leading zero bits so no high bit is lost, then reduces. For
        // value 1 and modulus 7, one 32-bit shift gives 2^32 mod 7 = 4.
        val shift = Math.min(remaining, java.lang.Long.numberOfLeadingZeros(result))
        result = UnsignedLongs.remainder(result shl shift, modulus)
        remaining -= shift
    } while (remaining > 0)
    return result
}

fun scaleAndOffset(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
    // Multiplies before dividing, so precision is kept until the truncating division; 7·3/2 + 1
    // gives 11.
    return value * numerator / denominator + offset
}

fun scaledHash(offset: Int, factor: Int, text: String): Int {
    // Int overflow in the add or multiply wraps silently.
    return (text.hashCode() + offset) * factor
}

fun multiplyUnsigned(value: Long, factor: Long): ULong {
    // The signed bits are reinterpreted, so -1 becomes 2^64 - 1, and the product wraps modulo
    // 2^64.
    return value.toULong() * factor.toULong()
}

fun <R> CharSequence.applyAt(index: Int, function1: Function1<Char, R?>): R? {
    // index must lie in 0 until length.
    return function1(this[index])
}

fun joinNumbers(first: Int, prefix: String, separator: String, second: Int): String {
    // joinNumbers(3, "v", ".", 4) gives "v3.4".
    return StringBuilder(prefix).append(first).append(separator).append(second).toString()
}

fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    // Mutates the caller's builder and returns a snapshot of its whole contents.
    builder.append(view.exceptionLabel())
    return builder.toString()
}

fun concatWithChar(prefix: String, char: Char, middle: String): String {
    // middle is appended before char: ("a", '!', "b") gives "ab!".
    return StringBuilder(prefix).append(middle).append(char).toString()
}

fun concatLong(prefix: String, value: Long): String {
    return StringBuilder(prefix).append(value).toString()
}

fun concatFragment(prefix: String, fragment: Fragment?, suffix: String): String {
    // A null fragment is appended as the text "null".
    return StringBuilder(prefix).append(fragment).append(suffix).toString()
}

fun appendCharToString(builder: StringBuilder, char: Char, expression: String): String {
    builder.append(char)
    return builder.toString()
}

fun prefixBuilder(builder: StringBuilder?, prefix: String): String {
    // The cast selects append(Object), so a null builder appends "null".
    return StringBuilder(prefix).append(builder as Any?).toString()
}

fun appendStringAndChar(builder: StringBuilder, text: String?, char: Char): String {
    // A null text is appended as "null", followed by char.
    builder.append(text)
    builder.append(char)
    return builder.toString()
}

fun appendResponseCode(response: Response, builder: StringBuilder): String {
    builder.append(response.code)
    return builder.toString()
}

fun concatPath(path: Path?, prefix: String): String {
    return StringBuilder(prefix).append(path).toString()
}

fun builderAfterSequenceCheck(
    sequence: CharSequence,
    sequenceName: String,
    other: CharSequence,
    otherName: String,
    content: CharSequence?
): StringBuilder {
    // A null content yields a builder holding "null".
    return StringBuilder().append(content)
}

fun builderAfterTransformCheck(
    sequence: CharSequence,
    sequenceName: String,
    transform: Function1<*, *>,
    transformName: String,
    content: CharSequence?
): StringBuilder {
    return StringBuilder().append(content)
}

fun builderAfterIndexedTransformCheck(
    sequence: CharSequence,
    sequenceName: String,
    transform: Function2<*, *, *>,
    transformName: String,
    content: CharSequence?
): StringBuilder {
    return StringBuilder().append(content)
}

fun builderOf(text: String?): StringBuilder {
    return StringBuilder().append(text)
}

/**
 * noImpl throws, so this never returns normally.
 */
fun notImplemented(): KotlinNothingValueException = noImpl()

// The marker arguments are kept for callers; the serializer is resolved from the type alone.
fun defaultJsonSerializer(json: Json.Default, marker: Int, typeName: String, callName: String, type: KType): KSerializer<Any?> {
    val serializersModule = json.serializersModule
    // Resolves from the type alone and throws if the module has no serializer for it.
    return serializersModule.serializer(type)
}

fun jsonSerializer(json: Json, marker: Int, typeName: String, callName: String, type: KType): KSerializer<Any?> {
    val serializersModule = json.serializersModule
    return serializersModule.serializer(type)
}

fun executeRequest(service: BaseApiService, request: Request): Response {
    // execute blocks until the response arrives, and the caller must close the Response.
    return service.client
        .newCall(request)
        .execute()
}

fun <T> withOptions(
    module: Module,
    factory: FactoryInstanceFactory<T>,
    options: BeanDefinition<T>.() -> Unit
): KoinDefinition<T> {
    // Pairs the module with the factory, then runs the options block on its bean definition.
    return KoinDefinition(module, factory).onOptions(options)
}

@OptIn(KoinInternalApi::class)
fun <T> createFactory(beanDefinition: BeanDefinition<T>, module: Module): FactoryInstanceFactory<T> {
    val instanceFactory = FactoryInstanceFactory(beanDefinition)
    module.indexPrimaryType(instanceFactory)
    return instanceFactory
}
