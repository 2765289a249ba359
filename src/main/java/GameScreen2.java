/*
 * Runs a menu screen drawn over a 3D scene in which the player model moves along the level path,
 * and loads that screen step by step before it starts. The constructor and release set stage to
 * 10. Each runStage call does the work for the current stage and counts down: reset state (10),
 * load images (9), build the menu pages (8), reset player, level and medals (7), load the level
 * (6), set up the scene (5). The call that finds stage 4 matches no case and brings stage to 3,
 * which sets running, so seven calls are needed. Once running, tick measures elapsed time, handles
 * keys behind a cooldown and draws the scene, the bars, the logo or medals, and the menu; pause
 * and resume stop and restart that loop.
 */
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends BaseScreen {


	/**
	 * Set by runStage once stage drops to 3 or below and cleared by release; tick does nothing
	 * while it is false.
	 */
	private boolean running;
	
	/**
	 * Holds the pages built in step 8; the page ids given to menu.show are positions in the order
	 * pages are added.
	 */
	private UiManager menu;
  
	/**
	 * Milliseconds to wait before the next key is accepted; tick lowers it by the elapsed time and
	 * reacts to keys only once it is below zero.
	 */
	private int cooldown;

	/**
	 * lastTime and prevTime are the clock readings of this tick and the previous one; elapsedTime
	 * is their difference and drives both the cooldown and the path phase.
	 */
	private long lastTime;
	private long prevTime;
	private long elapsedTime;

	private Image logo;
	private Image goldRank;
	private Image silverRank;
	private Image bronzeRank;
	private Image topBar;
	private Image bottomBar;
	
	/**
	 * Read when the menu is built in step 8 to open page 8 instead of the saved page, and cleared
	 * in step 7, which runs right after it.
	 */
	public static boolean retry = false;

	private Camera3D camera;
	private Scene scene;
	private RenderLayer layer;
	
	/**
	 * Fraction of the level path covered, from 0 to 1; renderScene advances it by the elapsed
	 * time.
	 */
	private float phase;
	/**
	 * Passed to Level.path.getTransform each frame and replaced by what that call returns.
	 */
	private Sky transform;

	/**
	 * Receives the player position each frame; its x and z choose the camera.
	 */
	private Cursor cursor;

	/**
	 * Copies of the cursor's x and z, set to 0 in step 10.
	 */
	public int trackX;
	public int trackZ;

	/**
	 * Page 15 of the menu: a back button to page 9 followed by menuList; laid out again when tick
	 * applies a dialog result.
	 */
	public Panel panel;

	public MenuList menuList;

	/**
	 * Starts with the text "no" and takes the selected path as its text when a dialog result is
	 * applied.
	 */
	public ButtonItem promptButton;
	
	/**
	 * While true, tick keeps the clock current but skips input and drawing.
	 */
	public boolean paused = false;
	
	private Dialog dialog;
	/**
	 * When set, the next tick that finds the dialog outside state 1 applies dialog.result once and
	 * clears the flag.
	 */
	private boolean dialogPending;

	/**
	 * rankIndex selects three consecutive entries of Game.rankValues shown beside the medals; each
	 * offset is a medal's height above its resting line, and the matching prev value is the offset
	 * of the frame before, so their difference is the medal's velocity.
	 */
	public int rankIndex;
	public int goldOffset;
	public int prevGoldOffset;
	public int silverOffset;
	public int prevSilverOffset;
	public int bronzeOffset;
	public int prevBronzeOffset;
	/**
	 * Page recorded by back and main-menu actions; release keeps it, so the next build reopens it
	 * unless retry is set.
	 */
	private int pageIndex;

	/**
	 * Next loading step for runStage, counted down from 10; cases 10 to 5 do work and values below
	 * 4 mean loading is done.
	 */
	private int stage;

	/**
	 * Does one loading step per call, then decrements stage and calls System.gc. Steps depend on
	 * earlier ones: step 8 sizes menuList with Game.logoHeight from step 9 and reads retry before
	 * step 7 clears it, and step 5 reads the level that step 6 loads after step 7 has reset it.
	 */
	public final void runStage()
  {
		switch (stage) {
		
			//create UI menu
		case 8:
			{
				Panel section1;
				
				Panel section2;
				Panel section3;
				Panel section4;
				Panel section5;
				Panel section6;
				Panel section7;
				Panel section8;
				Panel section9;
				Panel section10;
				Panel section11;
				Panel section12;
				Panel section13;
				Panel section14;
				Panel section15;
				Panel section16;
				Panel section17;
				MenuList list;
				menu = new UiManager();
				
				section1 = new Panel();
				section2 = new Panel();
				section3 = new Panel();
				section4 = new Panel();
				section5 = new Panel();
				section6 = new Panel();
				section7 = new Panel();
				section8 = new Panel();
				section9 = new Panel();
				section10 = new Panel();
				section11 = new Panel();
				section12 = new Panel();
				section13 = new Panel();
				section14 = new Panel();
				section15 = new Panel();
				section16 = new Panel();
				section17 = new Panel();
				panel = new Panel();
				// menuList belongs to the panel page; tick resets it and sets its content again
				// when a dialog result arrives.
				menuList = new ListMenu(Game.menuX, 10, Game.logoHeight, 10, Game.screenWidth, Game.screenHeight, 10, Game.graphics);
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 5, Game.graphics, new MenuAction() {
						// Each main-menu action keeps its target page in id and records it in
						// pageIndex as it shows it. Targets on this page are 17, 6, 7, 2, 1, 9
						// (when online), 13 and 11; since section N is page N-1, id 2 opens
						// section3.
						private int id = 17;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				list.add(new ButtonItem(Game.textTable, 18, Game.graphics, new MenuAction() {
						private int id = 6;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				list.add(new ButtonItem(Game.textTable, 12, Game.graphics, new MenuAction() {
						private int id = 7;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				list.add(new ButtonItem(Game.textTable, 4, Game.graphics, new MenuAction() {
						private int id = 2;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				list.add(new ButtonItem(Game.textTable, 3, Game.graphics, new MenuAction() {
						private int id = 1;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				
				
				// The entry for page 9 is added only when the network is both enabled and
				// connected, so this list has seven or eight entries; the check is made once, at
				// build time.
				if(Game.networkEnabled){
					if(Game.connected)
					{
						list.add(new ButtonItem(Game.textTable, 2, Game.graphics, new MenuAction() {
							private int id = 9;
							public final boolean isEnabled() {
								return true;
							}
							public final void execute() {
								menu.show(id);
								pageIndex = id;
							}
						}));
					}
				}
			
				list.add(new ButtonItem(Game.textTable, 1, Game.graphics, new MenuAction() {
						private int id = 13;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
							
						}
					}));
				list.add(new ButtonItem(Game.textTable, 0, Game.graphics, new MenuAction() {
						private int id = 11;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				section1.add(list);
				// Back buttons sit at x 5, 19 above the bottom edge, and carry the short value 0,
				// the same value tick passes to menu.navigate for the left soft key; this one
				// returns to page 0.
				section2.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 0;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 8, Game.graphics, new MenuAction() {
						
						// Settings page (page 1): language choice on page 8 and layout choice on
						// page 10, followed by the sound and music toggles.
						private int id = 8;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}
				));
				list.add(new ButtonItem(Game.textTable, 11, Game.graphics, new MenuAction() {
						private int id = 10;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}
				));
				// Both branches build the same toggle and differ only in the order of text ids 9
				// and 10, which follows the current sound setting; either action flips Game.sfxOn
				// and Settings.sfxEnabled together, so the two never disagree after a press.
				if (Game.sfxOn) {
				
					list.add(new ToggleItem(Game.textTable, 9, 10, Game.graphics, new MenuAction() {
							public final boolean isEnabled() {
								return true;
							}
							public final void execute() {
		    				if (Game.sfxOn) {
		    					Game.sfxOn = false;
		    					 Settings.sfxEnabled = false;
		    				 } else {
		    					Game.sfxOn = true;
		    					 Settings.sfxEnabled = true;
		    				 }
		    			}
					}
				));
				} else {
					list.add(new ToggleItem(Game.textTable, 10, 9, Game.graphics, new MenuAction() {
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
		    				if (Game.sfxOn) {
		    					Game.sfxOn = false;
		    					 Settings.sfxEnabled = false;
		    				 } else {
		    					Game.sfxOn = true;
		    					 Settings.sfxEnabled = true;
		    				 }
		    			}
					}
				));
				}
				// Same pattern for music: switching off stops Game.sound, and switching on sets
				// Game.currentTrack and plays it.
				if(Game.musicOn){
					list.add(new ToggleItem(Game.textTable, 6, 7, Game.graphics, new MenuAction() {
							public final boolean isEnabled() {
								return true;
							}
							public final void execute() {
			    				if (Game.musicOn) {
			    					Game.musicOn = false;
			    					
									Game.sound.stop();
			    				 } else {
			    					Game.musicOn = true;
			    					Game.currentTrack = "/content/sound/speed_spirit.mid";
					        		Game.sound.play(Game.currentTrack);
			    				 }
			    			}
						}
					));
				} else {
					list.add(new ToggleItem(Game.textTable, 7, 6, Game.graphics, new MenuAction() {
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
		    				if (Game.musicOn) {
		    					Game.musicOn = false;
		    					
								Game.sound.stop();
		    				 } else {
		    					Game.musicOn = true;
		    					Game.currentTrack = "/content/sound/speed_spirit.mid";
				        		Game.sound.play(Game.currentTrack);
		    				 }
		    			}
					}
				));
				}
				section2.add(list);
				// Page 2 (section3): back to page 0 and a list leading to pages 4 and 3.
				section3.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 0;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 16, Game.graphics, new MenuAction() {
						// Unlike the other entries, this one shows page 4 without updating
						// pageIndex, so a later menu build opens page 2 rather than page 4.
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(4);
						}
					}));
				list.add(new ButtonItem(Game.textTable, 13, Game.graphics, new MenuAction() {
						private int id = 3;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				section3.add(list);
				section4.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 2;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				// Page 3 shows label 15 when the network is enabled and connected and label 14
				// otherwise; like the main list, this is decided at build time.
				if(Game.networkEnabled && Game.connected){
					section4.add(new LabelItem(Game.graphics, Game.textTable, 15, 5, 10, 32, Game.screenWidth, Game.screenHeight));					
				}else{
					section4.add(new LabelItem(Game.graphics, Game.textTable, 14, 5, 10, 32, Game.screenWidth, Game.screenHeight));
				}
				section5.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 2;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				section5.add(new LabelItem(Game.graphics, Game.textTable, 69, 5, 10, 32, Game.screenWidth, Game.screenHeight));

				section6.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 2;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));

				section7.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 0;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				// The version text comes from the application descriptor property MIDlet-Version
				// and follows text 19 after a line break.
				section7.add(new LabelItem(Game.graphics, Game.textTable, 19, "\nv." + Game.navigator.app.getAppProperty("MIDlet-Version") , 5, 10, 32, Game.screenWidth, Game.screenHeight));
				
				section8.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
						private int id = 0;
						public final boolean isEnabled() {
							return true;
						}
						public final void execute() {
							menu.show(id);
							pageIndex = id;
						}
					}));
				
				// The right-hand button carries the short value 2, which tick passes to
				// menu.navigate for the right soft key. Its action asks the platform to open an
				// address and then goes back through the navigator; an exception from either call
				// is swallowed, and back is skipped if the request throws.
				section8.add(new ImageButton(Game.graphics, "/content/interface/soft_play.png", Game.screenWidth - 19, Game.screenHeight - 19, (short)2, new MenuAction() {
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						try {
							Game.navigator.app.platformRequest("http://wap.games.example/redirect/vrally-None-/");
							Game.navigator.back();
						} catch (Exception e) {}
					}
				}));
				
				// Page 14 repeats page 7's pair of buttons.
				section15.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 0;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				
				section15.add(new ImageButton(Game.graphics, "/content/interface/soft_play.png", Game.screenWidth - 19, Game.screenHeight - 19, (short)2, new MenuAction() {
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						try {
							Game.navigator.app.platformRequest("http://wap.games.example/redirect/vrally-None-/");
							Game.navigator.back();
						} catch (Exception e) {}
					}
				}));

				// Page 8 lists languages. Each entry sets Game.language and the text table to its
				// index and shows page 1 without touching pageIndex; the labels are literal
				// strings rather than text ids, so they stay the same whatever language is active.
				section9.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 1;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem("Espa\u00f1ol", Game.graphics, new MenuAction() {
					public int languageIndex = 4;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.language = languageIndex;
						Game.textTable.setLanguage(languageIndex);
						menu.show(1);
					}
				}));
				list.add(new ButtonItem("Italiano", Game.graphics, new MenuAction() {
					public int languageIndex = 3;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.language = languageIndex;
						Game.textTable.setLanguage(languageIndex);
						menu.show(1);
					}
				}));		
				list.add(new ButtonItem("Fran\u00e7ais", Game.graphics, new MenuAction() {
					public int languageIndex = 2;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.language = languageIndex;
						Game.textTable.setLanguage(languageIndex);
						menu.show(1);
					}
				}));
				list.add(new ButtonItem("Deutsch", Game.graphics, new MenuAction() {
					public int languageIndex = 0;
	
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.language = languageIndex;
						Game.textTable.setLanguage(languageIndex);
						menu.show(1);
					}
				}));
				list.add(new ButtonItem("English", Game.graphics, new MenuAction() {
					public int languageIndex = 1;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.language = languageIndex;
						Game.textTable.setLanguage(languageIndex);
						menu.show(1);
					}
				}));
				
				section9.add(list);
				
				section10.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 0;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));

				
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 48, Game.graphics, new MenuAction() {
		    		// Page 9 list. The first entry is enabled only while Game.connected is true;
		    		// it clears the player name and both path selections, sets levelSelect to 1,
		    		// puts slot 5 into state 0 and shows page 11.
		    		public final boolean isEnabled() {
		                return Game.connected;
		            }
		            public final void execute() {
		                Game.setPlayerName("");
		                Game.levelSelect = 1;
		                Game.selectedPath = null;
		                Game.pendingPath = null;
		                ((SlotScreen) Game.slots[5]).setState(0);
		                menu.show(11);
		            }
		        }));
				list.add(new ButtonItem(Game.textTable, 49, Game.graphics, new ConfirmAction()));

				list.add(new ButtonItem(" ", Game.graphics, new NullAction(), false));
				list.add(new ButtonItem("BLUETOOTH", Game.graphics, new NullAction(), false));
				section10.add(list);
				
				
				// Page 10 (section11) chooses the layout; back returns to page 1.
				section11.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 1;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 25, Game.graphics, new MenuAction() {
					// Each layout action calls Game.setLayout with its value and then reloads both
					// bars by UiManager.layoutMode as it stands after that call: mode 0 scales
					// them to the screen width, modes 1 and 2 use the screen height as the width.
					// Each bar keeps its current height, so topBar and bottomBar must already hold
					// images from step 9.
					public short layout = 2;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.setLayout(layout);
						switch (UiManager.layoutMode) {
						case 0:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBar.getHeight());
							break;
						case 1:
						case 2:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenHeight, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenHeight, bottomBar.getHeight());
							break;
						}
					}

				}));
				list.add(new ButtonItem(Game.textTable, 24, Game.graphics, new MenuAction() {
					public short layout = 1;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.setLayout(layout);
						switch (UiManager.layoutMode) {
						case 0:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBar.getHeight());
							break;
						case 1:
						case 2:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenHeight, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenHeight, bottomBar.getHeight());
							break;
						}
					}

				}));
				list.add(new ButtonItem(Game.textTable, 23, Game.graphics, new MenuAction() {
					public short layout = 0;

					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						Game.setLayout(layout);
						switch (UiManager.layoutMode) {
						case 0:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBar.getHeight());
							break;
						case 1:
						case 2:
							topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenHeight, topBar.getHeight());
							bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenHeight, bottomBar.getHeight());
							break;
						}
					}
				}));
				section11.add(list);
				
				// Page 11 (section12) lists tiers 2, 1 and 0.
				section12.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 0;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 33, Game.graphics, new MenuAction() {
					// Tier actions share one rule. isEnabled opens tiers 4, 5 and 6 only at 5, 8
					// and 11 stars and leaves every other tier enabled. execute stores the tier
					// and maps it to levelSelect: tiers 0 to 2 keep their own number, tiers 3 to 6
					// give 0, 3, 6 and 9. It then opens slot 4. For example, tier 5 needs 8 stars
					// and sets levelSelect to 6.
					private short tier = 2;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}));
				list.add(new ButtonItem(Game.textTable, 32, Game.graphics, new MenuAction() {
					private short tier = 1;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}));
				list.add(new ButtonItem(Game.textTable, 31, Game.graphics, new MenuAction() {
					private short tier = 0;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}));
				section12.add(list);

				
				// Pages 12 and 16 hold a back button and an empty grid.
				section13.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 0;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));

				section13.add(new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics));
				section14.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 0;
					public final boolean isEnabled() {
						return true;
					}
					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				(list = new GridMenu(Game.menuX -8 , 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new TabItem(Game.textTable, 53, Game.graphics, new MenuAction() {
					// Page 13 (section14) holds tiers 6, 5, 4 and 3 as tabs; the number after each
					// action, 9, 6, 3 and 0, equals the levelSelect its tier maps to. paintHud
					// compares menu.selected with this same number, 13, to draw the medals.
					private short tier = 6;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}, 9));
				list.add(new TabItem(Game.textTable, 52, Game.graphics, new MenuAction() {
					private short tier = 5;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}, 6));
				list.add(new TabItem(Game.textTable, 51, Game.graphics, new MenuAction() {
					private short tier = 4;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}, 3));
				list.add(new TabItem(Game.textTable, 50, Game.graphics, new MenuAction() {
					private short tier = 3;
					public final boolean isEnabled() {
						switch(tier){
						case 4:
							if(Game.stars >= 5){
								return true;
							}
							return false;
						case 5:
							if(Game.stars >= 8){
								return true;
							}
							return false;
						case 6:
							if(Game.stars >= 11){
								return true;
							}
							return false;
						default:
							return true;
						}
					}
					public final void execute() {
						Game.currentTier = tier;
						if (Game.currentTier < 3)
			            {
			                Game.levelSelect = Game.currentTier;
			            }
			            else
			            {
			                switch (Game.currentTier)
			                {
			                    case 3:
			                    	Game.levelSelect = 0;
			                    break;

			                    case 4:
			                    	Game.levelSelect = 3;
			                    break;

			                    case 5:
			                    	Game.levelSelect = 6;
			                    break;

			                    case 6:
			                    	Game.levelSelect = 9;
			                    	break;
			                }
			            }
						Game.navigator.open(Game.slots[4]);
					}
				}, 0));
				section14.add(list);

				// Page 15 (panel): back goes to page 9, and menuList is added after the button.
				panel.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					  private int id = 9;
					  
					  public final boolean isEnabled()
					  {
						  return true;
					  }
					 
					  public final void execute()
					  {
						  menu.show(id);
						  pageIndex = id;
					  }
					}));
				
				
				panel.add(menuList);
				section16.add(new ImageButton(Game.graphics, "/content/interface/soft_back.png", 5, Game.screenHeight - 19, (short)0, new MenuAction() {
					private int id = 15;
					
					public final boolean isEnabled()
					{
						return true;
					}
					
					public final void execute()
					{
						menu.show(id);
						pageIndex = id;
					}
				}));
				section16.add(new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics));
				(list = new GridMenu(Game.menuX, 10, Game.screenWidth, Game.screenHeight, Game.graphics)).add(new ButtonItem(Game.textTable, 64, Game.graphics, new MenuAction() {
					// Page 17 (section17): the first entry leaves the screen through the
					// navigator, the second returns to page 0, and the third shows text 63 with a
					// NullAction.
					public final boolean isEnabled()
					{
						return true;
					}
					public final void execute() {
						Game.navigator.back();
					}

				}));
				list.add(new ButtonItem(Game.textTable, 65, Game.graphics, new MenuAction() {
					private int id = 0;

					public final boolean isEnabled() {
						return true;
					}

					public final void execute() {
						menu.show(id);
						pageIndex = id;
					}
				}));
				list.add(new ButtonItem(Game.textTable, 63, Game.graphics, new NullAction(), false));				
				section17.add(list);
				
				
				// Pages are indexed in the order they are added, and every menu.show(id) and
				// pageIndex value depends on this order. section1 is page 0 and section17 is page 17.
				// The panel is page 15, between section15 (page 14) and section16 (page 16).
				// Inserting or removing a page shifts all the ids that follow it.
				menu.add(section1);
				menu.add(section2);
				menu.add(section3);
				menu.add(section4);

				menu.add(section5);
				menu.add(section6);
				menu.add(section7);
				menu.add(section8);                                                          
				menu.add(section9);
				menu.add(section10);
				menu.add(section11);
				
				menu.add(section12);
				menu.add(section13);
				menu.add(section14);
				menu.add(section15);
				menu.add(panel);
				menu.add(section16);
				menu.add(section17);
				// layout runs once all 18 pages are in place; the page then shown is 8 after a
				// retry and otherwise the saved pageIndex, which is 0 on a new instance.
				menu.layout();
				if(retry){
					menu.show(8);
				}else{
					menu.show(pageIndex);
				}			
			}
			
			break;


		case 5:

			setupScene();
			break;

			//load level
		case 6:
			// Loads the same level file on every pass, with false as the second argument.
			Level.load("/content/level/1.wb1", false);

			break;

		case 7:
			// Puts every medal 50 above its line with zero velocity (offset equal to its prev
			// value), clears retry after step 8 has read it, zeroes the cooldown and resets player
			// and level before step 6 loads the level. The player is left disabled.
			rankIndex = 0;
			bronzeOffset = 50;
			prevBronzeOffset = 50;
			prevSilverOffset = 50;
			silverOffset = 50;
			prevGoldOffset = 50;
			goldOffset = 50;
			retry = false;
			cooldown = 0;
			Player.reset();
			Player.setEnabled(false);
			Level.reset();
			break;


			//load images
		case 9:
			// All loads share one try block, so an exception stops the remaining loads silently
			// and leaves Game.logoHeight unset. Both bars are loaded first for their heights and
			// then loaded again at the screen width with those heights; the layout actions later
			// rescale them the same way.
			try {
				logo = ImageLoader.loadOptionalImage("/content/interface/logo.png");
				topBar = ImageLoader.load("/content/interface/balken_oben.png");
				bottomBar = ImageLoader.loadOptionalImage("/content/interface/balken_unten.png");
				goldRank = ImageLoader.loadOptionalImage("/content/interface/rank/t_gold.png");
				silverRank = ImageLoader.loadOptionalImage("/content/interface/rank/t_silver.png");
				bronzeRank = ImageLoader.loadOptionalImage("/content/interface/rank/t_bronze.png");
				topBar = ImageLoader.loadImageSized("/content/interface/balken_oben.png", Game.screenWidth, topBar.getHeight());
				bottomBar = ImageLoader.loadImageSized("/content/interface/balken_unten.png", Game.screenWidth, bottomBar.getHeight());
				Game.logoHeight = logo.getHeight();

			} catch (Exception ex) {}
			break;



			//reset menu state
		case 10:
			Game.levelSelect = 0;
			trackX = 0;
			trackZ = 0;
			phase = 0.0f;
			// A new transform and cursor for renderScene, which hands them to the path and the
			// player every frame.
			transform = new Sky();
			transform.setIdentity();
			cursor = new Cursor();
			// promptButton and dialog exist before step 8 builds the menu, and dialogPending
			// starts clear.
			promptButton = new ButtonItem("no", Game.graphics, new NullAction());
			dialog = new Dialog();
			dialogPending = false;
			break;

		}
		//decrease stage
		stage--;
		// Runs after every step, including the calls that match no case.
		System.gc();



		//start running once the remaining stages are done
		if (stage <= 3) {
			running = true;
			// Both times start at the current time, so the first tick measures an elapsed time
			// near zero instead of the time spent loading.
			lastTime = prevTime = System.currentTimeMillis();
		}
	}

	public GameScreen2()
	{
		// A new screen starts at step 10 and runs only after seven runStage calls.
		stage = 10;
		running = false;

	}

	/**
	 * Needs a loaded level (step 6), because it reads the level type, start transform and path
	 * data from Level.
	 */
	private void setupScene()
	{      
		Game.setLevelType(Level.levelType);


		//setup main camera
		camera = Camera3D.createCamera(Game.screenWidth, Game.screenHeight, 796, 5, 8192);
		// The model is placed at the level's start transform, shifted by -30 on x, and turned; the
		// camera takes a copy of the model's matrix before its own position and rotation are set.
		Player.model.setPosition((int) Level.cameraTransform[0] -30, (int) Level.cameraTransform[1], (int) Level.cameraTransform[2]); 
		Player.model.setRotation(0, 2048, 0);
		camera.localMatrix.copy(Player.model.localMatrix);
		
		camera.setPosition(0, 150, -500);
		camera.setRotation(0, 2048, 0);
		
		// The scene holds a SpriteRenderer layer for Player.ship seen through the new camera;
		// Game.world uses the same camera until renderScene replaces it.
		scene = new Scene();
		scene.setCamera(camera);
		layer = new SpriteRenderer(Player.ship, camera);
		scene.add(layer);
		
		Game.world.setCamera(camera);

		// The motion is advanced by zero before Level.setup receives the ship and the motion.
		Player.motion.advance(0L, 0);

		Level.setup(Player.ship, Player.motion);

	}      

	public final boolean isRunning()
	{
		return running;
	}

	/**
	 * Handles one frame; keys is a bit mask tested against the Game key constants.
	 */
	public final void tick(int keys)
	{
		if (running)
		{
			prevTime = lastTime;
			lastTime = System.currentTimeMillis();
			elapsedTime = lastTime - prevTime;
			// The cooldown drops even while paused or while the dialog is open, because those
			// checks come after this line.
			cooldown = (int) (cooldown - elapsedTime);
			// While paused, the clock is kept current so no elapsed time builds up for the first
			// frame after resuming, and nothing is drawn.
			if(paused){
				prevTime = lastTime;
				return;
			}
			// While the dialog is in state 1, the screen neither reads keys nor draws.
			if(dialog.state == 1){
				return;
			}
			if (dialogPending)
            {
                dialogPending = false;
                // A null result leaves the selection unchanged. A non-null one is stored for the
                // pending path and shown on promptButton, the slots are reloaded, and then
                // menuList is refilled with panel before the panel is laid out again.
                if (dialog.result != null)
                {

                    Game.setSelectedPath(Game.pendingPath, dialog.result);


                    Game.selectedPath = dialog.result;
                    promptButton.setText(Game.selectedPath);
                    menuList.reset();
                    Game.reloadSlots();
                    menuList.setContent(panel);
                    panel.layout();
                }
            }
			// Every accepted key sets the cooldown to 200, which blocks the checks after it, so at
			// most one action runs per tick, in the priority up, down, fire, left soft key, right
			// soft key. With 50 ms ticks the cooldown goes 150, 100, 50, 0, -50, so a held key
			// repeats on every fifth tick.
			if (cooldown < 0 && (keys & Game.keyUp) != 0){
				cooldown = 200;
				menu.moveUp();
			}
			if (cooldown < 0 && (keys & Game.keyDown) != 0){
				cooldown = 200;
				menu.moveDown();
			}
			if (cooldown < 0 && (keys & Game.FIRE_PRESSED) != 0)
			{
				cooldown = 200;
				menu.activate();
			}

			if (cooldown < 0 && (keys & Game.SOFT_LEFT) != 0)
			{
				cooldown = 200;
				menu.navigate((short)0);
			}
			if (cooldown < 0 && (keys & Game.SOFT_RIGHT) != 0)
			{
				cooldown = 200;
				menu.navigate((short)2);
			}



			// The frame is drawn back to front: background fill, 3D scene, then the bars, the logo
			// or medals and, last, the menu.
			Game.graphics.setColor(Game.backgroundColor);
			Game.graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight); 

			renderScene();
			paintHud();
		}
	}

	private void paintHud()
	{
		//Draw HUD
		Game.graphics.setColor(0xFFFFFF);
		Painter.draw(topBar, 0, 0, 5591040);
		Painter.draw(bottomBar, 0, 0, 10063872);
		// On page 13 the three medals and their counts replace the logo; the counts read
		// Game.rankValues at rankIndex to rankIndex + 2.
		if(menu.selected != 13){
			Painter.draw(logo, ImageLoader.scaleX(10), ImageLoader.scaleY(10), 6709248);
		}
		else{
			//Medals
			Font.setFont(1); 
			// Gold and bronze are drawn at x 5 and silver at x 0, each raised from scaleY(35) by
			// its offset, so a larger offset draws the medal higher on screen.
			Painter.draw(goldRank, 5, ImageLoader.scaleY(35) - goldOffset, 5591040);
			Painter.draw(silverRank, 0, ImageLoader.scaleY(35) - silverOffset, 7827456);
			Painter.draw(bronzeRank, 5, ImageLoader.scaleY(35) - bronzeOffset, 6709248);
			Painter.draw("x" + Game.rankValues[rankIndex], 5, ImageLoader.scaleY(60), 5591040);
            Painter.draw("x" + Game.rankValues[rankIndex + 1], 0, ImageLoader.scaleY(60), 7827456);
            Painter.draw("x" + Game.rankValues[rankIndex + 2], 5, ImageLoader.scaleY(60), 6709248);
            //each medal falls with a velocity given by the last two offsets and bounces at 0
            int lastGold = prevGoldOffset;
            prevGoldOffset = goldOffset;
            goldOffset += (goldOffset - lastGold) - 1;
            if (goldOffset < 0)
            {
            	goldOffset = 0;
            	prevGoldOffset = -prevGoldOffset;
            }
            int lastSilver = prevSilverOffset;
            prevSilverOffset = silverOffset;
            silverOffset += (silverOffset - lastSilver) - 1;
            if (silverOffset < 0)
            {
            	silverOffset = 0;
            	prevSilverOffset = -prevSilverOffset;
            }
            int lastBronze = prevBronzeOffset;
            prevBronzeOffset = bronzeOffset;
            bronzeOffset += (bronzeOffset - lastBronze) - 1;
            if (bronzeOffset < 0)
            {
            	bronzeOffset = 0;
            	prevBronzeOffset = -prevBronzeOffset;
            }
		}
		menu.paint();
	}

	/**
	 * Moves the model along the path, picks the camera for the player's position and renders the
	 * world into Game.graphics.
	 */
	private void renderScene()
    {
        //advance along the path, wrapping after 1.0
        phase += elapsedTime / 120000.0f;
        // At 120000 ms per unit, one pass along the path takes two minutes, and a 40 ms frame adds
        // about 0.00033. Wrapping sets the phase to 0 rather than carrying the excess over.
        if (phase > 1.0f)
            phase = 0.0f;

        transform = Level.path.getTransform(phase, transform);
        // The model's local matrix is overwritten with the path transform on every frame.
        Player.model.localMatrix.copy(transform);

        Player.model.translate(0, 0, 0);

        // Holds the position from before it is read from the car. It is then overwritten with the
        // car's position after the camera for that position is chosen.
        trackX = cursor.x;
        trackZ = cursor.z;
        cursor = Player.transform.getPosition(cursor);
        // Level.cameraAt gives the camera for the player's x and z; it replaces the camera from
        // setupScene and goes to Game.world before anything is added.
        camera = Level.cameraAt(cursor.x, cursor.z);

      	Game.world.setCamera(camera);

        trackX = cursor.x;
        trackZ = cursor.z;
        // The skybox is optional; terrain, shadow and model are added on every frame.
        if (Level.skybox != null)
            Game.world.add(Level.skybox);
        Level.terrain.render(camera, Game.world);
        Game.world.add(Player.shadow);
        Game.world.add(Player.model);

        // The world is rendered between bindTarget and releaseTarget on Game.graphics, after the
        // background fill and before the HUD.
        Game.graphics3D.bindTarget(Game.graphics);
        Game.world.render();
        Game.graphics3D.releaseTarget(Game.graphics);
    }

	


	/**
	 * Resets player and level, drops the references this screen holds and sets stage back to 10,
	 * so the next run of runStage rebuilds everything; pageIndex is kept.
	 */
	public final void release()
	{
		// reset engine
		Player.reset();

		// unload current level
		Level.reset();

		dialog = null;
		panel = null;
		menuList = null;

		promptButton = null;
		camera = null;
		menu = null;
		
		logo = null;
		bottomBar = null;
		topBar = null;
		transform = null;
		cursor = null;
		
		goldRank = null;
		silverRank = null;
		bronzeRank = null;
		stage = 10;
		System.gc();
		running = false;

	}

	public final void pause()
	{
		// tick reads this flag; the sound is paused along with it.
		paused = true;
		Game.sound.pause();
	}

	public final void resume()
	{
		// A 2000 ms cooldown blocks keys for about two seconds after resuming, and resetting
		// lastTime keeps the paused time out of the next elapsed time.
		cooldown = 2000;
		lastTime = System.currentTimeMillis();
		paused = false;
		Game.sound.resume();
	}
}
