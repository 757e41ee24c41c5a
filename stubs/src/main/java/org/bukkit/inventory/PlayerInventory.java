// Stand-in for the Bukkit API (no registry here serves it): only what SpreadTheWord calls.
package org.bukkit.inventory;

public interface PlayerInventory {
	void addItem(ItemStack... items);
}
