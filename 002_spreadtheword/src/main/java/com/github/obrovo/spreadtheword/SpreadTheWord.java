/*
 * Records invitations as names in each inviter's file and pays the inviter when an invitee joins.
 * On every join the listener reads all inviter files. A matching name rewards that file's owner at
 * once if they are online, or adds a pending reward that is paid when they next join. The matched
 * name is then removed from the file, so each invitation pays once. The pending-reward list built
 * in onEnable is shared by the listener, reward and borrarjugador.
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

/**
 * Plugin entry point and join/quit listener. Invitations are stored as one file per inviter under
 * plugins/SpreadTheWord/players, with one invited name per line. Rewards owed to offline inviters
 * are counted by CLista_PlayerReward.
 */
public class SpreadTheWord extends JavaPlugin implements Listener{
/**
 * Built last in onEnable; its constructor loads or creates rewards/file.cxc, so the rewards folder
 * must exist first.
 */
private CLista_PlayerReward listarewards;
/**
 * Also handed to the invite command, which reads max_simul_invites from it.
 */
private FileConfiguration config;


	public void onEnable(){
	
		// Both folders are created before the reward list is built because its constructor may
		// write into rewards; mkdirs does nothing if they already exist.
		File file = new File("plugins/SpreadTheWord/players/");
		file.mkdirs();
		file = new File("plugins/SpreadTheWord/rewards/");
		file.mkdirs();
		
		config = getConfig();
		saveDefaultConfig();
	    getServer().getPluginManager().registerEvents(this, this);
	    getCommand("sinvite").setExecutor(new invite(this,config));
	    getCommand("sdisinvite").setExecutor(new uninvite(this));
	    getCommand("slist").setExecutor(new listinvite(this));

	    listarewards = new CLista_PlayerReward();
	}
	
	
	
