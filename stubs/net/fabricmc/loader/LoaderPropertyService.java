package net.fabricmc.loader;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Stand-in loader's global properties for the Mixin library: a map. */
public class LoaderPropertyService implements IGlobalPropertyService {
    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    private record Key(String name) implements IPropertyKey {}

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }

    @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

    @Override
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return properties.containsKey(key) ? getProperty(key) : defaultValue; }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) { return properties.containsKey(key) ? String.valueOf(properties.get(key)) : defaultValue; }
}
