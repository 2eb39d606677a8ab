package app.lifecycle;

/**
 * The base of a screen that a canvas is attached to and drives.
 */
public abstract class ScreenBase
{
}
