package app.concurrent;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts a file only when its whole name, not a prefix or substring, matches the pattern.
 */
public final class PatternFileFilter implements FileFilter {
    public final Pattern pattern;

    public PatternFileFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    // Checks to see if the File name matches the given pattern
    @Override
    public final boolean accept(File pathname) {
        // Only the last path element is tested, so parent directory names never affect the match.
        return pattern.matcher(pathname.getName()).matches();
    }
}
