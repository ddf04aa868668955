package ar.com.talmebex.DungeonBridge;

import org.bukkit.block.Chest;

/**
 * <p>
 * Holds attributes for a located chest.
 * </p>
 */
public class ChestRFState {

    /**
     * Fixed at construction; every config and storage lookup below goes through this instance.
     */
    private final DungeonBridge plugin;

    /**
     * Empty means the chest type has not been resolved yet; getChestType loads it on demand from
     * ChestsConfig.
     */
    private String ctype = "";
    private String world;
    private String sloc;
    /**
     * 0 means not yet decided; 1 is chest-type refill and 2 is world refill.
     */
    private int ftype = 0;
    /**
     * Seconds since the epoch. 0 means no refill time has been read from storage.
     */
    private long lastrefill = 0;

    /**
     * <p>
     * Holds attributes for a located chest.
     * </p>
     *
     * @param instance
     *            {@link DungeonBridge} object
     */
    public ChestRFState(DungeonBridge instance) {
        this.plugin = instance;
    }

    /**
     * <p>
     * Holds attributes for a located chest.
     * </p>
     *
     * @param instance
     *            {@link DungeonBridge} object
     * @param tchest
     *            Located chest
     */
    public ChestRFState(DungeonBridge instance, Chest tchest) {
        this.plugin = instance;
        setWorld(tchest.getWorld().getName());
        // The location key is "x,y,z", for example "10,64,-3", and it is used as a path segment
        // under the world name in CDB and ChestsConfig.
        setLoc(tchest.getX() + "," + tchest.getY() + "," + tchest.getZ());
        this.plugin.debug("Inspecting chest :" + getLoc() + " on world " + getWorld());
    }

    /**
     * <p>
     * Holds attributes for a located chest.
     * </p>
     *
     * @param instance
     *            {@link DungeonBridge} object
     * @param chestloc
     *            Chest block location
     * @param world
     *            World name
     */
    public ChestRFState(DungeonBridge instance, String chestloc, String world) {
        this.plugin = instance;
        setWorld(world);
        setLoc(chestloc);
    }

    /**
     * <p>
     * Determines how chest should be filled
     * </p>
     * @returns 2 for Worldtype fill, 1 for Chesttype fill
     */
    public int getFillType() {
    	// The chest type is resolved first because the chest-type check below builds its config
    	// path from ctype.
    	if (ctype.isEmpty()) {
    		getChestType();
    	}
        // A nonzero result is cached and returned without rechecking the config. A result of 0 is
        // recomputed on every call.
        if (ftype == 0)
        {
            // When md is loaded, only MDconfig is read; DDconfig is used only when md is absent.
            if (this.plugin.md != null) {
                if (this.plugin.MDconfig.getBoolean("Worlds." + world + ".Enable") && this.plugin.MDconfig.getInt("Worlds." + world + ".WorldRefill", 0) > 0) {
                    ftype = 2;
                }
            } else if (this.plugin.dd != null) {
                if (this.plugin.DDconfig.getBoolean("Worlds." + world + ".Enable") && this.plugin.DDconfig.getInt("Worlds." + world + ".WorldRefill", 0) > 0) {
                    ftype = 2;
                }
            }
            // This check runs after the world check, so a chest that qualifies for both ends with
            // type 1 and the chest type wins.
            if (this.plugin.md != null) {
                if (this.plugin.MDconfig.getBoolean("ChestTypes." + ctype + ".Enable") && this.plugin.MDconfig.getInt("ChestTypes." + ctype + ".RefillEvery", 0) > 0) {
                    ftype = 1;
                }
            } else if (this.plugin.dd != null) {
                if (this.plugin.DDconfig.getBoolean("ChestTypes." + ctype + ".Enable") && this.plugin.DDconfig.getInt("ChestTypes." + ctype + ".RefillEvery", 0) > 0) {
                    ftype = 1;
                }
            }
        }
        return ftype;
    }
    public void setFillType(int type) {
    	ftype = type;
    }

