// Stand-in for the Bukkit server API: the block and item types that the plug-in and its
// config.yml name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, OAK_SIGN, BLUE_STAINED_GLASS_PANE, LIGHT_BLUE_STAINED_GLASS_PANE, EXPERIENCE_BOTTLE,
    BOOK, EMERALD, REDSTONE, DIAMOND;

    /**
     * Any case, with or without the minecraft: prefix; null for an unknown name.
     */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
