/*
 * Ranks that static tips are weighted by; EVERYONE names the shared rotation.
 */
package me.sylaria.contextualtips.classes;

public enum StaticTipWeight {
    EVERYONE,MAYOR,RESIDENT,KING
}