    /**
     * <p>
     * Set world name
     * </p>
     *
     * @param world
     *            World name
     */
    public void setWorld(String world) {
        this.world = world;
    }

    /**
     * <p>
     * Get world name
     * </p>
     *
     */
    public String getWorld() {
        return world;
    }

    /**
     * <p>
     * Set location
     * </p>
     *
     * @param loc
     *            Chest block location
     */
    public void setLoc(String loc) {
        this.sloc = loc;
    }

    /**
     * <p>
     * Get location
     * </p>
     *
     */
    public String getLoc() {
        return this.sloc;
    }


    /**
     * <p>
     * Get the chest last refill time in seconds
     * </p>
     *
     */
    public long getLastRefill(boolean update) {
        // The stored value is read only when both the world and the chest sections exist.
        // Otherwise the cached field is returned, which is 0 for a new instance.
        if (plugin.CDB.contains(world) && plugin.CDB.contains(world + "." + sloc)) {
            lastrefill = plugin.CDB.getLong(world + "." + sloc + ".lastrefilled");
        }
        // With update set, the current time is written to storage, but the value returned is still
        // the one read before that write.
        if (update) {
            setLastRefillnow();
        }
        return lastrefill;
    }

    /**
     * <p>
     * Set the chest last refill time to current time
     * </p>
     *
     */
    public void setLastRefillnow() {

        // Seconds, the same unit that getLastRefill compares against.
        long now = (System.currentTimeMillis() / 1000L);

        if (!plugin.CDB.contains(world)) {
            plugin.CDB.createSection(world);
        }

        if (!plugin.CDB.contains(world + "." + sloc)) {
            plugin.CDB.createSection(world + "." + sloc);
        }

        plugin.CDB.set(world + "." + sloc + ".lastrefilled", now);
    }

    /**
     * <p>
     * Set chest info that this chest is looted
     * </p>
     *
     */
    public void setLastLoot() {
        long now = (System.currentTimeMillis() / 1000L);

        // create world section if not exist
        if (!plugin.CDB.contains(world)) {
            plugin.CDB.createSection(world);
        }

        // create chest section if not exist
        if (!plugin.CDB.contains(world + "." + sloc)) {
            plugin.CDB.createSection(world + "." + sloc);
        }

        plugin.CDB.set(world + "." + sloc + ".lastloottime", now);
        // A missing counter reads as 0, so the first loot stores 1.
        plugin.CDB.set(world + "." + sloc + ".TimesLooted", plugin.CDB.getInt(world + "." + sloc + ".TimesLooted", 0) + 1);
    }

    /**
     * <p>
     * Set chest last refill time with given time
     * </p>
     * @param time The last refill time in seconds
     */
    public void setLastRefill(long time) {
        // create world section if not exist
        if (!plugin.CDB.contains(world)) {
            plugin.CDB.createSection(world);
        }

        // create chest section if not exist
        if (!plugin.CDB.contains(world + "." + sloc)) {
            plugin.CDB.createSection(world + "." + sloc);
        }
        plugin.CDB.set(world + "." + sloc + ".lastrefilled", time);
    }

    /**
     * <p>
     * Set last refill time and looter name
     * </p>
     *
     * @param playername
     *            Name of the player who looted the chest
     */
    public void setLastLooternow(String playername) {

        long now = (System.currentTimeMillis() / 1000L);

        // create world section if not exist
        if (!plugin.CDB.contains(world)) {
            plugin.CDB.createSection(world);
        }

        // create chest section if not exist
        if (!plugin.CDB.contains(world + "." + sloc)) {
            plugin.CDB.createSection(world + "." + sloc);
        }

        // This stamps lastrefilled, not lastloottime.
        plugin.CDB.set(world + "." + sloc + ".lastrefilled", now);
        // Stored under the key "laslooter"; anything reading it must use the same spelling.
        plugin.CDB.set(world + "." + sloc + ".laslooter", playername);
    }

    /**
     * <p>
     * Determines if chest should be repopulated based on the given minutes
     * </p>
     *
     * @param mins
     *            The minutes to check
     *
     * @returns True if the chest should be filled
     */

