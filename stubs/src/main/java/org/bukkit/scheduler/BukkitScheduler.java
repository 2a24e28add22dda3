// Stand-in for Paper: tasks that come due as the console runs ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long due, Runnable task) {}

    private final List<Task> tasks = new ArrayList<>();
    private long now;

    /**
     * Returns nothing, unlike Bukkit, which returns a BukkitTask.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) { tasks.add(new Task(now + Math.max(1, delay), task)); }

    public void tick() {
        now++;
        List<Task> due = tasks.stream().filter(t -> t.due <= now).toList();
        tasks.removeIf(t -> t.due <= now);
        due.forEach(t -> t.task.run());
    }
}
