/*
 * World width and height for each orientation; NONE has zero size.
 */
package app.dialog2

import app.screens.WorldSize

enum class Orientation(val width:Float, val height:Float,private val scaled:Boolean){
    PORTRAIT(WorldSize.shortSide(), WorldSize.longSide(), false),
    LANDSCAPE(WorldSize.longSide(), WorldSize.shortSide(), false),
    NONE(0f, 0f, false)
}
