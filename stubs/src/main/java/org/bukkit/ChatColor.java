// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

/**
 * The chat colours this plugin names. Each prints as the section sign followed by its code.
 */
public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), RED('c'), GOLD('6'), YELLOW('e');

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Replaces altColorChar with the section sign wherever a colour or format code follows it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00A7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00A7[0-9A-FK-ORX]", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
