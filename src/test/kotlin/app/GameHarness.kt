package app

import app.desktop.DesktopLauncher
import app.desktop.DesktopPlatform
import app.ludo.MainGame
import app.screens.MenuScreen
import com.badlogic.gdx.ApplicationLogger
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import java.io.File
import java.util.Properties
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs the real game once per test JVM in a 480x800 LWJGL3 window (under xvfb-run), with fresh
 * preferences that already hold an age and the privacy acceptance, so it starts at the menu.
 */
object GameHarness {
    val platform = DesktopPlatform()
    val game = MainGame(platform)
    val prefsDir: File = kotlin.io.path.createTempDirectory("ludo-prefs").toFile()
    /** What the game and its platform logged since the harness started. */
    val logs = CopyOnWriteArrayList<String>()

    init {
        Properties().apply {
            setProperty("age", "30")
            setProperty("privacyAccepted", "true")
            File(prefsDir, "ludo").outputStream().use { storeToXML(it, null) }
        }
        val config = DesktopLauncher.config(prefsDir.absolutePath + "/", Files.FileType.Absolute)
        // An object, not a lambda: a lambda here would be GameHarness's own method and wait for
        // this initialiser to end.
        val game = game
        Thread(object : Runnable { override fun run() { Lwjgl3Application(game, config) } }, "gdx")
            .apply { isDaemon = true }.start()
        waitFor(60_000) { game.screen is MenuScreen }
        run {
            val base = Gdx.app.applicationLogger
            Gdx.app.applicationLogger = object : ApplicationLogger by base {
                override fun log(tag: String, message: String) {
                    logs.add(message)
                    base.log(tag, message)
                }
            }
        }
    }

    /** The button with that caption among the stage's actors. */
    fun button(stage: Stage, text: String): TextButton =
        actors(stage.root).filterIsInstance<TextButton>().first { it.text.toString() == text }

    fun actors(group: Group): List<Actor> = group.children.flatMap { listOf(it) + if (it is Group) actors(it) else emptyList() }

    /** Runs block on the render thread and returns its result, rethrowing its failure. */
    fun <T> onGdx(block: () -> T): T {
        val done = CountDownLatch(1)
        var result: Result<T>? = null
        Gdx.app.postRunnable {
            result = runCatching(block)
            done.countDown()
        }
        check(done.await(30, TimeUnit.SECONDS)) { "render thread did not run the block" }
        return result!!.getOrThrow()
    }

    fun frames(n: Int = 2) = repeat(n) { onGdx {} }

    /** A real touch down and up at the actor's centre, through its stage. */
    fun click(actor: Actor) = onGdx {
        val stage = actor.stage
        val point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }

    fun waitFor(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
