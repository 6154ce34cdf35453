import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes data/db.pak (fish.txt, animals.txt, tools.txt), data/sprite.pak (sprites.txt) and
 * data/effect.pak (effects.txt) as Data.loadDB, loadSpriteData and loadEffData read them.
 */
class PackTables {

    static void write(File src, File out) throws IOException {
        // Column 2 onward holds the ints (10 for fish, 11 for animals, 6 for tools); tools have no
        // name, but column 1 is still skipped.
        Pack.writePak(new File(out, "data/db.pak"), List.of("fish", "animal", "tool"), List.of(
                records(new File(src, "fish.txt"), true, 10),
                records(new File(src, "animals.txt"), true, 11),
                records(new File(src, "tools.txt"), false, 6)));
        pak(new File(src, "sprites.txt"), new File(out, "data/sprite.pak"), true);
        pak(new File(src, "effects.txt"), new File(out, "data/effect.pak"), false);
    }

    /** A db table: short count, then per row (short length and UTF-8 name, if named) n ints. */
    static byte[] records(File table, boolean named, int n) throws IOException {
        List<String[]> rows = table(table);
        Body b = new Body();
        b.writeShort(rows.size());
        for (String[] c : rows) {
            if (named) {
                byte[] name = c[1].getBytes(StandardCharsets.UTF_8);
                b.writeShort(name.length);
                b.write(name);
            }
            for (int i = 0; i < n; i++) {
                b.writeInt(num(c[2 + i]));
            }
        }
        return b.bytes();
    }

    /** One entry per row, named by its first column. */
    static void pak(File table, File pak, boolean sprites) throws IOException {
        List<String> names = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        for (String[] c : table(table)) {
            names.add(c[0]);
            bodies.add(sprites ? sprite(c) : effect(c));
        }
        Pack.writePak(pak, names, bodies);
    }

    /**
     * Sections 'c' (the cells, row by row), 'm' (motions 0..2 that the row lists) and 's' (the
     * 'A' block: origin at the cell centre, attack box, hurt box, two unused boxes, no actions).
     */
    static byte[] sprite(String[] c) throws IOException {
        // Columns 1-2 give the image size and 3-4 the cell size; a remainder narrower than one
        // cell is dropped.
        int cw = num(c[3]), ch = num(c[4]), cols = num(c[1]) / cw, rows = num(c[2]) / ch;
        Body b = new Body();
        b.writeByte(3);
        b.writeChar('c');
        b.writeByte(1); // 8-byte clips: x, y, w, h as shorts
        b.writeShort(cols * rows);
        for (int i = 0; i < cols * rows; i++) {
            b.writeShort(i % cols * cw);
            b.writeShort(i / cols * ch);
            b.writeShort(cw);
            b.writeShort(ch);
        }
        if (c[6].equals("-")) { // Engine.getMotionValue falls back to motion 0 for ever
            throw new IOException("sprite " + c[0] + ": no idle motion");
        }
        int motions = 0;
        // Columns 6..8 are motion slots 0..2; they are counted first because the count byte comes
        // before them.
        for (int slot = 0; slot < 3; slot++) {
            motions += c[6 + slot].equals("-") ? 0 : 1;
        }
        b.writeChar('m');
        b.writeByte(motions);
        for (int slot = 0; slot < 3; slot++) {
            if (!c[6 + slot].equals("-")) {
                String[] cells = c[6 + slot].split(",");
                b.writeByte(slot);
                b.writeByte(cells.length);
                for (String cell : cells) {
                    // A cell must lie inside the cols x rows grid.
                    if (num(cell) >= cols * rows) {
                        throw new IOException("sprite " + c[0] + ": no cell " + cell);
                    }
                    // Column 5 is the delay, used by every frame.
                    frame(b, num(cell), num(c[5]), cw, ch);
                }
            }
        }
        b.writeChar('s');
        b.writeChar('A');
        b.writeShort(cw / 2);
        b.writeShort(ch / 2);
        b.writeShort(0);
        b.writeShort(0);
        // Columns 9..16 fill the attack and hurt boxes; the last eight shorts are zero for the two
        // unused boxes.
        for (int i = 0; i < 16; i++) {
            b.writeShort(i < 8 ? num(c[9 + i]) : 0);
        }
        // 0 actions, followed by three zero shorts.
        b.writeByte(0);
        for (int i = 0; i < 3; i++) {
            b.writeShort(0);
        }
        return b.bytes();
    }

    /** Only a motion 0 of one frame: the whole image 3/id, centred, for ticks frames. */
    static byte[] effect(String[] c) throws IOException {
        Body b = new Body();
        b.writeByte(1);
        b.writeChar('m');
        b.writeByte(1);
        b.writeByte(0);
        b.writeByte(1);
        // Cell 0 is the whole image: width column 2, height column 3, delay column 4.
        frame(b, 0, num(c[4]), num(c[2]), num(c[3]));
        return b.bytes();
    }

    /**
     * A motion frame (Tools.getMotionValue): the cell, then the delay in bits 2..6 (no mirror),
     * then 10-bit sign-magnitude offsets left, right, top, bottom that put the cell's centre on
     * the object's x, y: w/2, w/2, -h/2, 0.
     */
    static void frame(Body b, int cell, int delay, int w, int h) throws IOException {
        // The cell must fit 7 bits, the delay 5 bits (1..31), and each half size the 9 magnitude
        // bits.
        if (cell > 127 || delay < 1 || delay > 31 || w / 2 > 511 || h / 2 > 511) {
            throw new IOException("bad motion frame: cell " + cell + " delay " + delay);
        }
        b.writeByte(cell);
        b.writeByte(delay << 2);
        // Five 10-bit fields from the top: left w/2, right w/2, top 0x200|h/2 (sign bit set, so
        // negative), bottom 0. E.g. w 64, h 48: 32, 32, -24, 0.
        long bits = (long) (w / 2) << 30 | (long) (w / 2) << 20 | (long) (0x200 | h / 2) << 10;
        // The 40 bits are written high byte first, as 5 bytes.
        for (int shift = 32; shift >= 0; shift -= 8) {
            b.writeByte((int) (bits >> shift));
        }
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    /** The rows of a table, split on blanks; the first column numbers them from 0. */
    static List<String[]> table(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String row : Pack.rows(file)) {
            String[] c = row.split("\\s+");
            // Rows must run 0, 1, 2 with no gap or swap, because entries are written in row order.
            if (num(c[0]) != rows.size()) {
                throw new IOException(file.getName() + ": row " + rows.size() + " is numbered " + c[0]);
            }
            rows.add(c);
        }
        return rows;
    }

    static class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            // out is the ByteArrayOutputStream given to super; DataOutputStream does not buffer,
            // so every byte written is already there.
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }
}
