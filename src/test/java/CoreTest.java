/*
 * JUnit checks of the core pieces: camera culling, scene-node bounds under a parent, lap counting
 * over checkpoints, the language tables, the fixed-point Sky matrix and the sine/cosine values.
 * Most tests build their own objects. The lap test sets the static Level.path and moves the shared
 * Player.model.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CoreTest
{
  /**
   * Builds a BoundingSphere with the given centre and radius.
   */
  static BoundingSphere sphere(int x, int y, int z, int radius)
  {
    BoundingSphere sphere = new BoundingSphere();
    sphere.set(x, y, z, radius);
    return sphere;
  }

  @Test
  public void theCameraKeepsWhatIsInFrontAndInRange()
  {
    Camera3D camera = Camera3D.createCamera(176, 220, 1024, 10, 5000);
    camera.applyTransform();
    // The camera looks along -z, so a point 1000 units down -z is in front, and the same distance
    // down +z is behind it.
    assertTrue(camera.isVisible(sphere(0, 0, -1000, 10)));
    assertFalse(camera.isVisible(sphere(0, 0, 1000, 10)));
    // -6000 lies past the far distance of 5000; at -5005 the radius of 10 still reaches back to
    // -4995, inside it.
    assertFalse(camera.isVisible(sphere(0, 0, -6000, 10)));
    assertTrue(camera.isVisible(sphere(0, 0, -5005, 10)));
    // At depth 1000, an x of ±2000 lies outside the side bounds given by range 1024.
    assertFalse(camera.isVisible(sphere(2000, 0, -1000, 10)));
    assertFalse(camera.isVisible(sphere(-2000, 0, -1000, 10)));
    // With range 1800 and updateTransform(true) run again, the same sphere at x 2000 falls inside.
    camera.setRange(1800);
    camera.updateTransform(true);
    assertTrue(camera.isVisible(sphere(2000, 0, -1000, 10)));
    // turned to look along +x
    camera.setRotation(0, -1024, 0);
    // applyTransform has to run after setRotation before isVisible sees the new heading.
    camera.applyTransform();
    assertTrue(camera.isVisible(sphere(1000, 0, 0, 10)));
    assertFalse(camera.isVisible(sphere(0, 0, -1000, 10)));
  }

  @Test
  public void sceneNodeBoundsFollowTheParentAndTheScale()
  {
    Mesh parent = new Mesh(0);
    parent.setPosition(1000, 0, 0);
    // 1024 is a quarter turn, so the parent faces sideways at x 1000.
    parent.setRotation(0, 1024, 0);
    Mesh child = new Mesh(100);
    child.parent = parent;
    child.setPosition(0, 0, -500);
    // The parent updates first because the child's world bounds are built from the parent's
    // transform.
    parent.updateTransform(false);
    child.updateTransform(false);
    // The child's local offset of -500 in z is turned onto -500 in x, giving 1000 - 500 = 500.
    assertEquals(500, child.boundingSphere.center.x);
    assertEquals(0, child.boundingSphere.center.z);
    assertEquals(100, child.boundingSphere.radius);
    // The description holds the name, then tab-separated centre x, y and z and the radius.
    assertEquals("n     |\t500\t\t0\t\t0\t\t100\n", child.describe("n", 2));
  }

  @Test
  public void lapCounterCountsCheckpointsAndLapsThenFinishes()
  {
    // LapCounter works from the static Level.path, so it is set before the counter is made.
    Level.path = new Path(new int[] { 0, 0, 0, 1000, 0, 0, 1000, 0, 1000, 0, 0, 1000 });
    // Three checkpoints as (x, z) pairs: (0, 0), (5000, 0) and (5000, 5000), over two laps.
    LapCounter laps = new LapCounter(new int[] { 0, 0, 5000, 0, 5000, 5000 }, 2);
    // The first update starts the clock, so the elapsed time is 0.
    laps.update(100L);
    assertEquals(0L, laps.getElapsedTime());
    long time = 100L;
    for (int lap = 1; lap <= 2; lap++)
    {
      assertEquals(lap, laps.getLapIndex());
      driveTo(5000, 0);
      laps.update(time += 100L);
      driveTo(3000, 3000);
      laps.update(time += 100L);
      assertFalse(laps.isFinished());
      driveTo(5900, 4100);
      laps.update(time += 100L);
    }
    assertTrue(laps.isFinished());
    assertEquals(2, laps.getLapIndex());
    // Six updates 100 ms apart after the start give 600 ms.
    assertEquals(600L, laps.getElapsedTime());
    // Once the race is finished, the elapsed time stays at 600 even with an update 1000 ms later.
    laps.update(time + 1000L);
    assertEquals(600L, laps.getElapsedTime());
    // The remaining getters are checked after the shared Player.motion advances 1000 ms at scale
    // 0.5; a score of 500 matches 1000 × 0.5.
    Player.motion.setScale(0.5F);
    Player.motion.advance(1000L, 0);
    assertEquals(500, laps.getScore());
    assertEquals(7, laps.getSpeed());
    assertEquals(3500, laps.getDistance());
    assertEquals(4, laps.getMode());
    laps.advanceMode();
    assertEquals(5, laps.getMode());
  }

  /**
   * Moves the shared player model and updates its transform, so the lap counter's next update sees
   * the new position.
   */
  static void driveTo(int x, int z)
  {
    Player.model.setPosition(x, 0, z);
    Player.model.updateTransform(false);
  }

  @Test
  public void everyLanguageHasItsStringsAndAnUnknownOneOnlyErrors()
  {
    LanguageStrings strings = new LanguageStrings();
    // Languages 0 to 4 and 6 fill all of the first 71 ids; language 5 answers every id with the
    // error marker.
    for (int language : new int[] { 0, 1, 2, 3, 4, 6 })
    {
      strings.setLanguage(language);
      assertTrue(strings.getString(0).length() > 0);
      for (int i = 0; i < 71; i++)
        assertFalse(strings.getString(i).equals("<ERROR|LANG>"));
    }
    strings.setLanguage(5);
    for (int i = 0; i < 71; i++)
      assertEquals("<ERROR|LANG>", strings.getString(i));
  }

  @Test
  public void skyRotatesCombinesAndTurnsDirections()
  {
    Sky turn = new Sky();
    turn.setIdentity();
    // A quarter turn about y maps local z onto +x and local x onto -z.
    turn.rotate(0, 1024, 0);
    assertArrayEquals(new int[] { 0, 0, 4096, 0, 4096, 0, -4096, 0, 0, 0, 0, 0 }, turn.elements);
    turn.elements[9] = 100;
    Sky step = new Sky();
    step.setIdentity();
    step.elements[11] = -10;
    // Row 0 has 4096 in column 2, so a local step of -10 in z moves the world x from 100 to 90.
    Sky out = turn.combine(step, new Sky());
    assertEquals(90, out.getX());
    assertEquals(0, out.getZ());
    // Only the rotation applies: (4096, 0, 0) becomes z = -4096, and (0, 0, 2048) becomes x =
    // 2048, with the translation of 100 left out.
    Cursor[] turned = turn.transform(new Cursor[] { new Cursor(4096, 0, 0), new Cursor(0, 0, 2048) }, new Cursor[] { new Cursor(), new Cursor() });
    assertEquals(-4096, turned[0].z);
    assertEquals(0, turned[0].x);
    assertEquals(2048, turned[1].x);
    Sky roll = new Sky();
    roll.setIdentity();
    // rotate applies y, then x, then z, each in the frame already turned.
    roll.rotate(1024, 0, 1024);
    // x then z: the z axis turned onto -y, then the x axis onto +y
    assertArrayEquals(new int[] { 0, -4096, 0, 0, 0, -4096, 4096, 0, 0 }, java.util.Arrays.copyOf(roll.elements, 9));
  }

  @Test
  public void fixedMathAtQuarterTurns()
  {
    // A full turn is 4096 units and 4096 stands for 1.0, so sin(1024), a quarter turn, is 4096.
    assertEquals(0, FixedMath.sin(0));
    assertEquals(4096, FixedMath.sin(1024));
    assertEquals(0, FixedMath.sin(2048));
    assertEquals(-4096, FixedMath.sin(3072));
    assertEquals(4096, FixedMath.cos(0));
    assertEquals(0, FixedMath.cos(1024));
    assertEquals(-4096, FixedMath.cos(2048));
    // An eighth turn gives about 4096 × 0.7071 = 2896.
    assertEquals(2896, FixedMath.sin(512));
  }
}
