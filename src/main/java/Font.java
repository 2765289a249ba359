import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's text, drawn on Game.graphics in its current colour: font 0 small, 1 bold, 2 large.
 */
public final class Font
{
  /**
   * Indexed by font number; current picks one for the calls that take no font argument.
   */
  private static final javax.microedition.lcdui.Font[] fonts = {
    javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL),
    javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_SMALL),
    javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, javax.microedition.lcdui.Font.STYLE_BOLD, javax.microedition.lcdui.Font.SIZE_LARGE)
  };

  /**
   * Starts at 0, the small font.
   */
  private static int current;

  public static final void setFont(int font)
  {
    current = font;
  }

  public static final int getHeight()
  {
    return getHeight(current);
  }

  public static final int getHeight(int font)
  {
    return fonts[font].getHeight();
  }

  public static final int stringWidth(String text)
  {
    return stringWidth(text, current);
  }

  public static final int stringWidth(String text, int font)
  {
    return fonts[font].stringWidth(text);
  }

  public static final void drawString(String text, int x, int y)
  {
    Game.graphics.setFont(fonts[current]);
    Game.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Text running down the screen; (x, y) is the top left of what it covers.
   */
  public static final void drawStringRot90(String text, int x, int y)
  {
    // 5 is Sprite's TRANS_ROT90, a quarter turn clockwise.
    drawTurned(text, x, y, 5);
  }

  /**
   * Text running up the screen; (x, y) is the bottom left of what it covers.
   */
  public static final void drawStringRot270(String text, int x, int y)
  {
    // 6 is TRANS_ROT270; the turned image is width tall, so its top left sits width above the
    // given bottom.
    drawTurned(text, x, y - stringWidth(text), 6);
  }

  /**
   * Writes the text upright into an image whose other pixels are made clear, then draws the image
   * turned by the transform.
   */
  private static void drawTurned(String text, int x, int y, int transform)
  {
    int width = stringWidth(text);
    int height = getHeight();
    // An image cannot be made zero wide, so empty text draws nothing.
    if (width == 0)
      return;
    int colour = Game.graphics.getColor();
    // The colour's inverse always differs from the colour, so it marks the background for the loop
    // below.
    int key = ~colour & 0xFFFFFF;
    Image image = Image.createImage(width, height);
    Graphics g = image.getGraphics();
    g.setColor(key);
    g.fillRect(0, 0, width, height);
    g.setColor(colour);
    g.setFont(fonts[current]);
    g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
    // getRGB gives one 0xAARRGGBB int per pixel, row by row.
    int[] pixels = new int[width * height];
    image.getRGB(pixels, 0, width, 0, 0, width, height);
    // Pixels in the key colour become fully clear and all others fully opaque, so only the text
    // shows once turned.
    for (int i = 0; i < pixels.length; i++)
      pixels[i] = ((pixels[i] & 0xFFFFFF) == key) ? 0 : (pixels[i] | 0xFF000000);
    // true keeps the alpha just set; the transform turns the image as it is drawn at (x, y).
    Game.graphics.drawRegion(Image.createRGBImage(pixels, width, height, true), 0, 0, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
