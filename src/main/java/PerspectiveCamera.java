/**
 * A Camera3D whose applyTransform refreshes its transform by calling updateTransform(false).
 */
public final class PerspectiveCamera extends Camera3D
{
  public PerspectiveCamera(int width, int height, int range, int near, int far)
  {
    super(width, height, range, near, far);
  }

  public final void applyTransform()
  {
    updateTransform(false);
  }
}
