/*
 * Lets three wolves in turn walk past the bottom. Each of the first two costs a life and passes
 * through the lost-life and help screens back to play, and the third ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Objects;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LivesTest
{
  /**
   * The lost-life, help and game-over colours, looked for on fixed screen rows.
   */
  static final int LOST_LIFE = 0xfa7878, HELP = 0xfafac8, GAME_OVER = 0xc80000;

  @Test
  public void aWolfPastTheBottomCostsALifeAndTheLastOneEndsTheGame()
  {
    Phone.startToMainMenu();
    Phone.newGame();
    Game game = Phone.game();
    for (int left = 2; left >= 0; left--)
    {
      // A final copy the lambdas can capture, since left changes each pass.
      int lives = left;
      Phone.place(new Pig(6), 130);
      Phone.until("a life lost", () -> Game.lives == lives);
      Phone.until("the board cleared", () -> Arrays.stream(game.targets).allMatch(Objects::isNull));
      if (lives > 0)
      {
        assertTrue(game.reachedEnd);
        Phone.until("the lost life", () -> Phone.shows(LOST_LIFE, 155));
        Phone.until("the help", () -> Phone.shows(HELP, 85));
        Phone.until("play again", () -> !game.reachedEnd);
      }
    }
    assertTrue(BofP_N40_128_160.gameOver);
    Phone.frame();
    assertEquals(GAME_OVER, Phone.pixel(Phone.screen, 64, 80));
    // Fire on the game-over screen leads to state 9, the state that Save Game And Exit also
    // reaches in PauseTest.
    Phone.press(Canvas.FIRE);
    assertEquals(9, MainCanvas.state);
  }
}
