// Stand-in for Paper: a snowball.
package org.bukkit.entity;

public class Snowball extends Projectile {}
