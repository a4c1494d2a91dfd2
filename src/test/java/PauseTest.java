/*
 * Plays one game through the soft keys and all pause-menu items but Exit Game. The right soft key
 * freezes and resumes the wolves. The left soft key opens the pause menu in state 12, whose items
 * 1 to 3 continue, turn sound off and start again, and whose item 0 saves and exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest
{
  @Test
  public void softKeysPauseAndThePauseMenuContinuesTogglesSoundStartsAgainAndSaves()
  {
    Phone.startToMainMenu();
    Phone.newGame();
    Phone.until("a wolf", () -> Phone.lowestWolf() != null);
    Pig wolf = Phone.lowestWolf();
    Phone.key(-7);
    int depth = wolf.depth;
    // Half a second of frames with no change in depth shows that the game is frozen.
    Phone.frames(500);
    assertEquals(depth, wolf.depth);
    Phone.key(-7);
    Phone.until("the wolf walking on", () -> wolf.depth > depth);

    Phone.key(-6);
    assertEquals(12, MainCanvas.state);
    assertTrue(BofP_N40_128_160.paused);
    Phone.frame();
    Phone.choosePaused(1);
    assertEquals(11, MainCanvas.state);
    Phone.frame();
    Phone.key(-7);
    assertFalse(BofP_N40_128_160.paused);

    Phone.key(-6);
    // Item 2 is the pause menu's sound toggle.
    Phone.choosePaused(2);
    assertFalse(BofP_N40_128_160.soundOn);
    // Item 3 sets gameOver and goes back to the story in state 3, where Fire starts a fresh game
    // with three lives.
    Phone.choosePaused(3);
    assertEquals(3, MainCanvas.state);
    assertTrue(BofP_N40_128_160.gameOver);
    Phone.frames(300);
    Phone.press(Canvas.FIRE);
    Phone.until("play", () -> MainCanvas.state == 11);
    assertFalse(BofP_N40_128_160.gameOver);
    assertEquals(3, Game.lives);

    Phone.key(-6);
    Phone.choosePaused(0);
    // Item 0 ends the game in state 9, the submit-score screen.
    assertEquals(9, MainCanvas.state);
    assertTrue(BofP_N40_128_160.gameOver);
    Phone.frame();
  }
}
