/*
 * Draws placeholder artwork and packs it as PNG entries, one pack per image group. sprites.txt
 * rows come first: each records a sprite size and adds a hue-coloured oval to group 8. images.txt
 * rows follow, each expanding its index ranges and drawing one grid image per index into every
 * group it names. A later put for the same group and index replaces the earlier one. Each pack is
 * then written through Pack.writePak with entries named 0 up to its highest index.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Makes the placeholder images: images/<Tools.dirNames[group]>.pak, one PNG per index, drawn
 * from the rows of images.txt (its head explains them) and, for group 8, sprites.txt.
 */
class PackImages {

    /**
     * Pack file names, indexed by group number; a group number past the end of this array fails at
     * the write.
     */
    static final String[] DIRS = ("rank choose_rank deck effect midmenu more open ui_public sprite"
            + " showTower season shop choose_boss minimap load teach about ui_choose_modle ui_shop"
            + " icon_equip ui_statistic help th ui_inlay challenge ui_guoguanzanjiang ui_challegepass"
            + " enemy bullet pay mapbg midmenu2 choose_rankmap newtower newteach newpay changebody map"
            + " animal map2 map3 animal2 animal3").split(" ");
    static final String FONT = "WenQuanYi Micro Hei";

    static void write(File src, File out) throws IOException {
        // An unknown family makes Font fall back to another family, so the name check detects a
        // missing font; packing goes on anyway.
        if (!new Font(FONT, Font.BOLD, 12).getFamily().startsWith("WenQuanYi")) {
            System.err.println("PackImages: font " + FONT + " is missing; words will not show");
        }
        TreeMap<Integer, TreeMap<Integer, byte[]>> packs = new TreeMap<>();
        TreeMap<Integer, int[]> sprites = new TreeMap<>();
        for (String row : Pack.rows(new File(src, "sprites.txt"))) {
            String[] t = row.split("\\s+");
            int mode = Integer.parseInt(t[0]);
            int w = Integer.parseInt(t[1]), h = Integer.parseInt(t[2]);
            sprites.put(mode, new int[] {w, h});
            // The oval's hue comes from the mode number, and the size is kept so images.txt rows
            // with size - can reuse it.
            put(packs, 8, mode, draw(w, h, 1, 1, new String[] {"*o"}, new String[] {""}, mode));
        }
        for (String row : Pack.rows(new File(src, "images.txt"))) {
            String[] t = row.split("\\s+");
            List<Integer> indices = new ArrayList<>();
            for (String part : t[1].split(",")) {
                String[] ab = part.split("-");
                // A range like 3-5 yields 3, 4 and 5; a single number 7 yields just 7, because ab
                // then has one element.
                for (int i = Integer.parseInt(ab[0]); i <= Integer.parseInt(ab[ab.length - 1]); i++) {
                    indices.add(i);
                }
            }
            // Column 4 counts as a CxR grid only when it has that form; otherwise it is read as
            // the word column.
            int cols = 1, rows = 1, w = 0, h = 0, next = 4;
            if (t.length > 4 && t[4].matches("\\d+x\\d+")) {
                cols = Integer.parseInt(t[4].split("x")[0]);
                rows = Integer.parseInt(t[4].split("x")[1]);
                next = 5;
            }
            String word = t.length > next ? t[next] : "";
            String[] words = word.split("\\|");
            String[] colours = t[3].split("\\|");
            String last = colours[colours.length - 1];
            // The last colour's shape letter is copied onto the others unless it is the default
            // box: #f00|#0f0o becomes #f00o and #0f0o.
            for (int i = 0; i < colours.length - 1; i++) {
                colours[i] += shape(last) == 'b' ? "" : last.substring(last.length() - 1);
            }
            if (!t[2].equals("-")) {
                w = Integer.parseInt(t[2].split("x")[0]);
                h = Integer.parseInt(t[2].split("x")[1]);
            }
            for (int k = 0; k < indices.size(); k++) {
                int index = indices.get(k);
                // Cells of later indices continue the colour and word cycle: with two colours and
                // a 1x1 grid, the indices at k 0, 1 and 2 take colours 0, 1 and 0.
                int first = k * cols * rows;
                if (t[2].equals("-")) {
                    int[] size = sprites.get(index);
                    if (size == null) {
                        System.err.println("PackImages: no sprites.txt row for mode " + index);
                        continue;
                    }
                    // Size - divides the size in that mode's sprites.txt row evenly across the
                    // grid, truncating: a width of 100 over 3 columns gives 33.
                    w = size[0] / cols;
                    h = size[1] / rows;
                }
                String[] c = new String[cols * rows], s = new String[cols * rows];
                for (int i = 0; i < c.length; i++) {
                    c[i] = colours[(first + i) % colours.length];
                    s[i] = words[(first + i) % words.length];
                }
                for (String g : t[0].split(",")) {
                    put(packs, Integer.parseInt(g), index, draw(w, h, cols, rows, c, s, first));
                }
            }
        }
        byte[] filler = draw(16, 16, 1, 1, new String[] {"#808080"}, new String[] {""}, 0);
        for (int group : packs.keySet()) {
            TreeMap<Integer, byte[]> pack = packs.get(group);
            List<String> names = new ArrayList<>();
            List<byte[]> bodies = new ArrayList<>();
            // Entries are positional, so every index up to the highest gets one, and the grey
            // filler stands in for gaps.
            for (int i = 0; i <= pack.lastKey(); i++) {
                names.add(Integer.toString(i));
                bodies.add(pack.getOrDefault(i, filler));
            }
            Pack.writePak(new File(out, "images/" + DIRS[group] + ".pak"), names, bodies);
        }
    }

