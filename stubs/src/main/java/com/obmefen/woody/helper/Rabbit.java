/*
 * Stand-in for an outside Myanmar Unicode -> Zawgyi converter library that is
 * not served by any package registry. Written for this project from the
 * definitions of the two encodings: Unicode stores Myanmar text in logical
 * order (U+1000-U+109F), Zawgyi stores it in visual order, reassigns some code
 * points (medials, asat) and uses U+105A-U+109F for extra glyphs (stacked
 * consonants, kinzi, ligatures). Only the conversion direction the app needs
 * (Unicode -> Zawgyi) is provided.
 */
package com.obmefen.woody.helper;

public final class Rabbit {

    /** Zawgyi subscript glyph for each consonant U+1000..U+101C after U+1039; 0 = none. */
    private static final String SUBSCRIPT =
            "\u1060\u1061\u1062\u1063\0\u1065\u1066\u1068\u1069\0\0\u106C\u106D\0\0\u1070"
            + "\u1071\u1073\u1075\u1076\u1077\u1078\u1079\u107A\u107B\u107C\0\0\u1085";

    /** Whole-cluster ligatures: base + stacked consonant -> single Zawgyi glyph. */
    private static final String[][] LIGATURES = {
        {"\u100B\u100B", "\u1097"}, {"\u100B\u100C", "\u1092"},
        {"\u100D\u100D", "\u106E"}, {"\u100D\u100E", "\u106F"},
        {"\u100F\u100D", "\u1091"},
    };

    private Rabbit() {
    }

    public static String uni2zg(String s) {
        if (s == null || !hasMyanmar(s)) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length() + 8);
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            boolean kinzi = c == '\u1004' && i + 3 < n && s.charAt(i + 1) == '\u103A'
                    && s.charAt(i + 2) == '\u1039' && isBase(s.charAt(i + 3));
            if (kinzi || isBase(c)) {
                i = cluster(s, kinzi ? i + 3 : i, kinzi, out);
            } else if (c == '\u102D' && i + 1 < n && s.charAt(i + 1) == '\u1036') {
                out.append('\u108E');                       // i + anusvara ligature
                i += 2;
            } else if (c == '\u1037' && i + 1 < n && s.charAt(i + 1) == '\u103A') {
                out.append('\u1039').append('\u1037');      // Zawgyi types asat before dot below
                i += 2;
            } else {
                out.append(single(c));
                i++;
            }
        }
        return out.toString();
    }

    /**
     * Converts one syllable cluster starting at the base consonant {@code i}:
     * Unicode  [kinzi] C [U+1039 C2] [ya] [ra] [wa] [ha] [e]
     * Zawgyi   [e] [ra] C [kinzi] [C2 subscript] [ya] [wa/ha]
     * Returns the index after the consumed characters.
     */
    private static int cluster(String s, int i, boolean kinzi, StringBuilder out) {
        int n = s.length();
        char base = s.charAt(i++);
        char stack = 0;
        if (i + 1 < n && s.charAt(i) == '\u1039' && isBase(s.charAt(i + 1))) {
            stack = s.charAt(i + 1);
            i += 2;
        }
        boolean ya = false;
        boolean ra = false;
        boolean wa = false;
        boolean ha = false;
        for (; i < n && s.charAt(i) >= '\u103B' && s.charAt(i) <= '\u103E'; i++) {
            switch (s.charAt(i)) {
                case '\u103B': ya = true; break;
                case '\u103C': ra = true; break;
                case '\u103D': wa = true; break;
                default: ha = true; break;
            }
        }
        int eVowels = 0;
        for (; i < n && s.charAt(i) == '\u1031'; i++) {
            eVowels++;
        }
        char next = i < n ? s.charAt(i) : 0;
        boolean lowerVowel = next == '\u102F' || next == '\u1030';

        for (int k = 0; k < eVowels; k++) {
            out.append('\u1031');
        }
        if (ra) {
            out.append('\u103B');
        }
        String ligature = stack == 0 ? null : ligature(base, stack);
        if (ligature != null) {
            out.append(ligature);
        } else {
            boolean below = stack != 0 || wa || ha || lowerVowel;
            if (below && base == '\u1014') {
                out.append('\u108F');                       // short-tailed na
            } else if (below && base == '\u101B') {
                out.append('\u1090');                       // short-tailed ra
            } else {
                out.append(single(base));
            }
        }
        if (kinzi) {
            int k = "\u102D\u102E\u1036".indexOf(next);
            if (k >= 0) {
                out.append("\u108B\u108C\u108D".charAt(k)); // kinzi fused with i / ii / anusvara
                next = 0;
                i++;
            } else {
                out.append('\u1064');
            }
        }
        if (stack != 0 && ligature == null) {
            char sub = stack <= '\u101C' ? SUBSCRIPT.charAt(stack - '\u1000') : 0;
            if (sub != 0) {
                out.append(sub);
            } else {
                out.append('\u1039').append(single(stack)); // no Zawgyi glyph: show as killed letter
            }
        }
        if (ya) {
            out.append('\u103A');
        }
        if (wa && ha) {
            out.append('\u108A');
        } else if (wa) {
            out.append('\u103C');
        } else if (ha) {
            if (next == '\u102F' || next == '\u1030') {
                out.append(next == '\u102F' ? '\u1088' : '\u1089'); // ha + u / uu
                i++;
            } else {
                out.append('\u103D');
            }
        }
        return i;
    }

    /** Code points whose meaning differs between the encodings when standing alone. */
    private static char single(char c) {
        switch (c) {
            case '\u103A': return '\u1039';   // asat
            case '\u103B': return '\u103A';   // medial ya
            case '\u103C': return '\u103B';   // medial ra
            case '\u103D': return '\u103C';   // medial wa
            case '\u103E': return '\u103D';   // medial ha
            case '\u103F': return '\u1086';   // great sa
            default: return c;
        }
    }

    private static String ligature(char base, char stack) {
        for (String[] l : LIGATURES) {
            if (l[0].charAt(0) == base && l[0].charAt(1) == stack) {
                return l[1];
            }
        }
        return null;
    }

    private static boolean isBase(char c) {
        return (c >= '\u1000' && c <= '\u1021') || c == '\u103F';
    }

    private static boolean hasMyanmar(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u1000' && c <= '\u109F') {
                return true;
            }
        }
        return false;
    }
}
