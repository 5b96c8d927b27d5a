/*
 * Converts a non-null input model into an output model through map, which each subclass
 * implements.
 */
package com.u888.attachmentpicker.ui.base

abstract class UiModelMapper<Input : Any, Output> {
    abstract fun map(input: Input): Output
}
