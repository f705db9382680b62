package ie

/**
 * Declares no members; every requirement comes from FunctionBase with the same R.
 */
interface d_2<R> : kotlin.jvm.internal.FunctionBase<R>
