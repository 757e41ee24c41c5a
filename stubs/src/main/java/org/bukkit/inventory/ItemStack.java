// Stand-in for the Bukkit API (no registry here serves it): only what SpreadTheWord calls.
package org.bukkit.inventory;

public class ItemStack {
	private final int type;

	public ItemStack(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "item " + type;
	}
}
