/*
 * Plays two fixed tones and a vibration through the Nokia Sound and DeviceControl classes, each
 * gated by a global Settings flag. The constructor checks for vibration support and builds both
 * Sound objects from hex strings; a field left null by a failed creation is then skipped by its
 * play method.
 */
package audio;

import app.game.Settings;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class SoundPlayer
{
    private static boolean vibrationSupported = false;
    private static Sound clickSound;
    private static Sound alertSound;

    public SoundPlayer()
    {
        try
        {
            // A zero-length call tests for vibration support; an exception marks it unsupported.
            DeviceControl.startVibra(0, 0L);
            vibrationSupported = true;
        }
        catch (Exception exc)
        {
            vibrationSupported = false;
        }

        try
        {
            // The sounds are static, so each construction replaces those shared by all instances.
            clickSound = new Sound(hexToBytes("024A3A4004006B28B234412A24B509D145E893742B4412A289D105689334414A24C5104A89274415A12A24A5105687285A87285289234415A24A5107285687284E86E8568000"), 1);
        }
        catch (Exception e)
        {
        }

        try
        {
            alertSound = new Sound(hexToBytes ("024A3A4004004D28B3542B42343342B42343142B42343542D427451CA19A16A14A11A24DD0CD0B50AD09D08D107286E86686285E85A85A856856856800"), 1);
        }
        catch (Exception e)
        {
        }
    }

    public final boolean isSoundEnabled()
    {
        return true;
    }

    public final boolean isVibrationEnabled()
    {
        return vibrationSupported;
    }

    public final void playClick()
    {
        if (clickSound != null)
        {
            playSound(clickSound);
        }
    }

    public final void playAlert()
    {
        if (alertSound != null)
        {
            playSound(alertSound);
        }
    }

    private void playSound(Sound snd)
    {
        // isSoundEnabled always returns true, so only Settings.soundEnabled decides here.
        if (isSoundEnabled() && Settings.soundEnabled)
        {
            try
            {
                // Gain is set again before every play, and any playback error is ignored.
                snd.setGain(30);
                snd.play(1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public final void vibrate()
    {
        if (isVibrationEnabled() && Settings.vibrationEnabled)
        {
            try
            {
                DeviceControl.startVibra(10, 100L);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Expects an even-length string of digits and uppercase letters A to F, two characters per
     * byte, high digit first. For example, "4A" gives 4 * 16 + 10 = 74.
     */
    public static final byte[] hexToBytes(String hex)
    {
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length(); i += 2)
        {
            int value;
            if (hex.charAt(i + 1) >= '0' && hex.charAt(i + 1) <= '9')
            {
                value = hex.charAt(i + 1) - '0';
            }
            else
            {
                // Letters are taken relative to 'A' (65), so 'A' to 'F' give 10 to 15.
                value = (hex.charAt(i + 1) - 65) + 10;
            }

            if (hex.charAt(i) >= '0' && hex.charAt(i) <= '9')
            {
                value += (hex.charAt(i) - '0') * 16;
            }
            else
            {
                value += ((hex.charAt(i) - 65) + 10) * 16;
            }
            result[i / 2] = (byte)value;
        }
        return result;
    }
}
