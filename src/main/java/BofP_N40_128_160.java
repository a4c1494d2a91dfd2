/*
 * Sets up and starts the game and holds its shared static state: level, score, the sound, pause
 * and game-over flags, and the top-five table. The constructor builds the main canvas, loads the
 * saved scores through SubmitScoreForm, and parses SubmitScoreForm.scoreData into the top-five
 * arrays. startApp then puts that canvas on screen. Other classes read and write the static fields
 * directly, so they act as one global store for the running game.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * BofP midlet
 *
 */
public class BofP_N40_128_160 extends MIDlet
{
  protected void pauseApp()
  {
  }

  protected void startApp() throws MIDletStateChangeException
  {
    // The canvas already exists from the constructor, so starting or resuming the app only shows
    // it again.
    Display.getDisplay(this).setCurrent(gameCanvas);
  }

  public void destroyApp(boolean flag) throws MIDletStateChangeException
  {
    // Only an unconditional destroy ends the app. With flag false the method returns and does
    // nothing.
    if (flag)
    {
      notifyDestroyed();
    }
  }

  public BofP_N40_128_160()
  {
    gameCanvas = new MainCanvas(this);
    // Scores must be loaded before loadSettings reads SubmitScoreForm.scoreData, so these two
    // calls must stay in this order.
    SubmitScoreForm.loadScores();
    loadSettings(SubmitScoreForm.scoreData);
  }

  /**
   * Resets the canvas state to the main menu
   */
  public static void resetCanvasState()
  {
    // State 0 is the main menu in MainCanvas's key and paint switches.
    MainCanvas.state = 0;
  }

  /**
   * Loads the saved top five names and scores
   * @param settings a String of data saved in the record store
   */
  static void loadSettings(String settings)
  {
    System.out.println("temp " + settings);
    // The string holds five name and score pairs, each field ended by its own mark in the order @
    // / * ~ ^ ( ) ! # %. For example, "Ann@40/Bob*30~..." gives playerNames[0]="Ann",
    // playerScores[0]=40, playerNames[1]="Bob". Each indexOf searches from the start of the
    // string, so each of the ten marks must appear once and in this order.
    try
    {
      //Starting Index of the playername
      int startIndex = 0;
      //Ending index of the playername
      int endIndex = settings.indexOf('@');
      playerNames[0] = settings.substring(startIndex, endIndex);

      //starting index of playerscores
      startIndex = endIndex + 1;
      //ending index of the playerscores
      endIndex = settings.indexOf('/');
      playerScores[0] = Integer.parseInt(settings.substring(startIndex, endIndex));

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('*');
      playerNames[1] = settings.substring(startIndex, endIndex);

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('~');
      playerScores[1] = Integer.parseInt(settings.substring(startIndex, endIndex));

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('^');
      playerNames[2] = settings.substring(startIndex, endIndex);

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('(');
      playerScores[2] = Integer.parseInt(settings.substring(startIndex, endIndex));

      startIndex = endIndex + 1;
      endIndex = settings.indexOf(')');
      playerNames[3] = settings.substring(startIndex, endIndex);

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('!');
      playerScores[3] = Integer.parseInt(settings.substring(startIndex, endIndex));

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('#');
      playerNames[4] = settings.substring(startIndex, endIndex);

      startIndex = endIndex + 1;
      endIndex = settings.indexOf('%');
      playerScores[4] = Integer.parseInt(settings.substring(startIndex, endIndex));
    }
    catch (Exception e)
    {
      // A missing mark, a non-numeric score or a null string lands here. Entries parsed before the
      // failure keep their new values, and the rest keep their earlier ones.
      e.printStackTrace();
      System.out.println("Here is an exception in reading Game settings" + e);
    }
  }

  public MainCanvas gameCanvas;
  public static boolean gameOver;
  public static boolean paused;
  public static boolean soundOn;
  public static int level;
  public static int score;
  public static String playerName = "";
  /**
   * These defaults stay in place when nothing parses. drawTopFive reads indexes 0 to 4 of both
   * arrays.
   */
  public static String[] playerNames =
      {
      "A", "B", "C", "D", "E"
  };
  public static int[] playerScores =
      {
      0, 0, 0, 0, 0
  };
  public static String playerEmail = "";
  public static String playerCountry = "";
}
