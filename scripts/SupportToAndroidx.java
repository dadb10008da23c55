/*
 * Rewrites class files so references to old android.support types point at their androidx or
 * material replacements. main reads every .class entry of the jar named by the first argument,
 * runs it through ASM's ClassRemapper with a Remapper that looks names up in NAMES, and writes the
 * result under the folder named by the second argument at the entry's original path. Other entries
 * of the jar are not copied.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build tool: copies the classes of a jar compiled against the old android.support library into a
 * folder, with their references renamed to the androidx classes that stand for them.
 * Usage: java -cp asm.jar:asm-commons.jar scripts/SupportToAndroidx.java IN.jar OUT_DIR
 */
public class SupportToAndroidx {

    /**
     * Internal names, checked in order, first match wins: whole class names come before package
     * prefixes, so android/support/v4/view/ViewPager becomes androidx/viewpager/widget/ViewPager
     * instead of falling under the android/support/v4/view/ prefix. An entry ending in "/" covers
     * every class below it, subpackages included.
     */
    static final String[][] NAMES = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/graphics/", "androidx/core/graphics/"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] n : NAMES) {
                    // A class entry also matches its nested classes, keeping the suffix:
                    // ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                    if (name.equals(n[0]) || name.startsWith(n[0] + "$")
                            || (n[0].endsWith("/") && name.startsWith(n[0]))) {
                        return n[1] + name.substring(n[0].length());
                    }
                }
                return name;
            }
        };
        try (ZipFile zip = new ZipFile(args[0])) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                byte[] bytes;
                try (InputStream in = zip.getInputStream(entry)) {
                    bytes = in.readAllBytes();
                }
                // With flags 0 the writer recomputes neither maximums nor stack map frames; they
                // are copied as read, with type names renamed.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                File out = new File(args[1], entry.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    os.write(writer.toByteArray());
                }
            }
        }
    }
}
