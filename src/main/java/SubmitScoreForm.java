/*
 * Collects the player's name, email and country, prefilled from the midlet's static fields, and
 * records a score either locally or both online and locally. setSubmitMode must be called first to
 * set the mode and the score. OK copies the fields back to the midlet. Offline, it needs a
 * non-empty name, merges the score into the top five and writes them to record 1 of the record
 * store before returning to the game canvas. Online, a worker thread sends the score over HTTP and
 * then saves it locally the same way. loadScores reads that record into scoreData, creating a
 * default one in an empty store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SubmitScoreForm
extends Form
implements CommandListener {
    BofP_N40_128_160 midlet;
    /**
     * Set by setSubmitMode; it picks which OK branch commandAction takes.
     */
    boolean online;
    int score;
    int responseCode;
    HttpConnection connection;
    /**
     * Shared by the static methods; each operation opens it, and closeStore closes it and sets it
     * to null.
     */
    static RecordStore store;
    /**
     * The serialised top five plus the player's details, as built by insertScore and stored as one
     * UTF record.
     */
    public static String scoreData;
    TextField nameField;
    TextField emailField;
    TextField countryField;
    Command cancelCommand;
    Command okCommand;

    public SubmitScoreForm(BofP_N40_128_160 bofp) {
        super("Submit Your Score");
        this.midlet = bofp;
        this.okCommand = new Command("OK", Command.SCREEN, 1);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        this.nameField = new TextField("Your name:", "", 15, TextField.ANY);
        this.emailField = new TextField("Email:", "", 30, TextField.ANY);
        this.countryField = new TextField("Country:", "", 15, TextField.ANY);
        this.nameField.setString(BofP_N40_128_160.playerName);
        this.emailField.setString(BofP_N40_128_160.playerEmail);
        this.countryField.setString(BofP_N40_128_160.playerCountry);
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        this.append(this.nameField);
        this.append(this.emailField);
        this.append(this.countryField);
        this.setCommandListener(this);
    }

    final void setSubmitMode(boolean onlineMode, int newScore) {
        this.online = onlineMode;
        this.score = newScore;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand && !this.online) {
            // With an empty name, OK does nothing and the form stays up.
            if (this.nameField.getString().length() != 0) {
                BofP_N40_128_160.playerName = this.nameField.getString();
                BofP_N40_128_160.playerEmail = this.emailField.getString();
                BofP_N40_128_160.playerCountry = this.countryField.getString();
                if (this.online) {
                    return;
                }
                this.saveScores();
                BofP_N40_128_160.resetCanvasState();
                Display.getDisplay(this.midlet).setCurrent(this.midlet.gameCanvas);
            }
        } else if (command == this.okCommand && this.online) {
            BofP_N40_128_160.playerName = this.nameField.getString();
            BofP_N40_128_160.playerEmail = this.emailField.getString();
            BofP_N40_128_160.playerCountry = this.countryField.getString();
            // Appended as a fourth item after the three text fields; submitOnline later trims the
            // form back to those three.
            this.append(new StringBuffer().append("Name:").append(BofP_N40_128_160.playerName).append("\nEmail: ").append(BofP_N40_128_160.playerEmail).append("\nContrystr: ").append(BofP_N40_128_160.playerCountry).append("\nScore: ").append(this.score).append("\n").toString());
            // off the event thread, which the connection would hold up
            new Thread() {
                public void run() {
                    SubmitScoreForm.this.submitOnline();
                }
            }.start();
        } else if (command == this.cancelCommand) {
            BofP_N40_128_160.resetCanvasState();
            Display.getDisplay(this.midlet).setCurrent(this.midlet.gameCanvas);
        }
    }

    private boolean insertScore() {
        boolean changed = false;
        // The new entry is carried down the list: wherever it beats the stored score it takes that
        // slot, and the displaced entry is carried on. With scores 90, 70, 50, 30, 10 and a new
        // 60, it lands at index 2, 50 and 30 shift down, and 10 drops out. An equal score does not
        // displace the stored one, so the older entry stays above.
        int carriedScore = this.score;
        String carriedName = BofP_N40_128_160.playerName;
        for (int i = 0; i < 5; ++i) {
            if (BofP_N40_128_160.playerScores[i] >= carriedScore) continue;
            changed = true;
            int displacedScore = BofP_N40_128_160.playerScores[i];
            BofP_N40_128_160.playerScores[i] = carriedScore;
            carriedScore = displacedScore;
            String displacedName = BofP_N40_128_160.playerNames[i];
            BofP_N40_128_160.playerNames[i] = carriedName;
            carriedName = displacedName;
        }
        // Top five names and scores, then the player's details, joined by separator characters.
        scoreData = new StringBuffer().append(BofP_N40_128_160.playerNames[0]).append("@").append(BofP_N40_128_160.playerScores[0]).append("/").append(BofP_N40_128_160.playerNames[1]).append("*").append(BofP_N40_128_160.playerScores[1]).append("~").append(BofP_N40_128_160.playerNames[2]).append("^").append(BofP_N40_128_160.playerScores[2]).append("(").append(BofP_N40_128_160.playerNames[3]).append(")").append(BofP_N40_128_160.playerScores[3]).append("!").append(BofP_N40_128_160.playerNames[4]).append("#").append(BofP_N40_128_160.playerScores[4]).append("%").append(BofP_N40_128_160.playerName).append("&").append(BofP_N40_128_160.playerEmail).append("$").append(BofP_N40_128_160.playerCountry).append("+").toString();
        // True when any slot was replaced.
        return changed;
    }

    private void saveScores() {
        this.insertScore();
        try {
            byte[] data;
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                // writeUTF prefixes the modified UTF-8 bytes with a two-byte length, which
                // loadScores reads back with readUTF.
                dataOutputStream.writeUTF(scoreData);
                data = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
            }
            catch (IOException ioException) {
                // Rethrown so a write failure ends in the same silent catch as a record store
                // failure.
                throw new RecordStoreException();
            }
            SubmitScoreForm.store = RecordStore.openRecordStore("Bay_of_Pigs", true);
            // Record 1 must already exist for this call to succeed; loadScores adds it to an empty
            // store.
            SubmitScoreForm.store.setRecord(1, data, 0, data.length);
            SubmitScoreForm.closeStore();
            return;
        }
        catch (RecordStoreException recordStoreException) {
        }
    }

    private void submitOnline() {
        this.append("Please wait while retrieving online scores...");
        try {
            // Spaces in the name become underscores before encoding; email and country are encoded
            // as they are.
            this.connection = (HttpConnection)Connector.open(new StringBuffer().append("http://scores.example/backend/scoresubmission.asp?game=Bay_of_Pigs&name=").append(SubmitScoreForm.encode(BofP_N40_128_160.playerName.replace(' ', '_'))).append("&score=").append(this.score).append("&series=N40_128_160").append("&email=").append(SubmitScoreForm.encode(BofP_N40_128_160.playerEmail)).append("&country=").append(SubmitScoreForm.encode(BofP_N40_128_160.playerCountry)).toString());
            System.out.println("yyyyyyyyyy");
            // Reading the response code sends the request and waits for the reply; the value is
            // stored in responseCode.
            this.responseCode = this.connection.getResponseCode();
            System.out.println(new StringBuffer().append("xxxxxxxxxxxxx:").append(this.responseCode).toString());
            // Drops the wait message and the summary, keeping the three text fields.
            while (this.size() > 3) {
                this.delete(this.size() - 1);
            }
            BofP_N40_128_160.resetCanvasState();
            Display.getDisplay(this.midlet).setCurrent(this.midlet.gameCanvas);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            while (this.size() > 3) {
                this.delete(this.size() - 1);
            }
            // On failure the form stays on screen with this message instead of returning to the
            // game canvas.
            this.append("Connection Failed\n");
        }
        // Runs after either outcome, so the score enters the local top five even when sending
        // fails.
        this.saveScores();
    }

    // UTF-8 bytes, with all but letters, digits and "-_.*" as %XX, for a query value
    private static String encode(String text) throws UnsupportedEncodingException {
        StringBuffer encoded = new StringBuffer();
        byte[] bytes = text.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; ++i) {
            // Masking gives a value from 0 to 255, so bytes above 0x7F still index the hex digits
            // correctly; "a b" becomes "a%20b".
            int b = bytes[i] & 0xFF;
            if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || "-_.*".indexOf(b) >= 0) {
                encoded.append((char)b);
            } else {
                encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 0xF));
            }
        }
        return encoded.toString();
    }

    private static void createDefaultRecord() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            byte[] data;
            try {
                // Placeholder names with zero scores and empty player details, in the same
                // separator layout that insertScore writes.
                SubmitScoreForm.scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                dataOutputStream.writeUTF(SubmitScoreForm.scoreData);
                data = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
            }
            catch (IOException ioException) {
                System.out.println(ioException);
                throw new RecordStoreException();
            }
            // Record IDs in a record store start at 1, so in the empty store this becomes the
            // record that saveScores overwrites.
            SubmitScoreForm.store.addRecord(data, 0, data.length);
            return;
        }
        catch (RecordStoreException recordStoreException) {
            // Only the failure path closes the store here; on success loadScores closes it.
            SubmitScoreForm.closeStore();
            System.out.println(recordStoreException);
            return;
        }
    }

    public static void loadScores() {
        try {
            ByteArrayInputStream byteArrayInputStream;
            byte[] record;
            SubmitScoreForm.store = RecordStore.openRecordStore("Bay_of_Pigs", true);
            // An empty store gets the default record, which also sets scoreData.
            if (SubmitScoreForm.store.getNumRecords() == 0) {
                SubmitScoreForm.createDefaultRecord();
            } else if ((record = SubmitScoreForm.store.getRecord(1)) != null) {
                try {
                    byteArrayInputStream = new ByteArrayInputStream(record);
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                    SubmitScoreForm.scoreData = dataInputStream.readUTF();
                    dataInputStream.close();
                    // An empty stored string falls back to the default table.
                    if (SubmitScoreForm.scoreData.equals("")) {
                        SubmitScoreForm.scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                    }
                }
                catch (IOException ioException) {}
            }
        }
        catch (RecordStoreException recordStoreException) {
            System.out.println(recordStoreException);
        }
        // Runs on every path, including after a failure to open the store.
        SubmitScoreForm.closeStore();
    }

    private static void closeStore() {
        if (SubmitScoreForm.store != null) {
            try {
                SubmitScoreForm.store.closeRecordStore();
            }
            catch (RecordStoreException recordStoreException) {
            }
            // Set to null so a later closeStore does nothing until the store is opened again.
            SubmitScoreForm.store = null;
        }
    }

}
