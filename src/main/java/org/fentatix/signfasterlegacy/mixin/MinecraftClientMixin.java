/*
 * Hooks the start of two class_310 methods: each call to method_1523 first rebuilds textures
 * SignTextureManager has marked dirty, and each call to method_55505 first empties that manager's
 * cache.
 */
package org.fentatix.signfasterlegacy.mixin;

import net.minecraft.class_310;

import org.fentatix.signfasterlegacy.util.SignTextureManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Inject(method = "method_1523", at = @At("HEAD"))
    private void onRender(boolean tick, CallbackInfo ci) {
        SignTextureManager.updateDirtyTextures();
    }

    @Inject(method = "method_55505", at = @At("HEAD"))
    private void onDisconnected(CallbackInfo ci) {
        SignTextureManager.clearCache();
    }
}
