/*
 * Checks the support.util helpers. The array conversions size their result by what a collection's
 * iterator gives, not by its size. ClassReferenceImpl equality and text depend on the Java class
 * only. AbstractLambda's toString names its function type.
 */
package support.util

import org.junit.Assert.*
import org.junit.Test

class SupportUtilTest {
    // A collection whose size() differs from what its iterator gives.
    private fun lying(size: Int, vararg items: Any?) = object : AbstractCollection<Any?>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test fun objectArrayIsSizedToWhatTheIteratorGives() {
        // Size 5 is claimed but only two items are iterated, so the array has two.
        assertArrayEquals(arrayOf("a", "b"), lying(5, "a", "b").toObjectArray())
        assertArrayEquals(arrayOf("a", "b", "c"), lying(1, "a", "b", "c").toObjectArray())
        assertEquals(0, lying(2).toObjectArray().size)
    }

    @Test fun typedArrayFillsTheCallersArrayAndTerminatesItWithNull() {
        val given = arrayOf<Any?>("x", "x", "x", "x")
        // Four slots hold the two items, so the caller's array is filled in place and returned.
        // The slot after the last item is set to null, and the fourth slot keeps its "x".
        assertSame(given, lying(3, "a", "b").toTypedArrayOf(given))
        assertArrayEquals(arrayOf("a", "b", null, "x"), given)
        @Suppress("UNCHECKED_CAST")
        val grown = lying(1, "a", "b", "c").toTypedArrayOf(arrayOfNulls<String>(1) as Array<Any?>)
        assertArrayEquals(arrayOf("a", "b", "c"), grown)
        assertEquals(String::class.java, grown.javaClass.componentType)
    }

    @Test fun classReferencesAreEqualByJavaClass() {
        val ref = ClassReferenceImpl(String::class.java, "one")
        // Equality and hash code ignore the second argument and compare only the Java class.
        assertEquals(ref, ClassReferenceImpl(String::class.java, "two"))
        assertEquals(ref.hashCode(), ClassReferenceImpl(String::class.java, "two").hashCode())
        assertNotEquals(ref, ClassReferenceImpl(Int::class.java, "one"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", ref.toString())
    }

    private class Twice : AbstractLambda<String>(1), (Int) -> String {
        override fun invoke(p: Int) = "${p * 2}"
    }

    @Test fun lambdaTextNamesItsFunctionType() {
        // Int appears boxed as java.lang.Integer in the function type text.
        assertEquals("Function1<java.lang.Integer, java.lang.String>", Twice().toString())
    }
}
