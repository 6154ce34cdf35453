import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Build-time packer: makes the game's assets (data/*.pak, scene/sPackage.dat, payPoint.txt and
 * images/*.pak) from the plain tables in this folder. Usage: Pack <this folder> <assets folder>.
 */
public class Pack {

    public static void main(String[] args) throws Exception {
        File src = new File(args[0]);
        File out = new File(args[1]);
        new File(out, "data").mkdirs();
        new File(out, "scene").mkdirs();
        new File(out, "images").mkdirs();
        // payPoint.txt is copied as it is; REPLACE_EXISTING lets a second run write over the
        // first.
        Files.copy(new File(src, "payPoint.txt").toPath(), new File(out, "payPoint.txt").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PackTables.write(src, out);
        PackScenes.write(src, out);
        PackImages.write(src, out);
    }

    /**
     * Writes a pack as Data.openPack reads it: short 'A', short count, the names (u8 length and
     * UTF-8), the cumulative end offset of each entry, then the entries back to back.
     */
    static void writePak(File file, List<String> names, List<byte[]> bodies) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // 'A' goes out as the two bytes 0x00 0x41.
        out.writeShort('A');
        out.writeShort(names.size());
        for (String name : names) {
            byte[] b = name.getBytes(StandardCharsets.UTF_8);
            // write(int) keeps only the low byte, so a name must be at most 255 UTF-8 bytes.
            out.write(b.length);
            out.write(b);
        }
        // Bodies of 10, 4 and 6 bytes give ends 10, 14, 20; entry i runs from the previous end to
        // its own.
        int end = 0;
        for (byte[] body : bodies) {
            end += body.length;
            out.writeInt(end);
        }
        for (byte[] body : bodies) {
            out.write(body);
        }
        // The pack is built in memory first, so the file is opened only once the whole pack is
        // ready.
        file.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(bytes.toByteArray());
        }
    }

    /** The non-blank lines of a table file that are not comments (#). */
    static List<String> rows(File file) throws IOException {
        List<String> rows = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Lines are trimmed first, so an indented # line is dropped as a comment too.
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line);
            }
        }
        return rows;
    }
}
