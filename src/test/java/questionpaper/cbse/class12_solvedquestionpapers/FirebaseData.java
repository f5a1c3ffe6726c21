package questionpaper.cbse.class12_solvedquestionpapers;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A temporary data folder that the Firebase stand-in reads instead of its own, from use() to the test's end. */
public class FirebaseData extends TemporaryFolder {

    /** Points the stand-in here; with nothing written, every read finds nothing. */
    public void use() {
        // Stays set until after(), so every read in the rest of the test goes to this folder.
        System.setProperty("firebase.data", getRoot().getPath());
    }

    /** Writes one file of the folder, such as "database.json", and points the stand-in here. */
    public void write(String path, String json) throws IOException {
        File file = new File(getRoot(), path);
        // Creates subfolders for paths such as "firestore/playlist.json".
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes());
        use();
    }

    @Override
    protected void after() {
        // Cleared before the folder is deleted, so a later test reads the default data again.
        System.clearProperty("firebase.data");
        super.after();
    }
}
