/*
 * Carries a message as an IllegalArgumentException subtype and adds no other state.
 */
package app.error

class MessageArgumentException(msg: String) : IllegalArgumentException(msg)
