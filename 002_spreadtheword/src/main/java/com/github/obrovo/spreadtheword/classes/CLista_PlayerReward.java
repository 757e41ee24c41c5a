package com.github.obrovo.spreadtheword.classes;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Holds pending rewards for inviters who were offline when their invitee joined. It lives in
 * memory and is mirrored to rewards/file.cxc after every change.
 */
public class CLista_PlayerReward {
	private List<CPlayerReward> clista_player;
	
	
	public CLista_PlayerReward(){
		// On first run an empty file is written so later loads find one.
		if(new File("plugins/SpreadTheWord/rewards/file.cxc").exists()){
			loadfromfile();
		}
		else{
			clista_player = new LinkedList<CPlayerReward>();
			saveonfile();
		}
	}
	
		/**
		 * Adds one to the player's count, or creates an entry with 1 if no name matches
		 * case-insensitively, so each name keeps one entry.
		 */
		public void agregar(String player){
			if(yaesta(player)){
				gettear(player).setTimes(gettear(player).getTimes()+1);
			}
			else{
				clista_player.add(new CPlayerReward(player,1));
			}
			saveonfile();
		}
		
		/**
		 * Subtracts one and drops the entry at zero. For a name without an entry, gettear returns
		 * a fresh placeholder on each call, so the list is unchanged.
		 */
		public void quitar(String player){
			gettear(player).setTimes(gettear(player).getTimes()-1);
			if(gettear(player).getTimes()==0){
				clista_player.remove(gettear(player));
			}
			saveonfile();
		}
		
		public boolean yaesta(String player){
			for (CPlayerReward p : clista_player){
				if(p.getName().equalsIgnoreCase(player)){
					return true;
				}
			}
			return false;
			
		}
		
		public boolean borrar(String player){
			for (CPlayerReward p : clista_player){
				if(p.getName().equalsIgnoreCase(player)){
					// Returning right after remove stops iteration over the changed list.
					clista_player.remove(p);
					return true;
				}
			}
			return false;
		}
		
		// Returns an empty placeholder entry when the player has no pending rewards
		public CPlayerReward gettear(String player){
			for (CPlayerReward p : clista_player){
				if(p.getName().equalsIgnoreCase(player)){
					return p;
				}
			}
			return new CPlayerReward("",0);
		}
		
		
		/**
		 * Overwrites the whole file with one "<name> <times>" line per entry. Any error is logged
		 * and returns false.
		 */
		public boolean saveonfile(){
		    try{
		    // Create file 
		    FileWriter fstream = new FileWriter("plugins/SpreadTheWord/rewards/file.cxc");
		        BufferedWriter out = new BufferedWriter(fstream);
		    for(CPlayerReward temp : clista_player){
		    	out.write(temp.getName()+ " " + temp.getTimes() + "\n");
		    }
		    //Close the output stream
		    out.close();
		    return true;
		    }catch (Exception e){//Catch exception if any
		      System.err.println("Error: " + e.getMessage());
		      return false;
		    }	
		}
		
		public boolean loadfromfile(){
		    try {
		    // The list is replaced before reading, so a failed load keeps only the lines read
		    // before the error.
		    clista_player = new LinkedList<CPlayerReward>();
		    FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/rewards/file.cxc");
		    // Get the object of DataInputStream
		    DataInputStream in = new DataInputStream(fstream);
		        BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    String strLine;
		    while ((strLine = br.readLine()) != null)   {
		    	// Each line holds "<name> <times>"
		    	String[] partes = strLine.split(" ");
		    	// A line without a second part, or with a non-number there, stops the load at that
		    	// line.
		    	clista_player.add(new CPlayerReward(partes[0],Integer.parseInt(partes[1])));
		    }
		    //Close the input stream
		    in.close();
		    return true;
		    }catch (Exception e){//Catch exception if any
		      System.err.println("Error: " + e.getMessage());
		      return false;
		    }	
		    
		
		}

		/**
		 * Returns the live list, not a copy. Changes made through it are not saved until
		 * saveonfile.
		 */
		public List<CPlayerReward> getClista_player() {
			return clista_player;
		}
		
		public void debug(){
			for (CPlayerReward p : clista_player){
				Bukkit.broadcastMessage(p.getName()+" "+p.getTimes());
			}
		}
}
