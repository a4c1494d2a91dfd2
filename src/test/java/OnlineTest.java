/*
 * Runs score submission and the global scorecard against local HTTP servers, which the game
 * reaches through the JVM's http proxy properties. ScoreServer serves a full round trip. A port
 * with nothing listening gives the connection failures. A test server that answers only when
 * released shows that the host keeps running while a request is pending.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class OnlineTest
{
  static int serverPort;

  /**
   * Port 0 lets the system pick a port, and the socket closes on return, so nothing listens there
   * until someone binds it.
   */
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
    // ScoreServer's main starts its HttpServer and returns, so that server goes on serving every
    // test in the class.
    ScoreServer.main(new String[] {"" + serverPort});
    // Only the host is set here; each test sets the port, and the port chooses which server
    // answers.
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
    // The ampersand and spaces must survive the query encoding; the scorecard later shows the
    // spaces as underscores.
    form.nameField.setString("Ann & Lee");
    form.emailField.setString("ann@example.com");
    form.countryField.setString("za");
    Phone.command("OK");
    Phone.showing(MainCanvas.class);
    assertEquals(0, MainCanvas.state);
    // Polled, because the local table may take the score only after the form has closed.
    Phone.until("the score saved", () -> BofP_N40_128_160.playerScores[0] == 40);
    assertEquals("Ann & Lee", BofP_N40_128_160.playerNames[0]);
    assertEquals(40, BofP_N40_128_160.playerScores[0]);

    // the form is whole again for the next score
    Phone.submitScreen(20);
    // The other soft key, with the fields left as the first submit set them.
    Phone.key(-7);
    Phone.showing(SubmitScoreForm.class);
    Phone.command("OK");
    // 20 goes into the second row, below 40.
    assertEquals(20, BofP_N40_128_160.playerScores[1]);

    // Item 4 opens the global scorecard page in state 104, and the soft key fetches the list.
    Phone.choose(4);
    assertEquals(104, MainCanvas.state);
    Phone.frame();
    Phone.key(-6);
    GlobalScoreForm scorecard = Phone.showing(GlobalScoreForm.class);
    // ScoreServer fills the rows past its stored scores with null names and scores, which the
    // scorecard shows as No player played.
    Phone.until("the scores", () -> Phone.text(scorecard).startsWith("Top 10 scores\n1. Ann_&_Lee - 40\nNo player played"));
    Phone.command("Back");
    Phone.showing(MainCanvas.class);
    assertEquals(0, MainCanvas.state);
  }

  @Test
  public void anUnreachableServerShowsConnectionErrors() throws IOException
  {
    // A port that was free a moment ago, with nothing listening on it, so the connection is
    // refused.
    System.setProperty("http.proxyPort", "" + freePort());
    Phone.submitScreen(10);
    Phone.key(-6);
    SubmitScoreForm form = Phone.showing(SubmitScoreForm.class);
    form.nameField.setString("Bob");
    Phone.command("OK");
    // The failure is written into the form, and the form stays current so the player can still
    // cancel.
    Phone.until("the failure", () -> Phone.text(form).contains("Connection Failed"));
    assertSame(form, Phone.current());
    Phone.command("Cancel");
    Phone.showing(MainCanvas.class);

    Phone.choose(4);
    Phone.key(-6);
    // The scorecard reports a failed fetch in an Alert, which then gives way to the canvas by
    // itself.
    assertEquals("Connection Error", Phone.showing(Alert.class).getTitle());
    assertEquals(0, MainCanvas.state);
    Phone.until("the main menu", () -> Phone.current() == Phone.canvas);
  }

  @Test
  public void theHostRunsOnWhileTheServerAnswersAndAShortListFillsTheScorecard() throws IOException
  {
    // Each permit lets the handler answer one request, so the test decides when the game gets its
    // reply.
    Semaphore answers = new Semaphore(0);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // The proxy sends every request here, so one context at the root serves both the submission
    // and the fetch.
    server.createContext("/", exchange -> {
      try
      {
        // On a 30 s timeout tryAcquire returns false and the handler answers anyway.
        answers.tryAcquire(30, TimeUnit.SECONDS);
      }
      catch (InterruptedException e)
      {
        throw new IOException(e);
      }
      // one entry, where the scorecard has rows for ten
      byte[] body = "Cy~~30~~".getBytes("ISO-8859-1");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    Phone.submitScreen(30);
    Phone.key(-6);
    Phone.showing(SubmitScoreForm.class).nameField.setString("Cy");
    Phone.command("OK");
    // A frame painted while the submission is still unanswered; onHost fails after 20 s if the
    // request holds the event thread.
    Phone.frame();
    answers.release();
    Phone.showing(MainCanvas.class);

    Phone.choose(4);
    Phone.key(-6);
    Phone.frame();
    answers.release();
    GlobalScoreForm scorecard = Phone.showing(GlobalScoreForm.class);
    // One row from the answer, then nine filler rows joined with nothing between them.
    String rows = "Top 10 scores\n1. Cy - 30\n" + String.join("", Collections.nCopies(9, "No player played"));
    Phone.until("the ten rows", () -> Phone.text(scorecard).equals(rows));
    Phone.command("Back");
    // A delay of 0 stops the server at once.
    server.stop(0);
  }
}
