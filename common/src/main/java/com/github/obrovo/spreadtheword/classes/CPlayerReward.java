package com.github.obrovo.spreadtheword.classes;

// A player's name and how many rewards they are owed
public class CPlayerReward {
	
	private String name;
	private int times;
	
	public CPlayerReward(String name, int times){
		this.name = name;
		this.times = times;
	}
	
	public String getName() {
		return name;
	}
	
	public int getTimes() {
		return times;
	}
	
	public void setTimes(int times) {
		this.times = times;
	}
}