    @EventHandler
    public void onPlayerBan(PlayerQuitEvent evt) {
      // Runs on every quit, but only a player who is banned as they leave loses their invite file
      // and pending rewards.
      if(evt.getPlayer().isBanned()){
    	this.borrarjugador(evt.getPlayer().getName());
      }
    }
	
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent evt) {
		// Each joining player gets an empty file, so later /sinvite appends and /slist reads find
		// it.
		File file = new File("plugins/SpreadTheWord/players/"+evt.getPlayer().getName());
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Hand out rewards that were earned while this player was offline
		for (CPlayerReward pl : listarewards.getClista_player()){
			if(evt.getPlayer().getName().equalsIgnoreCase(pl.getName())){
				// The count is read once, before the loop, because each reward call goes through
				// quitar, which lowers the stored count and drops the entry at zero; e.g. times 2
				// gives two rewards, the count goes 2 to 1 to 0, and the entry is removed.
				int times = pl.getTimes();
				for(int i = 0; i < times; i++){
					reward(pl.getName(),false);
				
				}
				// agregar increments an existing entry instead of adding another, so the first
				// match is the only one.
				break;
			}
		}
		
		// Each file in the players folder is named after an inviter and lists the players they invited
		File folder = new File("plugins/SpreadTheWord/players/");
	    // Every file is read, the joining player's own included, and a case-insensitive match in
	    // any file rewards that file's owner.
	    for (final File file1 : folder.listFiles()) {
	        try {
       	    FileInputStream fstream = new FileInputStream(file1);
       	    // Get the object of DataInputStream
       	    DataInputStream in = new DataInputStream(fstream);
       	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
       	    String str;
       	    while ((str = br.readLine()) != null)   {
       	      if(str.equalsIgnoreCase(evt.getPlayer().getName())){
       	    	  
       	    	  evt.getPlayer().sendMessage(ChatColor.BLUE+"Thanks for joining!");
       	    	  evt.getPlayer().sendMessage(ChatColor.BLUE+"A reward has been given to "+ file1.getName()+" for inviting you.");
       	    	// An offline inviter gets one more pending reward, paid by the loop above on their
       	    	// next join.
       	    	if(Bukkit.getOfflinePlayer(file1.getName()).isOnline()){
       	    		reward(file1.getName(),true);
       	    	}
       	    	else{
       	    		
       	    		listarewards.agregar(file1.getName());
       	    	}
       	    	
       	      
       	    	  
       	    	// str is the line as stored, so the exact-match removal in entroinvitado finds it
       	    	// even when its case differs from the joining name; without the removal, the same
       	    	// invitee would pay out on every join.
       	    	this.entroinvitado(file1.getName(),str);
       	      }
       	    }
       	    //Close the input stream
       	    in.close();
       	    } catch (Exception e){//Catch exception if any
       	      e.printStackTrace();
       	    }
     
	        
	    
	    }
	}
	
    
    /**
     * Returns true at the first inviter file holding this name, compared case-insensitively; a
     * file that fails to read is printed and skipped.
     */
    public boolean EstaInvitado(String player){
    	File folder = new File("plugins/SpreadTheWord/players/");
    	for (final File file : folder.listFiles()) {
    	      try {
	       	    FileInputStream fstream = new FileInputStream(file);
	       	    // Get the object of DataInputStream
	       	    DataInputStream in = new DataInputStream(fstream);
	       	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
	       	    
	       	    String str;
	       	    
	       	    while ((str = br.readLine()) != null)   {
	       	      if(str.equalsIgnoreCase(player)){
	       	    	  
	       	    	in.close();
	       	    	return true;
	       	      }
	       	    }
	       	    //Close the input stream
	       	    in.close();
	       	    } catch (Exception e){//Catch exception if any
	       	      e.printStackTrace();
	       	    }
    	}
    	return false;
    }
    
    
    public boolean YaHaEntrado(String player){

    	// The player counts as having joined before when their .dat file exists in the players
    	// folder of the world named by main_world_name.
    	File file =  new File(this.config.getString("main_world_name")+"/players/"+player+".dat");
    	File reference = new File(this.config.getString("main_world_name")+"/players/"+".dat");
    	try {
    		// The canonical parent folders are compared, so a name that resolves outside that
    		// players folder (for example one containing ../) counts as never joined.
    		File parent = file.getCanonicalFile().getParentFile();
    		File expected = reference.getCanonicalFile().getParentFile();
    		if(parent == null || !parent.equals(expected)){
    			return false;
    		}
    	} catch (IOException e) {
    		return false;
    	}
    	if(file.exists()){
    		return true;
    	}
    	
    	
    	
    	return false;
    }
    
    /**
     * The online flag only chooses the greeting; the configured messages, console commands with
     * <player> replaced by the name, and rewards.items are given either way.
     */
    public void reward(String playername,boolean online){
    	Player player = Bukkit.getPlayer(playername);
    	if(online){
    		player.sendMessage(ChatColor.BLUE+"Someone you invited has joined! Congratulations!");
    	}
    	else{
    		player.sendMessage(ChatColor.BLUE+"Someone you invited joined when you were offline! Congratulations!");
    	}
    	List<String> messages = config.getStringList("rewards.messages");
    	List<String> comandos = config.getStringList("rewards.commands");
    	List<Integer> items = config.getIntegerList("rewards.items");
    	if(!messages.equals(null)){
    		for(String s : messages){
    			Bukkit.getPlayer(playername).sendMessage(ChatColor.BLUE+s);
    		}
    	}
    	if(!comandos.equals(null)){
    		for(String s : comandos){
    			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("<player>", playername));
    		}
    	}
    	if(!items.equals(null)){
    		for(Integer i : items){
    			// Each integer is passed to the ItemStack constructor as an item type id, one item
    			// per entry.
    			Bukkit.getPlayer(playername).getInventory().addItem(new ItemStack(i));
    		}
    	}
    	
    	// Removes one pending reward; an inviter with no entry gets a detached placeholder from
    	// gettear, so the list is only saved again unchanged.
    	listarewards.quitar(playername);
    	
    }

    
    /**
     * Reads all of the inviter's lines, removes the first one equal to entrado (case-sensitive),
     * and writes the rest back over the file; if the read fails, the error is printed and the
     * write still runs with whatever lines were read.
     */
    public void entroinvitado(String invitador,String entrado){
    	List<String> listainvitados = new LinkedList<String>();
    	try {
    	    FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/players/"+invitador);
    	    
    	    DataInputStream in = new DataInputStream(fstream);
    	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
    	    String strLine;
    	    while ((strLine = br.readLine()) != null)   {
    	      listainvitados.add(strLine);
    	    }
    	    in.close();
    	    }catch (Exception e){
    	      System.err.println("Error: " + e.getMessage());
    	    }
    	listainvitados.remove(entrado);
    	
    	try{
    	    // Create file 
    	    FileWriter fstream = new FileWriter("plugins/SpreadTheWord/players/"+invitador);
    	        BufferedWriter out = new BufferedWriter(fstream);
    	    for(String s : listainvitados){
    	    	out.write(s+"\n");
    	    }   
    	    //Close the output stream
    	    out.close();
    	    }catch (Exception e){//Catch exception if any
    	      System.err.println("Error: " + e.getMessage());
    	    }
       
    }
    
    /**
     * Drops the player's pending rewards, saves the list and deletes their invite file; the result
     * is whether the delete succeeded, false if the file was absent.
     */
    public boolean borrarjugador(String playername){
        File file = new File("plugins/SpreadTheWord/players/"+playername);
        listarewards.borrar(playername);
        listarewards.saveonfile();
        return file.delete();
    }
    
	
}
