package functional

/**
 * Represents a function that accepts two arguments and produces a result.
 *
 * This is a functional interface whose functional method is [combine].
 */
interface BiCombiner<P1, P2, R> {
    /**
     * Applies this function to both arguments and returns the result.
     */
    fun combine(first: P1, second: P2): R
}
