// Stand-in for Minecraft's MutableText (class_5250).
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5250 implements class_2561 {
    private static Map<String, String> translations;
    private final String text;
    private final boolean translatable;

    class_5250(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    @Override
    public String getString() {
        return translatable ? translations().getOrDefault(text, text) : text;
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Merges every assets/<namespace>/lang/en_us.json on the classpath, once. */
    private static synchronized Map<String, String> translations() {
        if (translations != null) {
            return translations;
        }
        Map<String, String> map = new HashMap<>();
        List<URL> roots;
        try {
            // Only en_us files on the classpath are read, and only once, unlike Minecraft, which
            // loads the chosen language through its resource manager and reloads it.
            roots = Collections.list(class_5250.class.getClassLoader().getResources("assets"));
        } catch (IOException e) {
            roots = List.of();
        }
        for (URL url : roots) {
            try {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // already open
                    }
                }
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path namespace : namespaces) {
                        Path lang = namespace.resolve("lang").resolve("en_us.json");
                        if (Files.isRegularFile(lang)) {
                            try (Reader reader = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                    map.put(e.getKey(), e.getValue().getAsString());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                System.err.println("[Text] Skipping lang files under " + url + ": " + e);
            }
        }
        translations = map;
        return map;
    }
}
