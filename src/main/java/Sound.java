import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Plays music (looping) or sound effects (once, and only while they are on) through MMAPI.
 */
public final class Sound
{
  private boolean effects;

  javax.microedition.media.Player player;

  private boolean paused;

  public Sound(boolean effects)
  {
    this.effects = effects;
  }

  public final void play(String path)
  {
    if (effects && !Settings.sfxEnabled)
      return;
    stop();
    try
    {
      player = Manager.createPlayer(getClass().getResourceAsStream(path), path.endsWith(".mid") ? "audio/midi" : "audio/x-wav");
      if (!effects)
        player.setLoopCount(-1);
      player.start();
    }
    catch (Exception e)
    {
      // no sound on this phone
    }
  }

  public final void stop()
  {
    paused = false;
    if (player != null)
      player.close();
    player = null;
  }

  public final void pause()
  {
    try
    {
      if (player != null && !paused)
        player.stop();
      paused = (player != null);
    }
    catch (MediaException e)
    {
    }
  }

  public final void resume()
  {
    try
    {
      if (paused)
        player.start();
      paused = false;
    }
    catch (MediaException e)
    {
    }
  }
}
