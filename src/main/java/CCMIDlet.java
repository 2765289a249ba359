import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: makes the Game canvas once and runs its frame loop.
 */
public final class CCMIDlet extends MIDlet
{
  private Game game;

  protected final void startApp()
  {
    // startApp runs again on resume; only the first call builds the game.
    if (game == null)
    {
      game = new Game(this);
      Display.getDisplay(this).setCurrent(game);
      // Before start, so the first frame has a current screen.
      Game.navigator.open(Game.slots[0]);
      game.start();
    }
    else
      game.resume();
  }

  protected final void pauseApp()
  {
    game.pause();
  }

  protected final void destroyApp(boolean unconditional)
  {
    if (game != null)
      game.stop();
  }
}
