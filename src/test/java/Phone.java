import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator as the phone's runtime does, and plays it
 * through its canvas: keys and frames run on the host's event thread, in turn
 * with the host's own.
 */
final class Phone
{
  static BofP_N40_128_160 midlet;
  static MainCanvas canvas;
  static Image screen;
  // the focus of the main menu and of the pause menu, as the keys set it
  static int menuFocus, pauseFocus;

  static void start()
  {
    if (midlet == null)
    {
      // --usesystemclassloader loads the game with the tests' class loader, so tests read and
      // write its static fields directly.
      Headless.main(new String[] {"--usesystemclassloader", "BofP_N40_128_160"});
    }
    else
    {
      // the next start, in the same emulator and record stores
      ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }
    // Each start is taken to show both menus focused on their first item.
    menuFocus = pauseFocus = 0;
    midlet = (BofP_N40_128_160) MIDletBridge.getCurrentMIDlet();
    canvas = midlet.gameCanvas;
    // Frames are painted into this off-screen image, the screen's 128×160, for pixel checks.
    screen = Image.createImage(128, 160);
  }

  static void startToMainMenu()
  {
    start();
    until("the intro", () -> MainCanvas.state == 7);
    press(Canvas.FIRE);
  }

  static void onHost(Runnable r)
  {
    // Runs r on the host's event thread, in turn with its own events, and waits up to 20 s; a
    // failure in r or a timeout fails the test.
    FutureTask<Object> task = new FutureTask<Object>(r, null);
    Display.getDisplay(midlet).callSerially(task);
    try
    {
      task.get(20, TimeUnit.SECONDS);
    }
    catch (ExecutionException e)
    {
      throw new AssertionError(e.getCause());
    }
    catch (Exception e)
    {
      throw new AssertionError(e);
    }
  }

  static void key(int code)
  {
    onHost(() -> {
      // Press and release in one turn: a single tap, with no frame in between.
      canvas.keyPressed(code);
      canvas.keyReleased(code);
    });
  }

  static void press(int action)
  {
    key(canvas.getKeyCode(action));
  }

  static void hold(int action)
  {
    onHost(() -> canvas.keyPressed(canvas.getKeyCode(action)));
  }

  static void release(int action)
  {
    onHost(() -> canvas.keyReleased(canvas.getKeyCode(action)));
  }

  static void frame()
  {
    // Paints into the off-screen image, not the emulator's display.
    onHost(() -> canvas.paint(screen.getGraphics()));
  }

