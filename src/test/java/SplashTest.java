/*
 * Checks the splash screen's run along the level path: its timed progress, car and shadow
 * placement, pause handling, release, and where Painter anchors boxes. Each test builds a fresh
 * splash in slot 0 with music on and display mode 0, opens it and runs its eight loading stages,
 * asserting it runs only after the last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SplashTest
{
  SplashScreen splash;

  @BeforeClass
  public static void phone()
  {
    Phone.hold();
  }

  @Before
  public void load()
  {
    Game.musicOn = true;
    Game.sound.stop();
    Game.displayMode = 0;
    splash = new SplashScreen();
    Game.slots[0] = splash;
    Game.navigator.open(splash);
    Game.navigator.apply();
    for (int stage = 0; stage < 8; stage++)
    {
      assertFalse(splash.isRunning());
      splash.runStage();
    }
    assertTrue(splash.isRunning());
  }

  float progress()
  {
    return ((Float)Phone.field(splash, "progress")).floatValue();
  }

  @Test
  public void theTimelinePlaysAndOpensTheMenu()
  {
    assertEquals("Splash", Level.levelTitle);
    assertEquals("/content/sound/speed_spirit.mid", Game.sound.track);
    // The world camera must be the one Level picks for the path point at progress 0.323, the value
    // the timeline holds between 5.6 s and 8.8 s.
    Sky at = Level.path.getTransform(0.323F, new Sky());
    assertSame(Level.cameraAt(at.getX(), at.getZ()), Game.world.camera);
    assertEquals(4, Game.displayMode);
    long start = System.currentTimeMillis();
    // Ticks every 40 ms for up to 17 s of real time; the menu slot must be queued only after 15.4
    // s, with progress then near 0.43.
    while (Game.navigator.next == null && System.currentTimeMillis() - start < 17000)
    {
      Phone.sleep(40);
      splash.tick(0);
      long time = System.currentTimeMillis() - start;
      if (time < 3900)
        assertEquals(0.23F, progress(), 0.0F);
      if (time > 5600 && time < 8800)
        assertEquals(0.323F, progress(), 0.0F);
    }
    assertTrue(System.currentTimeMillis() - start > 15400);
    assertEquals(0.43F, progress(), 0.01F);
    assertSame(Game.slots[1], Game.navigator.next);
    assertEquals(0, Game.displayMode);
  }

  @Test
  public void updateProgressPutsBothCarsOnThePathAndTheShadowOnTheGround()
  {
    splash.updateProgress();
    // With no tick yet the player sits at progress 0.23; its shadow copies the car's x and z but
    // takes the terrain height there.
    assertArrayEquals(Level.path.getTransform(0.23F, new Sky()).elements, Player.model.localMatrix.elements);
    assertEquals(Player.model.getX(), Player.shadow.getX());
    assertEquals(Player.model.getZ(), Player.shadow.getZ());
    assertEquals(Level.terrain.getHeight(Player.model.getX(), Player.model.getZ()), Player.shadow.getY());
    Racer second = (Racer)Phone.field(splash, "rival");
    assertArrayEquals(Level.path.getTransform(0.787F, new Sky()).elements, second.model.localMatrix.elements);
  }

  @Test
  public void pausedTimeIsNotCountedAndTheMusicStops()
  {
    splash.tick(0);
    splash.pause();
    assertNull(Game.sound.track);
    // 600 ms spent paused must not count, so elapsedTotal stays under 300 ms across both ticks.
    Phone.sleep(600);
    splash.resume();
    splash.tick(0);
    assertTrue(((Long)Phone.field(splash, "elapsedTotal")).longValue() < 300);
  }

  @Test
  public void releaseGoesBackToTheFirstStageAndRestoresTheDisplayMode()
  {
    splash.release();
    assertEquals(0, Game.displayMode);
    assertFalse(splash.isRunning());
    // Release also stops the screen, so it must load again before it runs.
    assertEquals(10, Phone.field(splash, "stage"));
  }

  @Test
  public void painterAnchorsAtEdgesAndCentreWithMargins()
  {
    UiManager.layoutMode = 0;
    // A 20 by 10 box with offsets 5 and 7: 0x555000 lands top left, 0xAAA000 bottom right at width
    // minus 25 and height minus 17, 0xFFF000 centres it with the y offset added, 0x666000 lands
    // top right.
    Painter.place(20, 10, 5, 7, 0x555000);
    assertEquals(5, Painter.screenX);
    assertEquals(7, Painter.screenY);
    Painter.place(20, 10, 5, 7, 0xAAA000);
    assertEquals(Game.screenWidth - 25, Painter.screenX);
    assertEquals(Game.screenHeight - 17, Painter.screenY);
    Painter.place(20, 10, 0, -10, 0xFFF000);
    assertEquals((Game.screenWidth - 20) / 2, Painter.screenX);
    assertEquals((Game.screenHeight - 10) / 2 - 10, Painter.screenY);
    // right and top
    Painter.place(20, 10, 5, 7, 0x666000);
    assertEquals(Game.screenWidth - 25, Painter.screenX);
    assertEquals(7, Painter.screenY);
  }
}
