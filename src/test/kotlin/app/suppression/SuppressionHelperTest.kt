/*
 * Checks that both suppression helpers add one exception to another's suppressed list, and that
 * the reflective helper's failures surface wrapped in InvocationTargetException.
 */
package app.suppression

import app.suppression.direct.DirectSuppressionHelper
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.*
import org.junit.Test

class SuppressionHelperTest {
    @Test fun reflectiveHelperAddsSuppressedAndWrapsItsFailures() {
        val cause = Exception("cause")
        val extra = Exception("extra")
        SuppressionHelper().addSuppressed(cause, extra)
        assertSame(extra, cause.suppressed.single())
        // Throwable.addSuppressed rejects an exception suppressing itself with
        // IllegalArgumentException, which the reflective call wraps.
        val thrown = assertThrows(InvocationTargetException::class.java) { SuppressionHelper().addSuppressed(cause, cause) }
        assertTrue(thrown.cause is IllegalArgumentException)
    }

    @Test fun directHelperAddsSuppressed() {
        val cause = Exception("cause")
        val extra = Exception("extra")
        DirectSuppressionHelper().addSuppressed(cause, extra)
        assertSame(extra, cause.suppressed.single())
    }
}
