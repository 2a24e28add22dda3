// Stand-in for Paper: a command the plugin declared in plugin.yml.
package org.bukkit.command;

public class Command {}
