/*
 * Holds the current level and draws a random count whose range depends on that level.
 */
package app.game;

import java.util.Random;

public class SpawnCounter {
    private int level;

    private final Random random = new Random();
    private final MainScreen host;

    public SpawnCounter(MainScreen host) {
        this.host = host;
    }

    /**
     * Levels above 15 are reported as 15.
     */
    public final int getCappedLevel() {
        if (this.level > 15) {
            return 15;
        }
        return this.level;
    }

    public final void increment() {
        this.level++;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int randomInRange() {
        int min = 1;
        int max = 1;
        // Up to level 4 the range is 1 to level + 2, so level 2 gives 1 to 4; levels 5 to 8 give 4
        // to 6, and from level 9 upward it is 5 to 6.
        if (this.level <= 4) {
            max = this.level + 2;
        } else if ((this.level >= 5) && (this.level < 9)) {
            min = 4;
            max = 6;
        } else {
            min = 5;
            max = 6;
        }

        // The absolute remainder is below the range width, so the result stays within min and max.
        return min + Math.abs(this.random.nextInt() % (max - min + 1));
    }
}
