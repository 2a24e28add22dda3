// Stand-in for Paper: who can own a tamed animal.
package org.bukkit.entity;

public interface AnimalTamer {}
