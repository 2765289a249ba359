/**
 * The screen of a multiplayer game's slots; there is no network code to fill it.
 */
public final class SlotScreen extends BaseScreen
{
  private int state;
  private boolean running;

  public final void setState(int state)
  {
    this.state = state;
  }

  /**
   * There is nothing to load, so a single call marks the screen running.
   */
  public final void runStage()
  {
    running = true;
  }

  public final boolean isRunning()
  {
    return running;
  }

  public final void tick(int keys)
  {
  }

  /**
   * Only the running flag changes; state stays as set.
   */
  public final void release()
  {
    running = false;
  }

  public final void pause()
  {
  }

  public final void resume()
  {
  }
}
