// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends Entity {

    Inventory getInventory();
}
