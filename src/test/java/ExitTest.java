/*
 * Checks that Exit in the main menu's last item, and Exit Game in the pause menu's last item after
 * a new game, both leave the emulator with a current MIDlet other than the one Phone started.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void exitInTheMainMenuAndExitGameInThePauseMenuHandTheHostBackItsMidlet()
  {
    Phone.startToMainMenu();
    assertSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    Phone.choose(6);
    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());

    // The second start reuses the same emulator, so the game has to come up again after the first
    // exit.
    Phone.startToMainMenu();
    Phone.newGame();
    Phone.key(-6);
    Phone.choosePaused(4);
    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
