package app.remoteconfig.model

import com.badlogic.gdx.utils.q_2

/**
 * Each reader returns currentValue when the key is missing or its value has an unsuitable type.
 * Callers pass the field's default so that it survives.
 */
open class ConfigValueParser {

    /**
     * Any primitive is accepted, so a string, double, long or boolean may be read through another
     * type's getter.
     */
    fun isPrimitiveType(valueType: q_2.d_2): Boolean {
        return valueType == q_2.d_2.stringValue ||
            valueType == q_2.d_2.doubleValue ||
            valueType == q_2.d_2.longValue ||
            valueType == q_2.d_2.booleanValue
    }

    fun readBoolean(jsonValue: q_2, key: String, currentValue: Boolean): Boolean {
        return if (jsonValue.u(key)) {
            val type = jsonValue.n(key).X()
            if (isPrimitiveType(type))
                jsonValue.n(key).a()
            else
                currentValue
        } else currentValue
    }

    fun readInt(jsonValue: q_2, key: String, currentValue: Int): Int {
        return if (jsonValue.u(key)) {
            val type = jsonValue.n(key).X()
            if (isPrimitiveType(type))
                jsonValue.n(key).g()
            else
                currentValue
        } else currentValue
    }

    /**
     * Only an array is accepted. A single scalar value leaves currentValue.
     */
    fun readBooleanList(jsonValue: q_2, key: String, currentValue: List<Boolean>): List<Boolean> {
        return if (jsonValue.u(key) && jsonValue.n(key).X() == q_2.d_2.array)
            jsonValue.n(key).b().asList()
        else currentValue
    }

    fun readLong(jsonValue: q_2, key: String, currentValue: Long): Long {
        return if (jsonValue.u(key)) {
            val type = jsonValue.n(key).X()
            if (isPrimitiveType(type))
                jsonValue.n(key).i()
            else
                currentValue
        } else currentValue
    }

    fun readString(jsonValue: q_2, key: String, currentValue: String): String {
        return if (jsonValue.u(key)) {
            val type = jsonValue.n(key).X()
            if (isPrimitiveType(type))
                jsonValue.n(key).l()
            else
                currentValue
        } else currentValue
    }
}
