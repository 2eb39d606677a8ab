/*
 * Drives the game in the emulator from launch: a number key on the splash opens the loading
 * screen, whose asset loader is polled until done, then the resource cache is checked and the left
 * soft key opens the game canvas on the mission intro.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

import app.menu.GameCanvas;
import app.menu.LoadingCanvas;
import app.menu.SplashCanvas;
import loader.AssetLoader;

public class StartTest extends Emulator {

    @Test
    public void aKeyOnTheSplashShowsTheTitleScreenWhichPreloadsTheSprites() {
        start("src/main/jad/MissionMars.jad");
        await(SplashCanvas.class, 2000);
        key(FIVE);
        LoadingCanvas title = await(LoadingCanvas.class, 1000);

        AssetLoader loader = (AssetLoader) field(title, "loader");
        // The cache checks below only hold once loading finishes, so the test polls isDone for up
        // to five seconds first.
        waitUntil("the loading to end", loader::isDone, 5000);
        assertTrue(main.assetsLoaded);
        assertEquals(4, loader.getLoaded());
        assertEquals(5, loader.getTotal());
        // The loader starts at index 1: explode is loaded when a hit needs it.
        Hashtable cache = (Hashtable) field(main.getResources(), "cache");
        assertTrue(cache.containsKey("laser") && cache.containsKey("towers") && cache.containsKey("ufo")
                && cache.containsKey("ufo_legs"));
        assertFalse(cache.containsKey("explode"));

        key(LEFT_SOFT);
        await(GameCanvas.class, 2000);
        assertTrue(field(field(main, "game"), "drawable") instanceof MissionIntro);
    }
}
