/*
 * Scans the plug-in's main sources for getString calls with a literal key and fails, listing each
 * key with its file, when none of the four bundles has text for it.
 */
package welredex.sa.plugin.lang;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every literal key the SA plug-in passes to Support.getString has a text in one of the bundles
 * 1 to 4, looked up in the order Support.getString uses.
 */
public class SAPluginResourceBundleTest {

    /** Support.getString("KEY"), also split over lines, and a bare getString("KEY") inside Support. */
    static final Pattern CALL = Pattern.compile(
            "((?<![\\w.])Support\\s*\\.\\s*|(?<![\\w.]))getString\\s*\\(\\s*\"([^\"\\\\]*)\"\\s*\\)");

    /** A string or char literal (kept) or a comment (dropped). */
    static final Pattern LITERAL_OR_COMMENT = Pattern.compile(
            "\"(?:[^\"\\\\\n]|\\\\.)*\"|'(?:[^'\\\\\n]|\\\\.)+'|//[^\n]*|(?s:/\\*.*?\\*/)");

    static final ListResourceBundle[] BUNDLES = {
        new SAPluginResourceBundle1(), new SAPluginResourceBundle2(),
        new SAPluginResourceBundle3(), new SAPluginResourceBundle4() };

    /**
     * Tries the bundles in array order and returns the first text found, or null when every bundle
     * lacks the key.
     */
    static String text(String key) {
        for (ListResourceBundle bundle : BUNDLES) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException ex) {
                // try the next bundle
            }
        }
        return null;
    }

    @Test
    public void everyLiteralKeyHasText() throws IOException {
        // basedir, when set, anchors the path; otherwise the working directory is used.
        Path root = Paths.get(System.getProperty("basedir", "."), "src/main/java/welredex/sa/plugin");
        TreeSet<String> missing = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            walk.filter(p -> p.toString().endsWith(".java")).forEach(files::add);
        }
        int keys = 0;
        for (Path file : files) {
            // Comments become a space and string and char literals are copied back unchanged,
            // quoted so a $ or \ in them is not read as a group reference; a commented-out call is
            // thus not counted, and // inside a string is not taken for a comment.
            Matcher lc = LITERAL_OR_COMMENT.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            StringBuilder source = new StringBuilder();
            while (lc.find()) {
                lc.appendReplacement(source, lc.group().startsWith("/") ? " " : Matcher.quoteReplacement(lc.group()));
            }
            lc.appendTail(source);
            boolean inSupport = file.getFileName().toString().equals("Support.java");
            Matcher m = CALL.matcher(source);
            while (m.find()) {
                // An empty first group is a bare getString call, counted only inside Support.java.
                if (m.group(1).isEmpty() && !inSupport) {
                    continue;
                }
                keys++;
                if (text(m.group(2)) == null) {
                    missing.add(m.group(2) + " (" + root.relativize(file) + ")");
                }
            }
        }
        // More than 5000 calls must be found, so a wrong root or a broken pattern fails instead of
        // passing with nothing checked.
        assertTrue("no calls found under " + root, keys > 5000);
        assertTrue(missing.size() + " keys without text: " + missing, missing.isEmpty());
    }
}
