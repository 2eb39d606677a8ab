package app.game;

/**
 * The behavior expected of any UI screen that displays the score attained by the player.
 */
public interface LevelScreen {

    /**
     * Updates the screen with the final score.
     * 
     * @param points The final score.
     */
    public void setScore(int points);
}
