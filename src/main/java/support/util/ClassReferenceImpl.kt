/*
 * Wraps a Java Class as a Kotlin declaration container without full reflection.
 */
package support.util

class ClassReferenceImpl(private val jClass : Class<*>, private val moduleName: String) : JavaClassProvider {
    override fun getJavaClass()= jClass

    /**
     * Listing members always throws KotlinReflectionNotSupportedError.
     */
    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw kotlin.jvm.KotlinReflectionNotSupportedError()

    /**
     * Equality and hash use only the Java class; moduleName plays no part.
     */
    override fun equals(other: Any?)= other is ClassReferenceImpl && getJavaClass() == other.getJavaClass()

    override fun hashCode()= getJavaClass().hashCode()

    override fun toString() = getJavaClass().toString() + " (Kotlin reflection is not available)"
}
