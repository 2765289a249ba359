/**
 * Joining a multiplayer game: open only while connected, and there is no network code to join
 * through.
 */
public final class ConfirmAction extends Command
{
  public final boolean isEnabled()
  {
    // Locked whenever Game.connected is false, so select never reaches execute.
    return Game.connected;
  }

  public final void execute()
  {
  }
}
