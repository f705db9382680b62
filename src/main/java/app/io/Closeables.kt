/*
 * Closes a nullable Closeable, adding any close failure to a pending error as suppressed.
 */
package app.io

import java.io.Closeable

public fun Closeable?.closeFinally(e: Throwable?): Unit = when {
    this == null -> {}
    e == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
}
