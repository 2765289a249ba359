/**
 * Changes the screen between frames and ends the MIDlet.
 */
public final class Navigator
{
  public CCMIDlet app;

  public BaseScreen current;

  public BaseScreen next;

  public Navigator(CCMIDlet app)
  {
    this.app = app;
  }

  /**
   * The screen opens before the next frame.
   */
  public final void open(BaseScreen screen)
  {
    next = screen;
  }

  /**
   * Called by Game between frames: releases the old screen; the new one starts at its first stage.
   */
  final void apply()
  {
    if (next == null)
      return;
    // Null only on the first apply, before any screen was current.
    if (current != null)
      current.release();
    current = next;
    next = null;
  }

  public final void back()
  {
    // destroyApp stops the frame loop, then notifyDestroyed tells the platform the MIDlet has
    // ended.
    app.destroyApp(true);
    app.notifyDestroyed();
  }
}
