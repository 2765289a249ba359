/*
 * Starts the phone with its frame loop live, checks the splash comes first, then polls up to 20 s
 * until the menu slot is current and running.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
  @Test
  public void theMenuRunsAfterTheSplash()
  {
    Phone.start();
    assertTrue(Game.navigator.current instanceof SplashScreen);
    for (int i = 0; i < 400 && !(Game.navigator.current == Game.slots[1] && Game.slots[1].isRunning()); i++)
      Phone.sleep(50);
    assertSame(Game.slots[1], Game.navigator.current);
    assertTrue(Game.slots[1].isRunning());
  }
}
