/*
 * Handles /sinvite <name> by appending the name as a line to the sender's file under
 * plugins/SpreadTheWord/players, which onPlayerJoin later searches. Checks run in order before the
 * write. The name must not be the sender, must never have been seen on the server, and must not
 * already be listed in any inviter's file. The sender must also be below the max_simul_invites cap
 * from the config.
 */
package com.github.obrovo.spreadtheword;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class invite implements CommandExecutor{
	
	private SpreadTheWord plugin;
	private FileConfiguration config;
	
	public invite(SpreadTheWord plugin, FileConfiguration config){
		this.plugin = plugin;
		this.config = config;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { 
		 // Any other argument count returns false, which lets Bukkit show the command's usage
		 // text.
		 if (cmd.getName().equalsIgnoreCase("sinvite") && args.length == 1) {
			 if (args[0].equalsIgnoreCase(sender.getName())){
				 sender.sendMessage(ChatColor.BLUE + "You can't invite yourself!");
				 return true;
			 }
			 if (plugin.YaHaEntrado(args[0])){
				 sender.sendMessage(ChatColor.BLUE + "This player has already joined the server before");
				 return true;
			 }
			 if (!plugin.EstaInvitado(args[0])){			 
				 // With a cap of 3, a file of two lines allows the invite and a file of three
				 // refuses it; if the key is missing, getInt yields 0 and every invite is refused.
				 if (cuantosInvitados(sender.getName()) < config.getInt("max_simul_invites")){
					 try {
						 // Opened in append mode so earlier invites stay in the file.
						 FileWriter fstream = new FileWriter("plugins/SpreadTheWord/players/" + sender.getName(), true);
						 BufferedWriter out = new BufferedWriter(fstream);
						 out.write(args[0] + "\n");
						 out.close();
						 sender.sendMessage(ChatColor.BLUE + "Your player invitation has been successfully registered."); 
					 } catch (IOException e) {
						 e.printStackTrace();
						 sender.sendMessage(ChatColor.BLUE + "There has been a server-side error.");
					 }
				 }
				 else {
					 sender.sendMessage(ChatColor.BLUE + "You can't invite more than " + config.getInt("max_simul_invites") + " players at the same time.");
				 }
			 }
			 else {
				 sender.sendMessage(ChatColor.BLUE + args[0] + " has already been invited.");
			 }
		 }
		 else {
			 return false;
		 }
		 return true;
		 
	}
	
	// Number of pending invites, one per line in the player's file
	public int cuantosInvitados(String player){
		int cont = 0;
		try {
	        FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/" + player);
	        DataInputStream in = new DataInputStream(fstream);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String str;
	        while ((str = br.readLine()) != null) {
	        	cont++;
	        }
	        in.close();
	        return cont;
	    } catch (Exception e) {
	        // A missing or unreadable file ends up here, so the player counts as having zero
	        // invites.
	        e.printStackTrace();
	        return 0;
	    }
	}
}
