package functional

/**
 * Represents a supplier of results.
 *
 * This is a functional interface whose functional method is [produce].
 */
interface Producer<R> {
    /** Gets a result. */
    fun produce(): R
}
