// Stand-in for the Bukkit API (no registry here serves it): only what SpreadTheWord calls.
package org.bukkit;

public interface OfflinePlayer {
	boolean isOnline();

	boolean hasPlayedBefore();
}
