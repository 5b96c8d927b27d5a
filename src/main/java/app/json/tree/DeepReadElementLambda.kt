/*
 * A hand-built restricted suspend lambda for the deep-recursive JSON tree reader that reads one
 * element. Strings and other literals are read directly and arrays go through readArray. Objects
 * go through readObject inside the DeepRecursiveScope, so deep nesting can suspend instead of
 * growing the call stack. invoke builds a fresh instance for each call and starts it, and the
 * label then lets invokeSuspend tell a first run from a resumption.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.json.tree

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.JsonTreeReader
import kotlinx.serialization.json.internal.TC_BEGIN_LIST
import kotlinx.serialization.json.internal.TC_BEGIN_OBJ
import kotlinx.serialization.json.internal.TC_OTHER
import kotlinx.serialization.json.internal.TC_STRING

internal class DeepReadElementLambda(private val
                                     reader: JsonTreeReader, continuation: Continuation<Any?>?) : RestrictedSuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {


    /**
     * 0 means the read has not started yet; 1 means readObject was started and its element will
     * arrive through resume.
     */
    private var label: Int = 0
    private lateinit var scope: DeepRecursiveScope<Unit, JsonElement>

    /**
     * Each call gets its own instance bound to the caller's continuation and scope, so the state
     * of one read never carries into another.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, value: Any?, completion: Any?): Any? {
        val lambda = DeepReadElementLambda(reader, completion as Continuation<Any?>)
        lambda.scope = receiver as DeepRecursiveScope<Unit, JsonElement>
        return lambda.invokeSuspend(Result.success(Unit))
    }

    @Suppress("UNCHECKED_CAST")
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val localObject: Any?
        if (this.label != 0) {
            if (this.label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            localObject = result.getOrThrow()
        } else {
            result.getOrThrow()
            // Choose how to read the element from the kind of the next token
            val token = reader.lexer.peekNextToken()
            if (token == TC_STRING) {
                return reader.readValue(true)
            }
            if (token == TC_OTHER) {
                return reader.readValue(false)
            }
            // Only a list start reaches readArray, because fail throws for any other token.
            if (token != TC_BEGIN_OBJ) {
                if (token != TC_BEGIN_LIST) {
                    reader.lexer.fail("Can't begin reading element, unexpected token")
                }
                return reader.readArray()
            }
            // The label is set before readObject starts, so a later resume takes the finished
            // element from result instead of peeking again.
            this.label = 1
            val readObject: suspend DeepRecursiveScope<Unit, JsonElement>.() -> JsonElement =
                { with(reader) { readObject() } }
            localObject = readObject.startCoroutineUninterceptedOrReturn(this.scope, this as Continuation<JsonElement>)
            if (localObject === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return localObject as JsonElement
    }

}
