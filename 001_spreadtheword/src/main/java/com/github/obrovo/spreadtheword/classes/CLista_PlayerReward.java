/*
 * Keeps per-player counts of rewards owed and mirrors them to plugins/SpreadTheWord/file.cxc, one
 * "name count" line per player. Every change saves the whole list at once, and the constructor
 * reads the file back, so counts survive restarts. Names are matched without regard to case.
 */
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

public class CLista_PlayerReward {
	
	private List<CPlayerReward> clista_player;
		
	/**
	 * The path is relative to the server's working directory; when the file is missing, the empty
	 * list is written out at once.
	 */
	public CLista_PlayerReward(){
		if (new File("plugins/SpreadTheWord/file.cxc").exists()){
			loadfromfile();
		}
		else{
			clista_player = new LinkedList<CPlayerReward>();
			saveonfile();
		}
	}	
	
	/**
	 * A listed name has its count raised by one, so two offline joins by invitees of Alex give
	 * "Alex 2"; a new name starts at 1.
	 */
	public void agregar(String player){
		if (yaesta(player)){
			gettear(player).setTimes(gettear(player).getTimes()+1);
		}
		else {
			clista_player.add(new CPlayerReward(player,1));
		}
		saveonfile();
	}
	
	/**
	 * Counts down by one and drops the entry at zero, so "Alex 1" goes to 0 and is removed. For an
	 * unlisted name, gettear's detached entry goes to -1 and the list is unchanged.
	 */
	public void quitar(String player){
		gettear(player).setTimes(gettear(player).getTimes()-1);
		if (gettear(player).getTimes()==0){
			clista_player.remove(gettear(player));
		}
		saveonfile();
	}
	
	public boolean yaesta(String player){
		for (CPlayerReward p : clista_player){
			if (p.getName().equalsIgnoreCase(player)){
				return true;
			}
		}
		return false;
	}
	
	public boolean borrar(String player){
		for (CPlayerReward p : clista_player){
			if (p.getName().equalsIgnoreCase(player)){
				// Returning right after the removal keeps the loop from advancing over the changed
				// list.
				clista_player.remove(p);
				return true;
			}
		}
		return false;
	}
	
	// Returns a detached empty entry when the player is not in the list
	public CPlayerReward gettear(String player){
		for (CPlayerReward p : clista_player){
			if (p.getName().equalsIgnoreCase(player)){
				return p;
			}
		}
		return new CPlayerReward("", 0);
	}
	
	public boolean saveonfile(){
		try {
			FileWriter fstream = new FileWriter("plugins/SpreadTheWord/file.cxc");
			BufferedWriter out = new BufferedWriter(fstream);
	
			for (CPlayerReward temp : clista_player){
				out.write(temp.getName() + " " + temp.getTimes() + "\n");
			}
	    
			out.close();
			return true;
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
			return false;
		}
	}
	
	public boolean loadfromfile(){
		try {
			clista_player = new LinkedList<CPlayerReward>();
			FileInputStream fstream = new FileInputStream("plugins/SpreadTheWord/file.cxc");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

	
			while ((strLine = br.readLine()) != null) {
				// Splits on a space, so "Alex 2" gives the name Alex and the count 2; the name
				// therefore must hold no space.
				String[] partes = strLine.split(" ");
				clista_player.add(new CPlayerReward(partes[0], Integer.parseInt(partes[1])));
			}
	    
			in.close();
			return true;
		} catch (Exception e) {
			// On a failure, entries read so far stay in the list and the rest of the file is
			// skipped.
			System.err.println("Error: " + e.getMessage());
			return false;
		}
	}

	public List<CPlayerReward> getClista_player() {
		return clista_player;
	}
	
	public void debug(){
		for (CPlayerReward p : clista_player){
			Bukkit.broadcastMessage(p.getName() + " " + p.getTimes());
		}
	}
}
