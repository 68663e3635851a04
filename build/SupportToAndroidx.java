/*
 * Copies the jar named by the first argument into the jar named by the second, one entry at a
 * time, passing every .class entry through rewrite. rewrite walks the class file's constant pool
 * and sends each UTF-8 constant through rename, then copies the rest of the class unchanged.
 * rename replaces each old name in NAMES with its new one. No pool entry is added or removed, so
 * every index elsewhere in the class stays valid.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Build step (run by android.sh on an AAR's classes.jar): renames the old support-library classes that a
 * library was compiled against to their AndroidX names, by rewriting the names in each class's constant
 * pool (material-calendarview 1.4.3 extends android.support.v4.view.ViewPager, which is not served).
 * Usage: java SupportToAndroidx.java in.jar out.jar
 */
public class SupportToAndroidx {

    /**
     * Names use the class file's slash form. A pair whose old name ends in "/" is a package
     * prefix, so it renames every name below that package.
     */
    private static final String[][] NAMES = {
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/util/SparseArrayCompat", "androidx/collection/SparseArrayCompat"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        // Both streams close when the copy ends, including when an entry fails to rewrite; in that
        // case the output jar is left incomplete.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // The whole entry is read before anything is written. A directory entry yields an
                // empty array and is copied as an empty entry.
                byte[] bytes = readAll(in);
                if (entry.getName().endsWith(".class")) bytes = rewrite(bytes);
                // Only the name is carried over; the output stream computes the new size and
                // checksum itself, which is needed because a rewritten class can change length.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    /**
     * Replaces each match of an old name, but only if the character after it ends a class name, so
     * a longer name that merely starts the same way is left alone.
     */
    private static String rename(String s) {
        for (String[] n : NAMES) {
            String from = n[0];
            int i = s.indexOf(from);
            while (i >= 0) {
                int end = i + from.length();
                // For example, in "Landroid/support/v4/view/ViewPager;" the match is followed by
                // ';', so it becomes "Landroidx/viewpager/widget/ViewPager;". In
                // "android/support/v4/view/ViewPagerX" the next character is 'X', so that text is
                // kept.
                boolean whole = from.endsWith("/") || end == s.length() || "$;<.".indexOf(s.charAt(end)) >= 0;
                if (whole) {
                    s = s.substring(0, i) + n[1] + s.substring(end);
                    // The search resumes after the inserted name, so the new text is never scanned
                    // again.
                    end = i + n[1].length();
                }
                i = s.indexOf(from, end);
            }
        }
        return s;
    }

    /** Copies a class file, renaming inside its CONSTANT_Utf8 entries (class names, descriptors, signatures). */
    private static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // The 256 spare bytes allow for names that grow when renamed; the buffer grows past that
        // if needed.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        // These two ints are the magic number and the minor and major version, copied as they are.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Entries are numbered from 1 to count - 1, which is why the loop starts at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the same length-prefixed modified UTF-8 that class
                // files store, so a renamed string gets a correct new length.
                case 1: out.writeUTF(rename(in.readUTF())); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: copy(in, out, 4); break;
                // Long and double constants take two pool slots, so the index skips the next one.
                case 5: case 6: copy(in, out, 8); i++; break;
                case 7: case 8: case 16: case 19: case 20: copy(in, out, 2); break;
                case 15: copy(in, out, 3); break;
                // An unknown tag means the entry's length is unknown, so the copy cannot continue.
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // What follows the pool (flags, fields, methods, attributes) refers to the pool only by
        // index, so it is copied byte for byte.
        out.write(readAll(in));
        out.flush();
        return buffer.toByteArray();
    }

    private static void copy(DataInputStream in, DataOutputStream out, int n) throws IOException {
        byte[] b = new byte[n];
        in.readFully(b);
        out.write(b);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) out.write(b, 0, n);
        return out.toByteArray();
    }
}
