/*
 * Adds a suppressed exception to a cause by invoking Throwable's addSuppressed, found by
 * reflection, so subclasses can override it with a direct call. createDelegate supplies the
 * default SuppressionDelegate. If the lookup finds no such method, addSuppressed does nothing.
 */
package app.suppression

import app.suppression.delegate.DefaultSuppressionDelegate
import app.suppression.delegate.SuppressionDelegate
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

open class SuppressionHelper {

  @Throws(IllegalAccessException::class, InvocationTargetException::class)
  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  open fun createDelegate(): SuppressionDelegate {
    return DefaultSuppressionDelegate()
  }

  // Throwable's suppression methods, looked up by reflection.
  private object SuppressedMethods {
    private val throwableMethods = Throwable::class.java.methods

    /**
     * Matches only the overload taking exactly one Throwable, and is null when no public Throwable
     * method fits.
     */
    val addSuppressedMethod: Method? = throwableMethods.firstOrNull {
      it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }

    val getSuppressedMethod: Method? = throwableMethods.firstOrNull {
      it.name == "getSuppressed"
    }
  }
}
