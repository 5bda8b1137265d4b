/* Stand-in for the Bukkit API (not the real one), with only the members this project calls. */
package org.bukkit.entity;

public class Player {
    private final String name;

    public Player(String name) {
        this.name = name;
    }

    /** Printed on the server's console. */
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