  /** Paints frames, about as fast as the phone does, until done holds. */
  static void until(String what, BooleanSupplier done)
  {
    // Gives up after 30 s; a 40 ms sleep paints about 25 frames a second.
    long end = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean())
    {
      // Checked before painting, so a condition that already holds costs no frame.
      assertTrue("waited too long for " + what, System.currentTimeMillis() < end);
      frame();
      try
      {
        Thread.sleep(40);
      }
      catch (InterruptedException e)
      {
        throw new AssertionError(e);
      }
    }
  }

  /** Paints frames for a while. */
  static void frames(long millis)
  {
    long end = System.currentTimeMillis() + millis;
    until("the time", () -> System.currentTimeMillis() > end);
  }

  static int pixel(Image image, int x, int y)
  {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Alpha is masked off, so colours compare as 0xRRGGBB.
    return rgb[0] & 0xffffff;
  }

  static int[] snapshot()
  {
    int[] rgb = new int[128 * 160];
    screen.getRGB(rgb, 0, 128, 0, 0, 128, 160);
    return rgb;
  }

  /** Whether the row y of the screen shows the colour anywhere. */
  static boolean shows(int colour, int y)
  {
    int[] rgb = new int[128];
    screen.getRGB(rgb, 0, 128, 0, y, 128, 1);
    return Arrays.stream(rgb).anyMatch(c -> (c & 0xffffff) == colour);
  }

  static void choose(int item)
  {
    // Seven items, so DOWN from 6 wraps to 0: going from 5 to 1 takes three DOWNs.
    for (; menuFocus != item; menuFocus = (menuFocus + 1) % 7)
    {
      press(Canvas.DOWN);
    }
    press(Canvas.FIRE);
  }

  static void choosePaused(int item)
  {
    // The pause menu has five items, so focus wraps from 4 to 0.
    for (; pauseFocus != item; pauseFocus = (pauseFocus + 1) % 5)
    {
      press(Canvas.DOWN);
    }
    press(Canvas.FIRE);
  }

  /** From the main menu: Start Game, the story, the level intro, then play. */
  static void newGame()
  {
    choose(0);
    // Fire skips the story; the level intro then passes to play by itself.
    press(Canvas.FIRE);
    until("play", () -> MainCanvas.state == 11);
  }

  /** A game that scored so much, ended with Save Game And Exit: the submit-score screen. */
  static void submitScreen(int score)
  {
    newGame();
    // Written straight into the game's static score before the game ends.
    BofP_N40_128_160.score = score;
    key(-6);
    choosePaused(0);
  }

  static Game game()
  {
    try
    {
      // uiRenderer is read reflectively, as MainCanvas doesn't expose it.
      Field view = MainCanvas.class.getDeclaredField("uiRenderer");
      view.setAccessible(true);
      return ((GameView) view.get(canvas)).game;
    }
    catch (ReflectiveOperationException e)
    {
      throw new AssertionError(e);
    }
  }

  /** The lowest wolf that is not dying, or null. */
  static Pig lowestWolf()
  {
    Pig lowest = null;
    for (Pig wolf : game().targets)
    {
      // A greater depth is lower on the board.
      if (wolf != null && !wolf.dying && (lowest == null || wolf.depth > lowest.depth))
      {
        lowest = wolf;
      }
    }
    return lowest;
  }

  /** Puts a wolf on the board at that depth, as the game thread does at the top. */
  static void place(Pig wolf, int depth)
  {
    // Depth is set before the wolf goes on the board, so the game never sees it anywhere else.
    wolf.depth = depth;
    Pig[] board = game().targets;
    for (int i = 0; i < board.length; i++)
    {
      if (board[i] == null)
      {
        board[i] = wolf;
        return;
      }
    }
    throw new AssertionError("a full board");
  }

  /** Walks the shooter under the wolf a frame a step, as a held key does. */
  static void aimAt(Pig wolf)
  {
    until("the shooter under the wolf", () -> {
      // The aim is 17 pixels per lane, within -10 to 3: lane 2 aims at 34, so shooterX 24 to 37
      // will do.
      int off = game().shooterX - 17 * wolf.lane;
      int action = off < -10 ? Canvas.RIGHT : off > 3 ? Canvas.LEFT : 0;
      onHost(() -> {
        if (action != 0)
        {
          canvas.keyPressed(canvas.getKeyCode(action));
          // A paint while the key is down moves the shooter one step, as a key held for one frame
          // does.
          canvas.paint(screen.getGraphics());
          canvas.keyReleased(canvas.getKeyCode(action));
        }
      });
      return action == 0;
    });
  }

  /** Fires a bullet of the colour once the gun is ready. */
  static Target shoot(int kind)
  {
    // The gun fires only once fireCooldown reaches 5.
    until("the gun ready", () -> game().fireCooldown >= 5);
    // A copy from before the shot, so the new bullet is found by identity.
    Target[] before = game().bullets.clone();
    // Kinds 0 to 2 fire with keys 1 to 3.
    key(Canvas.KEY_NUM1 + kind);
    for (Target bullet : game().bullets)
    {
      if (bullet != null && !Arrays.asList(before).contains(bullet))
      {
        return bullet;
      }
    }
    throw new AssertionError("no new bullet");
  }

  static Displayable current()
  {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** The screen of that type, once the host shows it. */
  static <T> T showing(Class<T> type)
  {
    until(type.getName(), () -> type.isInstance(current()));
    return type.cast(current());
  }

  /** Answers the current screen's command of that label, as its soft key does. */
  static void command(String label)
  {
    // Read before the host's turn, so the command goes to the screen the test saw.
    Displayable screen = current();
    onHost(() -> {
      try
      {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen))
        {
          if (((Command) c).getLabel().equals(label))
          {
            // Answered through the emulator's display access, as the soft key would be.
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) c, screen);
            return;
          }
        }
      }
      catch (ReflectiveOperationException e)
      {
        throw new AssertionError(e);
      }
      // Reached only when no command has that label.
      throw new AssertionError("no command " + label + " on " + screen);
    });
  }

  /** The texts a form shows, one after another. */
  static String text(Form form)
  {
    // Texts are joined with no separator; OnlineTest's rows rely on that.
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < form.size(); i++)
    {
      if (form.get(i) instanceof StringItem)
      {
        text.append(((StringItem) form.get(i)).getText());
      }
    }
    return text.toString();
  }
}
