package org.fentatix.signfasterlegacy.util;

import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_8242;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SignRenderHelper {

    // Sign geometry (in blocks). The sign face is a WIDTH x HEIGHT plane
    // centered at origin. Each side is shifted along Z by its own offset
    // so text draws on top of the background texture without z-fighting.
    private static final float WIDTH_HALF = 0.45f;
    /**
     * Before any caller scaling, the quad is 0.9 by 0.44 blocks; with the 1.12 x scale the width
     * becomes about 1.008.
     */
    private static final float HEIGHT_HALF =  0.22f;

    /**
     * Render both sides of a sign's text using the atlas-driven render path.
     * A single quad is emitted per side regardless of line count, instead of
     * one quad per glyph.
     *
     * @param front          Front side text (or null).
     * @param back           Back side text (or null).
     * @param frontOffset    Z translation for front face (e.g. 0.005).
     * @param backOffset     Z translation for back face (e.g. -0.07). The back
     *                       is mirrored horizontally by flipping its UVs.
     * @param matrices       Current matrix stack (caller should still push/pop around this).
     * @param queue          Render queue.
     * @param light          Packed light.
     * @param signPos        Block position, used for distance check.
     */
    public static void renderSignText(
            class_8242 front,
            class_8242 back,
            float frontOffset,
            float backOffset,
            class_4587 matrices,
            class_11659 queue,
            int light,
            Vector3f signPos) {

        // Distance culling — skip rendering entirely far-away signs (> 48 blocks)
        double distSq = class_310.method_1551().field_1773.method_19418().method_71156()
            .method_1028(signPos.x, signPos.y, signPos.z);
        // Comparing squared values avoids a square root: 48 * 48 = 2304. Distance is measured to
        // the block's minimum corner, not its centre.
        if (distSq > 48.0 * 48.0) return;

        boolean hasFront = hasAnyText(front);
        boolean hasBack = hasAnyText(back);
        // Signs with only blank or whitespace lines emit no quads and never touch the texture
        // manager.
        if (!hasFront && !hasBack) return;

        // Build atlases up-front so we reuse them across both faces.
        SignTextureManager.AtlasRegion frontRegion = hasFront ? SignTextureManager.getOrCreateRegion(front) : null;
        // A region is requested only for a side that has visible text.
        SignTextureManager.AtlasRegion backRegion = hasBack ? SignTextureManager.getOrCreateRegion(back) : null;

        // Render each face in its own push/pop so no matrix state leaks.

        // Front: use UVs as they are (atlas V1 = text top).
        if (frontRegion != null) {
            matrices.method_22903();
            matrices.method_46416(0.0f, 0.0f, frontOffset);
            boolean frontEmissive = front != null && front.method_49856();
            // An emissive side uses packed light 0xF000F0, which is 15 in both the block and sky
            // fields, so world light is ignored.
            drawQuad(matrices, queue, frontRegion, frontEmissive ? 0xF000F0 : light, 1.0f, false);
            matrices.method_22909();
        }

        // Back: UVs flipped horizontally.
        if (backRegion != null) {
            matrices.method_22903();
            matrices.method_46416(0.0f, 0.0f, backOffset);
            boolean backEmissive = back != null && back.method_49856();
            // The back face points the other way, so its normal is -1 and its U range is swapped
            // to keep the text readable from behind.
            drawQuad(matrices, queue, backRegion, backEmissive ? 0xF000F0 : light, -1.0f, true);
            matrices.method_22909();
        }
    }

    private static void drawQuad(
            class_4587 matrices,
            class_11659 queue,
            SignTextureManager.AtlasRegion region,
            int light,
            float normalZ,
            boolean flipU) {

        // Render layer bound to the atlas page holding this region.
        class_1921 layer = class_12249.method_76000(region.pageId);
        queue.method_73483(
            matrices,
            layer,
            (matricesEntry, vc) -> {
                Matrix4f m = matricesEntry.method_23761();
                // Swapping u1 and u2 mirrors the texture horizontally without changing the vertex
                // positions.
                float u1 = flipU ? region.u2 : region.u1;
                float u2 = flipU ? region.u1 : region.u2;
                float v1 = region.v1;
                float v2 = region.v2;

                // Vertices go top-left, top-right, bottom-right, bottom-left, with v1 on the top
                // edge. Reordering them changes the winding and the text orientation.
                vc.method_22918(m, -WIDTH_HALF, HEIGHT_HALF, 0.0f)
                    .method_1336(255, 255, 255, 255)
                    .method_22913(u1, v1)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_22914(0.0f, 0.0f, normalZ);

                vc.method_22918(m, WIDTH_HALF, HEIGHT_HALF, 0.0f)
                    .method_1336(255, 255, 255, 255)
                    .method_22913(u2, v1)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_22914(0.0f, 0.0f, normalZ);

                vc.method_22918(m, WIDTH_HALF, -HEIGHT_HALF, 0.0f)
                    .method_1336(255, 255, 255, 255)
                    .method_22913(u2, v2)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_22914(0.0f, 0.0f, normalZ);

                vc.method_22918(m, -WIDTH_HALF, -HEIGHT_HALF, 0.0f)
                    .method_1336(255, 255, 255, 255)
                    .method_22913(u1, v2)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_22914(0.0f, 0.0f, normalZ);
            }
        );
    }

    private static boolean hasAnyText(class_8242 text) {
        if (text == null) return false;
        // Only the false variant of the lines is checked, and null entries are skipped.
        for (class_2561 t : text.method_49877(false)) {
            if (t != null && !t.getString().trim().isEmpty()) return true;
        }
        return false;
    }

    public static float getYawFromDirection(class_2350 dir) {
        return switch (dir) {
            case field_11043 -> 180f;
            case field_11035 -> 0f;
            case field_11039 -> 90f;
            case field_11034 -> -90f;
            // Any direction other than the four listed yields 0 degrees.
            default -> 0f;
        };
    }
}
