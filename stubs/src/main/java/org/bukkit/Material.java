// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit;

/**
 * The blocks and items this plugin names.
 */
public enum Material {
    IRON_ORE, COAL_ORE, ANCIENT_DEBRIS, CHEST, OBSIDIAN, COAL,
    DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SWORD, DIAMOND_SHOVEL
}
