/*
 * Replaces class_10529's text drawing for class_2508 and class_2551 blocks. One hook cancels
 * method_65828 outright. The other runs after method_65820, places a pushed matrix on the sign
 * face by block type, and passes both sides to SignRenderHelper.renderSignText, which skips signs
 * beyond 48 blocks and sides without visible text. The push and the pop on each exit path must
 * stay paired.
 */
package org.fentatix.signfasterlegacy.mixin;

import net.minecraft.class_10529;
import net.minecraft.class_11659;
import net.minecraft.class_11971;
import net.minecraft.class_12075;
import net.minecraft.class_2248;
import net.minecraft.class_2508;
import net.minecraft.class_2551;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.joml.Vector3f;
import org.fentatix.signfasterlegacy.util.SignRenderHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10529.class)
public abstract class SignBlockEntityRendererMixin {

    /**
     * Suppress vanilla text rendering — we replace it with our own single-draw-call system.
     */
    @Inject(method = "method_65828", at = @At("HEAD"), cancellable = true)
    private void cancelDefaultText(class_11971 renderState, class_4587 matrices, class_11659 queue, boolean front, CallbackInfo ci) {
        // Cancelling at HEAD skips the method on every call whatever the front flag, so sign text
        // appears only through the renderCustomText hooks, including HangingSignRendererMixin's.
        ci.cancel();
    }

    /**
     * Render all text in one go via our atlas, pushing/popping our own matrices.
     */
    @Inject(method = "method_65820", at = @At("TAIL"))
    private void renderCustomText(class_11971 renderState, class_4587 matrices, class_11659 queue, class_12075 cameraState, CallbackInfo ci) {
        matrices.method_22903();

        matrices.method_22904(0.5, 0.5, 0.5);

        class_2680 state = renderState.field_62674;
        class_2248 block = state.method_26204();

        if (block instanceof class_2508) {
            // Rotation value r becomes -r * 22.5 degrees, for example 8 gives -180. The text is
            // then raised 0.35 and scaled less in X (1.12) than in Y and Z (1.2).
            float rot = -state.method_11654(class_2741.field_12532) * 360f / 16f;
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rot));
            matrices.method_22904(0, 0.35, 0.04);
            matrices.method_22905(1.12f, 1.2f, 1.2f);
        } else if (block instanceof class_2551) {
            float rot = -SignRenderHelper.getYawFromDirection(state.method_11654(class_2741.field_12481));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rot));
            // After rotating, the text moves 0.04 up and 0.4 toward negative Z, unlike the
            // standing branch's 0.35 up.
            matrices.method_22904(0, 0.04, -0.4);
            matrices.method_22905(1.12f, 1.2f, 1.2f);
        } else {
            matrices.method_22909();
            return;
        }

        // The helper checks these block coordinates' squared distance to the camera against 48 *
        // 48 = 2304.
        Vector3f pos = new Vector3f(
            renderState.field_62673.method_10263(),
            renderState.field_62673.method_10264(),
            renderState.field_62673.method_10260()
        );

        SignRenderHelper.renderSignText(
            renderState.field_62739, renderState.field_62740,
            0.005f,   // frontOffset — text depth in front of center
            -0.07f,   // backOffset  — text depth behind center
            matrices, queue, renderState.field_62676, pos
        );

        matrices.method_22909();
    }
}
