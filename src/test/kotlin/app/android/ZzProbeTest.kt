package app.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZzProbeTest {
    @Test
    fun probe() {
        println("NATIVERUNTIME " + java.io.File("/proc/self/maps").readLines().filter { "robolectric" in it || "libgdx" in it }.map { it.substringAfterLast(' ') }.distinct())
    }
}
