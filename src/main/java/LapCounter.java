/**
 * Tracks race time and laps by testing the player's x/z position against checkpoints in order;
 * update must be called once per frame with the current time. The index starts at 1, so pair 0 is
 * never tested. With 8 values (4 pairs), pairs 1 to 3 are hit in turn, the index then becomes 4,
 * and 2·4 ≥ 8 ends the lap. The last lap sets finished, which freezes the timer.
 */
public final class LapCounter implements RaceStatus
{
  // x/z pairs of the checkpoints along the track
  private int[] checkpoints;

  private int checkpointIndex;

  private long lastTime;

  public int mode;

  public long elapsedTime;

  public boolean finished;

  public int lapIndex;

  public int totalLaps;

  public LapCounter(int[] checkpoints, int totalLaps)
  {
    this.checkpoints = checkpoints;
    lastTime = -1L;
    checkpointIndex = 1;
    finished = false;
    this.totalLaps = totalLaps;
    lapIndex = 1;
    // mode starts at 4 and changes only through setMode and advanceMode.
    mode = 4;
  }

  public final boolean isFinished()
  {
    return finished;
  }

  public final void update(long time)
  {
    if (finished)
      return;
    // The first call only records the time, so elapsed time starts from zero.
    if (lastTime != -1L)
      elapsedTime += time - lastTime;
    lastTime = time;
    // A checkpoint counts as reached when both axes are within 1000, which is a square box rather
    // than a circle.
    if (Math.abs(Player.transform.getX() - checkpoints[2 * checkpointIndex]) < 1000 && Math.abs(Player.transform.getZ() - checkpoints[2 * checkpointIndex + 1]) < 1000)
    {
      checkpointIndex = checkpointIndex + 1;
      if (2 * checkpointIndex >= checkpoints.length)
        if (lapIndex == totalLaps)
        {
          finished = true;
        }
        else
        {
          checkpointIndex = 1;
          lapIndex = lapIndex + 1;
        }
    }
  }

  public final int getSpeed()
  {
    if ((Level.path != null) && (Player.motion != null))
    {
      // Integer division: a score of 50 on a path length of 1000 gives 60·50/1000 = 3.
      return 60 * Player.motion.score / Level.path.length;
    }
    return 0;
  }

  public final int getMode()
  {
    return mode;
  }

  public final int getLapIndex()
  {
    return lapIndex;
  }

  public final int getScore()
  {
    return Player.motion.score;
  }

  public final int getDistance()
  {
    return Player.motion.getDistance();
  }

  public final void setMode(int mode)
  {
    this.mode = mode;
  }

  public final long getElapsedTime()
  {
    return elapsedTime;
  }

  public final void advanceMode()
  {
    mode = mode + 1;
  }
}
