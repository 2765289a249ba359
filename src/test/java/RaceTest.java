/*
 * Drives the race screen from the fourth slot one frame at a time on the held phone, checking
 * laps, speed steps, paused time and leaving early. Each test resets tier, level choice and
 * unlocked level so every test reopens the same race.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RaceTest
{
  RaceScreen race;

  @BeforeClass
  public static void phone()
  {
    Phone.hold();
  }

  @Before
  public void open()
  {
    Game.currentTier = 0;
    Game.levelSelect = 0;
    Game.unlockedLevel = 2;
    race = (RaceScreen)Game.slots[3];
    Phone.open(race);
  }

  /**
   * One frame with these keys, as if ms had passed since the last one.
   */
  void frame(int keys, long ms)
  {
    // Winding the private timestamp back by ms makes the screen see that much time pass, so 200 ms
    // frames run without real waiting.
    Phone.set(race, "timestamp", System.currentTimeMillis() - ms);
    race.tick(keys);
  }

  LapCounter laps()
  {
    return (LapCounter)Phone.field(race, "laps");
  }

  @Test
  public void upHeldDrivesTwoLapsThenTheNextLevelOpens()
  {
    assertEquals("Harbour Loop", Level.levelTitle);
    // 400 frames of 200 ms allow 80 s, about twice the two-lap time checked below; the loop stops
    // as soon as a next screen is queued.
    for (int i = 0; i < 400 && Game.navigator.next == null; i++)
    {
      frame(Game.keyUp, 200);
      if (i == 150)
        assertEquals(2, laps().getLapIndex());
    }
    assertTrue(laps().isFinished());
    // two laps of about 20 s each; the 2 s hold after the finish is not counted
    long time = laps().getElapsedTime();
    assertTrue(time > 38000 && time < 41000);
    assertSame(Game.slots[4], Game.navigator.next);
    assertEquals(3, Game.unlockedLevel);
  }

  @Test
  public void downStopsAtStanding()
  {
    frame(Game.keyUp, 200);
    frame(Game.keyUp, 200);
    // After two ups, four downs must reach standing, since one more down leaves the motion score
    // unchanged.
    for (int i = 0; i < 4; i++)
      frame(Game.keyDown, 200);
    int score = Player.motion.score;
    frame(Game.keyDown, 200);
    assertEquals(score, Player.motion.score);
    frame(Game.keyUp, 200);
    assertTrue(Player.motion.score > score);
  }

  @Test
  public void pausedTimeIsNotCountedAndBackLeavesAtOnce()
  {
    race.tick(Game.keyUp);
    // Real sleeps here: over a second passes, but the paused second must not reach raceTime, which
    // stays under 500 ms.
    Phone.sleep(100);
    race.tick(Game.keyUp);
    race.pause();
    Phone.sleep(1000);
    race.tick(Game.keyUp);
    race.resume();
    race.tick(Game.keyUp);
    assertTrue((Long)Phone.field(race, "raceTime") < 500);
    assertNull(Game.navigator.next);
    race.tick(Game.SOFT_LEFT);
    assertSame(Game.slots[4], Game.navigator.next);
  }
}
