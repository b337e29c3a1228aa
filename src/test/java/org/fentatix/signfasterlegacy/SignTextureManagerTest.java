package org.fentatix.signfasterlegacy;

import static org.fentatix.signfasterlegacy.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.fentatix.signfasterlegacy.util.SignTextureManager;
import org.fentatix.signfasterlegacy.util.SignTextureManager.AtlasRegion;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SignTextureManagerTest {
    private class_310 client;

    @BeforeEach
    void startGame() { client = start(); }

    private static Set<Integer> colours(class_1011 image) {
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < image.method_4323(); y++) for (int x = 0; x < image.method_4307(); x++) colours.add(image.method_61940(x, y));
        return colours;
    }

    @Test
    void linesAreDrawnCentredInTheirDyeColourOnATransparentImage() {
        class_1011 image = SignTextureManager.generateImage(text(0xFF0000, false, "Hi", "", "", "Hi"), 1);
        assertEquals(96, image.method_4307());
        assertEquals(50, image.method_4323());
        assertEquals(Set.of(0, 0xFFFF0000), colours(image));
        int left = 96, right = 0;
        boolean[] inkedRows = new boolean[50];
        for (int y = 0; y < 50; y++) for (int x = 0; x < 96; x++) {
            if (image.method_61940(x, y) == 0) continue;
            left = Math.min(left, x); right = Math.max(right, x); inkedRows[y] = true;
        }
        assertTrue(Math.abs(left - (95 - right)) <= 2, "ink from x " + left + " to " + right);
        // Four lines of 10 px, baselines at 15, 25, 35 and 45: the first and last line inked, the two between blank.
        assertTrue(inkedRows[14] && inkedRows[44]);
        for (int y = 16; y <= 34; y++) assertFalse(inkedRows[y], "row " + y);
    }

    @Test
    void glowingTextGetsAnOutlineAndUnknownGlyphsDoubleTheImage() {
        assertFalse(colours(SignTextureManager.generateImage(text(0, false, "Glow"), 1)).contains(0xFFEDE8CA));
        assertEquals(Set.of(0, 0xFF000000, 0xFFEDE8CA), colours(SignTextureManager.generateImage(text(0, true, "Glow"), 1)));
        assertEquals(Set.of(0, 0xFF550000, 0xFFFF0000), colours(SignTextureManager.generateImage(text(0xFF0000, true, "Glow"), 1)));
        AtlasRegion wide = region(client, text(0, false, "a\uE000"));
        assertEquals(192f / 1024, wide.u2 - wide.u1, 1e-6);
        assertEquals(100f / 1024, wide.v2 - wide.v1, 1e-6);
    }

    @Test
    void regionsAreMadeOffThreadThenCachedInAnAtlasPage() {
        assertNull(SignTextureManager.getOrCreateRegion(text(0, false, "Hello")), "null while the image is made");
        AtlasRegion hello = region(client, text(0, false, "Hello"));
        assertEquals(client.method_1531().textures.keySet().iterator().next(), hello.pageId);
        assertTrue(0 <= hello.u1 && hello.u2 <= 1 && 0 <= hello.v1 && hello.v2 <= 1);
        assertEquals(96f / 1024, hello.u2 - hello.u1, 1e-6);
        assertEquals(50f / 1024, hello.v2 - hello.v1, 1e-6);
        assertSame(hello, SignTextureManager.getOrCreateRegion(text(0, false, "Hello")));

        AtlasRegion world = region(client, text(0, false, "World"));
        assertFalse(world.u1 == hello.u1 && world.v1 == hello.v1, "another slot");
        assertNull(SignTextureManager.getOrCreateRegion(text(0, false, "", "   ")));
    }

    @Test
    void fullPagesAddPagesAndEachFrameUploadsAtMostTwo() throws InterruptedException {
        AtomicInteger queued = new AtomicInteger();
        client = new class_310() {
            @Override
            public void execute(Runnable task) { queued.incrementAndGet(); super.execute(task); }
        };
        client.method_55505();
        for (int i = 0; i < 401; i++) SignTextureManager.getOrCreateRegion(text(0, false, "sign " + i));
        for (int i = 0; i < 2000 && queued.get() < 401; i++) Thread.sleep(5);

        // Frame 1 pastes all 401 images: 200 fill page 0, 200 page 1, one goes to page 2.
        client.method_1523(true);
        Map<class_2960, class_1043> textures = client.method_1531().textures;
        assertEquals("[sf:sf_signs_atlas_0, sf:sf_signs_atlas_1, sf:sf_signs_atlas_2]", textures.keySet().toString());
        client.method_1523(true);
        assertEquals(2, textures.values().stream().filter(texture -> texture.uploaded != null).count());
        client.method_1523(true);
        assertEquals(3, textures.values().stream().filter(texture -> texture.uploaded != null).count());
    }

    @Test
    void leavingTheWorldEmptiesTheCacheAndLeavesOneEmptyPage() {
        region(client, text(0, false, "Bye"));
        client.method_55505();
        client.method_1523(true);
        class_1043 page = client.method_1531().textures.get(class_2960.method_60655("sf", "sf_signs_atlas_0"));
        assertEquals(Set.of(page), Set.copyOf(client.method_1531().textures.values()));
        assertTrue(Arrays.stream(page.image.copyPixels()).allMatch(pixel -> pixel == 0));
        assertNull(SignTextureManager.getOrCreateRegion(text(0, false, "Bye")));
    }
}
