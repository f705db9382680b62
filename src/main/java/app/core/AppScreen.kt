package app.core

import com.badlogic.gdx.ScreenAdapter

/**
 * Base of every screen: update runs once a frame, before the screen's own rendering.
 */
abstract class AppScreen : ScreenAdapter() {
  open fun update(delta: Float) {}
}
