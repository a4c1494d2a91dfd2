import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineTest
{
  static int serverPort;

  static int freePort() throws IOException
  {
    try (ServerSocket socket = new ServerSocket(0))
    {
      return socket.getLocalPort();
    }
  }

  @BeforeClass
  public static void start() throws IOException
  {
    serverPort = freePort();
    ScoreServer.main(new String[] {"" + serverPort});
    System.setProperty("http.proxyHost", "127.0.0.1");
    Phone.startToMainMenu();
  }

  @Test
  public void aSubmittedScoreShowsInTheGlobalScorecard()
  {
    System.setProperty("http.proxyPort", "" + serverPort);
    Phone.submitScreen(40);
    Phone.key(-6);
    SubmitScoreForm form = Phone.showing(SubmitScoreForm.class);
    form.nameField.setString("Ann Lee");
    form.emailField.setString("ann@example.com");
    form.countryField.setString("za");
    Phone.command("OK");
    Phone.showing(MainCanvas.class);
    assertEquals(0, MainCanvas.state);
    assertEquals("Ann Lee", BofP_N40_128_160.playerNames[0]);
    assertEquals(40, BofP_N40_128_160.playerScores[0]);

    // the form is whole again for the next score
    Phone.submitScreen(20);
    Phone.key(-7);
    Phone.showing(SubmitScoreForm.class);
    Phone.command("OK");
    assertEquals(20, BofP_N40_128_160.playerScores[1]);

    Phone.choose(4);
    assertEquals(104, MainCanvas.state);
    Phone.frame();
    Phone.key(-6);
    String scores = Phone.text(Phone.showing(GlobalScoreForm.class));
    assertTrue(scores, scores.startsWith("Top 10 scores\n1. Ann_Lee - 40\nNo player played"));
    Phone.command("Back");
    Phone.showing(MainCanvas.class);
    assertEquals(0, MainCanvas.state);
  }

  @Test
  public void anUnreachableServerShowsConnectionErrors() throws IOException
  {
    System.setProperty("http.proxyPort", "" + freePort());
    Phone.submitScreen(10);
    Phone.key(-6);
    SubmitScoreForm form = Phone.showing(SubmitScoreForm.class);
    form.nameField.setString("Bob");
    Phone.command("OK");
    Phone.frames(200);
    assertSame(form, Phone.current());
    assertTrue(Phone.text(form).contains("Connection Failed"));
    Phone.command("Cancel");
    Phone.showing(MainCanvas.class);

    Phone.choose(4);
    Phone.key(-6);
    assertEquals("Connection Error", Phone.showing(Alert.class).getTitle());
    assertEquals(0, MainCanvas.state);
    Phone.until("the main menu", () -> Phone.current() == Phone.canvas);
  }
}
