/**
 * One screen of the game. Game calls runStage until isRunning, then tick with the key bits once a
 * frame.
 */
public abstract class BaseScreen
{
  /**
   * One loading stage per frame, called until isRunning turns true.
   */
  public abstract void runStage();

  public abstract boolean isRunning();

  public abstract void tick(int keys);

  public abstract void release();

  public abstract void pause();

  public abstract void resume();
}
