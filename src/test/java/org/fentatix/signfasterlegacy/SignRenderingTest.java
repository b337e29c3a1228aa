package org.fentatix.signfasterlegacy;

import static org.fentatix.signfasterlegacy.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_10529;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.client.main.Main;

import org.fentatix.signfasterlegacy.client.SignfasterlegacyClient;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SignRenderingTest {
    private class_310 client;

    @BeforeEach
    void startGame() { client = start(); }

    private static void assertCorner(float x, float y, float z, class_4588 quad) {
        Vector3f corner = quad.vertices.get(0).pos;
        assertTrue(corner.equals(new Vector3f(x, y, z), 1e-3f), "top-left corner " + corner);
    }

    @Test
    void theModLoadsAndDrawsEachSideAsOneAtlasQuad() {
        assertInstanceOf(SignfasterlegacyClient.class, Launcher.ENTRYPOINTS.get(0));
        place(client, "standing 0 0 0 0 000000 false | Front | two | lines | | Back |");
        List<class_4588> quads = quads(client, 2);
        assertEquals(2, quads.size());
        assertEquals(4, quads.get(0).vertices.size());
        assertEquals(List.of("sign board", "textured", "textured"), client.lastFrame.draws.stream().map(draw -> draw.layer.name()).toList());
    }

    @Test
    void standingAndWallSignsTurnByRotationOrFacing() {
        place(client, "standing 0 0 0 4 000000 false | Front | | | | Back |");
        place(client, "wall 0 0 2 east 000000 false | Wall |");
        List<class_4588> quads = quads(client, 3);
        // A quarter turn maps the sign's (x, y, z) to (-z, y, x) about the block centre.
        assertCorner(0.454f, 1.114f, -0.004f, quads.get(0));
        assertCorner(0.544f, 1.114f, -0.004f, quads.get(1));
        assertTrue(quads.get(0).vertices.get(0).u < quads.get(0).vertices.get(1).u);
        assertTrue(quads.get(1).vertices.get(0).u > quads.get(1).vertices.get(1).u, "the back's U range is swapped");
        assertEquals(-1, quads.get(1).vertices.get(0).normal.z);
        // Facing east turns the other way, and the wall offset puts the text against the west face.
        assertCorner(0.106f, 0.804f, 3.004f, quads.get(2));
    }

    @Test
    void hangingSignsTurnAndSitByTheirOwnOffsets() {
        place(client, "ceiling_hanging 0 0 0 4 000000 false | Ceiling |");
        place(client, "wall_hanging 0 0 2 south 000000 false | Wall |");
        List<class_4588> quads = quads(client, 2);
        assertCorner(0.4325f, 0.66f, -0.175f, quads.get(0));
        assertCorner(-0.175f, 0.66f, 2.5675f, quads.get(1));
    }

    @Test
    void farBlankAndNonSignBlocksDrawNothingAndGlowingTextIsFullyLit() {
        client.field_1773.method_19418().position = new class_243(0, 0, 0);
        place(client, "standing 49 0 0 0 000000 false | Too far |");
        place(client, "standing 0 0 0 0 000000 true | Glowing | | | |  |   |");
        quads(client, 1);
        for (int i = 0; i < 20; i++) frame(client);
        List<class_4588> quads = atlasQuads(client);
        assertEquals(1, quads.size(), "only the near sign's front");
        assertEquals(0xF000F0, quads.get(0).vertices.get(0).light);
        assertEquals(1, quads.get(0).vertices.get(0).normal.z);

        class_4587 matrices = new class_4587();
        class_11659 queue = new class_11659();
        new class_10529().method_65820(Main.place("block 0 0 0 0 000000 false | Not a sign |"), matrices, queue, new class_12075());
        assertEquals(List.of("sign board"), queue.draws.stream().map(draw -> draw.layer.name()).toList());
        assertTrue(matrices.method_22911(), "the matrix stack is as it was");
    }
}
