// Stand-in for Towny, written from this plugin's calls.
package com.palmergames.bukkit.towny.exceptions;

/**
 * Thrown when something asked for is not registered with Towny.
 */
public class NotRegisteredException extends Exception {

    public NotRegisteredException(String message) {
        super(message);
    }
}
