package org.fentatix.signfasterlegacy;

import java.util.List;

import net.minecraft.class_11971;
import net.minecraft.class_1767;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_8242;
import net.minecraft.client.main.Main;

import org.fentatix.signfasterlegacy.util.SignTextureManager;

/** The game as the tests run it: a fresh client that has left any world, and frames run until the mod's work is done. */
final class TestGame {

    static class_310 start() {
        class_310 client = new class_310();
        client.method_55505();
        return client;
    }

    static class_8242 text(int rgb, boolean glowing, String... lines) {
        class_2561[] texts = new class_2561[lines.length];
        for (int i = 0; i < lines.length; i++) texts[i] = class_2561.method_30163(lines[i]);
        return new class_8242(texts, new class_1767(rgb), glowing);
    }

    /** Places a block given as a line of the start's sign file. */
    static class_11971 place(class_310 client, String line) {
        class_11971 state = Main.place(line);
        client.world.add(state);
        return state;
    }

    static void frame(class_310 client) {
        client.method_1523(true);
        try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    static SignTextureManager.AtlasRegion region(class_310 client, class_8242 text) {
        SignTextureManager.AtlasRegion region;
        for (int i = 0; (region = SignTextureManager.getOrCreateRegion(text)) == null && i < 1000; i++) frame(client);
        return region;
    }

    /** Runs frames until the last one drew the given number of atlas quads (or two seconds passed); returns those quads. */
    static List<class_4588> quads(class_310 client, int count) {
        for (int i = 0; i < 400 && atlasQuads(client).size() < count; i++) frame(client);
        return atlasQuads(client);
    }

    static List<class_4588> atlasQuads(class_310 client) {
        return client.lastFrame.draws.stream().filter(draw -> draw.layer.name().equals("textured")).toList();
    }
}
