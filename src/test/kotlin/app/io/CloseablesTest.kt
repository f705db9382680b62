/*
 * Checks closeFinally with a Closeable whose close always throws. When a body failure is passed,
 * the close failure is attached to it as suppressed. When null is passed, the close failure itself
 * is thrown.
 */
package app.io

import java.io.Closeable
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test

class CloseablesTest {
    private val failure = IOException("close failed")
    private val failing = Closeable { throw failure }

    @Test fun closeFailureIsAddedAsSuppressed() {
        val e = IllegalStateException("body failed")
        failing.closeFinally(e)
        assertSame(failure, e.suppressed.single())
    }

    @Test fun closeFailureWithoutCausePropagates() {
        val thrown = assertThrows(IOException::class.java) { failing.closeFinally(null) }
        assertSame(failure, thrown)
    }
}
