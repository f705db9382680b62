/*
 * Declaration container that can also hand out its underlying Java class.
 */
package support.util

import kotlin.reflect.KDeclarationContainer

interface JavaClassProvider : KDeclarationContainer {
    fun getJavaClass(): Class<*>
}
