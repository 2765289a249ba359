import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The race (slot 3): the car follows the level's path at the speed that up and down give, and the
 * lap counter counts two laps; then the next level of the tier opens and the level select returns.
 */
public final class RaceScreen extends BaseScreen
{
    // up steps the speed to the top speed of one lap in 20000 ms, one step each 100 ms held
    private static final int TOP_SPEED = 10;

    private boolean running;
    private long    timestamp, previousTime, frameDelta, timeLeft, raceTime;

    private boolean paused   = false;
    private int     loadStage = 10;
    private int     speed;

    private Camera3D   camera;
    private Image      backImage, topBarImage, bottomBarImage;
    private Sky        transform;
    private LapCounter laps;

    public final void runStage()
    {
        switch(loadStage)
        {
            case 8:
                Player.reset();
                Level.setup(Player.ship, Player.motion);
                // The checkpoints are the path's points in order and then its first point again, so
                // that a lap ends on the start.
                int[] p = Level.path.points;
                // Points are x,y,z triples, and each checkpoint keeps only x and z. Four points
                // (12 ints) give 4 pairs plus the first again, 10 ints.
                int[] checkpoints = new int[p.length/3*2 + 2];
                for (int i = 0; i < checkpoints.length; i += 2)
                {
                    // The modulo wraps only the last pair. With 12 ints, i = 8 gives 12 % 12 = 0,
                    // so it reads p[0] and p[2].
                    checkpoints[i] =   p[(i/2*3) % p.length];
                    checkpoints[i+1] = p[(i/2*3 + 2) % p.length];
                }
                laps = new LapCounter(checkpoints, 2);
                break;
            case 9:
                try
                {
                    backImage =     ImageLoader.load("/content/interface/soft_back.png");
                    topBarImage =   ImageLoader.load("/content/interface/balken_oben.png");
                    bottomBarImage= ImageLoader.load("/content/interface/balken_unten.png");
                    // Each bar is loaded once to learn its height, then again stretched to the
                    // screen width.
                    topBarImage =   ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBarImage.getHeight());
                    bottomBarImage= ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBarImage.getHeight());
                    break;
                }
                catch (Exception e) { break; }
            // Stage 10 runs first. It zeroes the race counters and loads file levelSelect+1, so
            // levelSelect 0 loads 1.wb1.
            case 10:
                frameDelta =    0;
                raceTime =      0;
                speed =         0;
                timeLeft =      0;
                transform =     new Sky(); transform.setIdentity();
                camera = Camera3D.createCamera(Game.screenWidth, Game.screenHeight, 576, 10, 8192);
                Game.world.setCamera(camera);
                Level.reset();
                Level.load("/content/level/" + (Game.levelSelect+1) +".wb1", false);
                Game.setLevelType(Level.levelType);
                break;

