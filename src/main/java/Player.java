/**
 * The player's car.
 */
public final class Player
{
  public static Motion motion = new Motion();
  public static Racer ship = new Racer();
  public static Mesh model;
  public static Mesh shadow;
  public static Sky transform;
  public static boolean enabled;

  /**
   * Builds the one shared car with id 0 and the shared motion. It then keeps direct references to
   * the car's model, shadow and model world matrix, so other code reaches them through Player
   * without going through ship.
   */
  static
  {
    ship.setup(0, motion);
    model = ship.model;
    shadow = ship.shadow;
    transform = ship.transform;
  }

  /**
   * Clears both meshes' local matrices, applies a zero translation to both through the car and
   * restarts the motion; model and shadow must already be set by the static block.
   */
  public static final void reset()
  {
    model.localMatrix.setIdentity();
    shadow.localMatrix.setIdentity();
    ship.translate(0, 0, 0);
    motion.restart();
  }

  public static final void setEnabled(boolean enabled)
  {
    Player.enabled = enabled;
  }
}
