package app.json.properties

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.properties.Properties

/**
 * Default implementation of the [Properties] object
 */
public class DefaultProperties(
        serializersModule: SerializersModule,
        ctorMarker: Nothing?
) : Properties(serializersModule, ctorMarker)
