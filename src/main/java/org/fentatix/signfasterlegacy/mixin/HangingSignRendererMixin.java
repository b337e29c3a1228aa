/*
 * Adds a text pass after method_65820 of class_10529 finishes. For class_7713 and class_7715
 * blocks it centres a pushed matrix on the block, turns it to the block's facing, lowers it by
 * 0.17 and scales it by 1.5, then hands both sides' text to SignRenderHelper.renderSignText; other
 * blocks are left untouched.
 */
package org.fentatix.signfasterlegacy.mixin;

import net.minecraft.class_10529;
import net.minecraft.class_11659;
import net.minecraft.class_11971;
import net.minecraft.class_12075;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_4587;
import net.minecraft.class_7713;
import net.minecraft.class_7715;
import net.minecraft.class_7833;

import org.joml.Vector3f;
import org.fentatix.signfasterlegacy.util.SignRenderHelper;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10529.class)
public class HangingSignRendererMixin {

    @Inject(method = "method_65820", at = @At("TAIL"))
    private void renderCustomText(class_11971 renderState, class_4587 matrices, class_11659 queue, class_12075 cameraState, CallbackInfo ci) {
        matrices.method_22903();
        class_2680 state = renderState.field_62674;
        class_2248 block = state.method_26204();
        matrices.method_22904(0.5, 0.5, 0.5);

        if (block instanceof class_7713) {
            // The 16-step rotation value becomes degrees, for example value 4 gives -4 * 360 / 16
            // = -90.
            float rot = -state.method_11654(class_2741.field_12532) * 360f / 16f;
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rot));
            matrices.method_22904(0, -0.17, 0);
            matrices.method_22905(1.5f, 1.5f, 1.5f);
        } else if (block instanceof class_7715) {
            // Yaw comes from the direction property through getYawFromDirection and is negated to
            // match the branch above.
            float rot = -SignRenderHelper.getYawFromDirection(state.method_11654(class_2741.field_12481));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(rot));
            matrices.method_22904(0, -0.17, 0);
            matrices.method_22905(1.5f, 1.5f, 1.5f);
        } else {
            // Pops the entry pushed above before returning, so the caller's matrix stack stays
            // balanced.
            matrices.method_22909();
            return;
        }

        Vector3f pos = new Vector3f(renderState.field_62673.method_10263(), renderState.field_62673.method_10264(), renderState.field_62673.method_10260());
        // Equal ±0.045 offsets place front and back text at the same depth on either side of the
        // plane.
        SignRenderHelper.renderSignText(renderState.field_62739, renderState.field_62740, 0.045f, -0.045f, matrices, queue, renderState.field_62676, pos);

        matrices.method_22909();
    }
}
