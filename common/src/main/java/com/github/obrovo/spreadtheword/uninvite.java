/*
 * Answers /sdisinvite NAME by looking the name up, ignoring case, in the sender's file under
 * plugins/SpreadTheWord/players, which holds one invited name per line. The spelling found there
 * is handed with the sender to the plugin's entroinvitado. Any other command or number of
 * arguments returns false.
 */
package com.github.obrovo.spreadtheword;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class uninvite implements CommandExecutor {
	
	private SpreadTheWord plugin;
	
	public uninvite(SpreadTheWord plugin) {
		this.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("sdisinvite") && args.length == 1) {
			// /sdisinvite bob finds a stored Bob, and the reply then shows Bob.
			String invitado = buscarInvitado(sender.getName(), args[0]);
			if (invitado != null) {
				plugin.entroinvitado(sender.getName(), invitado);
				sender.sendMessage(ChatColor.BLUE + invitado + " is no longer invited.");
			}
			else {
				sender.sendMessage(ChatColor.BLUE + args[0] + " is not on your invite list.");
			}
			return true;
		}
		return false;
	}
	
	// The line of the player's file that names the invited player, or null when there is none
	public String buscarInvitado(String player, String invitado) {
		try {
			// A sender with no file throws here; the exception is printed and null comes back, so
			// the reply says the name is not on the list.
			FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/" + player);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String str;
			while ((str = br.readLine()) != null) {
				if (str.equalsIgnoreCase(invitado)) {
					in.close();
					return str;
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
