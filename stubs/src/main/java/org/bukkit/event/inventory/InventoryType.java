// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER, CRAFTING
}
