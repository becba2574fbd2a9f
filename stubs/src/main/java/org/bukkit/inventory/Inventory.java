// Stand-in for the Bukkit API, written from this plugin's calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryType type;
    private final List<Material> items = new ArrayList<>();

    public Inventory(InventoryType type) {
        this.type = type;
    }

    public InventoryType getType() {
        return type;
    }

    /**
     * Bare materials are kept without amounts or slots, and the inventory never fills up.
     */
    public void addItem(Material item) {
        items.add(item);
    }

    public boolean contains(Material item) {
        return items.contains(item);
    }
}
