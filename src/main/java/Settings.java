/**
 * A global switch for sound effects, on until the options menu turns it off.
 */
public final class Settings
{
  public static boolean sfxEnabled = true;
}
