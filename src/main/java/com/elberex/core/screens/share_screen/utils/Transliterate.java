/*
 * Converts Cyrillic text to Latin letters one character at a time, using a fixed table built once
 * when the class loads. Characters not in the table, such as Latin letters, digits and
 * punctuation, pass through unchanged. Every mapped value has at least one letter, so the output
 * is never shorter than the input.
 */
package com.elberex.core.screens.share_screen.utils;

import java.util.HashMap;

public class Transliterate {
    /**
     * Keys are one-character strings, matched against one-character substrings in translit.
     * Lowercase and uppercase letters have separate entries.
     */
    private static HashMap<String, String> characters = null;

    static {
        characters = new HashMap<String, String>();

        characters.put("а", "a");
        characters.put("б", "b");
        characters.put("в", "v");
        characters.put("г", "g");
        characters.put("д", "d");
        characters.put("е", "e");
        characters.put("ё", "e");
        characters.put("ж", "zh");
        characters.put("з", "z");
        characters.put("и", "i");
        characters.put("й", "y");
        characters.put("к", "k");
        characters.put("л", "l");
        characters.put("м", "m");
        characters.put("н", "n");
        characters.put("о", "o");
        characters.put("п", "p");
        characters.put("р", "r");
        characters.put("с", "s");
        characters.put("т", "t");
        characters.put("у", "u");
        characters.put("ф", "f");
        characters.put("х", "h");
        characters.put("ц", "c");
        characters.put("ч", "ch");
        characters.put("ш", "sh");
        characters.put("щ", "sch");
        // Both the hard and soft signs become an apostrophe, which then ends up in the file names
        // the share service builds from the result.
        characters.put("ъ", "'");
        characters.put("ы", "y");
        characters.put("ь", "'");
        characters.put("э", "e");
        characters.put("ю", "ju");
        characters.put("я", "ja");
        characters.put("А", "A");
        characters.put("Б", "B");
        characters.put("В", "V");
        characters.put("Г", "G");
        characters.put("Д", "D");
        characters.put("Е", "E");
        characters.put("Ё", "E");
        characters.put("Ж", "ZH");
        characters.put("З", "Z");
        characters.put("И", "I");
        characters.put("Й", "y");
        characters.put("К", "K");
        characters.put("Л", "L");
        characters.put("М", "M");
        characters.put("Н", "N");
        characters.put("О", "O");
        characters.put("П", "P");
        characters.put("Р", "R");
        characters.put("С", "S");
        characters.put("Т", "T");
        characters.put("У", "U");
        characters.put("Ф", "F");
        characters.put("Х", "H");
        characters.put("Ц", "C");
        characters.put("Ч", "CH");
        characters.put("Ш", "SH");
        characters.put("Щ", "SCH");
        characters.put("Ъ", "'");
        characters.put("Ы", "Y");
        characters.put("Ь", "'");
        characters.put("Э", "E");
        characters.put("Ю", "JU");
        characters.put("Я", "JA");
    }

    /**
     * Walks s one UTF-16 char at a time and replaces each char found in the table with its one- to
     * three-letter value. For example, "Отчет 1" gives O, t, ch, e, t, then the space and "1"
     * unchanged, producing "Otchet 1". s must not be null, since its length is read first.
     */
    public static String translit(String s) {
        String translit = null;
        StringBuilder str = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            String ch = s.substring(i, i + 1);
            if (characters.containsKey(ch)) {
                str.append(characters.get(ch));
            } else {
                str.append(ch);
            }
        }

        translit = str.toString();
        return translit;
    }

}
