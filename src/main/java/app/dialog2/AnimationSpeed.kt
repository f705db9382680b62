/*
 * Three animation speeds, each with a value that falls from SLOW to FAST.
 */
package app.dialog2

enum class AnimationSpeed(private val speed:Float){
    SLOW(0.2f) ,
    MEDIUM(0.15f),
    FAST(0.1f)
}
