/*
 * Holds shared mutable tuning values as companion-object statics.
 */
package app.ludo

/**
 * Game configuration parameters.
 */
class GameTuning {

    companion object {
        var currentLevel = 0
        var tickInterval = .1f
            private set
        var playerCount = 4
        var speedLevel = 1
            private set
    }
}
