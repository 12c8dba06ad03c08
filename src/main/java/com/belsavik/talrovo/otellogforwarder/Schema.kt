/*
 * Configures payload rewriting: an added meta block, key renames, flattening, string coercion, and
 * keys left unflattened.
 */
package com.belsavik.talrovo.otellogforwarder

data class Schema(
    val metaProperties: Map<String, Any> = mapOf(),
    val fieldMappings: Map<String, String> = mapOf(),
    val flattenNestedObjects: Boolean = true,
    val enforceStringValues: Boolean = true,
    val excludedProperties: List<String> = listOf()
)
