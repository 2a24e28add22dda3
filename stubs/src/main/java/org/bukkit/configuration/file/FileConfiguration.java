// Stand-in for Paper: a plugin's config.yml read through SnakeYAML; dotted paths walk its sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Object root = Map.of();

    public void load(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath())) { root = new Yaml().load(in); }
    }

    public Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) node = node instanceof Map<?, ?> m ? m.get(part) : null;
        return node;
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path, double def) { return get(path) instanceof Number n ? n.doubleValue() : def; }
    public String getString(String path, String def) { Object v = get(path); return v != null ? v.toString() : def; }
}
