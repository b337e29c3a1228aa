/*
 * Renders sign text into off-screen images and packs them into shared 1024-pixel atlas pages, so
 * each distinct text gets a texture region with UV coordinates. getOrCreateRegion keys each
 * request by a hash of the text and returns either a cached region or null. On a miss it starts
 * generateImage on a pool thread, then hands the result to the class_310 executor, which pastes it
 * into the first page with a free slot block and caches the region. Pasting marks the page dirty,
 * and updateDirtyTextures must be called repeatedly to process those pages two at a time. Evicting
 * a cache entry frees its slots, and clearCache drops all regions and rebuilds the atlas with one
 * empty page.
 */
package org.fentatix.signfasterlegacy.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8242;

public class SignTextureManager {

    /**
     * Insertion-ordered, so the pages dirtied earliest are processed first. A page pasted into
     * several times before processing is queued only once.
     */
    private static final Set<AtlasPage> DIRTY_PAGES = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final int MAX_CACHE_SIZE = 2048;
    /**
     * Holds the hashes whose image is being generated, so a second async job for the same key is
     * not started while the first is in flight.
     */
    private static final Set<Long> PENDING_GENERATION = ConcurrentHashMap.newKeySet();

    private static final int PAGE_SIZE = 1024;
    private static final int SLOT_W = 96;
    private static final int SLOT_H = 50;
    /**
     * Ten 96-pixel columns use 960 of the 1024 pixels, and twenty 50-pixel rows use 1000, giving
     * 200 slots per page.
     */
    private static final int SLOTS_PER_ROW = PAGE_SIZE / SLOT_W; // 10
    private static final int SLOTS_PER_COL = PAGE_SIZE / SLOT_H; // 20

