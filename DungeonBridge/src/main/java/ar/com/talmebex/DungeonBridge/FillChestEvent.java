/*
 * Custom Bukkit event that carries a chest block and a name and asks for that chest to be filled;
 * FillChestEventListener handles it.
 */
package ar.com.talmebex.DungeonBridge;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class FillChestEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private String name;
	private Block chest;
	
	// Event called when someone needs a chest filled
	public FillChestEvent(Block Chest, String name) {
		this.name = name;
		chest = Chest;
		// Needs DungeonBridge.plugin set and a non-null block, or this line throws.
		DungeonBridge.plugin.debug("Creating event for name: " + this.name + " Block is " + chest.getType().toString());
	}
	
	public String getName () {
		return name;
	}
	
	public Block getChestBlock() {
		return chest;
	}
	
	

	// Handler list required by Bukkit's event system

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * Bukkit finds handlers through this static method, so it must return the same list as
	 * getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
