/**
 * Abstract holder for up to three byte buffers that a subclass fills in load. getPrimary and
 * getTertiary return their buffer only once the matching ready flag is set, and null before that.
 */
public abstract class DataBlock
{
  public boolean primaryLoaded = false;
  public boolean secondaryLoaded = false;
  public byte[] primary = null;
  public byte[] secondary = null;
  public byte[] tertiary = null;
  public boolean primaryReady = false;
  public boolean tertiaryReady = false;
  public boolean closed = false;
  public static boolean debugEnabled;

  public DataBlock()
  {
    // Every new instance resets the static debugEnabled to false for all instances.
    debugEnabled = false;
  }

  public final byte[] getPrimary()
  {
    if (primaryReady)
      return primary;
    return null;
  }

  public final byte[] getTertiary()
  {
    if (tertiaryReady)
      return tertiary;
    return null;
  }

  public abstract void load(byte[] data);
}
