/*
 * JUnit checks that the turned screen layouts rotate menu drawing, Painter's anchored placement
 * and the 3D camera. The tests run on the phone held once before the class. Each test ends by
 * going back to layout 0, so the next one starts upright.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class LayoutTest
{
  @BeforeClass
  public static void phone()
  {
    Phone.hold();
  }

  @After
  public void upright()
  {
    Game.setLayout((short)0);
  }

  /**
   * The width and height of what the item draws.
   */
  static int[] footprint(MenuItem item)
  {
    // Game.graphics is swapped for an offscreen image's graphics during paint and then put back,
    // so the item draws only into the image.
    Graphics screen = Game.graphics;
    // A new mutable MIDP image starts all white, so any pixel that is not white was drawn by the
    // item.
    Image image = Image.createImage(Game.screenWidth, Game.screenHeight);
    Game.graphics = image.getGraphics();
    Game.graphics.setColor(0xFFFFFF);
    item.paint();
    Game.graphics = screen;
    int[] pixels = new int[Game.screenWidth * Game.screenHeight];
    image.getRGB(pixels, 0, Game.screenWidth, 0, 0, Game.screenWidth, Game.screenHeight);
    int left = Game.screenWidth, right = 0, top = Game.screenHeight, bottom = 0;
    // Finds the bounding box of the non-white pixels; the spans are right - left and bottom - top,
    // without the +1.
    for (int i = 0; i < pixels.length; i++)
      if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF)
      {
        left = Math.min(left, i % Game.screenWidth);
        right = Math.max(right, i % Game.screenWidth);
        top = Math.min(top, i / Game.screenWidth);
        bottom = Math.max(bottom, i / Game.screenWidth);
      }
    return new int[] { right - left, bottom - top };
  }

  @Test
  public void eachLayoutOfPageTenTurnsTheMenu()
  {
    GameScreen2 menu = new GameScreen2();
    Game.slots[1] = menu;
    Phone.open(menu);
    // Two downs and fire, then two downs and fire again, reach page 10; the focused button there
    // is kept to measure in each layout.
    Phone.press(menu, Game.keyDown, Game.keyDown, Game.FIRE_PRESSED, Game.keyDown, Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(10, Phone.page(menu));
    ButtonItem item = (ButtonItem)Phone.focused(menu);
    // Each down and fire on page 10 moves to the next layout mode. In mode 1 the layout height
    // becomes the screen width.
    Phone.press(menu, Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(1, UiManager.layoutMode);
    assertEquals(Game.screenWidth, Game.layoutHeight);
    int[] turned = footprint(item);
    // In a turned layout the same label draws more than three times taller than it is wide.
    assertTrue(turned[1] > 3 * turned[0]);
    Phone.press(menu, Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(2, UiManager.layoutMode);
    turned = footprint(item);
    assertTrue(turned[1] > 3 * turned[0]);
    Phone.press(menu, Game.keyDown, Game.FIRE_PRESSED);
    // A third press cycles back to mode 0, where the label is again more than three times wider
    // than it is tall.
    assertEquals(0, UiManager.layoutMode);
    assertEquals(Game.screenHeight, Game.layoutHeight);
    int[] upright = footprint(item);
    assertTrue(upright[0] > 3 * upright[1]);
  }

  @Test
  public void painterMapsItsAnchorsOntoTheTurnedScreen()
  {
    // bottom right upright, top left turned
    int anchors = 0xA55000;
    Game.setLayout((short)1);
    // In layout 1 the result sits 7 + 10 in from the right edge and 5 from the top.
    Painter.place(20, 10, 5, 7, anchors);
    assertEquals(Game.screenWidth - 7 - 10, Painter.screenX);
    assertEquals(5, Painter.screenY);
    Game.setLayout((short)2);
    // In layout 2 it sits 7 from the left and 5 + 20 up from the bottom.
    Painter.place(20, 10, 5, 7, anchors);
    assertEquals(7, Painter.screenX);
    assertEquals(Game.screenHeight - 5 - 20, Painter.screenY);
  }

  @Test
  public void theCameraTurnsAQuarterWithTheLayout()
  {
    Camera3D camera = Camera3D.createCamera(176, 220, 576, 10, 8192);
    camera.setPosition(100, 0, 0);
    Game.setLayout((short)1);
    // updateTransform(true) runs after setLayout so the camera takes up the layout. Layout 1 turns
    // the rotation a quarter (m[1] = -4096, m[3] = 4096) and keeps the position of 100.
    camera.updateTransform(true);
    int[] m = camera.worldMatrix.elements;
    assertEquals(0, m[0]);
    assertEquals(-4096, m[1]);
    assertEquals(4096, m[3]);
    assertEquals(100, m[9]);
    // culling is not turned
    assertEquals(-4096, camera.worldPoints[0].z);
    Game.setLayout((short)2);
    camera.updateTransform(true);
    // Layout 2 turns the other way, so m[1] becomes +4096.
    assertEquals(4096, camera.worldMatrix.elements[1]);
  }
}
