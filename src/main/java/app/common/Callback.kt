/*
 * A single-method callback with no arguments or result, usable as a lambda.
 */
package app.common

fun interface Callback {
  fun onResult()
}
