package com.melvolio.utils;

/**
 * Puts Bangla text into the visual order an unshaped renderer needs. Where the platform shapes
 * Bangla itself (Constants.isBanglaFontSupported) the text is returned unchanged.
 */
public class BanglaHandler
{
    private static final char HASANTA = '\u09CD';
    private static final char NUKTA = '\u09BC';
    private static final char E_KAR = '\u09C7';

    public static String formatBangla(String text)
    {
        if (text == null || Constants.isBanglaFontSupported)
            return text;

        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        int n = text.length();
        while (i < n)
        {
            char c = text.charAt(i);

            // HTML tags are copied as they are
            if (c == '<')
            {
                int end = text.indexOf('>', i);
                if (end >= 0)
                {
                    out.append(text, i, end + 1);
                    i = end + 1;
                    continue;
                }
            }

            if (!isConsonant(c))
            {
                out.append(c);
                i++;
                continue;
            }

            // Cluster: consonant [nukta] (hasanta consonant [nukta])*
            int start = i;
            i = skipNukta(text, i + 1);
            while (i + 1 < n && text.charAt(i) == HASANTA && isConsonant(text.charAt(i + 1)))
                i = skipNukta(text, i + 2);
            String cluster = text.substring(start, i);

            char sign = i < n ? text.charAt(i) : 0;
            if (sign == '\u09BF' || sign == E_KAR || sign == '\u09C8')
            {
                // ি ে ৈ go before the cluster
                out.append(sign).append(cluster);
                i++;
            }
            else if (sign == '\u09CB' || sign == '\u09CC')
            {
                // ো = ে + া, ৌ = ে + ৗ around the cluster
                out.append(E_KAR).append(cluster).append(sign == '\u09CB' ? '\u09BE' : '\u09D7');
                i++;
            }
            else
            {
                out.append(cluster);
            }
        }
        return out.toString();
    }

    // ক-হ and ড় ঢ় য়
    private static boolean isConsonant(char c)
    {
        return (c >= '\u0995' && c <= '\u09B9') || (c >= '\u09DC' && c <= '\u09DF');
    }

    private static int skipNukta(String text, int i)
    {
        return i < text.length() && text.charAt(i) == NUKTA ? i + 1 : i;
    }
}
