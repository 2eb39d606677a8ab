package app.game;

/**
 * A utility class that holds a collection of configuration values shared by all instances of the game.
 */
public class GameConstants {

    /**
     * These values are not final, so a change at runtime takes effect on next use. The platform
     * row needs platformCount * (platformWidth + platformGap) - platformGap pixels, for example
     * 97, and must fit the canvas width.
     */
    public static int hudX = 40;

    public static int hudY = 94;

    // The x-location of the level digits, left of the score so the two never overlap.
    public static int levelX = 8;

    public static int startLives = 5;

    // The color used for the banner background.
    public static int bannerColor = 16737792;

    // The width of the score digits.
    public static int scoreGlyphWidth = 6;

    // The height of the score digits.
    public static int scoreGlyphHeight = 5;

    // The width of each platform image in the game.
    public static int platformWidth = 7;

    // The height of a single platform image.
    public static int stepHeight = 10;

    // The number of Platform instances to lay out on screen.
    public static int platformCount = 10;

    // The number of pixels to leave uncovered between each platform.
    public static int platformGap = 3;

    // The initial y-location of the UFO.
    public static int ufoY = 12;

    // The width of each frame of the explode animation.
    public static int explodeWidth = 13;

    // The height of each frame of the explode animation.
    public static int explodeHeight = 13;

    // The width of each digit in the mission number.
    public static int missionGlyphWidth = 8;

    // The height of each digit in the mission number.
    public static int missionGlyphHeight = 9;

    public static int spawnStep = 1;

    public static int spawnLimit = 1;

    // The number of pixels the UFO and the laser move per frame.
    public static int speed = 3;

    // The number of pixels the UFO descends per frame while abducting.
    public static int abductSpeed = 1;

    // The gap between a button and the side of the screen.
    public static final int SIDE_MARGIN = 4;

    // The gap between a button and the bottom of the screen.
    public static final int BOTTOM_MARGIN = 4;
}
