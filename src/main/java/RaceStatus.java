/**
 * The state of a race as the HUD reads it.
 */
public interface RaceStatus
{
  boolean isFinished();

  /**
   * time is the race clock in ms, as RaceScreen passes raceTime.
   */
  void update(long time);

  int getSpeed();

  int getMode();

  int getLapIndex();

  int getScore();

  int getDistance();

  void setMode(int mode);

  long getElapsedTime();

  void advanceMode();
}
