/*
 * Overrides the reflective lookup with a direct call to Throwable.addSuppressed.
 */
package app.suppression.direct

import app.suppression.SuppressionHelper

open class DirectSuppressionHelper : SuppressionHelper() {

  override fun addSuppressed(cause: Throwable, exception: Throwable) {
    cause.addSuppressed(exception)
  }
}
