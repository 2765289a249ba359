/*
 * Holds the canvas, its frame loop and the static state that the screens, menus and loaders read
 * and set. start launches a thread that calls frame about every 40 ms until stop clears running.
 * Each frame lets the navigator switch screens, then either runs the screen's next loading stage
 * or hands it the key bits, then flushes the buffer. Soft key events arrive on the event thread
 * and are merged into the next frame's key bits.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The canvas and its frame loop, and the state the screens share. Each frame the current screen
 * runs its next loading stage until it is running, then gets the key bits in tick.
 */
public final class Game extends GameCanvas implements Runnable
{
  public static final int keyUp = UP_PRESSED;
  public static final int keyDown = DOWN_PRESSED;
  public static final int keyLeft = LEFT_PRESSED;
  public static final int keyRight = RIGHT_PRESSED;
  // fire is FIRE_PRESSED, 0x100; the soft keys get bits of their own
  public static final int SOFT_LEFT = 0x4000;
  public static final int SOFT_RIGHT = 0x2000;
  private static final int FRAME_MS = 40;

  public static Graphics graphics;
  public static Game canvas;
  public static int screenWidth;
  public static int screenHeight;
  // the screen's height as the current layout sees it
  public static int layoutHeight;
  public static int menuX = 15;
  public static int logoHeight;
  public static int backgroundColor = 0x102030;
  public static int displayMode;
  public static LanguageStrings textTable = new LanguageStrings();
  public static int language = 1;
  public static int levelSelect;
  public static int currentTier;
  public static int levelType;
  public static String status;
  public static int drawDistance = 8192;
  public static int stars;
  // levels up to this one are open: the first level of each tier
  public static int unlockedLevel = 2;
  public static int[] rankValues = new int[12];
  public static BaseScreen[] slots;
  public static Navigator navigator;
  public static boolean sfxOn = true;
  public static boolean musicOn = true;
  public static Sound sound = new Sound();
  public static String currentTrack;
  public static boolean networkEnabled;
  public static boolean connected;
  public static String playerName;
  public static String selectedPath;
  public static String pendingPath;
  public static World world = new World();
  public static World graphics3D = world;

  private volatile boolean running;
  // soft keys pressed since the last frame, and those still held
  private int softKeys;
  private int heldSoftKeys;

  public Game(CCMIDlet app)
  {
    // Passing false keeps key events flowing to keyPressed and keyReleased, which the soft keys
    // need.
    super(false);
    setFullScreenMode(true);
    canvas = this;
    graphics = getGraphics();
    screenWidth = getWidth();
    // Starts with the upright height that setLayout gives for layout 0.
    screenHeight = layoutHeight = getHeight();
    navigator = new Navigator(app);
    textTable.setLanguage(language);
    ButtonItem.icon = ImageLoader.loadOptionalImage("/content/interface/icon.png");
    // CCMIDlet opens slots[0] first; reloadSlots rebuilds only slots[5].
    slots = new BaseScreen[] { new SplashScreen(), new GameScreen2(), null, new RaceScreen(), new GameScreen(), new SlotScreen() };
  }

  public final void start()
  {
    // Set before the thread starts, so run does not leave its loop at once.
    running = true;
    new Thread(this).start();
  }

  public final void stop()
  {
    // The loop sees this at its next check, after the current frame ends.
    running = false;
  }

  public final void pause()
  {
    navigator.current.pause();
  }

  public final void resume()
  {
    navigator.current.resume();
  }

  public final void run()
  {
    while (running)
    {
      long start = System.currentTimeMillis();
      frame();
      try
      {
        // Sleeps what is left of the 40 ms frame, at least 1 ms: a 15 ms frame sleeps 25, a 50 ms
        // frame sleeps 1.
        Thread.sleep(Math.max(1L, FRAME_MS - (System.currentTimeMillis() - start)));
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  final void frame()
  {
    // Runs before current is read, so a screen opened during the last frame gets this one.
    navigator.apply();
    BaseScreen screen = navigator.current;
    int keys = getKeyStates() | softKeys;
    // Keeps only the soft keys still held: a key pressed and released between frames counts once,
    // and a held one counts every frame.
    softKeys = heldSoftKeys;
    // Key bits are dropped while the screen is still loading.
    if (!screen.isRunning())
      screen.runStage();
    else
      screen.tick(keys);
    flushGraphics();
  }

  protected final void keyPressed(int keyCode)
  {
    // Also sets the bit in softKeys, so a press released before the next frame still reaches it.
    softKeys |= softKey(keyCode);
    heldSoftKeys |= softKey(keyCode);
  }

  protected final void keyReleased(int keyCode)
  {
    heldSoftKeys &= ~softKey(keyCode);
  }

  /**
   * Codes -6 and -7 map to the two soft key bits; any other code gives 0 and leaves the bits
   * unchanged.
   */
  private static int softKey(int keyCode)
  {
    switch (keyCode)
    {
    case -6:
      return SOFT_LEFT;
    case -7:
      return SOFT_RIGHT;
    default:
      return 0;
    }
  }

  public static final void setLevelType(int type)
  {
    levelType = type;
  }

  public static final void setStatus(String text)
  {
    status = text;
  }

  public static final void setDrawDistance(int distance)
  {
    drawDistance = distance;
  }

  public static final void setLayout(short layout)
  {
    UiManager.layoutMode = layout;
    // Any layout other than 0 turns the screen a quarter, so on a 176 x 220 screen the layout sees
    // a height of 176.
    layoutHeight = (layout == 0) ? screenHeight : screenWidth;
  }

  public static final void setPlayerName(String name)
  {
    playerName = name;
  }

  public static final void setSelectedPath(String pending, String chosen)
  {
    pendingPath = pending;
    selectedPath = chosen;
  }

  public static final void reloadSlots()
  {
    slots[5] = new SlotScreen();
  }
}
