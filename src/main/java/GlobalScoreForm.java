/*
 * Shows the online top-ten table. fetchScores puts a wait message on the form, downloads the table
 * over HTTP into rawData and hands it to showScores. showScores splits the text into name and
 * score pairs in scores, rewrites the form as a numbered list and then adds Back. On any failure
 * the form is emptied and an error alert is shown, which then gives way to the midlet's game
 * canvas. Back clears the items and removes the command again, so each fetch starts from an empty
 * form.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class GlobalScoreForm
extends Form
implements CommandListener {
    /**
     * Rows of name and score; eleven rows are allocated but only the first ten are shown.
     */
    private String[][] scores;
    private String rawData;
    private Command backCommand;
    private Alert errorAlert;
    HttpConnection connection;
    BofP_N40_128_160 midlet;

    public GlobalScoreForm(BofP_N40_128_160 bofp) {
        super("Global Scorecard");
        this.midlet = bofp;
        // Created here but added only once showScores has run, so the form offers no Back while
        // the download is pending.
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.errorAlert = new Alert("Connection Error");
        this.errorAlert.setString("Couldn't retrieve data from the server.");
        this.errorAlert.setType(AlertType.ERROR);
        // Three seconds, after which the display moves on to the game canvas passed with the alert
        // to setCurrent.
        this.errorAlert.setTimeout(3000);
        this.setCommandListener(this);
    }

    public final void fetchScores() {
        this.append("Please wait while retrieving online scores...");
        InputStream inputStream = null;
        try {
            int readChar;
            byte[] data;
            this.scores = null;
            // A fresh table on each call; cells the parse never reaches stay null, and showScores
            // treats them as empty slots.
            this.scores = new String[11][2];
            this.rawData = "";
            this.connection = (HttpConnection)Connector.open("http://scores.example/backend/globalhighscore.asp?game=Bay_of_Pigs&series=N40_128_160&country=southafrica&top=10");
            inputStream = this.connection.openInputStream();
            int length = (int)this.connection.getLength();
            this.connection.getResponseCode();
            // A positive length means the server sent a content length. Otherwise, as with -1 for
            // an unknown length, the stream is read one byte at a time until its end.
            if (length > 0) {
                data = new byte[length];
                int received = 0;
                // read may return fewer bytes than asked, so the loop keeps filling from the
                // offset reached. An early end of stream leaves received below length, and only
                // the bytes received are used.
                while (received < length) {
                    int count = inputStream.read(data, received, length - received);
                    if (count == -1) break;
                    received += count;
                }
                for (int i = 0; i < received; ++i) {
                    // Each byte is cast straight to a char, so no multi-byte decoding is done.
                    this.rawData = new StringBuffer().append(this.rawData).append((char)data[i]).toString();
                }
            } else {
                while ((readChar = inputStream.read()) != -1) {
                    this.rawData = new StringBuffer().append(this.rawData).append((char)readChar).toString();
                }
            }
            this.showScores();
        }
        catch (Exception exception) {
            BofP_N40_128_160.resetCanvasState();
            // once this form's pending show is done, which would otherwise cover the alert
            Display.getDisplay(this.midlet).callSerially(new Runnable() {
                public void run() {
                    Display.getDisplay(GlobalScoreForm.this.midlet).setCurrent(GlobalScoreForm.this.errorAlert, GlobalScoreForm.this.midlet.gameCanvas);
                }
            });
            // Removes the wait message so no stale item is left for the next fetch.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            exception.printStackTrace();
        }
        finally {
            try {
                // Any failure while closing is only printed.
                this.connection.close();
                this.connection = null;
                System.gc();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void showScores() {
        try {
            int row;
            int column;
            int index;
            column = 0;
            row = 0;
            // Item 0 is the wait message appended by fetchScores.
            this.delete(0);
            // Cells are set to empty before text is appended, since appending to a null cell would
            // add the text "null".
            this.scores[0][0] = "";
            // Entries are separated by "~~", alternating between name and score.
            for (index = 0; index < this.rawData.length(); ++index) {
                if (this.rawData.charAt(index) == '~' && this.rawData.charAt(index + 1) == '~') {
                    // A separator after a name moves to that row's score, and a separator after a
                    // score moves to the next row's name. For "Ann~~50~~Bob~~40" this gives {Ann,
                    // 50} and {Bob, 40}.
                    if (column == 1) {
                        ++row;
                        column = 0;
                    } else {
                        ++column;
                    }
                    this.scores[row][column] = "";
                    // Skips the second tilde of the pair.
                    ++index;
                    continue;
                }
                this.scores[row][column] = new StringBuffer().append(this.scores[row][column]).append(this.rawData.charAt(index)).toString();
            }
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.append("Top 10 scores\n");
            for (index = 0; index < 10; ++index) {
                // Rows the server left out stay null; empty names and the literal text "null" are
                // also shown as unplayed slots.
                if (this.scores[index][0] != null && this.scores[index][0].length() != 0 && !this.scores[index][0].equals("null")) {
                    this.append(new StringBuffer().append("").append(index + 1).append(". ").append(this.scores[index][0]).append(" - ").append(this.scores[index][1]).append("\n").toString());
                    continue;
                }
                this.append("No player played");
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Placed outside the try so Back is offered even when parsing fails.
        this.addCommand(this.backCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.backCommand) {
            try {
                System.gc();
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            BofP_N40_128_160.resetCanvasState();
            Display.getDisplay(this.midlet).setCurrent(this.midlet.gameCanvas);
            // The form is emptied after switching away so the next fetchScores starts with only
            // its wait message; removing Back keeps it hidden until results arrive again.
            while (this.size() > 0) {
                this.delete(this.size() - 1);
            }
            this.removeCommand(this.backCommand);
        }
    }
}
