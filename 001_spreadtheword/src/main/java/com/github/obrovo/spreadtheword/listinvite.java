/*
 * Handles /slist by sending the sender a header and then one line per name in their own invite
 * file. The sender's name serves both as the file name and to look up the player to message.
 */
package com.github.obrovo.spreadtheword;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class listinvite implements CommandExecutor {
	
	private SpreadTheWord plugin;

	public listinvite(SpreadTheWord plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("slist") && args.length == 0){
			mostrarlista(sender.getName());
		}
		// Returns true in every case, so wrong arguments produce no usage text.
		return true;
	}
	
	public void mostrarlista(String archivo){
		try {
			FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/" + archivo);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			Bukkit.getPlayer(archivo).sendMessage(ChatColor.BLUE + "Invite List:");
			while ((strLine = br.readLine()) != null) {
				Bukkit.getPlayer(archivo).sendMessage(ChatColor.BLUE + "- " + strLine);
			}
			
			in.close();
		} catch (Exception e) {
			// When the file is missing, opening it fails before the header is sent, so the player
			// sees nothing and only the error is printed.
			System.err.println("Error: " + e.getMessage());
		}
	}
	
}
