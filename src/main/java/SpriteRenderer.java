/**
 * The layer that shows a car through a camera.
 */
public final class SpriteRenderer extends RenderLayer
{
  public Racer racer;
  public Camera3D camera;

  /**
   * Keeps the racer and camera as given; their objects are shared, not copied.
   */
  public SpriteRenderer(Racer racer, Camera3D camera)
  {
    this.racer = racer;
    this.camera = camera;
  }
}
