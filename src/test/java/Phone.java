import java.lang.reflect.Field;
import org.microemu.app.Headless;

/**
 * Starts CCMIDlet in MicroEmulator's Headless phone, as the emulator does, once per test JVM.
 */
final class Phone
{
  static void start()
  {
    // Headless.main is called only while no navigator exists, so test classes sharing one JVM also
    // share one phone.
    if (Game.navigator == null)
      Headless.main(new String[] { "--appclassloader", "system", "CCMIDlet", "--propertiesjad", "src/main/jad/game.jad" });
    // This waits up to 100 × 50 ms = 5 s for the first screen, then returns without failing even
    // if none appeared.
    for (int i = 0; i < 100 && (Game.navigator == null || Game.navigator.current == null); i++)
      sleep(50);
  }

  /**
   * Starts the game and stops its frame loop, so that the test drives the screens itself.
   */
  static void hold()
  {
    start();
    ((CCMIDlet)Game.navigator.app).destroyApp(true);
    sleep(100);
  }

  /**
   * Opens the screen as Game does between frames and runs its loading stages.
   */
  static void open(BaseScreen screen)
  {
    Game.navigator.open(screen);
    Game.navigator.apply();
    // This loops forever if the screen never reports running.
    while (!screen.isRunning())
      screen.runStage();
  }

  /**
   * One frame for each of these key bits in turn, each after the screens' 200 ms key cooldown.
   */
  static void press(BaseScreen screen, int... keys)
  {
    for (int key : keys)
    {
      // 210 ms is 10 ms past the 200 ms cooldown, so each key is taken and not dropped.
      sleep(210);
      screen.tick(key);
    }
  }

  /**
   * The page the menu screen shows.
   */
  static int page(GameScreen2 screen)
  {
    return ((UiManager)field(screen, "menu")).selected;
  }

  /**
   * The list on the page the menu screen shows.
   */
  static MenuList list(GameScreen2 screen)
  {
    Panel page = ((Panel[])field(field(screen, "menu"), "items"))[page(screen)];
    for (int i = 0; i < page.items.size(); i++)
      if (page.items.elementAt(i) instanceof MenuList)
        return (MenuList)page.items.elementAt(i);
    // This is null when the page holds no MenuList, and focused then throws NullPointerException.
    return null;
  }

  static MenuItem focused(GameScreen2 screen)
  {
    MenuList list = list(screen);
    return (MenuItem)list.items.elementAt(list.focus);
  }

  /**
   * A field that the game keeps to itself.
   */
  static Object field(Object owner, String name)
  {
    try
    {
      return declared(owner, name).get(owner);
    }
    catch (Exception e)
    {
      // Reflection failures are rethrown unchecked, so the test fails at once.
      throw new RuntimeException(e);
    }
  }

  static void set(Object owner, String name, Object value)
  {
    try
    {
      declared(owner, name).set(owner, value);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private static Field declared(Object owner, String name) throws NoSuchFieldException
  {
    // A Class owner reaches static fields. getDeclaredField finds only fields declared on that
    // exact class, not inherited ones.
    Class type = (owner instanceof Class) ? (Class)owner : owner.getClass();
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  static void sleep(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }
}
