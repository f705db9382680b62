package ie

/**
 * Declares no members; every requirement comes from a_2 with the same R.
 */
interface d_2<R> : a_2<R>
