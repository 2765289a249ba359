/*
 * JUnit checks of the level-select screen in slot 4. They cover stepping and wrapping through a
 * tier, locked levels and cup starts, and the path, camera choice and terrain culling that the
 * screen uses. Each test puts a new screen in Game.slots[4]. openAt sets Game's tier and level
 * statics before opening it, and step waits past the delay between level changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelSelectTest
{
  GameScreen screen;

  @BeforeClass
  public static void phone()
  {
    Phone.hold();
  }

  @Before
  public void open()
  {
    screen = new GameScreen();
    Game.slots[4] = screen;
  }

  void openAt(int tier, int level)
  {
    Game.currentTier = tier;
    Game.levelSelect = level;
    Phone.open(screen);
  }

  /**
   * One frame with these keys once level changes are open again, a second after the last one.
   */
  void step(int keys)
  {
    Phone.sleep(1010);
    screen.tick(keys);
  }

  /**
   * Clears navigator.next, so a later assert sees only what the next key opened.
   */
  void forgetNext()
  {
    Game.navigator.next = null;
  }

  @Test
  public void leftAndRightStepThroughTheTierAndLoadEachLevel()
  {
    openAt(1, 1);
    assertEquals("Pine Valley", Level.levelTitle);
    // A right press straight after opening does nothing, because the delay since the last change
    // has not passed.
    screen.tick(Game.keyRight);
    assertEquals(1, Game.levelSelect);
    // Levels in a tier step by 3, so right moves from 1 to 4.
    step(Game.keyRight);
    assertEquals(4, Game.levelSelect);
    assertEquals("Owl Hollow", Level.levelTitle);
    assertEquals(1, Level.levelType);
    step(Game.keyLeft);
    assertEquals(1, Game.levelSelect);
    forgetNext();
    // Fire opens the race in slot 3, and the soft left key goes back to the menu in slot 1.
    step(Game.FIRE_PRESSED);
    assertSame(Game.slots[3], Game.navigator.next);
    forgetNext();
    screen.tick(Game.SOFT_LEFT);
    assertSame(Game.slots[1], Game.navigator.next);
    // the car goes round the path and the level camera nearest to it is chosen
    Phone.sleep(50);
    screen.tick(0);
    screen.tick(0);
    Camera3D first = Game.world.camera;
    assertSame(Level.cameraAt(Player.transform.getX(), Player.transform.getZ()), first);
    // Moving the car halfway round the path makes the nearest level camera a different one.
    Phone.set(screen, "progress", new Float(0.5F));
    screen.tick(0);
    screen.tick(0);
    assertNotSame(first, Game.world.camera);
  }

  @Test
  public void eachTierWrapsAtBothEnds()
  {
    for (int tier = 0; tier < 3; tier++)
    {
      openAt(tier, tier);
      step(Game.keyLeft);
      // Tier t holds levels t, t+3, t+6 and t+9, so left from t wraps to 9 + t, and right wraps
      // back to t.
      assertEquals(9 + tier, Game.levelSelect);
      step(Game.keyRight);
      assertEquals(tier, Game.levelSelect);
      // The screen is released before the next tier reopens it.
      screen.release();
    }
  }

  @Test
  public void aLockedLevelShowsTheMessageAndOpensNothing()
  {
    openAt(0, 0);
    step(Game.keyRight);
    assertEquals(3, Game.levelSelect);
    // Stepping onto the locked level 3 starts the message timer at 2000 ms, and fire then opens
    // nothing.
    assertEquals(2000L, Phone.field(screen, "messageTimer"));
    forgetNext();
    step(Game.FIRE_PRESSED);
    assertNull(Game.navigator.next);
  }

  @Test
  public void cupsOpenTheRaceOnTheirFirstLevelOnly()
  {
    openAt(4, 3);
    forgetNext();
    // In tier 4 the soft right key opens the race from level 3 but goes to slot 0 from level 4.
    step(Game.SOFT_RIGHT);
    assertSame(Game.slots[3], Game.navigator.next);
    screen.release();
    openAt(4, 4);
    forgetNext();
    step(Game.SOFT_RIGHT);
    assertSame(Game.slots[0], Game.navigator.next);
    // no stepping in a cup
    step(Game.keyRight);
    assertEquals(4, Game.levelSelect);
  }

  Path square()
  {
    // The four corners are 1000 apart; the side at x 1000 is raised to 100.
    return new Path(new int[] { 0, 0, 0, 1000, 100, 0, 1000, 100, 1000, 0, 0, 1000 });
  }

  @Test
  public void thePathGivesPointAndHeadingAtAFraction()
  {
    Path path = square();
    assertEquals(4008, path.length);
    Sky at = path.getTransform(0.0F, new Sky());
    assertEquals(0, at.getX());
    assertEquals(0, at.getZ());
    // facing +x: the -z axis turned onto +x
    Cursor ahead = at.transform(new Cursor[] { new Cursor(0, 0, -4096) }, new Cursor[] { new Cursor() })[0];
    assertEquals(4096, ahead.x, 8);
    assertEquals(0, ahead.z, 8);
    at = path.getTransform(0.375F, at);
    // 0.375 of 4008 is about 1503: one rising side of about 1005, plus about 498 along the side at
    // x 1000, which gives z near 500.
    assertEquals(1000, at.getX(), 2);
    assertEquals(100, at.getY(), 2);
    assertEquals(500, at.getZ(), 2);
    // A fraction of 1.0 comes back to the first point.
    at = path.getTransform(1.0F, at);
    assertEquals(0, at.getX());
    assertEquals(0, at.getZ());
  }

  @Test
  public void cameraAtPicksTheNearestCamera()
  {
    Level.load("/content/level/1.wb1", false);
    for (int i = 0; i < Level.cameras.length; i++)
    {
      Camera3D camera = Level.cameras[i];
      // A point 10 off each level camera in x and z still picks that camera.
      assertSame(camera, Level.cameraAt(camera.getX() + 10, camera.getZ() - 10));
    }
  }

  @Test
  public void terrainLeavesOutPiecesBehindTheCamera()
  {
    // The piece midpoints are (0, -3000) and (50, -2900) in front of the camera, which looks down
    // -z. Pieces 3 and 4 sit at (0, 3000) and (50, 2900) behind it; piece 2 spans both sides and
    // is not checked.
    Terrain terrain = new Terrain(new Path(new int[] { -100, 0, -3000, 100, 0, -3000, 0, 0, -2800, -100, 0, 3000, 100, 0, 3000, 0, 0, 2800 }));
    Camera3D camera = Camera3D.createCamera(176, 220, 576, 10, 8192);
    World world = new World();
    world.setCamera(camera);
    terrain.render(camera, world);
    // The world's private list of added nodes is read through Phone.field.
    java.util.Vector added = (java.util.Vector)Phone.field(world, "added");
    assertTrue(added.contains(terrain.pieces[0]) && added.contains(terrain.pieces[1]));
    assertFalse(added.contains(terrain.pieces[3]) || added.contains(terrain.pieces[4]));
  }
}
