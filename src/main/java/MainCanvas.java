/*
 * Drives the whole interface as a state machine on a full-screen canvas, where the static state
 * field decides what paint draws and how keys are handled. A RepaintTask runs on a timer every 80
 * ms. paint also acts as the clock for timed steps such as the loading bar and the level intro
 * countdown. At the end of that countdown it starts the Game thread held by the GameView. The
 * states are loading (8), intro picture (7), main menu (0), story (3), level intro (5), playing
 * (11), pause menu (12), instructions (101), about (105), top five (103), global scorecard (104)
 * and score submit (9). The two score forms are built once here and shown in place of the canvas
 * when needed.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDletStateChangeException;

public final class MainCanvas extends FullCanvas
{
  private Player music;
  private Image introImage;
  private Image loadingImage;
  /**
   * toggleSound rewrites index 2 so its label names the action the item would take.
   */
  private String[] mainMenuItems =
      {
      "Start Game", "Instructions", "Sound OFF", "Top Score", "Global Scorecard", "About Brightwave", "Exit"
  };
  /**
   * Focused main menu item; it wraps around at both ends.
   */
  private int mainMenuIndex;
  private String[] pauseMenuItems =
      {
      "Save Game And Exit", "Continue", "Sound OFF", "New Game", "Exit Game"
  };
  private int pauseMenuIndex;
  private Timer timer;
  /**
   * Current page of a two-page text screen, 0 or 1. It is set back to 0 whenever one of those
   * screens is left with FIRE.
   */
  private int pageIndex;
  private GameView uiRenderer;
  private BofP_N40_128_160 midlet;
  /**
   * Ticks left for the loading bar, which starts at 20, or for the level intro, which starts at
   * 38. paint counts it down by one on each repaint in those states.
   */
  static int countdown;
  /**
   * Screen code read by keyPressed and paint. It is static, so BofP_N40_128_160.resetCanvasState
   * can set it back to the main menu.
   */
  public static int state;
  private GlobalScoreForm scoreScreen;
  private SubmitScoreForm submitScreen;

  public MainCanvas(BofP_N40_128_160 midlet)
  {
    this.midlet = midlet;
    timer = new Timer();
    music = loadMusic("/sound/intro.mid");
    // The first run comes after 80 ms, then one every 80 ms.
    timer.schedule(new RepaintTask(this), 80, 80);
    countdown = 20;

    submitScreen = new SubmitScoreForm(this.midlet);
    scoreScreen = new GlobalScoreForm(this.midlet);

    uiRenderer = new GameView();

    // Sound starts on, which matches the "Sound OFF" labels in both menus.
    BofP_N40_128_160.soundOn = true;

    try
    {
      loadingImage = Image.createImage("/graphics/loading.png");
      introImage = Image.createImage("/graphics/intro.png");
    }
    catch (IOException e)
    {
      // If loading fails, the images stay null, and drawLoading and drawIntro skip null images.
      e.printStackTrace();
    }

    // loading screen
    state = 8;
  }

  public final void keyPressed(int keycode)
  {
    int action = getGameAction(keycode);

    // playing
    if (state == 11)
    {
      // During play, left, right and fire reach the renderer as game actions, and any other key
      // reaches it as its raw key code.
      if (action == Canvas.LEFT || action == Canvas.RIGHT || action == Canvas.FIRE)
      {
        uiRenderer.onKeyPress(action);
      }
      else
      {
        uiRenderer.onKeyPress(keycode);
      }
    }
    else if (action == Canvas.RIGHT || action == Canvas.LEFT || action == Canvas.UP || action == Canvas.DOWN ||
             action == Canvas.FIRE)
    {
      // Outside play, only the five navigation actions reach this switch. Other keys, such as the
      // soft keys, fall through to the else branch below.
      switch (state)
      {
        // main menu
        case 0:
          if (action == Canvas.DOWN)
          {
            // Wraps forward: with seven items, index 6 moves to 0.
            mainMenuIndex = (++mainMenuIndex) % mainMenuItems.length;
          }
          else if (action == Canvas.UP)
          {
            if (mainMenuIndex > 0)
            {
              mainMenuIndex--;
            }
            else
            {
              // Wraps from the first item back to the last.
              mainMenuIndex = mainMenuItems.length - 1;
            }
          }
          else if (action == Canvas.FIRE)
          {
            activateMainSelection();
          }
          break;

        // pause menu
        case 12:
          if (action == Canvas.DOWN)
          {
            // With five items, index 4 moves back to 0.
            pauseMenuIndex = (++pauseMenuIndex) % pauseMenuItems.length;
          }
          else if (action == Canvas.UP)
          {
            if (pauseMenuIndex > 0)
            {
              pauseMenuIndex--;
            }
            else
            {
              pauseMenuIndex = pauseMenuItems.length - 1;
            }
          }
          else if (action == Canvas.FIRE)
          {
            activatePauseSelection();
          }
          break;

        // instructions and about pages
        case 101:
        case 105:
          // Both text screens have two pages, so pageIndex stays 0 or 1.
          if (action == Canvas.UP && pageIndex > 0)
          {
            pageIndex--;
          }
          if (action == Canvas.DOWN && pageIndex < 1)
          {
            pageIndex++;
          }
          if (action == Canvas.FIRE)
          {
            state = 0;
            pageIndex = 0;
          }
          break;

        // intro picture
        case 7:
          if (action == Canvas.FIRE)
          {
            // Leaving the intro frees its music and picture, since the canvas never returns to
            // state 7.
            if (music != null)
            {
              music.close();
            }
            music = null;
            state = 0;
            introImage = null;
          }
          break;

        // top five
        case 103:
          if (action == Canvas.FIRE)
          {
            state = 0;
          }
          break;

        // story before a new game
        case 3:
          if (action == Canvas.UP)
          {
            if (pageIndex > 0)
            {
              pageIndex--;
            }
          }
          else if (action == Canvas.DOWN)
          {
            if (pageIndex < 1)
            {
              pageIndex++;
            }
          }
          if (action == Canvas.FIRE)
          {
            // startNewGame already sets state 5 and a 38-tick countdown, and the level intro then
            // runs in paint.
            startNewGame();
            state = 5;
            pageIndex = 0;
          }
          break;
      }
    }
    else
    {
      switch (state)
      {
        // global scorecard
        case 104:
          // The left soft key (-6) matches the left-hand labels drawn by drawGlobalScorecard and
          // drawSubmitScore, "Continue" and "Yes". The right soft key (-7) matches "Back" and
          // "No".
          if (keycode == -7)
          {
            state = 0;
          }
          if (keycode == -6)
          {
            Display.getDisplay(midlet).setCurrent(scoreScreen);
            // off the event thread, which the connection would hold up
            new Thread()
            {
              public void run()
              {
                scoreScreen.fetchScores();
              }
            }.start();
          }
          break;

        // submit score
        case 9:
          if (keycode == -7)
          {
            // Both keys open the submit form with the current score; only the mode flag differs,
            // false for No and true for Yes.
            submitScreen.setSubmitMode(false, BofP_N40_128_160.score);
            Display.getDisplay(midlet).setCurrent(submitScreen);
          }
          if (keycode == -6)
          {
            submitScreen.setSubmitMode(true, BofP_N40_128_160.score);
            Display.getDisplay(midlet).setCurrent(submitScreen);
          }

          break;
      }
    }
  }

  public final void keyReleased(int keycode)
  {
    // Any key release clears the renderer's touched state, whatever screen is showing.
    uiRenderer.resetTouched();
  }

  public final void paint(Graphics g)
  {
    // Clips drawing to the 128 by 160 screen whose coordinates every draw method here uses.
    g.setClip(0, 0, 128, 160);

    switch (state)
    {
      // loading screen
      case 8:
        // The bar advances one step per repaint. drawLoading switches to the intro once countdown
        // reaches 0.
        countdown--;
        drawLoading(g);
        break;
     
      // intro picture
      case 7:
        if (BofP_N40_128_160.soundOn && music != null)
        {
          // The music starts on the first intro repaint where it is PREFETCHED. While it plays its
          // state is STARTED, so later repaints do not start it again.
          if (music.getState() == Player.PREFETCHED)
          {
            try
            {
              music.start();
            }
            catch (MediaException e)
            {
              e.printStackTrace();
            }
          }
        }
        drawIntro(g);
        break;
     
      // pause menu
      case 12:
     
      // main menu
      case 0:
        // The pause menu (12) and main menu (0) share this path, and drawMenu picks the item list
        // from the state.
        uiRenderer.drawMainMenu(g);
        drawMenu(g, state);
        break;
      
      // about page
      case 105:
        drawAbout(g);
        break;

      // playing
      case 11:
        uiRenderer.paint(g);
        break;
      
      // story before a new game
      case 3:
        uiRenderer.drawMainMenu(g);
        drawStory(g);
        break;
      
      // instructions
      case 101:
        drawInstructions(g);
        break;
      
      // level intro, then the game thread starts
      case 5:
        uiRenderer.draw_Level(g);
        // At one tick per 80 ms repaint, 38 ticks give about three seconds of level intro before
        // play.
        if (countdown != 0)
        {
          countdown--;
        }
        else
        {
          uiRenderer.unloadLevelImages();
          // The game loop starts only here. It runs on its own thread until the level ends or the
          // game is over.
          Thread t = new Thread(uiRenderer.game);
          
          t.start();
          state = 11;
        }
        break;
      
      // top five
      case 103:
        drawTopFive(g);
        break;
      
      // global scorecard
      case 104:
        drawGlobalScorecard(g);
        break;
      
      // submit score
      case 9:
        drawSubmitScore(g);
        break;
    }

  }

  private void drawGlobalScorecard(Graphics graphics)
  {
    uiRenderer.drawMainMenu(graphics);
    if (uiRenderer.isVisible == true)
    {
      WrappedText.drawText(graphics, "Global Scorecard", 64, 20, uiRenderer.img_NormalText);
    }

    // The text is set again on every repaint, just before it is painted.
    GameView.wt.setText("", "Retrieval of Global Scorecard will depend on carrier networks and handset compatibility", 18);

    GameView.wt.paintLines(graphics, 20, 10, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);
    WrappedText.drawText(graphics, "Continue", 35, 113, uiRenderer.img_TextNormal);
    WrappedText.drawText(graphics, "Back", 107, 113, uiRenderer.img_TextNormal);
  }

  private void drawSubmitScore(Graphics graphics)
  {
    uiRenderer.drawMainMenu(graphics);
    if (uiRenderer.isVisible == true)
    {
      WrappedText.drawText(graphics, "submit score", 64, 20, uiRenderer.img_NormalText);
    }

    GameView.wt.setText("", "Submit your score to compete with gamers all round the globe. (This feature will " +
                              "depend on carrier networks and handset compatibility.)", 18);

    GameView.wt.paintLines(graphics, 20, 10, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);
    WrappedText.drawText(graphics, "Yes", 20, 113, uiRenderer.img_TextNormal);
    WrappedText.drawText(graphics, "No", 107, 113, uiRenderer.img_TextNormal);
  }

  private void drawStory(Graphics graphics)
  {
    String temp;
    switch (pageIndex)
    {
      case 0:
        temp = new String("The world has come a long way since the times when a wolf could huff and puff " +
            "and blow a piggy\u2019s house down. Today\u2019s porcine warriors are armed to the teeth and can " +
            "take the battle to any pack of wolves that their invade " +
            "territory.");
        // The story is split at character 124: page 0 shows the first 124 characters and page 1
        // shows the rest.
        temp = temp.substring(0, 124);
        GameView.wt.setText("", temp, 18);

        break;
      case 1:
        temp = new String("The world has come a long way since the times when a wolf could huff and puff " +
            "and blow a piggy\u2019s house down. Today\u2019s porcine warriors are armed to the teeth and can " +
            "take the battle to any pack of wolves that their invade " +
            "territory.");

        temp = temp.substring(124, temp.length());
        GameView.wt.setText("", temp, 18);
        break;
    }
    graphics.drawImage(uiRenderer.img_Joystick, 64, 120, Graphics.BOTTOM | Graphics.HCENTER);
    GameView.wt.paintLines(graphics, 20, 15, 8, uiRenderer.img_TextNormal, uiRenderer.img_TextNormal);
    WrappedText.drawText(graphics, "" + (pageIndex + 1) + "/2", 64, 105, uiRenderer.img_TextNormal);
    GameView.wt.paintLines(graphics, 20, 8, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);
  }

  private void activatePauseSelection()
  {
    switch (pauseMenuIndex)
    {
      case 0:
        // Save and exit sets gameOver, which ends Game.run's loop, and then moves to the
        // submit-score screen.
        BofP_N40_128_160.gameOver = true;
        BofP_N40_128_160.paused = false;
        state = 9;
        break;
      
      case 1:
        // Continue returns to play and frees the menu images.
        state = 11;
        uiRenderer.unloadMenuImages();
        break;
      
      case 2:
        toggleSound();
        break;
      
      case 3:
        // New game ends the current loop and goes to the story screen, where FIRE calls
        // startNewGame.
        BofP_N40_128_160.gameOver = true;
        BofP_N40_128_160.paused = false;
        state = 3;
        break;
      
      case 4:
        try
        {
          // destroyApp(true) calls notifyDestroyed, which ends the app.
          midlet.destroyApp(true);
        }
        catch (MIDletStateChangeException e)
        {
          e.printStackTrace();
        }
        break;
    }
  }

  /**
   * Activates the item selected in the main menu
   */
  private void activateMainSelection()
  {
    switch (mainMenuIndex)
    {
      case 0:
        // Start Game goes through the story screen before the level intro.
        state = 3;
        break;
      
      case 1:
        state = 101;
        uiRenderer.unloadMenuImages();
        break;
      
      case 2:
        toggleSound();
        break;
      
      case 3:
        state = 103;
        break;
      
      case 4:
        state = 104;
        break;
      
      case 5:
        state = 105;
        break;
      
      case 6:
        try
        {
          midlet.destroyApp(true);
        }
        catch (MIDletStateChangeException e)
        {
          e.printStackTrace();
        }
        break;
    }
  }

  private void toggleSound()
  {
    // The labels name the action to take, so while sound is on the item reads "sound OFF".
    BofP_N40_128_160.soundOn = !BofP_N40_128_160.soundOn;
    if (BofP_N40_128_160.soundOn)
    {
      mainMenuItems[2] = "sound OFF";
      pauseMenuItems[2] = "sound OFF";
    }
    else
    {
      mainMenuItems[2] = "sound ON";
      pauseMenuItems[2] = "sound ON";
    }
  }

  private void drawAbout(Graphics g)
  {
    uiRenderer.drawMainMenu(g);
    g.drawImage(uiRenderer.img_Joystick, 64, 120, Graphics.BOTTOM | Graphics.HCENTER);

    if (uiRenderer.isVisible == true)
    {
      WrappedText.drawText(g, "about brightwave", 64, 20, uiRenderer.img_NormalText);
    }

    switch (pageIndex)
    {

      case 0:
        GameView.wt.setText("", "Did you know that Fugu is a fatal delicacy? Now experience the" +
            " same heart pounding but yet deliciously prepared menu", 18);
        break;

      case 1:
        GameView.wt.setText("", "of games @ www.brightwave.example. What r u waiting for? Get Hooked!", 18);
        break;
    }

    WrappedText.drawText(g, "" + (pageIndex + 1) + "/2", 64, 105, uiRenderer.img_TextNormal);
    GameView.wt.paintLines(g, 20, 8, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);
  }

  private void drawInstructions(Graphics g)
  {
    uiRenderer.drawMainMenu(g);
    g.drawImage(uiRenderer.img_Joystick, 64, 120, Graphics.BOTTOM | Graphics.HCENTER);

    if (uiRenderer.isVisible == true)
    {
      WrappedText.drawText(g, "instruction", 64, 20, uiRenderer.img_NormalText);
    }

    switch (pageIndex)
    {
      case 0:
        GameView.wt.setText("", "The bay has been invaded by the wolves in coloured uniform. " + "Pick the matching coloured bullets and shoot them with it.  Use ", 18);
        break;

      case 1:
        GameView.wt.setText("", "1,2,3 to select the correct bullet. 4,6 to move left and " + "right and 5 to fire.", 18);
        break;
    }

    GameView.wt.paintLines(g, 20, 10, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);

    WrappedText.drawText(g, "" + (pageIndex + 1) + "/2", 64, 105, uiRenderer.img_TextNormal);
    GameView.wt.paintLines(g, 20, 8, 8, uiRenderer.img_NormalText, uiRenderer.img_TextNormal);
  }

  public static Player loadMusic(String s)
  {
    Player p = null;
    // The leading slash in s makes the resource path absolute from the root of the application's
    // resources.
    InputStream inputstream = (new Object()).getClass().getResourceAsStream(s);
    try
    {
      // The player type comes from the last four characters of the path: ".mid" for MIDI and
      // ".wav" for WAV.
      if (s.substring(s.length() - 4, s.length()).equals(".mid"))
      {
        p = Manager.createPlayer(inputstream, "audio/midi");
      }
      else if (s.substring(s.length() - 4, s.length()).equals(".wav"))
      {
        p = Manager.createPlayer(inputstream, "audio/x-wav");
      }
      // realize and prefetch run here so later start() calls begin playback without loading first.
      // On an I/O or media error, the player is returned as far as it got, or null.
      p.realize();
      p.prefetch();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (MediaException e)
    {
      e.printStackTrace();
    }
    return p;
  }

  private void drawTopFive(Graphics g)
  {
    uiRenderer.drawMainMenu(g);
    g.drawImage(uiRenderer.img_Joystick, 64, 120, Graphics.BOTTOM | Graphics.HCENTER);

    g.setColor(0xffffff);
    // A white frame with rule lines at y 46 and 56 and a divider at x 64. Names go at x 39 and
    // scores at x 89, one row every 9 pixels from y 60.
    g.drawRect(14, 35, 100, 70);
    g.fillRect(14, 46, 100, 1);
    g.fillRect(14, 56, 100, 1);
    g.fillRect(64, 46, 1, 59);

    for (int i = 0; i < 5; i++)
    {
      WrappedText.drawText(g, "" + BofP_N40_128_160.playerScores[i] + "", 89, 60 + (9 * i), uiRenderer.img_TextNormal);
    }
    for (int i = 0; i < 5; i++)
    {
      WrappedText.drawText(g, "" + BofP_N40_128_160.playerNames[i] + "", 39, 60 + (9 * i), uiRenderer.img_TextNormal);
    }
    WrappedText.drawText(g, "Name", 39, 50, uiRenderer.img_TextNormal);
    WrappedText.drawText(g, "Score", 89, 50, uiRenderer.img_TextNormal);
    WrappedText.drawText(g, "TOP 5", 64, 39, uiRenderer.img_TextNormal);
  }

  private void drawMenu(Graphics g, int menuState)
  {
    String[] menuItems = null;
    int focus = 0;
    uiRenderer.drawMainMenu(g);

    // main menu, otherwise the pause menu
    if (menuState == 0)
    {
      menuItems = mainMenuItems;
      focus = mainMenuIndex;
    }
    else
    {
      menuItems = pauseMenuItems;
      focus = pauseMenuIndex;
    }

    uiRenderer.draw_Menu(g, menuItems, focus);
  }

  private void drawLoading(Graphics g)
  {
    g.setColor(0xffffff);
    g.fillRect(0, 0, 128, 160);
    
    if (loadingImage != null)
    {
      g.drawImage(loadingImage, 64, 80, Graphics.VCENTER | Graphics.HCENTER);
    }
    
    g.setColor(0, 0, 0);
    g.drawRect(13, 149, 101, 9);
    g.setColor(255, 0, 0);
    // The bar grows 5 pixels per tick: it is 0 wide at countdown 20, 50 at 10, and 100 at 0.
    g.fillRect(14, 150, 5 * (20 - countdown), 8);

    // At zero the canvas moves on to the intro picture and drops the loading image.
    if (countdown == 0)
    {
      state = 7;
      loadingImage = null;
    }
  }

  private void drawIntro(Graphics g)
  {
    if (introImage != null)
    {
      g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Draws n with x as its right edge, one digit image per decimal place from the lowest digit
   * leftward, each step left by the digit width plus sp. For example, n=305 draws 5 at x, 0 at
   * x-(w+sp) and 3 at x-2(w+sp). The loop stops at the first power of ten above n, so 0 is drawn
   * only by the check above.
   */
  public static void drawNumber(Graphics g, Image i[], int x, int y, int sp, int n)
  {
    if (n == 0)
    {
      g.drawImage(i[0], x, y, Graphics.TOP | Graphics.RIGHT);
    }
    for (int l = 0; l < 10; l++)
    {
      long p = power(10, l);
      if (n < p)
      {
        break;
      }
      if (l != 0)
      {
        g.drawImage(i[(int) (n % (p * 10) / p)], x - l * (i[(int) (n % (p * 10) / p)].getWidth() + sp), y,
                    Graphics.TOP | Graphics.RIGHT);
      }
      else
      {
        g.drawImage(i[(int) (n % (p * 10))], x - l * (i[(int) (n % (p * 10) / p)].getWidth() + sp), y,
                    Graphics.TOP | Graphics.RIGHT);
      }
    }
  }

  /**
   * Integer power by repeated multiplication; for example, power(10, 3) = 1000.
   */
  private static long power(int a, int b)
  {
    int c = 1;
    for (int i = 0; i < b; i++)
    {
      c *= a;
    }
    return c;
  }

  /**
   * Resets the game over flag, score, level and lives for a fresh game, then sets 38 ticks of
   * level intro. paint starts the game thread when that countdown reaches 0.
   */
  private void startNewGame()
  {
    BofP_N40_128_160.gameOver = false;
    BofP_N40_128_160.score = 0;
    BofP_N40_128_160.level = 0;
    Game.lives = 3;
    uiRenderer.unloadMenuImages();
    state = 5;
    countdown = 38;
  }

}
