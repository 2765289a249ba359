/*
 * Startup screen that loads its assets in steps, then plays a timed sequence before opening
 * Game.slots[1]. The sequence is a publisher logo, then a fly-by of the player's ship and a rival
 * along the level path with developer logos, then a final logo. runStage is called repeatedly;
 * stage counts down from 10, running cases 10 to 4 in that order (3 has no case). Once stage
 * reaches 2, done is set so isRunning reports true. tick advances elapsedTotal by wall-clock
 * deltas, except while paused. release drops the images and level and restores the saved display
 * mode.
 */
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen
{
  private static int displayTime = 4000;

  private Image publisherLogo;

  private Image developerLogo;

  private Image logo;

  private Image textImage;

  private Image splashLogo;

  private Image balkenTop;

  private Image balkenBottom;

  private int savedState;

  private boolean done;

  private boolean paused;

  private long lastTime;

  private long currentTime;

  private long frameDelta;

  private long elapsedTotal;

  private Scene scene;

  private RenderLayer sceneState;

  private Camera3D camera;

  private float progress;

  private Sky tmpMatrix;

  private Cursor tmpVecA;

  private Cursor tmpVecB;

  public int screenX;

  public int screenY;

  private Racer rival;

  // loading steps still to run, counted down by runStage()
  private int stage = 10;

  public SplashScreen()
  {
    paused = false;
    elapsedTotal = 0L;
    displayTime = 4000;
  }

  public final void runStage()
  {
    switch (stage)
    {
    case 4:
      if (Game.musicOn)
      {
        Game.currentTrack = "/content/sound/speed_spirit.mid";
        Game.sound.play(Game.currentTrack);
      }
      break;
    case 5:
      // 0.323 is also where the fly-by progress pauses in tick().
      tmpMatrix = Level.path.getTransform(0.323F, tmpMatrix);
      // This runs after case 8, so this camera replaces the one created there in Game.world and in
      // renderWorld, while scene keeps the earlier camera.
      camera = Level.cameraAt(tmpMatrix.getX(), tmpMatrix.getZ());
      camera.translate(0, 0, 0);
      camera.setRange(800);
      Game.world.setCamera(camera);
      // The timeline in tick() starts only after loading.
      elapsedTotal = 0L;
      break;
    case 6:
      try
      {
        splashLogo = ImageLoader.load("/content/interface/splash/abyss_logo.png");
        balkenTop = ImageLoader.load("/content/interface/balken_oben.png");
        balkenBottom = ImageLoader.load("/content/interface/balken_unten.png");
        // Each bar is loaded twice: the first load supplies the height, and the second stretches
        // the bar to the screen width.
        balkenTop = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, balkenTop.getHeight());
        balkenBottom = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, balkenBottom.getHeight());
      }
      catch (Exception error)
      {
        error.printStackTrace();
      }
      break;
    case 7:
      try
      {
        publisherLogo = ImageLoader.load("/content/interface/splash/newiplay_logo_large1.png");
        logo = ImageLoader.load("/content/interface/logo.png");
        developerLogo = ImageLoader.load("/content/interface/splash/fishlabs_logo.png");
        textImage = ImageLoader.load("/content/interface/splash/text.png");
      }
      catch (Exception error)
      {
        error.printStackTrace();
      }
      break;
    case 8:
      camera = Camera3D.createCamera(Game.screenWidth, Game.screenHeight, 796, 5, 8192);
      scene = new Scene();
      scene.setCamera(camera);
      sceneState = new SpriteRenderer(Player.ship, camera);
      scene.add(sceneState);
      Game.world.setCamera(camera);
      Player.model.setPosition((int)Level.cameraTransform[0], 0, (int)Level.cameraTransform[2]);
      // Degrees are converted to 4096 units per turn and negated, so 90 gives −1024.
      Player.model.setRotation(0, -(int)(Level.cameraTransform[3] / 360.0F * 4096.0F), 0);
      Player.motion.advance(0L, 0);
      Level.setup(Player.ship, Player.motion);
      break;
    case 9:
      Level.reset();
      Level.load("/content/level/splash.wb1", false);
      Game.setDrawDistance((int)Level.drawDistance);
      rival = new Racer();
      rival.setup(1, null);
      rival.translate(0, 0, 0);
      break;
    case 10:
      // Restored by release().
      savedState = Game.displayMode;
      Game.displayMode = 4;
      screenX = (screenY = 0);
      // The fly-by starts 0.23 of the way along the path.
      progress = 0.23F;
      tmpMatrix = new Sky();
      tmpMatrix.setIdentity();
      tmpVecA = new Cursor();
      tmpVecB = new Cursor();
      Player.reset();
      Player.setEnabled(false);
    }
    stage -= 1;
    System.gc();
    if (stage <= 2)
    {
      // Setting both times here makes the first tick's delta count from the end of loading.
      lastTime = (currentTime = System.currentTimeMillis());
      this.done = true;
    }
  }

  public final void release()
  {
    Game.graphics.setColor(16777215);
    Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    Game.canvas.flushGraphics();
    sceneState = null;
    scene = null;
    publisherLogo = (developerLogo = (logo = (splashLogo = (balkenBottom = balkenTop = null))));
    Player.reset();
    Level.reset();
    if (rival != null)
      rival.release();
    rival = null;
    Game.displayMode = savedState;
    // Resetting stage to 10 lets the screen run its loading again.
    stage = 10;
    System.gc();
    done = false;
  }

  public final boolean isRunning()
  {
    return done;
  }

  public final void updateProgress()
  {
    // Clamped so getTransform never receives more than 1.
    if (progress > 1.0F)
      progress = 1.0F;
    tmpMatrix = Level.path.getTransform(progress, tmpMatrix);
    Player.model.localMatrix.copy(tmpMatrix);
    Player.model.translate(0, 0, 0);
    Player.model.updateTransform(false);
    Player.shadow.localMatrix.copy(Player.model.worldMatrix);
    Player.shadow.translate(0, 0, 0);
    Player.shadow.setPosition(Player.model.getX(), Level.terrain.getHeight(Player.model.getX(), Player.model.getZ()), Player.model.getZ());
    screenX = tmpVecA.x;
    screenY = tmpVecA.z;
    tmpVecA = Player.transform.getDirection(tmpVecA);
    // The rival runs 0.557 ahead; for example, progress 0.323 puts the rival at 0.88.
    float blend = progress + 0.557F;
    // the second racer runs ahead of the player on the path
    if (blend > 1.0F)
      blend = 1.0F;
    tmpMatrix = Level.path.getTransform(blend, tmpMatrix);
    rival.model.localMatrix.copy(tmpMatrix);
    rival.model.translate(0, 0, 0);
    rival.model.updateTransform(false);
    screenX = tmpVecB.x;
    screenY = tmpVecB.z;
    tmpVecB = rival.transform.getDirection(tmpVecB);
  }

  private void renderWorld()
  {
    // Any exception is caught and ignored, so a failed render still leaves the 2D overlays drawn
    // afterwards.
    try
    {
      if (Level.skybox != null)
        Game.world.add(Level.skybox);
      Level.terrain.render(camera, Game.world);
      Game.world.add(Player.shadow);
      Game.world.add(Player.model);
      Game.world.add(rival.shadow);
      Game.world.add(rival.model);
      Game.graphics3D.bindTarget(Game.graphics);
      Game.world.render();
      Game.graphics3D.releaseTarget(Game.graphics);
    } catch (Exception ex) {
    }
  }

  public final void tick(int tick)
  {
    // frameDelta is the wall-clock time since the previous tick; while paused it is measured but
    // not added.
    currentTime = lastTime;
    lastTime = System.currentTimeMillis();
    frameDelta = (lastTime - currentTime);
    if (paused)
    {
      currentTime = lastTime;
      return;
    }
    elapsedTotal += frameDelta;
    // publisher logo, then the fly-by scene, then the game logo
    if (elapsedTotal < displayTime)
    {
      Game.graphics.setColor(16777215);
      Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      Painter.draw(publisherLogo, 0, 0, 16773120);
    }
    else if (elapsedTotal < displayTime + 7500)
    {
      Game.graphics.setColor(Game.backgroundColor);
      Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      // At 1/15000 per millisecond, progress climbs from 0.23 to 0.323 in about 1395 ms. It then
      // holds until 5000 ms into the fly-by, after which it climbs toward 0.43 without a clamp.
      if ((elapsedTotal < displayTime + 4000) && (progress < 0.323F))
      {
        progress += frameDelta / 15000.0F;
        if (progress > 0.323F)
          progress = 0.323F;
        updateProgress();
      }
      if ((elapsedTotal > displayTime + 4000 + 1000) && (progress < 0.43F))
      {
        progress += frameDelta / 15000.0F;
        updateProgress();
      }
      renderWorld();
      Painter.draw(balkenTop, 0, 0, 5591040);
      Painter.draw(balkenBottom, 0, 0, 10063872);
      // The logos appear only once the ship reaches the 0.323 stop.
      if (progress >= 0.323F)
      {
        Painter.draw(logo, ImageLoader.scaleX(10), ImageLoader.scaleY(10), 6709248);
        Painter.draw(developerLogo, ImageLoader.scaleX(5), ImageLoader.scaleY(5), 11182080);
        // The text image is drawn only on screens at least 176 pixels wide.
        if (Game.screenWidth >= 176)
          Painter.draw(textImage, ImageLoader.scaleX(5), ImageLoader.scaleY(5), 10063872);
      }
    }
    else if (elapsedTotal < displayTime + 7500 + 4000)
    {
      Game.graphics.setColor(16777215);
      Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      Painter.draw(splashLogo, 0, 0, 16773120);
    }
    else
    {
      // This is reached on every tick after the timeline ends; release is not called here.
      Game.displayMode = 0;
      Game.navigator.open(Game.slots[1]);
    }
  }

  public final void pause()
  {
    paused = true;
    Game.sound.stop();
  }

  public final void resume()
  {
    paused = false;
    // Refreshing lastTime keeps the paused span out of the next frameDelta.
    lastTime = System.currentTimeMillis();
  }
}
