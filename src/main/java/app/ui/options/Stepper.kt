package app.ui.options

/**
 * Bounds and step of a counter; the counter itself keeps the value.
 */
class Stepper(var min: Int, var max: Int, var step: Int) {

    fun setRange(min: Int, max: Int, step: Int) {
        this.min = min
        this.max = max
        this.step = step
    }
}
