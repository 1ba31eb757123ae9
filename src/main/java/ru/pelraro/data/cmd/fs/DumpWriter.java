/*
 * Writes diagnostic output to files and packs files into a zip archive. writeDump opens a UTF-8
 * PrintWriter on a file and lets a WriterUser fill it. zipFiles streams a list of ZippableFile
 * objects into one archive, each adding a single entry named after its file. ZippableFile handles
 * the entry and leaves the copying of bytes to subclasses: FilteredFile rewrites each text line
 * through a list of constraints, and AsIsFile copies the bytes unchanged.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import com.google.api.client.util.Charsets;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ru.pelraro.util.log.FilteringStrategy;

public class DumpWriter {

    public File writeDump(File dumpFile, WriterUser user) throws IOException {
        PrintWriter pw = null;
        try {
            // An existing file at this path is truncated and overwritten by FileOutputStream.
            pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dumpFile), "UTF-8")));
            // The writer is flushed and closed even if write throws, and that exception then
            // reaches the caller.
            user.write(pw);
        } finally {
            //close writer
            if (pw != null) {
                pw.flush();
                pw.close();
            }
        }
        // PrintWriter keeps its write errors to itself, so a dump cut short, e.g. by a full disk,
        // is reported here.
        if (pw.checkError()) {
            throw new IOException("Cannot write " + dumpFile);
        }
        return dumpFile;
    }

    public File zipFiles(final File zipFile, final List<ZippableFile> files) throws IOException {
        ZipOutputStream zos = null;
        try {
            // An existing zip at this path is truncated, and entries are written in list order.
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (final ZippableFile file : files) {
                file.addToZip(zos);
            }
        } finally {
            if (zos != null) {
                try {
                    // A failure on close means the central directory was never written, so the
                    // zip is unreadable and the failure goes to the caller.
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        return zipFile;
    }

    public interface WriterUser {
        void write(PrintWriter writer);
    }

    public static abstract class ZippableFile {
        protected final File file;

        protected ZippableFile(@NonNull final File file) {
            this.file = file;
        }

        /**
         * Entry names come from the file name alone, so two files with the same name in different
         * directories would produce a duplicate entry, which ZipOutputStream rejects with a
         * ZipException.
         */
        public void addToZip(final ZipOutputStream zos) throws IOException {
            FileInputStream fis = null;
            try {
                // The input is opened before the entry starts, so a missing file fails before
                // anything for it is written to the archive.
                fis = new FileInputStream(file);
                final ZipEntry ze = new ZipEntry(file.getName());
                zos.putNextEntry(ze);
                writeContent(fis, zos);
            } finally {
                if (zos != null) {
                    // The entry is closed before the input stream, even when writeContent throws.
                    zos.closeEntry();
                }
                if (fis != null) {
                    fis.close();
                }
            }
        }

        /**
         * Copies the opened file into the current entry; implementations must leave zos open,
         * since later entries still write to it.
         */
        public abstract void writeContent(final FileInputStream fis, final ZipOutputStream zos) throws IOException;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final ZippableFile that = (ZippableFile) o;
            return file.equals(that.file);
        }

        @Override
        public int hashCode() {
            return file.hashCode();
        }

        @Override
        public String toString() {
            return file.toString();
        }
    }

    public static class FilteredFile extends ZippableFile {

        /**
         * Platform line separator appended to every line, so in the archive each line ends with it
         * whatever ending the source file used.
         */
        private static final String lineSeparator = System.getProperty("line.separator");
        private final List<FilteringStrategy.Constraint> constraints;

        public FilteredFile(File file, @NonNull List<FilteringStrategy.Constraint> constraints) {
            super(file);
            this.constraints = constraints;
        }

        /**
         * Constraints run in list order, each receiving the previous one's output.
         */
        private String applyConstraints(String line) {
            if (line != null) {
                for (final FilteringStrategy.Constraint constraint : constraints) {
                    line = constraint.apply(line);
                }
            }
            return line;
        }

        @Override
        public void writeContent(final FileInputStream fis, final ZipOutputStream zos) throws IOException {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(fis, Charsets.UTF_8));
                String nextLine = reader.readLine();

                while (nextLine != null) {
                    // The separator is added before filtering, so constraints see each line with
                    // its ending; with separator \n, the line abc reaches them as abc\n.
                    nextLine += lineSeparator;
                    nextLine = applyConstraints(nextLine);
                    zos.write(nextLine.getBytes(Charsets.UTF_8));
                    nextLine = reader.readLine();
                }
            } finally {
                if (reader != null) {
                    // Closing the reader also closes fis; addToZip closes it again, which
                    // FileInputStream tolerates.
                    reader.close();
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final FilteredFile that = (FilteredFile) o;
            // Equal only when both the file and the constraint list match.
            return super.equals(o) && constraints.equals(that.constraints);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + constraints.hashCode();
            return result;
        }

    }

    public static class AsIsFile extends ZippableFile {

        public AsIsFile(File file) {
            super(file);
        }

        @Override
        public void writeContent(final FileInputStream fis, final ZipOutputStream zos) throws IOException {
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at end of file, and each chunk of up to 4096 bytes is written as
            // read, so a 10000-byte file goes out as 4096, 4096 and 1808.
            while ((length = fis.read(buffer)) >= 0) {
                zos.write(buffer, 0, length);
            }
        }
    }
}
