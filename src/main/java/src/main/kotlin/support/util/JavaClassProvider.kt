package support.util

import app.screen.c_2

interface JavaClassProvider : c_2 {
    /**
     * Gives the Java class that identifies this reference.
     */
    fun getJavaClass(): Class<*>
}
