/**
 * A car: its model and the shadow under it.
 */
public final class Racer
{
  private static final int SIZE = 60;

  public int id;
  public Mesh model;
  public Mesh shadow;
  // the model's world matrix
  public Sky transform;
  public Motion motion;

  /**
   * Must run before translate or release, since model, shadow and transform are null until then.
   */
  public final void setup(int id, Motion motion)
  {
    this.id = id;
    this.motion = motion;
    model = new Mesh(SIZE);
    shadow = new Mesh(SIZE);
    // This is the model's own matrix object, so it follows every model update.
    transform = model.worldMatrix;
  }

  public final void translate(int dx, int dy, int dz)
  {
    model.translate(dx, dy, dz);
    shadow.translate(dx, dy, dz);
  }

  /**
   * After this, setup must run again before the car is used.
   */
  public final void release()
  {
    model = shadow = null;
    transform = null;
    motion = null;
  }
}
