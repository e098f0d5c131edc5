// Stand-in for the Bukkit server API: a place in the world, told in words.
package org.bukkit;

public class Location {

    private final String place;

    public Location(String place) {
        this.place = place;
    }

    @Override
    public String toString() {
        return place;
    }
}
