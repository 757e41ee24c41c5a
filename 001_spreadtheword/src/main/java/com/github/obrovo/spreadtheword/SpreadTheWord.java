/*
 * Runs an invite-and-reward scheme on a Bukkit server. Each inviter gets a file under the data
 * folder's players directory, holding one invited name per line, and the sinvite, sdisinvite and
 * slist commands work on these files. When a player joins, every such file is searched for their
 * name. A match thanks the newcomer, removes the line, and either rewards the inviter at once or,
 * if the inviter is offline, adds to a per-name count kept by CLista_PlayerReward. That count is
 * paid out on the inviter's next join, and it is dropped along with their file if they quit while
 * banned.
 */
package com.github.obrovo.spreadtheword;

import com.github.obrovo.spreadtheword.classes.CLista_PlayerReward;
import com.github.obrovo.spreadtheword.classes.CPlayerReward;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SpreadTheWord extends JavaPlugin implements Listener {
	
	/**
	 * Pending offline rewards shared by onPlayerJoin, reward() and borrarjugador(); it is built in
	 * onEnable, so the event handlers rely on onEnable having run.
	 */
	private CLista_PlayerReward listarewards;
	private FileConfiguration config;
	
	public SpreadTheWord() {}		

	@Override
	public void onEnable() {
		// Created first so the listFiles() scans in onPlayerJoin and EstaInvitado find a
		// directory.
		File carpeta = new File(getDataFolder(), "/players/");
		carpeta.mkdirs();
		config = this.getConfig();
		this.saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("sinvite").setExecutor(new invite(this, config));
		getCommand("sdisinvite").setExecutor(new uninvite(this));
		getCommand("slist").setExecutor(new listinvite(this));
		listarewards = new CLista_PlayerReward();
	}
	
	// Banned players lose their invite file and pending rewards when they leave
	@EventHandler
	public void onPlayerBan(PlayerQuitEvent evt){
		if (evt.getPlayer().isBanned()){
			borrarjugador(evt.getPlayer().getName());
		}		
	}
		
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt) {	 
		// Every joining player gets a file, possibly empty, so they can invite others later.
		File archivo = new File(getDataFolder(), "/players/" + evt.getPlayer().getName());
		if (!archivo.exists()) {
			try {
				archivo.createNewFile();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
		
		// Hand out rewards earned while this player was offline
		for (CPlayerReward pl : listarewards.getClista_player()) {
			if (evt.getPlayer().getName().equalsIgnoreCase(pl.getName())){
				int times = pl.getTimes();				
				for (int i=0; i<times; i++){
					reward(pl.getName(), false);
				}
				// reward() may remove this entry from the list once its count reaches zero, so the
				// loop stops here instead of iterating on over the changed list.
				break;
			}
		}
		
		// Each file is named after an inviter and lists the players they invited
		File folder = new File(getDataFolder(), "/players/");
		// The joining player's own file is scanned too; since invite checks EstaInvitado first, a
		// name normally appears in at most one file.
		for (File file : folder.listFiles()) {
			try {				
				FileInputStream fstream = new FileInputStream(file);				
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String str;
				while ((str = br.readLine()) != null) {
					if (str.equalsIgnoreCase(evt.getPlayer().getName())){
						evt.getPlayer().sendMessage(ChatColor.BLUE + "Thanks for joining!");
						evt.getPlayer().sendMessage(ChatColor.BLUE + "A reward has been given to " + file.getName() + " for inviting you.");
						if (Bukkit.getOfflinePlayer(file.getName()).isOnline()){
							reward(file.getName(), true);
						}
						else {
							listarewards.agregar(file.getName());
						}
						// Removes the matched line so the same newcomer cannot reward the inviter
						// again on a later join.
						entroinvitado(file.getName(), str);
					}
				}				
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * True as soon as any inviter's file holds the name, compared without case; unreadable files
	 * are logged and skipped.
	 */
	public boolean EstaInvitado(String player){
		File folder = new File(getDataFolder(), "/players/");
		for (File file : folder.listFiles()) {
			try {
				FileInputStream fstream = new FileInputStream(file);
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String str;
				while ((str = br.readLine()) != null) {
					if (str.equalsIgnoreCase(player)){
						in.close();
						return true;
					}
				}
				in.close();
			} catch (Exception e) {				
				e.printStackTrace();
			}			
		}
		return false;
	}
	
	/**
	 * Uses the server's own record of past logins rather than the invite files.
	 */
	public boolean YaHaEntrado(String player){
		return Bukkit.getOfflinePlayer(player).hasPlayedBefore();	
	}
	
	/**
	 * Sends the reward to a player looked up by name; the online flag only selects the opening
	 * message.
	 */
	public void reward(String playername, boolean online){
		Player player = Bukkit.getPlayer(playername);
		if (online){
			player.sendMessage(ChatColor.BLUE + "Someone you invited has joined! Congratulations!");
		}
		else {
			player.sendMessage(ChatColor.BLUE + "Someone you invited joined when you were offline! Congratulations!");
		}
		List<String> messages = config.getStringList("rewards.messages");
		List<String> comandos = config.getStringList("rewards.commands");
		List<Integer> items = config.getIntegerList("rewards.items");
		
		if (!messages.equals(null)){
			for (String s : messages){
				Bukkit.getPlayer(playername).sendMessage(ChatColor.BLUE + s);
			}
		}
		if (!comandos.equals(null)){
			for (String s: comandos){
				// Each configured command runs as the console with every <player> replaced, so
				// "give <player> stone" becomes "give Steve stone" for Steve.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("<player>", playername));
			}
		}
		if (!items.equals(null)){
			for (Integer i : items){
				// Each integer is passed to the ItemStack constructor, so every listed value adds
				// one item.
				Bukkit.getPlayer(playername).getInventory().addItem(new ItemStack(i));
			}
		}
		// Lowers the pending count by one; an inviter rewarded straight from onPlayerJoin usually
		// has no entry, and the list is left as it was.
		listarewards.quitar(playername);
	}
	
	// Removes the joined player from the inviter's list of pending invites
	public void entroinvitado(String invitador, String entrado){
		List<String> listainvitados = new LinkedList<String>();
		
		try {
			File file = new File(getDataFolder(), "/players/" + invitador);
			FileInputStream fstream = new FileInputStream(file);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

	
			while ((strLine = br.readLine()) != null) {
				listainvitados.add(strLine);
			}
	    
			in.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
		
		// The name was matched exactly as read from this file, so the first equal line is removed;
		// the rewrite keeps the remaining lines in order.
		listainvitados.remove(entrado);
		
		try {
			File file = new File(getDataFolder(), "/players/" + invitador);
			FileWriter fstream = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(fstream);
	
			for (String s : listainvitados){
				out.write(s + "\n");
			}
	    
			out.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}	
	}
	
	/**
	 * Drops all pending rewards for the name, saves the list, and returns whether the invite file
	 * was deleted.
	 */
	public boolean borrarjugador(String playername){	
		File file = new File(getDataFolder(), "/players/" + playername);
		listarewards.borrar(playername);
		listarewards.saveonfile();
	    return file.delete();
	}

}
