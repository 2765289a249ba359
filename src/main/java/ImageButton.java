import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A soft key's picture: it runs its command when its key (0 left, 2 right) is pressed.
 */
public final class ImageButton extends MenuItem
{
  private Image image;
  private int x;
  private int y;
  private short softKey;

  public ImageButton(Graphics graphics, String path, int x, int y, short softKey, Command command)
  {
    super(command);
    image = ImageLoader.loadOptionalImage(path);
    this.x = x;
    this.y = y;
    this.softKey = softKey;
  }

  public final void navigate(short key)
  {
    // Only the button whose number matches the key runs its command.
    if (key == softKey)
      select();
  }

  /**
   * x and y place the picture on the upright screen; as margins they keep it in its lower corner
   * when the layout is turned.
   */
  public final void paint()
  {
    // x counts from the left edge for key 0 and from the right edge for key 2. By Painter's
    // digits, 0x999000 anchors bottom left in every layout and 0xAAA000 bottom right.
    if (image != null)
      Painter.draw(image, softKey == 0 ? x : Game.screenWidth - x - image.getWidth(), Game.screenHeight - y - image.getHeight(), softKey == 0 ? 0x999000 : 0xAAA000);
  }
}
