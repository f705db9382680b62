/*
 * Provides lenient readers that take one key from a JSON object and fall back to the caller's
 * current value when the key is absent or its type does not fit. The config models call them from
 * their JSON constructors.
 */
package app.remoteconfig.model

import com.badlogic.gdx.utils.JsonValue

open class ConfigValueParser {

    /**
     * Null, object and array values count as non-primitive, so e.g. {"x": null} leaves the current
     * value in place.
     */
    fun isPrimitiveType(valueType: JsonValue.ValueType): Boolean {
        return valueType == JsonValue.ValueType.stringValue ||
            valueType == JsonValue.ValueType.doubleValue ||
            valueType == JsonValue.ValueType.longValue ||
            valueType == JsonValue.ValueType.booleanValue
    }

    fun readBoolean(jsonValue: JsonValue, key: String, currentValue: Boolean): Boolean {
        return if (jsonValue.has(key)) {
            val type = jsonValue.get(key).type()
            if (isPrimitiveType(type))
                jsonValue.get(key).asBoolean()
            else
                currentValue
        } else currentValue
    }

    /**
     * Strings and numbers both pass the type check and are converted by JsonValue.asInt, so "5"
     * and 5.0 both give 5; a string that is not a number makes the conversion throw.
     */
    fun readInt(jsonValue: JsonValue, key: String, currentValue: Int): Int {
        return if (jsonValue.has(key)) {
            val type = jsonValue.get(key).type()
            if (isPrimitiveType(type))
                jsonValue.get(key).asInt()
            else
                currentValue
        } else currentValue
    }

    /**
     * Only a JSON array is accepted; its children are converted with asBooleanArray, and the
     * result replaces currentValue as a whole.
     */
    fun readBooleanList(jsonValue: JsonValue, key: String, currentValue: List<Boolean>): List<Boolean> {
        return if (jsonValue.has(key) && jsonValue.get(key).type() == JsonValue.ValueType.array)
            jsonValue.get(key).asBooleanArray().asList()
        else currentValue
    }

    fun readLong(jsonValue: JsonValue, key: String, currentValue: Long): Long {
        return if (jsonValue.has(key)) {
            val type = jsonValue.get(key).type()
            if (isPrimitiveType(type))
                jsonValue.get(key).asLong()
            else
                currentValue
        } else currentValue
    }

    fun readString(jsonValue: JsonValue, key: String, currentValue: String): String {
        return if (jsonValue.has(key)) {
            val type = jsonValue.get(key).type()
            if (isPrimitiveType(type))
                jsonValue.get(key).asString()
            else
                currentValue
        } else currentValue
    }
}
