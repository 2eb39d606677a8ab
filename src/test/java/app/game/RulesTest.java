/*
 * Checks two rules without running the emulator: the range of tower rows drawn for each level, and
 * the conversion of a hex string into bytes.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import audio.SoundPlayer;

public class RulesTest {

    @Test
    public void towerHeightsGrowWithTheLevel() {
        SpawnCounter counter = new SpawnCounter(null);
        // level, lowest and highest number of rows
        int[][] brackets = {{1, 1, 3}, {4, 1, 6}, {5, 4, 6}, {8, 4, 6}, {9, 5, 6}, {30, 5, 6}};
        for (int[] bracket : brackets) {
            counter.setLevel(bracket[0]);
            boolean[] seen = new boolean[8];
            // For each level, 500 draws must stay within the bracket and must reach both of its
            // ends; the seen array has room for rows 0 to 7.
            for (int i = 0; i < 500; i++) {
                int rows = counter.randomInRange();
                assertTrue("level " + bracket[0] + " gave " + rows, rows >= bracket[1] && rows <= bracket[2]);
                seen[rows] = true;
            }
            assertTrue(seen[bracket[1]] && seen[bracket[2]]);
        }
        // The last level set was 30, which getCappedLevel reports as 15; a lower level, 7, comes
        // back unchanged.
        assertEquals(15, counter.getCappedLevel());
        counter.setLevel(7);
        assertEquals(7, counter.getCappedLevel());
    }

    @Test
    public void ringtoneHexBecomesBytes() {
        // Each pair of hex digits becomes one signed byte, so FF gives -1.
        assertArrayEquals(new byte[] {0x3F, -1, 0x4A, 0}, SoundPlayer.hexToBytes("3FFF4A00"));
    }
}