            default: break;
        }
        // Stages run one per call, counting down from 10; the race runs once stage 8 is done.
        loadStage--;
        System.gc();
        // Both times are set equal, so the first race frame has a delta near zero.
        if (loadStage <= 7)
        {
            previousTime = timestamp = System.currentTimeMillis();
            running = true;
        }
    }

    public final void release()
    {
        camera = null;
        laps = null;
        Player.reset();
        Level.reset();
        backImage = null;
        topBarImage = null;
        bottomBarImage = null;
        transform = null;
        // Back to 10, so the next runStage loads everything again.
        loadStage = 10;
        System.gc();
        running = false;
    }

    public final boolean isRunning()
    {
        return running;
    }

    public final void tick(int keyMask)
    {
        previousTime = timestamp;
        timestamp    = System.currentTimeMillis();
        frameDelta = timestamp - previousTime;

        if (paused) previousTime = timestamp;
        if (!running || paused) return;

        // The speed keys act only once this is below zero; each step sets it to 100.
        timeLeft -= frameDelta;

        // Soft left leaves to slot 4 at once, even mid-race.
        if ((keyMask&Game.SOFT_LEFT) != 0)
        {
            Game.navigator.open(Game.slots[4]);
            return;
        }
        if (!laps.isFinished())
        {
            // Up is checked first. With up and down both held, up steps and down waits the 100 ms.
            if (timeLeft < 0 && (keyMask&Game.keyUp) != 0 && speed < TOP_SPEED) { speed++; timeLeft = 100; }
            if (timeLeft < 0 && (keyMask&Game.keyDown) != 0 && speed > 0)       { speed--; timeLeft = 100; }
            // At TOP_SPEED one path length takes 20000 ms. For length 4008 at speed 5 the scale is
            // 4008*5/200000, about 0.1 per ms.
            Player.motion.setScale(speed*Level.path.length/(TOP_SPEED*20000.0f));
            Player.motion.advance(frameDelta, 0);
            // raceTime grows only while unfinished and unpaused, and it is what the lap counter
            // sees.
            raceTime += frameDelta;
        }
        renderScene();
        // The race's own clock leaves paused time out; the final time then stays for 2000 ms.
        if (!laps.isFinished())
        {
            laps.update(raceTime);
            // Once finished, the speed keys no longer act and this 2000 ms counts down to leaving.
            if (laps.isFinished()) timeLeft = 2000;
        }
        else if (timeLeft < 0)
        {
            // Finishing opens the level three on in the tier, the next one that the level select
            // shows.
            Game.unlockedLevel = Math.max(Game.unlockedLevel, Math.min(Game.levelSelect+3, 11));
            Game.navigator.open(Game.slots[4]);
        }
        drawBars();
    }

    private void renderScene()
    {
        // The fraction stays below 1. Score 5010 on length 4008 gives 1002/4008 = 0.25.
        transform = Level.path.getTransform((Player.motion.score % Level.path.length)/(float)Level.path.length, transform);
        Player.model.localMatrix.copy(transform);
        Player.model.translate(0, 0, 0);
        // The camera is chosen afresh each frame as the level camera nearest the car.
        camera = Level.cameraAt(Player.model.getX(), Player.model.getZ());
        Game.world.setCamera(camera);

        Game.graphics.setColor(Game.backgroundColor);
        Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Player.shadow.localMatrix.copy(transform);
        // The shadow keeps the car's turn but sits at the path height nearest the car's x and z.
        Player.shadow.setPosition(Player.model.getX(), Level.terrain.getHeight(Player.model.getX(), Player.model.getZ()), Player.model.getZ());

        if (Level.skybox != null) Game.world.add(Level.skybox);
        Level.terrain.render(camera, Game.world);
        Game.world.add(Player.shadow);
        Game.world.add(Player.model);
        Game.graphics3D.bindTarget(Game.graphics);
        Game.world.render();
        Game.graphics3D.releaseTarget(Game.graphics);
    }

    private void drawBars()
    {
        long seconds = laps.getElapsedTime()/1000;
        // Minutes, then seconds padded to two digits: 65 s shows "1:05".
        String time = seconds/60 + ":" + (seconds%60 < 10 ? "0" : "") + seconds%60;
        Game.graphics.drawImage(topBarImage, 0, 0, 0);
        Game.graphics.drawImage(bottomBarImage, 0, Game.screenHeight-bottomBarImage.getHeight(), 0);
        Game.graphics.drawImage(backImage, 5, Game.screenHeight-5, Graphics.BOTTOM|Graphics.LEFT);
        // White, 0xFFFFFF.
        Game.graphics.setColor(16777215);
        Font.setFont(2);
        // The lap on the left, 5 px in; the time right-aligned 5 px from the right edge.
        Font.drawString(laps.getLapIndex() + "/" + laps.totalLaps, 5, 2);
        Font.drawString(time, Game.screenWidth-5-Font.stringWidth(time), 2);
    }

    public final void pause()
    {
        paused = true;
        // Sound.stop clears the track, so the music does not come back on resume.
        Game.sound.stop();
    }

    public final void resume()
    {
        // After resume, 2000 ms pass before the speed keys act, and the next frame delta is small.
        timeLeft = 2000;
        timestamp = System.currentTimeMillis();
        paused = false;
    }
}
