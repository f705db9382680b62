/*
 * Serializable base for function objects of fixed arity, whose toString uses Kotlin's lambda
 * rendering.
 */
package support.util

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class AbstractLambda<R>(override val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
