/*
 * Checks that cleaning a folder deletes its files and nested subfolders while the folder itself
 * remains.
 */
package ru.pelraro.data.cmd.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

@RunWith(RobolectricTestRunner.class)
public class CleanFolderCmdTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cleansNestedContentAndKeepsTheFolder() throws Exception {
        File dir = tmp.newFolder("attachments");
        new File(dir, "a.eml").createNewFile();
        File sub = new File(dir, "thumbs");
        sub.mkdirs();
        new File(sub, "b.png").createNewFile();

        // Runs the command on the default executor selector and unwraps its resulting status with
        // getOrThrow.
        CommandStatus<?> status = new CleanFolderCmd(dir).execute(ExecutorSelectors.defaultSelector()).getOrThrow();

        assertTrue(status instanceof CommandStatus.OK);
        assertTrue(dir.isDirectory());
        // An empty array, not null, shows that the folder still exists and that the thumbs
        // subfolder went with the files.
        assertArrayEquals(new String[0], dir.list());
    }
}
