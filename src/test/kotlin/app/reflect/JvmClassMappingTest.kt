/*
 * Checks that Kotlin's javaObjectType gives the boxed wrapper class for the primitive types Int
 * and Boolean, and the same class back for String.
 */
package app.reflect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JvmClassMappingTest {
    @Test fun primitiveClassesMapToTheirBoxedClass() {
        assertTrue(Int::class.java.isPrimitive)
        assertEquals(java.lang.Integer::class.java, Int::class.javaObjectType)
        assertEquals(java.lang.Boolean::class.java, Boolean::class.javaObjectType)
        assertEquals(String::class.java, String::class.javaObjectType)
    }
}
