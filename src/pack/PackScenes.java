import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes scene/sPackage.dat from scenes.txt, one entry per rank as Script.loadScript reads it: the
 * rank header, one init event whose orders are g_initFish calls, and the exp, int and array
 * tables. Values are script indices as Variable reads them: 0..32767 stand for themselves, any
 * other value is put in the int table and written as -(entry + 1).
 */
class PackScenes {

    static void write(File src, File out) throws IOException {
        List<String> names = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        for (String row : Pack.rows(new File(src, "scenes.txt"))) {
            String[] cols = row.split("\\s+");
            List<Integer> ints = new ArrayList<>();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeByte(0); // no resource lists
            // Rank header: [0] show flag, [4] music, [5] map, [6] boss card, [16] starting tools.
            short[] head = new short[17];
            head[0] = index(cols[1], ints);
            head[4] = index(cols[2], ints);
            head[5] = index(cols[3], ints);
            head[6] = index(cols[4], ints);
            // -1 names array entry 0, the tool list written at the end; "-" writes 0 and no array.
            head[16] = (short) (cols[5].equals("-") ? 0 : -1);
            writeShorts(data, head);
            data.writeShort(0); // no enemy info
            // The init event: type 0, variable 0, condition exp[0], not key-alive.
            data.writeShort(1);
            writeShorts(data, new short[] {0, 0, -1, 0});
            // Every column after the sixth is one g_initFish order.
            data.writeShort(cols.length - 6);
            for (int i = 6; i < cols.length; i++) {
                String[] args = cols[i].split(",");
                short[] order = new short[8];
                order[0] = 77; // g_initFish; order[7] 0 is a null ai array
                for (int j = 0; j < 6; j++) {
                    // Only the first six comma-separated values are read; fewer than six throws.
                    order[j + 1] = index(args[j], ints);
                }
                writeShorts(data, order);
            }
            // This is exp entry 0, the condition that -1 in the init event names.
            byte[] condition = "condition none".getBytes(StandardCharsets.UTF_8);
            data.writeShort(1);
            data.writeShort(condition.length);
            data.write(condition);
            // The int table is written after the orders because index() fills it while the orders
            // are built.
            data.writeShort(ints.size());
            for (int value : ints) {
                data.writeInt(value);
            }
            if (cols[5].equals("-")) {
                data.writeShort(0);
            } else {
                String[] tools = cols[5].split(",");
                short[] array = new short[tools.length];
                for (int i = 0; i < tools.length; i++) {
                    // Tool numbers are written as they are, not passed through index().
                    array[i] = Short.parseShort(tools[i]);
                }
                data.writeShort(1);
                writeShorts(data, array);
            }
            names.add(cols[0]);
            bodies.add(bytes.toByteArray());
        }
        Pack.writePak(new File(out, "scene/sPackage.dat"), names, bodies);
    }

    private static short index(String text, List<Integer> ints) {
        int value = Integer.parseInt(text);
        if (value >= 0 && value <= Short.MAX_VALUE) {
            return (short) value;
        }
        ints.add(value);
        // E.g. 40000 becomes entry 0 and is written as -1, and the next one as -2; a repeated
        // value gets a new entry each time.
        return (short) -ints.size();
    }

    /** A short count, then the shorts. */
    private static void writeShorts(DataOutputStream out, short[] values) throws IOException {
        out.writeShort(values.length);
        for (short value : values) {
            out.writeShort(value);
        }
    }
}
