package com.melvolio.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For platforms that neither shape nor order Arabic: each letter is replaced by its contextual
 * presentation form and every line is reversed into left-to-right display order.
 */
public class ArabicFarsiUrduGlyphUtils
{
    // Letter, its isolated presentation form, number of forms. The forms follow one another as
    // isolated, final, initial, medial; 2 forms = joins only to the right, 1 = does not join.
    private static final int[][] FORMS = {
            {0x0621, 0xFE80, 1}, {0x0622, 0xFE81, 2}, {0x0623, 0xFE83, 2}, {0x0624, 0xFE85, 2},
            {0x0625, 0xFE87, 2}, {0x0626, 0xFE89, 4}, {0x0627, 0xFE8D, 2}, {0x0628, 0xFE8F, 4},
            {0x0629, 0xFE93, 2}, {0x062A, 0xFE95, 4}, {0x062B, 0xFE99, 4}, {0x062C, 0xFE9D, 4},
            {0x062D, 0xFEA1, 4}, {0x062E, 0xFEA5, 4}, {0x062F, 0xFEA9, 2}, {0x0630, 0xFEAB, 2},
            {0x0631, 0xFEAD, 2}, {0x0632, 0xFEAF, 2}, {0x0633, 0xFEB1, 4}, {0x0634, 0xFEB5, 4},
            {0x0635, 0xFEB9, 4}, {0x0636, 0xFEBD, 4}, {0x0637, 0xFEC1, 4}, {0x0638, 0xFEC5, 4},
            {0x0639, 0xFEC9, 4}, {0x063A, 0xFECD, 4}, {0x0641, 0xFED1, 4}, {0x0642, 0xFED5, 4},
            {0x0643, 0xFED9, 4}, {0x0644, 0xFEDD, 4}, {0x0645, 0xFEE1, 4}, {0x0646, 0xFEE5, 4},
            {0x0647, 0xFEE9, 4}, {0x0648, 0xFEED, 2}, {0x0649, 0xFEEF, 2}, {0x064A, 0xFEF1, 4},
            // Alef wasla and the Farsi/Urdu letters, from Presentation Forms-A
            {0x0671, 0xFB50, 2}, {0x067E, 0xFB56, 4}, {0x0686, 0xFB7A, 4}, {0x0698, 0xFB8A, 2},
            {0x06A9, 0xFB8E, 4}, {0x06AF, 0xFB92, 4}, {0x06CC, 0xFBFC, 4}
    };

    private static final char TATWEEL = '\u0640';
    private static final char LAM = '\u0644';

    public static String formatToDisplay(String text)
    {
        if (text == null)
            return null;
        String[] lines = text.split("\n", -1);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < lines.length; i++)
        {
            if (i > 0)
                out.append('\n');
            out.append(reverse(shape(lines[i])));
        }
        return out.toString();
    }

    // Logical order in, presentation forms out; a diacritic stays after its letter
    private static String shape(String s)
    {
        StringBuilder out = new StringBuilder(s.length());
        int n = s.length();
        for (int i = 0; i < n; i++)
        {
            char c = s.charAt(i);
            int[] f = find(c);
            if (f == null)
            {
                out.append(c);
                continue;
            }
            int prev = prev(s, i);
            boolean joinPrev = f[2] > 1 && prev >= 0 && joinsForward(s.charAt(prev));
            int next = next(s, i);

            // Lam followed by an alef becomes one ligature
            int lamAlef = c == LAM && next < n ? lamAlefForm(s.charAt(next)) : 0;
            if (lamAlef != 0)
            {
                out.append((char) (lamAlef + (joinPrev ? 1 : 0)));
                // Keep the diacritics of both letters, drop the alef
                for (int j = i + 1; j < next; j++)
                    out.append(s.charAt(j));
                i = next;
                continue;
            }

            boolean joinNext = f[2] == 4 && next < n && joinsBackward(s.charAt(next));
            int form = f[1];
            if (joinPrev && joinNext)
                form += 3;
            else if (joinNext)
                form += 2;
            else if (joinPrev)
                form += 1;
            out.append((char) form);
        }
        return out.toString();
    }

    private static int[] find(char c)
    {
        for (int[] f : FORMS)
            if (f[0] == c)
                return f;
        return null;
    }

    // Harakat, superscript alef and Quranic marks are skipped when looking for neighbours
    private static boolean isTransparent(char c)
    {
        return (c >= '\u064B' && c <= '\u065F') || c == '\u0670' || (c >= '\u06D6' && c <= '\u06ED');
    }

    // Index of the previous / next non-transparent character (-1 or length at the ends)
    private static int prev(String s, int i)
    {
        do i--; while (i >= 0 && isTransparent(s.charAt(i)));
        return i;
    }

    private static int next(String s, int i)
    {
        do i++; while (i < s.length() && isTransparent(s.charAt(i)));
        return i;
    }

    // Can the letter connect to the one after it?
    private static boolean joinsForward(char c)
    {
        int[] f = find(c);
        return c == TATWEEL || (f != null && f[2] == 4);
    }

    // Can the letter connect to the one before it?
    private static boolean joinsBackward(char c)
    {
        int[] f = find(c);
        return c == TATWEEL || (f != null && f[2] > 1);
    }

    // Isolated lam-alef ligature for آ أ إ ا, or 0
    private static int lamAlefForm(char c)
    {
        switch (c)
        {
            case '\u0622': return 0xFEF5;
            case '\u0623': return 0xFEF7;
            case '\u0625': return 0xFEF9;
            case '\u0627': return 0xFEFB;
            default: return 0;
        }
    }

    // Reverses letter groups (base + its diacritics); runs of digits and Latin keep their order
    private static String reverse(String s)
    {
        List<String> units = new ArrayList<String>();
        int n = s.length();
        int i = 0;
        while (i < n)
        {
            int start = i;
            if (isLtr(s.charAt(i)))
            {
                while (i < n && isLtr(s.charAt(i)))
                    i++;
            }
            else
            {
                i++;
                while (i < n && isMark(s.charAt(i)))
                    i++;
            }
            units.add(mirror(s.substring(start, i)));
        }
        Collections.reverse(units);
        StringBuilder out = new StringBuilder(n);
        for (String u : units)
            out.append(u);
        return out.toString();
    }

    private static boolean isMark(char c)
    {
        return isTransparent(c) || Character.getType(c) == Character.NON_SPACING_MARK;
    }

    // ASCII letters and digits, Arabic-Indic and Persian digits
    private static boolean isLtr(char c)
    {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || (c >= '\u0660' && c <= '\u0669') || (c >= '\u06F0' && c <= '\u06F9');
    }

    // Brackets face the other way once the line is reversed
    private static String mirror(String u)
    {
        if (u.length() != 1)
            return u;
        int k = "()[]{}".indexOf(u.charAt(0));
        return k < 0 ? u : String.valueOf(")(][}{".charAt(k));
    }
}
