package functional

/**
 * Represents a function that accepts three arguments and produces a result.
 */
interface TriFunction<P1, P2, P3, R>
