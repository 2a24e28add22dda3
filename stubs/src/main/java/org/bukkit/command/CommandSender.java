// Stand-in for Paper: who runs a command: a player or the console.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    String getName();
    boolean hasPermission(String name);
    void sendMessage(Component message);
}
