/*
 * Helpers named after PHP functions but with Java regex semantics. The match functions compile the
 * pattern on every call and append to a list the caller supplies. urlencode uses form encoding in
 * UTF-8.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PHP-style string helpers. Patterns are java.util.regex patterns.
 */
public class StringUtil {

    public static boolean empty(String value) {

        return value == null || value.length() == 0;
    }

    public static boolean empty(String[] value) {

        return value == null || value.length == 0;
    }

    public static String[] preg_split(String pattern, String subject) {

        // String.split drops trailing empty strings, so preg_split(",", "a,b,,") gives [a, b]; a
        // null subject throws.
        return subject.split(pattern);
    }

    /**
     * Finds the first match anywhere in subject. matches gets group 0 (the whole match) and then
     * each group.
     */
    public static boolean preg_match(String pattern, String subject, ArrayList<String> matches) {

        Matcher matcher = Pattern.compile(pattern).matcher(subject);

        if (!matcher.find()) {
            // On no match, matches is left unchanged.
            return false;
        }

        // Entries are appended, so any earlier contents of matches stay in front of them.
        for (int i = 0; i <= matcher.groupCount(); i++) {
            // An optional group that took no part in the match adds null.
            matches.add(matcher.group(i));
        }

        return true;
    }

    /**
     * One list per match, each holding group 0 and then each group.
     */
    public static boolean preg_match_all(String pattern, String subject, ArrayList<ArrayList<String>> matches) {

        Matcher matcher = Pattern.compile(pattern).matcher(subject);

        boolean found = false;

        // Matches do not overlap, because each search starts where the last one ended. For
        // example, "a\d" on "a1a2" gives [[a1], [a2]].
        while (matcher.find()) {
            ArrayList<String> match = new ArrayList<String>();

            for (int i = 0; i <= matcher.groupCount(); i++) {
                match.add(matcher.group(i));
            }

            matches.add(match);
            found = true;
        }

        return found;
    }

    public static String[] toString(int[] array) {

        if (array == null) {
            // A null array gives null, not an empty array.
            return null;
        }

        String[] strings = new String[array.length];

        for (int i = 0; i < array.length; i++) {
            strings[i] = String.valueOf(array[i]);
        }

        return strings;
    }

    public static String urlencode(String value) {

        try {
            // Form encoding turns a space into +; for example, "a b&c" gives "a+b%26c". UTF-8 is a
            // charset every Java platform must support, so the catch branch is not reached in
            // practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
