import javax.microedition.media.Manager;

/**
 * Plays music, looping, through MMAPI.
 */
public final class Sound
{
  // the file being played, kept also on a phone that has no sound
  String track;

  private javax.microedition.media.Player player;

  boolean paused;

  public final void play(String path)
  {
    // Stops first, so only one player exists at a time.
    stop();
    track = path;
    try
    {
      player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
      // A count of -1 loops without end.
      player.setLoopCount(-1);
      player.start();
    }
    catch (Exception e)
    {
      // the phone has no sound
    }
  }

  public final void stop()
  {
    // Clearing track means a later pause does not mark the music paused, and resume then does
    // nothing.
    track = null;
    paused = false;
    try
    {
      if (player != null)
        player.close();
    }
    catch (Exception e)
    {
    }
    player = null;
  }

  public final void pause()
  {
    // Only a playing track counts as paused, and resume restarts only then.
    paused = (track != null);
    try
    {
      if (player != null)
        player.stop();
    }
    catch (Exception e)
    {
    }
  }

  public final void resume()
  {
    try
    {
      if (paused && player != null)
        player.start();
    }
    catch (Exception e)
    {
    }
    // Cleared even when start throws.
    paused = false;
  }
}
