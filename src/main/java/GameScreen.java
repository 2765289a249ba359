/*
 * Shows a level preview and selection screen. runStage loads its resources over several calls, and
 * tick then runs each frame once loading is done. Each frame moves the player model along the
 * selected level's path, points the camera at it, renders the 3D world and draws an overlay that
 * slides help text and a track image in and out. Left and right keys reload a different level,
 * while confirm and soft-left hand control to other screens through Game.navigator. release drops
 * what runStage built, and pause and resume freeze and restart frame timing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends BaseScreen
{
    private boolean running;
    /**
     * timeLeft is an input cooldown in milliseconds: keys other than soft-left are ignored until
     * it drops below zero.
     */
    private long    timestamp, previousTime, frameDelta, timeLeft;

    private boolean paused   = false;
    /**
     * Counts down from 10 to 5, one runStage call per step.
     */
    private int     loadStage = 10;

    private Camera3D           camera;

    private Image   scrollImage, backImage, playImage, trackImage, lockImage, topBarImage, bottomBarImage;

    /**
     * Fraction of the level path already travelled, kept in 0..1.
     */
    private float   progress;
    public  Sky     transform;
	public  Cursor  cursor;
    public  int     cursorX, cursorY;
    /**
     * Step of the overlay animation in drawIntro, 0..6.
     */
    private short   phase;
    /**
     * scrollOffset is the horizontal slide offset in pixels; phaseTimer is the remaining hold time
     * in milliseconds.
     */
    private int     scrollOffset, phaseTimer;
    private String  helpText1, helpText2, helpText3, helpText4, helpText5, helpText6, helpText7, helpText8;
    private long    messageTimer;

    /**
     * Does one loading step per call, in the order 10, 9, 8, 7, then 6, which matches no case.
     * Stage 7 places the player from the level data that stage 9 loads, and stage 10 creates the
     * cursor that renderScene reads, so the order matters. After the fifth call loadStage is 5,
     * which starts the clock and sets running.
     */
    public final void runStage()
    {
        switch(loadStage)
        {
            case 7:
                Player.model.setPosition((int)Level.cameraTransform[0], (int)Level.cameraTransform[1], (int)Level.cameraTransform[2]);
                // Turns degrees into 4096 units per turn and negates the result, e.g. 90 degrees
                // becomes -1024.
                Player.model.setRotation(0, -(int)(Level.cameraTransform[3]/360.0f*4096.0f) ,0);
                Player.motion.advance(0L, 0);
                Level.setup(Player.ship, Player.motion);
                Effects.reset();
                messageTimer = 0;
                // Keys stay ignored for about one second after loading.
                timeLeft = 1000;
                break;
            case 8:
                try
                {
                    scrollImage =   ImageLoader.load("/content/interface/soft_scroll_h.png");
                    backImage =     ImageLoader.load("/content/interface/soft_back.png");
                    playImage =     ImageLoader.load("/content/interface/soft_play.png");
                    trackImage =    ImageLoader.load("/content/interface/track_" + (Game.levelSelect+1) +".png");
                    lockImage =     ImageLoader.load("/content/interface/schloss.png");
                    topBarImage =   ImageLoader.load("/content/interface/balken_oben.png");
                    bottomBarImage= ImageLoader.load("/content/interface/balken_unten.png");
                    // The first load call only supplies the bar height; the image is then
                    // reloaded stretched to the screen width at that height.
                    topBarImage =   ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBarImage.getHeight());
                    bottomBarImage= ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBarImage.getHeight());
                    break;
                }
                catch (Exception e) { break; }
            case 9:
                camera = Camera3D.createCamera(Game.screenWidth, Game.screenHeight, 576, 10, 8192);
                Game.world.setCamera(camera);
                Player.reset();
                Player.setEnabled(false);
                Level.reset();
                Level.load("/content/level/" + (Game.levelSelect+1) +".wb1", false);
                Game.setLevelType(Level.levelType);
                break;
            case 10:
                frameDelta =    0;
                progress =      0.f;
				transform =     new Sky(); transform.setIdentity();
                cursor =        new Cursor();
                phase  =        0;
                // Starting at the screen width puts the help text fully off screen, ready to slide
                // in.
                scrollOffset =  Game.screenWidth;
                phaseTimer =    3000;
                helpText1 =     Game.textTable.getString(29).toUpperCase();
                helpText2 =     Game.textTable.getString(30).toUpperCase();
                helpText3 =     Game.textTable.getString(31).toUpperCase();
                helpText4 =     Game.textTable.getString(32).toUpperCase();
                helpText5 =     Game.textTable.getString(33).toUpperCase();
                helpText6 =     Game.textTable.getString(34).toUpperCase();
                helpText7 =     Game.textTable.getString(35).toUpperCase();
                helpText8 =     Game.textTable.getString(36).toUpperCase();
                break;

            default: break;
        }
        loadStage--;
        System.gc();
        if (loadStage <= 5)
        { 
            // Both times are set equal so the first tick gets a delta near zero and not the whole
            // loading time.
            previousTime = timestamp = System.currentTimeMillis();
            running = true;
        }
    }
    
    public final void release()
    {  
        camera = null;
        Player.reset();
        Level.reset();
        lockImage = null;
        playImage = null;
        backImage = null;
        scrollImage = null;
        trackImage = null;
        transform = null;
        cursor = null;
        bottomBarImage = null;
        topBarImage = null;
        // Resetting to 10 lets a later runStage sequence rebuild everything from the first stage.
        loadStage = 10;
        System.gc();
        running = false;
    }

    public final boolean isRunning()
    {
		return running;
	}

    /**
     * keyMask is a bit set tested against Game's key constants. Timing is measured before the
     * pause check, so each tick keeps frameDelta up to date.
     */
    public final void tick(int keyMask)
    {
        previousTime = timestamp;
        timestamp    = System.currentTimeMillis();
        frameDelta = timestamp - previousTime;

        if (paused) previousTime = timestamp;
        if (!running || paused) return;

        // Counts the cooldown down by the real elapsed time.
        timeLeft -= frameDelta;

        renderScene();
        drawIntro();

        // Left steps back one level within a column of three, e.g. index 5 becomes 2; from 0, 1 or
        // 2 it wraps to 9 plus difficulty, so the index stays in 0..11 while difficulty is below
        // 3.
        if (((keyMask&Game.keyLeft) != 0) && timeLeft < 0 && Game.currentTier < 3)
        {
            if (Game.levelSelect > 2) Game.levelSelect -= 3;
            else Game.levelSelect = 9+Game.currentTier;

            Game.setStatus("");
            Level.reset();
            Level.load("/content/level/" + (Game.levelSelect+1) +".wb1", false);
            Game.setLevelType(Level.levelType);
            // A level above the unlocked one shows the locked message for about two seconds.
            if (Game.levelSelect > Game.unlockedLevel) messageTimer = 2000;
            Player.model.setPosition((int)Level.cameraTransform[0], (int)Level.cameraTransform[1], (int)Level.cameraTransform[2]);
            Player.model.setRotation(0, -(int)(Level.cameraTransform[3]/360.0f*4096.0f) ,0);
            Player.motion.advance(0L, 0);
            Level.setup(Player.ship, Player.motion);
            progress = 0;
            Effects.reset();
            try {trackImage = ImageLoader.load("/content/interface/track_" + (Game.levelSelect+1) +".png");} catch (Exception e) { }
            System.gc();
            // Starts a new one-second cooldown so a held key does not skip through levels every
            // frame.
            timeLeft = 1000;
        }
        // Right steps forward by three and wraps to the difficulty's own index, e.g. 10 becomes 1
        // at difficulty 1, mirroring the left key.
        if (((keyMask&Game.keyRight) != 0) && timeLeft < 0 && Game.currentTier < 3)
        {
            if (Game.levelSelect < 9) Game.levelSelect += 3;
            else Game.levelSelect = Game.currentTier;

            Game.setStatus("");
            Level.reset();
            Level.load("/content/level/" + (Game.levelSelect+1) +".wb1", false);
            Game.setLevelType(Level.levelType);
            if (Game.levelSelect > Game.unlockedLevel) messageTimer = 2000;
            Player.model.setPosition((int)Level.cameraTransform[0], (int)Level.cameraTransform[1], (int)Level.cameraTransform[2]);
            Player.model.setRotation(0, -(int)(Level.cameraTransform[3]/360.0f*4096.0f) ,0);
            Player.motion.advance(0L, 0);
            Level.setup(Player.ship, Player.motion);
            progress = 0;
            Effects.reset();
            try {trackImage = ImageLoader.load("/content/interface/track_" + (Game.levelSelect+1) +".png");} catch (Exception e) { }
            System.gc();
            timeLeft = 1000;
        }
		// Bits 0x100 and 0x2000 act as confirm; only a locked level's cooldown is reset without
		// opening a screen.
		if ((((keyMask&Game.FIRE_PRESSED) != 0) || ((keyMask&Game.SOFT_RIGHT) != 0)) && timeLeft < 0)
        {
            // Resets the cooldown before any branch, so a locked level also waits a second before
            // the next confirm.
            timeLeft = 1000;
            if (Game.currentTier < 3)
            {
                // An unlocked level opens the race in slot 3, while a locked one falls through to
                // the final return.
                if (Game.levelSelect <= Game.unlockedLevel)
                {
                    Game.navigator.open(Game.slots[3]);
                    return;
                }
            }
            else
            {
                // At difficulty 3 or higher the first level of each column opens slot 3 and every
                // other level opens slot 0.
                if (Game.levelSelect == 0 || Game.levelSelect == 3 || Game.levelSelect == 6 || Game.levelSelect == 9)
                    Game.navigator.open(Game.slots[3]);
                else Game.navigator.open(Game.slots[0]);
                return;
            }
            return;
		}
		// Soft-left ignores the cooldown and opens slot 1 at once.
		if ((keyMask&Game.SOFT_LEFT) != 0) Game.navigator.open(Game.slots[1]);
	}

    /**
     * Moves the player along the path, places its shadow on the terrain below it, aims the camera
     * at the player, then clears the screen and renders the world.
     */
    private void renderScene()
    {
        // Adds 1/120000 per millisecond, so one loop of the path takes 120 seconds; a 40 ms frame
        // adds about 0.00033.
        progress += frameDelta/120000.0f;
        if (progress > 1.0f) progress = 0.f;
        transform = Level.path.getTransform(progress, transform);

        Player.model.localMatrix.copy(transform);
        Player.model.translate(0, 0, 0);

        cursorX = cursor.x;
        cursorY = cursor.y;
        // cursor is refilled with the player's current position, and that position drives the
        // camera and the public cursorX and cursorY.
        cursor = Player.transform.getPosition(cursor);
        camera = Level.cameraAt(cursor.x, cursor.z);
        Game.world.setCamera(camera);
        Player.motion.advance(50L, 0);
        // Scales motion by the path length per millisecond of the 120-second loop.
        Player.motion.setScale(Level.path.length/120000.0f);

        cursorX = cursor.x; cursorY = cursor.y;
        Game.graphics.setColor(Game.backgroundColor);
        Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Player.shadow.localMatrix.copy(Player.model.worldMatrix);
        Player.shadow.translate(0, 0, 0);
        // Keeps the model's x and z but takes y from the terrain height there, so the shadow lies
        // on the ground.
        Player.shadow.setPosition(Player.model.getX(), Level.terrain.getHeight(Player.model.getX(), Player.model.getZ()), Player.model.getZ());
        Player.shadow.translate(0, 0, 0);
        
        // The skybox is added before the terrain and the player models.
        if (Level.skybox != null) Game.world.add(Level.skybox);
        Level.terrain.render(camera, Game.world);
        Game.world.add(Player.shadow);
        Game.world.add(Player.model);
        Game.graphics3D.bindTarget(Game.graphics);
        Game.world.render();
        Game.graphics3D.releaseTarget(Game.graphics);
    }

    /**
     * Steps the slide animation, then draws the top and bottom bars, the framed level title, the
     * soft-key icons, either the lock or the play icon, and the help text or track image for the
     * current phase. Last comes the locked message while its timer runs.
     */
    private void drawIntro()
    {
        // Help text slides in, waits, slides out; then the track image does the same, and the cycle repeats.
        switch (phase)
        {
            // Halving brings the offset to zero in a few frames, e.g. 240, 120, 60, ..., 1, 0, so
            // the slide starts fast and slows down.
            case 0: if (scrollOffset == 0) {phase = 2; phaseTimer = 3000;} else scrollOffset >>= 1;         break;
            // Doubling from 1 moves the help text out faster and faster. The offset is doubled
            // once more on the frame that switches, e.g. 256 becomes 512 at width 240, and phase 3
            // halves from there.
            case 1: if (scrollOffset > Game.screenWidth) phase = 3;         scrollOffset <<= 1;              break;
            case 2: if (phaseTimer < 0) {phase = 1; scrollOffset = 1;}      phaseTimer -= frameDelta;        break;
            case 3: if (scrollOffset == 0) {phase = 5; phaseTimer = 3000;}  else scrollOffset >>= 1;         break;
            case 4: if (scrollOffset > Game.screenWidth) {phase = 6; phaseTimer = 3000; } else scrollOffset <<= 1; break;
            case 5: if (phaseTimer < 0) {phase = 4; scrollOffset = 1;}      phaseTimer -= frameDelta;        break;
            // Phase 6 holds an empty strip for three seconds before the help text comes back from
            // the right edge.
            case 6: if (phaseTimer < 0) {phase = 0; scrollOffset = Game.screenWidth;} phaseTimer -= frameDelta;  break;
            default: break;
        }
        int i = 0;
        Font.setFont(2);
        i = Font.stringWidth(Level.levelTitle.toUpperCase());
        Game.graphics.setColor(16777215);
        Game.graphics.drawImage(topBarImage, 0, 0, 0);
        Game.graphics.drawImage(bottomBarImage, 0, Game.screenHeight-bottomBarImage.getHeight(), 0);
        // Centres the title: half the screen width minus half the text width.
        Font.drawString(Level.levelTitle.toUpperCase(), (Game.screenWidth>>1)-(i>>1), (Game.layoutHeight>>1)+5-(Font.getHeight()>>1));

        Game.graphics.setColor(0x888888);
        Game.graphics.drawRoundRect((Game.screenWidth>>1)-(i>>1)-3, (Game.layoutHeight>>1)+7-(Font.getHeight()>>1), i+4, Font.getHeight(), 2, 2);

        Game.graphics.drawImage(backImage, 5, Game.screenHeight-5, Graphics.BOTTOM|Graphics.LEFT);
        if (Game.currentTier < 3) Game.graphics.drawImage(scrollImage, Game.screenWidth>>1, Game.screenHeight-5, Graphics.BOTTOM|Graphics.HCENTER);
        // The lock replaces the play icon only while levels can still be chosen, that is below
        // difficulty 3.
        if (Game.levelSelect > Game.unlockedLevel && Game.currentTier <= 2) Game.graphics.drawImage(lockImage, (Game.screenWidth>>1)-(lockImage.getWidth()>>1), (Game.screenHeight>>1)-(lockImage.getHeight()>>1), 0);
        else Game.graphics.drawImage(playImage, Game.screenWidth-5, Game.screenHeight-5, Graphics.BOTTOM|Graphics.RIGHT);

        // The track image shows only while it slides in, holds, or slides out (phases 3 to 5).
        if (phase > 2 && phase < 6) Game.graphics.drawImage(trackImage, 10 + scrollOffset, Game.screenHeight-24-trackImage.getHeight(), 0);

        if (phase < 3)
        {
            i = 1;
            Font.setFont(1);
            // Each line's offset is scrollOffset times a growing factor, so lower lines start
            // farther right and arrive later, which staggers the slide.
            Font.drawString(helpText1, 10 + scrollOffset*i++, Game.screenHeight-24-40);
            Font.drawString(helpText2, 10 + scrollOffset*i++, Game.screenHeight-24-24);
            Font.setFont(0);
            // The third and fourth help lines depend on the level type; other types show only the
            // first two.
            switch (Level.levelType)
            {
                case 0: Font.drawString(helpText3, 10 + scrollOffset*i++, Game.screenHeight-24-32); break;
                case 1: Font.drawString(helpText4, 10 + scrollOffset*i++, Game.screenHeight-24-32); break;
                case 2: Font.drawString(helpText5, 10 + scrollOffset*i++, Game.screenHeight-24-32); break;
                default: break;
            }
            switch (Level.levelType)
            {
                case 0: Font.drawString(helpText6, 10 + scrollOffset*i,   Game.screenHeight-24-16); break;
                case 1: Font.drawString(helpText7, 10 + scrollOffset*i,   Game.screenHeight-24-16); break;
                case 2: Font.drawString(helpText8, 10 + scrollOffset*i,   Game.screenHeight-24-16); break;
                default: break;
            }
        }

        if (messageTimer > 0)
        {
            Font.setFont(1);
            Painter.draw(Game.textTable.getString(38), 0, -Font.getHeight(), 0xFFF000);
            Painter.draw(Game.textTable.getString(39), 0, 0, 0xFFF000);
            messageTimer -= frameDelta;
        }
        
    }

    public final void pause()
    {
        paused = true;
        Game.sound.stop();
    }

    public final void resume()
    {
        timeLeft = 2000;
        timestamp = System.currentTimeMillis();
        paused = false;
    }
}
