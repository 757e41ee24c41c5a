/*
 * Handles /slist by sending the sender a heading and then each name in their own invite file, one
 * message per line. Joined invitees are removed from that file, so only invitations still waiting
 * are shown.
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
		if(cmd.getName().equalsIgnoreCase("slist")&&args.length == 0){

			this.mostrarlista(sender.getName());
			 
		}
		
		// Returns true even for wrong arguments, so the usage text is never shown and extra
		// arguments are just ignored.
		return true;	
	}

	public void mostrarlista(String archivo){
	    try {
	    FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/"+archivo);
	    // Get the object of DataInputStream
	    DataInputStream in = new DataInputStream(fstream);
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    String strLine;
	    // A missing file throws at the open above, before this heading, so the player gets nothing
	    // and only the error is printed.
	    Bukkit.getPlayer(archivo).sendMessage(ChatColor.BLUE+"Invite List:");
	    //Read File Line By Line
	    while ((strLine = br.readLine()) != null)   {
	      Bukkit.getPlayer(archivo).sendMessage(ChatColor.BLUE+"- "+strLine);
	    }
	    //Close the input stream
	    in.close();
	    }catch (Exception e){//Catch exception if any
	      System.err.println("Error: " + e.getMessage());
	    }	
		
	}
}
