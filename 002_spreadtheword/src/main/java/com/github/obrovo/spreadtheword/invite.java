/*
 * Handles /sinvite with one name: after several checks it appends the name as a new line to the
 * sender's file in the players folder, which the join listener later scans. The cap on open
 * invitations comes from max_simul_invites in the shared config.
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



	public invite(SpreadTheWord plugin,FileConfiguration config) {
		this.plugin = plugin;
		this.config = config;
	}

	


	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Any other argument count returns false, so Bukkit shows the command's usage text.
		if(cmd.getName().equalsIgnoreCase("sinvite")&&args.length == 1){
			if(args[0].equalsIgnoreCase(sender.getName())){
				sender.sendMessage(ChatColor.BLUE+"You can't invite yourself!");
				return true;
			}
			// Checks run in order: not the sender, never joined (no world player data file), not
			// already invited by anyone, and the sender under their cap.
			if(this.plugin.YaHaEntrado(args[0])==true){
				sender.sendMessage(ChatColor.BLUE+"This player has already joined the server before");
				return true;
			}
			
			if(this.plugin.EstaInvitado(args[0])==false){
				// Only lines still in the file count, and joined invitees are removed from it;
				// with a cap of 3, a full list gets a free slot once one invitee joins.
				if(cuantosInvitados(sender.getName())<config.getInt("max_simul_invites")){
					try{
					    // Create file 
					    FileWriter fstream = new FileWriter("plugins/SpreadTheWord/players/"+sender.getName(),true);
			
					        // The FileWriter above opens in append mode, so earlier invitations
					        // are kept.
					        BufferedWriter out = new BufferedWriter(fstream);
					    out.write(args[0]+"\n");
					    //Close the output stream
					    out.close();
					    sender.sendMessage(ChatColor.BLUE+"Your player invitation has been successfully registered.");
					    }catch (IOException e){//Catch exception if any
					      e.printStackTrace();
					      sender.sendMessage(ChatColor.BLUE+"There has been a server-side error.");
					    }
						
				}
				
				else{
					sender.sendMessage(ChatColor.BLUE+"You can't invite more than "+config.getInt("max_simul_invites")+" players at the same time.");
				}
			}
			else{
				sender.sendMessage(ChatColor.BLUE+args[0]+" has already been invited.");
			}
			
		    return true;
		}
		
		
	    return false; 
	}

	/**
	 * Counts lines in the player's invite file; a missing or unreadable file counts as 0.
	 */
	public int cuantosInvitados(String player){
		int cont = 0;
		
		try {
	    FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/"+player);
	    // Get the object of DataInputStream
	    DataInputStream in = new DataInputStream(fstream);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    String str;
	    while ((str = br.readLine()) != null)   {
	      cont++;
	    }
	    //Close the input stream
	    in.close();
	    return cont;
	    } catch (Exception e){//Catch exception if any
	      e.printStackTrace();
	      return 0;
	    }
	}

}
