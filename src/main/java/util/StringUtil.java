package util;

public final class StringUtil {
    private StringUtil() {
    }

    /** Joins the two strings in order: "48213" and "file." give "48213file.". */
    public static String join(String first, String second) {
        return first + second;
    }
}
