package org.fentatix.signfasterlegacy.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Nothing is registered here; every hook is applied through the mixins.
 */
public class SignfasterlegacyClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Cache cleanup is handled in MinecraftClientMixin.
    }

}
