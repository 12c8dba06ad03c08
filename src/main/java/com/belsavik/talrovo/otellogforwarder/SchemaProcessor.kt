package com.belsavik.talrovo.otellogforwarder

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

object SchemaProcessor {

    internal fun processPayload(payload: String, schema: Schema): String {
        // Throws if the payload is not valid JSON or its top level is not an object.
        var jsonElement = Json.parseToJsonElement(payload).jsonObject

        // Flatten if requested
        if (schema.flattenNestedObjects) jsonElement = flattenJsonObject(jsonElement, schema.excludedProperties)

        val transformedJsonObject = buildJsonObject {
            // Add meta-properties if provided
            if (schema.metaProperties.isNotEmpty()) {
                // "meta" is written first, so a payload key named or mapped to "meta" replaces it.
                put("meta", convertMapToJsonObject(schema.metaProperties))
            }

            // Map fields and enforce string values
            jsonElement.entries.forEach { (key, value) ->
                var mappedKey = key
                var processedValue = value

                // Map field key
                schema.fieldMappings[key]?.let {
                    // Keys are matched after flattening, so a nested field is mapped by its dotted
                    // key. If two keys map to the same name, the later one wins.
                    mappedKey = it
                }

                // Enforce string values
                if (schema.enforceStringValues) {
                    processedValue = enforceString(processedValue)
                }

                put(mappedKey, processedValue)
            }
        }

        return Json.encodeToString(JsonObject.serializer(), transformedJsonObject)
    }

    private fun convertMapToJsonObject(metaMap: Map<String, Any>): JsonObject {
        return buildJsonObject {
            metaMap.forEach { (key, value) ->
                put(key, valueToJsonElement(value))
            }
        }
    }

    /**
     * Meta values may only be strings, numbers, booleans, string-keyed maps or JSON elements.
     * Anything else throws.
     */
    private fun valueToJsonElement(value: Any): JsonElement = when (value) {
        is String ->
            JsonPrimitive(value)
        is Number ->
            JsonPrimitive(value)
        is Boolean ->
            JsonPrimitive(value)
        is Map<*, *> ->
            @Suppress("UNCHECKED_CAST")
            convertMapToJsonObject(value as Map<String, Any>)
        is JsonElement ->
            value
        else ->
            throw IllegalArgumentException("Unsupported type: ${value::class}")
    }

    private fun enforceString(value: JsonElement): JsonElement {
        return when (value) {
            is JsonPrimitive ->
                // If value is not already a string, convert it to a string
                if (!value.isString) JsonPrimitive(value.content)
                else value
            is JsonArray ->
                JsonArray(value.map { enforceString(it) })
            is JsonObject -> {
                // Wrap the nested object as context and add default meta-properties
                val defaultMetaProperties = mapOf(
                    "timestamp" to getCurrentTimestampInTimeZone(),
                    "level" to "log",
                    "context" to value.mapValues { enforceString(it.value) }
                )
                // The nested object is replaced by {timestamp, level: "log", context: {...}}. The
                // timestamp is the processing time, not a payload value.
                convertMapToJsonObject(defaultMetaProperties)
            }
            else ->
                JsonPrimitive(value.toString())
        }
    }

    private fun flattenJsonObject(jsonObject: JsonObject, excludedProperties: List<String>): JsonObject {
        return buildJsonObject {
            // Each top-level call starts with an empty prefix, so objects inside arrays are
            // flattened with their own keys and no parent prefix.
            flattenJsonObjectHelper(jsonObject, excludedProperties, "") { key, value ->
                put(key, value)
            }
        }
    }

    private fun flattenJsonObjectHelper(
        jsonObject: JsonObject,
        excludedProperties: List<String>,
        parentKey: String,
        addKeyValue: (String, JsonElement) -> Unit
    ) {
        for ((key, value) in jsonObject) {
            // For example, {"a":{"b":1}} yields the key "a.b".
            val newKey = if (parentKey.isEmpty()) key else "$parentKey.$key"
            // If the key/value pair matches one of the exclusions, add it unflattened under its own key
            if (excludedProperties.contains(key)) addKeyValue(key, value)
            else if (value is JsonObject) {
                // If the value of a key/value pair is another object, call JsonObject helper recursively to flatten where necessary
                flattenJsonObjectHelper(value, excludedProperties, newKey, addKeyValue)
            } else if (value is JsonArray) {
                // If the value of a key/value pair is an array, flatten where necessary
                val flattenedArray = JsonArray(value.map { item ->
                    when (item) {
                        is JsonObject ->
                            // If the value of an array element is an object, flatten recursively
                            flattenJsonObject(item, excludedProperties)
                        else ->
                            // If the value of an array element is not an object, leave it
                            item
                    }
                })
                addKeyValue(newKey, flattenedArray)
            } else {
                addKeyValue(newKey, value)
            }
        }
    }

    private fun getCurrentTimestampInTimeZone(): String {
        val currentInstant: Instant = Clock.System.now()
        // The UTC date-time is printed in ISO-8601 form with "Z" appended to mark it as UTC.
        return "${currentInstant.toLocalDateTime(TimeZone.UTC)}Z"
    }
}