    public boolean shouldfill(int mins) {
        boolean retval = false;

        // Minutes are converted to seconds, so 30 becomes 1800. The chest is due only when last
        // refill + 1800 is strictly before now.
        mins = mins * 60;

        long now = (System.currentTimeMillis() / 1000L);

        if ((this.getLastRefill(false) + mins) < now)
            retval = true;

        return retval;
    }

    /**
     * <p>
     * Determines if chest should be refilled in the current moment
     * </p>
     *
     * @returns Returns true if should be refilled at the current time
     */
    public boolean shouldfill() {
        boolean retval = false;

        // getRefillTime also sets ftype as a side effect. It returns 0 when nothing is enabled,
        // which makes any past refill due.
        long mins = this.getRefillTime();
        mins = mins * 60; // minutes to seconds

        // last 'filled' time
        long now = (System.currentTimeMillis() / 1000L);
        
        // A world-fill chest with no stored time gets this value as its last refill. The reads
        // below keep it because they only overwrite the field when a storage entry exists.
        if ((getFillType() == 2) && this.getLastRefill(false) == 0L) {
        	    lastrefill = 999999999L;
        }

        if ((this.getLastRefill(false) + mins) < now)
            retval = true;

        // Seconds left until the chest is due, negative once it is overdue. It is used only for
        // the debug message.
        long remain  = (this.getLastRefill(false) + mins) - now;
        plugin.debug("Checked " + retval + " if it should be refilled: " + remain );
        return retval;
    }

    public void setChestType(String type) {
    	ctype = type;
    }
    /**
     * The type is read from ChestsConfig under Worlds.<world>.<loc>.Type. An unlisted chest
     * returns "" and is looked up again on the next call.
     */
    public String getChestType() {
        if (ctype.isEmpty()) {
            if (this.plugin.ChestsConfig.contains("Worlds." + world + "." + sloc)) {
            	ctype = this.plugin.ChestsConfig.getString("Worlds." + world + "." + sloc + ".Type");
            	return ctype;
            }
            else {
            	return "";
            }
        }
        return ctype;
    }
    /**
     * <p>
     * Get the configured chest refill time
     * </p>
     *
     * @returns Minutes between refilling the chest
     */
    private long getRefillTime() {
        long mins = 0;
        // A typed chest uses only ChestTypes settings. WorldRefill is consulted only when the
        // chest has no type.
        if (!getChestType().isEmpty()) {
        	String ctype = getChestType();

        			if (this.plugin.md != null && this.plugin.MDconfig.getBoolean("ChestTypes." + ctype + ".Enable") && this.plugin.MDconfig.getInt("ChestTypes." + ctype + ".RefillEvery", 0) > 0) {
        				mins = this.plugin.MDconfig.getLong("ChestTypes." + ctype + ".RefillEvery");
        				ftype = 1;
        			}
        			else if (this.plugin.dd != null) {
        				if (this.plugin.DDconfig.getBoolean("ChestTypes." + ctype + ".Enable") && this.plugin.DDconfig.getInt("ChestTypes." + ctype + ".RefillEvery", 0) > 0) {
        					mins = this.plugin.DDconfig.getLong("ChestTypes." + ctype + ".RefillEvery");
        					ftype = 1;
        				}
        			}
        }
        else {
        	if (this.plugin.md != null) {
        		if (this.plugin.MDconfig.getBoolean("Worlds." + world + ".Enable") && this.plugin.MDconfig.getInt("Worlds." + world +".WorldRefill", 0) > 0) {
        			mins = this.plugin.MDconfig.getLong("Worlds." + world + ".WorldRefill");
        			ftype = 2;
        		}
        	}
        	else if (this.plugin.dd != null) {
        		if (this.plugin.DDconfig.getBoolean("Worlds." + world + ".Enable") && this.plugin.DDconfig.getInt("Worlds." + world +".WorldRefill", 0) > 0) {
        			mins = this.plugin.DDconfig.getInt("Worlds." + world + ".WorldRefill");
        			ftype = 2;
        		}
        	}
        }
        return mins;
    }
}