    /**
     * Access-ordered, so each get moves the entry to the end and the eldest entry is the least
     * recently used. Once a put pushes the size past 2048, that entry's atlas slots are freed
     * before it is dropped. Apart from clearCache, this is the only place slots are released, so
     * pages keep being added until eviction starts.
     */
    private static final Map<Long, AtlasRegion> CACHE = Collections.synchronizedMap(
            new LinkedHashMap<Long, AtlasRegion>(256, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, AtlasRegion> eldest) {
                    if (size() > MAX_CACHE_SIZE) {
                        eldest.getValue().free();
                        return true;
                    }
                    return false;
                }
            }
    );
    private static final AtlasManager GLOBAL_ATLAS = new AtlasManager("sf_signs_atlas");

    private static Font MINECRAFT_FONT;
    private static Font FALLBACK_FONT;
    private static Font EMOJI_FONT;

    static {
        // Each of the three fonts is loaded at size 12 from a bundled resource. It falls back to a
        // 12-point SansSerif font if the resource is absent or cannot be parsed.
        try (InputStream is = SignTextureManager.class.getResourceAsStream("/assets/fonts/minecraft.otf")) {
            MINECRAFT_FONT = is != null ? Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(12f) : new Font("SansSerif", Font.BOLD, 12);
        } catch (Exception e) { MINECRAFT_FONT = new Font("SansSerif", Font.BOLD, 12); }
        try (InputStream is = SignTextureManager.class.getResourceAsStream("/assets/fonts/cjk_font.otf")) {
            FALLBACK_FONT = is != null ? Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(12f) : new Font("SansSerif", Font.PLAIN, 12);
        } catch (Exception e) { FALLBACK_FONT = new Font("SansSerif", Font.PLAIN, 12); }
        try (InputStream is = SignTextureManager.class.getResourceAsStream("/assets/fonts/smp.otf")) {
            EMOJI_FONT = is != null ? Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(12f) : new Font("SansSerif", Font.PLAIN, 12);
        } catch (Exception e) { EMOJI_FONT = new Font("SansSerif", Font.PLAIN, 12); }
    }

    public static void updateDirtyTextures() {
        // The unsynchronized emptiness check is only a quick exit; the iteration below holds the
        // set's lock, as iterating a synchronizedSet requires.
        if (DIRTY_PAGES.isEmpty()) return;
        synchronized (DIRTY_PAGES) {
            Iterator<AtlasPage> it = DIRTY_PAGES.iterator();
            int uploaded = 0;
            // At most two pages are handled per call, each getting method_4524 on its texture and
            // leaving the set; any remaining pages wait for the next call.
            while (it.hasNext() && uploaded < 2) {
                it.next().texture.method_4524();
                it.remove();
                uploaded++;
            }
        }
    }

    public static AtlasRegion getOrCreateRegion(class_8242 text) {
        if (isTextEmpty(text)) return null;
        // Text containing any code point that neither the primary nor the fallback font can show
        // is rendered at double size into a 2x2 slot block.
        int scale = needsEmojiScale(text) ? 2 : 1;
        // Scale and glow are part of the key, so the same words at another scale or glow state get
        // their own region.
        long hash = computeHash(text, scale, text.method_49856());
        AtlasRegion cached = CACHE.get(hash);
        if (cached != null) return cached;
        // Null means not ready yet; once the job finishes, a later call finds the region in the
        // cache.
        if (PENDING_GENERATION.contains(hash)) return null;
        PENDING_GENERATION.add(hash);

        // supplyAsync with no executor runs generateImage on the common pool. Atlas insertion and
        // the cache update run on the class_310.method_1551() executor, and the key leaves
        // PENDING_GENERATION on both branches.
        CompletableFuture.supplyAsync(() -> generateImage(text, scale))
                .thenAccept(nativeImg -> {
                    if (nativeImg != null) {
                        class_310.method_1551().execute(() -> {
                            AtlasRegion region = GLOBAL_ATLAS.addImage(nativeImg, scale);
                            // If no region comes back, nothing is cached, and the next request for
                            // this text starts a new job.
                            if (region != null) CACHE.put(hash, region);
                            nativeImg.close();
                            PENDING_GENERATION.remove(hash);
                        });
                    } else {
                        PENDING_GENERATION.remove(hash);
                    }
                });
        return null;
    }

    public static class_1011 generateImage(class_8242 text, int scale) {
        int width = SLOT_W * scale;
        int height = SLOT_H * scale;
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        try {
            // The Src composite with a transparent color sets every pixel to fully transparent
            // instead of blending over the default contents.
            g.setComposite(AlphaComposite.Src);
            g.setColor(new Color(0, 0, 0, 0));
            g.fillRect(0, 0, width, height);
            // With antialiasing off, text pixels are either the full draw color or left untouched.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            // The single-int Color constructor makes the draw color fully opaque, whatever the
            // upper byte holds.
            Color drawColor = new Color(text.method_49872().method_16357());
            class_2561[] lines = text.method_49877(false);
            int lineHeight = 10 * scale;
            int totalH = lines.length * lineHeight;
            // At scale 1 the image is 96x50 with 10-pixel lines, so four lines give totalH 40,
            // startY = (50-40)/2+10 = 15, and baselines at 15, 25, 35 and 45.
            int startY = (height - totalH) / 2 + lineHeight;

            for (int i = 0; i < lines.length; i++) {
                String s = lines[i].getString();
                if (s.isEmpty()) continue;

                // Each code point is measured with the font that will draw it, plus one pixel of
                // tracking after any glyph not from the primary font, which is the same tracking
                // rule renderSmartString applies.
                int totalStringWidth = 0;
                int[] codePoints = s.codePoints().toArray();
                for (int cp : codePoints) {
                    g.setFont(getScaledFont(cp, scale));
                    int tracking = (getFontType(cp) == 0) ? 0 : 1;
                    totalStringWidth += g.getFontMetrics().charWidth(cp) + tracking;
                }

                // A line measuring 60 pixels on a 96-pixel image starts at x = 18.
                int x = (width - totalStringWidth) / 2;
                renderSmartString(g, s, x, startY + i * lineHeight, text.method_49856(), drawColor, scale);
            }
        } finally {
            g.dispose();
        }

        // The pixels are copied one by one into a new class_1011 of the same size. The caller owns
        // it and must close it.
        class_1011 nativeImg = new class_1011(width, height, true);
        for (int yy = 0; yy < height; yy++) {
            for (int xx = 0; xx < width; xx++) {
                nativeImg.method_61941(xx, yy, img.getRGB(xx, yy));
            }
        }
        return nativeImg;
    }

    /**
     * When glowing, each glyph is first drawn at its eight neighbouring offsets in the glow color.
     * The whole line is then drawn again at the original positions in the main color, leaving a
     * one-pixel outline beneath the text.
     */
    private static void renderSmartString(Graphics2D g, String text, int x, int y, boolean glowing, Color color, int scale) {
        int[] codePoints = text.codePoints().toArray();
        if (glowing) {
            g.setColor(makeGlowColor(color));
            int curX = x;
            for (int cp : codePoints) {
                g.setFont(getScaledFont(cp, scale));
                String s = new String(Character.toChars(cp));
                int tracking = (getFontType(cp) == 0) ? 0 : 1;
                for (int[] o : new int[][]{{-1,-1},{0,-1},{1,-1},{-1,0},{1,0},{-1,1},{0,1},{1,1}}) g.drawString(s, curX+o[0], y+o[1]);
                curX += g.getFontMetrics().stringWidth(s) + tracking;
            }
        }
        int curX = x; g.setColor(color);
        for (int cp : codePoints) {
            g.setFont(getScaledFont(cp, scale));
            String s = new String(Character.toChars(cp));
            int tracking = (getFontType(cp) == 0) ? 0 : 1;
            g.drawString(s, curX, y); curX += g.getFontMetrics().stringWidth(s) + tracking;
        }
    }

    /**
     * 0 is the primary font, 1 the fallback font and 2 neither. Type 2 glyphs go to the third font
     * even if it cannot show them either.
     */
    private static int getFontType(int cp) {
        if (MINECRAFT_FONT.canDisplay(cp)) return 0;
        if (FALLBACK_FONT.canDisplay(cp)) return 1;
        return 2;
    }

    private static Font getScaledFont(int cp, int scale) {
        int type = getFontType(cp);
        // Type 2 glyphs get a fixed 16-point size whatever the scale, while the other fonts get 12
        // points times the scale, e.g. 24 at scale 2.
        float size = (type == 2) ? 16f : (12f * scale);
        if (type == 0) return MINECRAFT_FONT.deriveFont(size);
        if (type == 1) return FALLBACK_FONT.deriveFont(size);
        return EMOJI_FONT.deriveFont(size);
    }

    private static boolean needsEmojiScale(class_8242 text) {
        for (class_2561 line : text.method_49877(false)) {
            if (line == null) continue;
            String s = line.getString();
            if (s.codePoints().anyMatch(cp -> !MINECRAFT_FONT.canDisplay(cp) && !FALLBACK_FONT.canDisplay(cp))) return true;
        }
        return false;
    }

    private static long computeHash(class_8242 t, int scale, boolean emissive) {
        // A 31-multiplier polynomial over each line's string, the color value, the glow flag, the
        // scale and the emissive flag; overflow simply wraps in long arithmetic.
        long h = 7;
        for (class_2561 line : t.method_49877(false)) h = h * 31 + (line == null ? 0 : line.getString().hashCode());
        h = h * 31 + t.method_49872().method_16357();
        h = h * 31 + (t.method_49856() ? 1 : 0);
        h = h * 31 + scale;
        h = h * 31 + (emissive ? 1 : 0);
        return h;
    }

    private static boolean isTextEmpty(class_8242 text) {
        // Null text, or lines that are all null or whitespace, count as empty, so no image is made
        // for them.
        if (text == null) return true;
        for (class_2561 t : text.method_49877(false)) if (t != null && !t.getString().trim().isEmpty()) return false;
        return true;
    }

    private static Color makeGlowColor(Color base) {
        // Black text glows with a fixed light color. Any other color glows with each channel
        // divided by three, e.g. (255, 0, 90) gives (85, 0, 30).
        if (base.getRed()==0 && base.getGreen()==0 && base.getBlue()==0) return new Color(237,232,202);
        return new Color(Math.min(base.getRed()/3,255), Math.min(base.getGreen()/3,255), Math.min(base.getBlue()/3,255));
    }

    /**
     * Regions are not freed one by one here, since the atlas clear destroys every page anyway.
     */
    public static void clearCache() { synchronized(CACHE) { CACHE.clear(); } GLOBAL_ATLAS.clear(); }

    /**
     * Describes a placed image: its page id, its UVs as fractions of the page, and the top-left
     * slot and scale needed to release its block.
     */
    public static class AtlasRegion {
        public final class_2960 pageId;
        public final float u1, v1, u2, v2;
        private final AtlasPage page;
        private final int slotIndex;
        private final int scale;

        public AtlasRegion(class_2960 id, float u1, float v1, float u2, float v2, AtlasPage page, int slotIndex, int scale) {
            this.pageId = id; this.u1 = u1; this.v1 = v1; this.u2 = u2; this.v2 = v2;
            this.page = page; this.slotIndex = slotIndex; this.scale = scale;
        }

        public void free() { if (page != null) page.freeSlot(slotIndex, scale); }
    }

    private static class AtlasManager {
        private final String baseName;
        private final List<AtlasPage> pages = new ArrayList<>();

        public AtlasManager(String baseName) {
            this.baseName = baseName;
            pages.add(new AtlasPage(0, baseName + "_0"));
        }

        /**
         * Uses first fit: pages are tried in creation order, and only when none has room is a new
         * page appended as baseName_N, where N is its index. An empty page always fits a scale 1
         * or 2 block at slot 0.
         */
        public synchronized AtlasRegion addImage(class_1011 img, int scale) {
            for (AtlasPage page : pages) {
                AtlasRegion r = page.acquireAndPaste(img, scale);
                if (r != null) return r;
            }
            AtlasPage newPage = new AtlasPage(pages.size(), baseName + "_" + pages.size());
            pages.add(newPage);
            return newPage.acquireAndPaste(img, scale);
        }
        /**
         * Every page is destroyed, then an empty page 0 is added so addImage always has a page to
         * try.
         */
        public synchronized void clear() { pages.forEach(AtlasPage::destroy); pages.clear(); pages.add(new AtlasPage(0, baseName + "_0")); }
    }

    private static class AtlasPage {
        final class_2960 id; final class_1011 image; final class_1043 texture;
        /**
         * Holds one flag per slot in row-major order: slot i sits at column i % 10 and row i / 10.
         */
        final boolean[] slotUsed = new boolean[SLOTS_PER_ROW * SLOTS_PER_COL];
        AtlasPage(int index, String name) {
            this.id = class_2960.method_60655("sf", name);
            this.image = new class_1011(PAGE_SIZE, PAGE_SIZE, true);
            // Fills the whole page image with 0 before registering its texture under id through
            // method_4616.
            this.image.method_4326(0, 0, PAGE_SIZE, PAGE_SIZE, 0);
            this.texture = new class_1043(() -> id.toString(), image);
            class_310.method_1551().method_1531().method_4616(id, texture);
        }
        /**
         * Takes the first block of scale-by-scale free slots in index order, marks it, copies the
         * small image to the block's top-left corner and closes the small image. For example, slot
         * 23 is column 3, row 2, so px = 288 and py = 100, and a 96x50 image gives u1 = 0.28125,
         * v1 = 100/1024, u2 = 0.375 and v2 = 150/1024.
         */
        synchronized AtlasRegion acquireAndPaste(class_1011 smallImg, int scale) {
            for (int i = 0; i < slotUsed.length; i++) {
                if (canFit(i, scale)) {
                    markUsed(i, scale, true);
                    int col = i % SLOTS_PER_ROW; int row = i / SLOTS_PER_ROW;
                    int px = col * SLOT_W; int py = row * SLOT_H;
                    for (int y = 0; y < smallImg.method_4323(); y++)
                        for (int x = 0; x < smallImg.method_4307(); x++) image.method_61941(px + x, py + y, smallImg.method_61940(x, y));
                    DIRTY_PAGES.add(this); // 放入脏列表
                    float u1 = (float) px / PAGE_SIZE; float v1 = (float) py / PAGE_SIZE;
                    float u2 = (float) (px + smallImg.method_4307()) / PAGE_SIZE; float v2 = (float) (py + smallImg.method_4323()) / PAGE_SIZE;
                    smallImg.close(); return new AtlasRegion(id, u1, v1, u2, v2, this, i, scale);
                }
            }
            return null;
        }
        private boolean canFit(int index, int scale) {
            int col = index % SLOTS_PER_ROW; int row = index / SLOTS_PER_ROW;
            // A block must stay inside the grid: at scale 2, slot 9 fails because 9 + 2 > 10, and
            // every slot in row 19 fails because 19 + 2 > 20.
            if (col + scale > SLOTS_PER_ROW || row + scale > SLOTS_PER_COL) return false;
            for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) if (slotUsed[index + dx + dy * SLOTS_PER_ROW]) return false;
            return true;
        }
        private void markUsed(int index, int scale, boolean state) {
            // Sets the flags of the block whose top-left slot is index; bounds are checked by the
            // callers, through canFit or the range test in freeSlot.
            for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) slotUsed[index + dx + dy * SLOTS_PER_ROW] = state;
        }
        synchronized void freeSlot(int slotIndex, int scale) { if (slotIndex >= 0 && slotIndex < slotUsed.length) markUsed(slotIndex, scale, false); }
        /**
         * A destroyed page leaves the dirty set too, or the next frame would upload its freed image.
         */
        void destroy() { DIRTY_PAGES.remove(this); class_310.method_1551().method_1531().method_4615(id); image.close(); texture.close(); }
    }
}
