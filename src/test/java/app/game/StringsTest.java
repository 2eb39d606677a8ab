/*
 * Checks that a descriptor whose Resources-locale is de still yields an English menu title and
 * first entry, reached from the title screen with the right soft key.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.menu.MainMenu;

public class StringsTest extends Emulator {

    @Test
    public void aLocaleWithNoStringsOfItsOwnFallsBackToEnglish() {
        startToTitle("src/test/jad/MissionMarsDe.jad");
        assertEquals("de", midlet.getAppProperty("Resources-locale"));
        key(RIGHT_SOFT);
        MainMenu menu = await(MainMenu.class, 2000);
        assertEquals("Menu", menu.getTitle());
        assertEquals("Exit", menu.getString(0));
    }
}
