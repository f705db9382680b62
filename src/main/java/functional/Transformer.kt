package functional

/**
 * Represents a function that accepts one argument and produces a result.
 *
 * This is a functional interface whose functional method is [transform].
 */
interface Transformer<P1, R> {
    /**
     * Applies this function to the given argument.
     *
     * @param input the function argument
     * @return the function result
     */
    fun transform(input: P1): R
}