    static void put(TreeMap<Integer, TreeMap<Integer, byte[]>> packs, int group, int index, byte[] png) {
        packs.computeIfAbsent(group, g -> new TreeMap<>()).put(index, png);
    }

    /** A PNG of cols x rows cells of w x h, each one shape in its colour with its word. */
    static byte[] draw(int w, int h, int cols, int rows, String[] colours, String[] words, int hue)
            throws IOException {
        BufferedImage img = new BufferedImage(w * cols, h * rows, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int i = 0; i < cols * rows; i++) {
            // Cells fill row by row: with 3 columns, cell 4 sits at x w, y h.
            int x = i % cols * w, y = i / cols * h;
            char shape = shape(colours[i]);
            String hex = colours[i].substring(0, colours[i].length() - (shape == 'b' ? 0 : 1));
            // * takes golden-ratio hue steps, so hue 0, 1 and 2 give 0, 0.618 and 0.236, which
            // spreads neighbouring indices apart.
            Color colour = hex.equals("*") ? Color.getHSBColor((hue + i) * 0.618f % 1, 0.6f, 0.95f)
                    : colour(hex);
            // A weighted luma above 153 of 255 counts as light and gets near-black ink; darker
            // colours get white.
            boolean light = 0.3f * colour.getRed() + 0.59f * colour.getGreen() + 0.11f * colour.getBlue() > 153;
            Color ink = light ? new Color(0x1b1b1b) : Color.WHITE;
            // Shape t draws no background. Shape r fills the whole cell, while o and b are inset
            // by a pixel and get a darker 2-pixel rim when the cell exceeds 8 by 8.
            if (shape != 't') {
                g.setColor(colour);
                g.fill(shape == 'r' ? new Rectangle2D.Float(x, y, w, h) : outline(shape, x + 1, y + 1, w - 2, h - 2));
                if (shape != 'r' && w > 8 && h > 8) {
                    g.setColor(colour.darker());
                    g.setStroke(new BasicStroke(2));
                    g.draw(outline(shape, x + 2, y + 2, w - 4, h - 4));
                }
            }
            String word = words[i];
            if (word.isEmpty()) {
                continue;
            }
            int boxW = w;
            // A leading < centres the word in a square of the cell's shorter side, placed at its
            // left edge.
            if (word.startsWith("<")) {
                word = word.substring(1);
                boxW = Math.min(w, h);
            }
            // The size starts at 60% of the cell height (70% for t), clamped to 6..40, and only
            // shrinks to fit 86% of the box width and 80% of its height: h 50 gives 30, and a word
            // 100 wide in a 60 box scales by 0.516 to about 15.5.
            Font font = new Font(FONT, Font.BOLD, Math.max(6, Math.min(40, Math.round(h * (shape == 't' ? 0.7f : 0.6f)))));
            Rectangle2D b = new TextLayout(word, font, g.getFontRenderContext()).getBounds();
            float fit = (float) Math.min(1, Math.min(boxW * 0.86 / b.getWidth(), h * 0.8 / b.getHeight()));
            font = font.deriveFont(Math.max(6, font.getSize2D() * fit));
            TextLayout text = new TextLayout(word, font, g.getFontRenderContext());
            b = text.getBounds();
            Shape outline = text.getOutline(AffineTransform.getTranslateInstance(
                    x + (boxW - b.getWidth()) / 2 - b.getX(), y + (h - b.getHeight()) / 2 - b.getY()));
            // For t the word is stroked in the ink and then filled in the cell colour, giving
            // coloured letters with a contrasting outline.
            if (shape == 't') {
                g.setColor(ink);
                g.setStroke(new BasicStroke(Math.max(1.5f, font.getSize2D() / 8), BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND));
                g.draw(outline);
                ink = colour;
            }
            g.setColor(ink);
            g.fill(outline);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** The shape letter at the end of a colour: o, r, t, or b for the default rounded box. */
    static char shape(String colour) {
        char c = colour.charAt(colour.length() - 1);
        return "ort".indexOf(c) >= 0 ? c : 'b';
    }

    static Shape outline(char shape, float x, float y, float w, float h) {
        float r = Math.min(28, Math.min(w, h) / 3);
        return shape == 'o' ? new Ellipse2D.Float(x, y, w, h) : new RoundRectangle2D.Float(x, y, w, h, r, r);
    }

    static Color colour(String hex) {
        String s = hex.substring(1);
        // Three digits double up: #f0a becomes ff00aa.
        if (s.length() == 3) {
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        long v = Long.parseLong(s, 16);
        // Six digits are made opaque; eight are read as alpha then RGB, which is why the value is
        // parsed as a long before the cast.
        return new Color((int) v | (s.length() == 6 ? 0xff000000 : 0), true);
    }
}
