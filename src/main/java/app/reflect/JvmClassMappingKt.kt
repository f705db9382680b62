package app.reflect

import support.util.d_2
import app.screen.b_2

/**
 * Maps a primitive class such as int to its boxed class Integer; reference classes come back
 * unchanged.
 */
public val <T : Any> b_2<T>.javaObjectType: Class<T>
    get() = (this as d_2).a().let {
        if (!it.isPrimitive) return@let it

        when (it.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char"    -> java.lang.Character::class.java
            "byte"    -> java.lang.Byte::class.java
            "short"   -> java.lang.Short::class.java
            "int"     -> java.lang.Integer::class.java
            "float"   -> java.lang.Float::class.java
            "long"    -> java.lang.Long::class.java
            "double"  -> java.lang.Double::class.java
            "void"    -> java.lang.Void::class.java
            else      -> it
        }
    } as Class<T>
