/*
 * Gives the Java class used for boxed values of a KClass: primitive classes become their wrappers,
 * as int to java.lang.Integer, and others pass through.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = boxedClass((this as ClassBasedDeclarationContainer).jClass)

// Outside the KClass receiver, where `java` would name KClass.java instead of the java package.
private fun <T> boxedClass(jClass: Class<*>): Class<T> = jClass.let {
        if (!it.isPrimitive) return@let it

        // Matched by primitive name; void maps to java.lang.Void, and the result is cast unchecked
        // to Class<T>.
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
