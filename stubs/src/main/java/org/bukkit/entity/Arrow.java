// Stand-in for Paper: an arrow.
package org.bukkit.entity;

public class Arrow extends Projectile {}
