/*
 * End-to-end tests of enabling the plugin, the placed cube and the /wmd subcommands, driven
 * through Console and matched against printed lines. Every test builds a fresh Console, so none
 * depends on another's state. Config changes are passed as old and new text pairs.
 */
package com.torvelix.wmd;

import static com.torvelix.wmd.Console.CUBE;
import static com.torvelix.wmd.Console.count;
import static com.torvelix.wmd.Console.has;
import static com.torvelix.wmd.Console.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/** Enable, the cube and /wmd, through the console. */
class PluginTest {

    /** perm lines that deny Steve every weapon in the roll table but one. */
    static String[] only(Console c, String weapon) {
        // One perm line for each table entry other than weapon, so that weapon is the only one
        // Steve is allowed.
        return ((WMDPlugin) c.server.plugin).items.table().stream().filter(d -> !d.id().equals(weapon))
                .map(d -> "perm Steve wmd.weapon." + d.id() + " false").toArray(String[]::new);
    }

    @Test
    void enableSavesConfigRegistersRecipeAndLogs() throws Exception {
        // The startup log appears in this first run's output because the buffer holding it is not
        // cleared until run reads it.
        String out = new Console().run("join Steve");
        assertTrue(Files.exists(Console.CONFIG));
        has(out, "[WMDCube] INFO: WMD cube online — 11 weapons enabled, protection mode sample. Fighter jet available: true",
                "recipe wmdcube:wmd_cube_recipe TOT/ODO/TOT {T=TNT, O=OBSIDIAN, D=DIAMOND_BLOCK} -> cube x1", "discover Steve wmdcube:wmd_cube_recipe");
        // With the recipe off, neither the recipe nor its discovery is printed.
        hasNot(new Console("recipe-enabled: true", "recipe-enabled: false").run("join Steve"), "recipe wmdcube", "discover");
    }

    @Test
    void placedCubeTellsThePlayer() throws Exception {
        has(new Console().run(CUBE), "[Steve] ☢ WMD » Cube placed. Feed it redstone power", "block 2 64 0 CRYING_OBSIDIAN");
    }

    @Test
    void poweredCubeRollsTheOneAllowedWeapon() throws Exception {
        Console c = new Console();
        c.run(CUBE);
        c.run(only(c, "nuke"));
        // Before the block below is powered, a click is refused.
        has(c.run("click Steve 2 64 0"), "[Steve bar] ⚡ No power!");
        // The second click is inside the cooldown; by tick 11 nothing has spawned yet.
        String out = c.run("power 2 63 0", "click Steve 2 64 0", "click Steve 2 64 0", "tick 11");
        has(out, "[Steve bar] ⌛ Recharging…");
        hasNot(out, "spawn");
        // Two more ticks bring the firework, the broadcast and the nuke in slot 0.
        has(c.run("tick 2", "inv Steve"), "detonate #2 [BALL_LARGE RED", "[broadcast] ☢ WMD » Steve pulled ☢ Tactical Nuke!", "[inv Steve] 0:nuke x1;");
    }

    @Test
    void rollDropsWhatDoesNotFitAndIsRefusedWithoutUse() throws Exception {
        // Redstone is not required here, so the cube can be clicked without power.
        Console c = new Console("require-redstone: true", "require-redstone: false");
        c.run(CUBE);
        c.run(only(c, "sword"));
        // Enough cubes to fill the inventory, so the rolled sword has no slot and is dropped.
        c.run(Collections.nCopies(36, "cmd console wmd give Steve").toArray(String[]::new));
        has(c.run("click Steve 2 64 0", "tick 12"), "drop sword x1 {SHARPNESS=10", "[Steve] ☢ WMD » You pulled ⚔ The Annihilator");
        // Without wmd.use the click is refused.
        has(c.run("perm Steve wmd.use false", "click Steve 2 64 0"), "[Steve bar] You don't have permission");
    }

    @Test
    void brokenCubeDropsTheCubeItem() throws Exception {
        Console c = new Console();
        c.run(CUBE);
        String out = c.run("break Steve 2 64 0");
        // The cube item drops at the block centre, not the crying obsidian block it was placed as.
        has(out, "drop cube x1 2.5 64.5 0.5");
        hasNot(out, "CRYING_OBSIDIAN x1");
    }

    @Test
    void protectionProbeIsNotTakenAsARealBreak() throws Exception {
        Console c = new Console();
        c.run(CUBE);
        c.run("perm Steve wmd.bypass false");
        WMDPlugin plugin = (WMDPlugin) c.server.plugin;
        // With bypass revoked the probe is actually made; capture sends its output into the shared
        // buffer.
        c.capture(() -> plugin.protect.breakAs(Bukkit.getPlayerExact("Steve"), Bukkit.getServer().world.getBlockAt(2, 64, 0)));
        // run with no actions just returns what the probe printed; a cube drop there would mean
        // the probe was handled as a real break.
        hasNot(c.run(), "drop cube");
    }

    @Test
    void helpForAdminsAndNopeForOthers() throws Exception {
        String out = new Console().run("join Steve op", "join Alex", "cmd Alex wmd help", "cmd Alex wmd reload", "cmd Steve wmd");
        // A non-op gets "Nope." for both help and reload, so exactly two.
        assertEquals(2, count(out, "[Alex] ☢ WMD » Nope."));
        has(out, "[Steve] /wmd give [player] [count] | /wmd weapon <id> [player] | /wmd items | /wmd reload");
    }

    @Test
    void giveKeepsTheCountWithin1To64() throws Exception {
        // 100 is cut to 64 and 0 raised to 1; console without a name and an offline name are
        // refused.
        has(new Console().run("join Steve op", "cmd console wmd give Steve 100", "cmd console wmd give Steve 0", "cmd Steve wmd give",
                "cmd console wmd give", "cmd console wmd give Nobody", "inv Steve"),
                "Console must name a player.", "Player not online: Nobody", "[inv Steve] 0:cube x64; 1:cube x1; 2:cube x1;");
    }

    @Test
    void weaponGivesByIdAndRefusesUnknownIds() throws Exception {
        // "NUKE" is accepted, so ids match without regard to case; an unknown id and a missing id
        // are refused.
        has(new Console().run("join Steve op", "cmd console wmd weapon NUKE Steve", "cmd Steve wmd weapon tank_cannon",
                "cmd console wmd weapon laser Steve", "cmd console wmd weapon", "inv Steve"),
                "Unknown id. Try /wmd items", "[console] /wmd weapon <id> [player]", "[inv Steve] 0:nuke x1; 1:tank_cannon x1;");
    }

    @Test
    void itemsListsTheChancesOfEnabledWeapons() throws Exception {
        String out = new Console("nuke: {enabled: true", "nuke: {enabled: false").run("cmd console wmd items");
        // With the nuke disabled the sword's chance is 15.9%, and no LEGENDARY row remains.
        has(out, "[console] sword            Common     15.9%  ⚔ The Annihilator");
        hasNot(out, "LEGENDARY");
        // Replacing every "{enabled: true" disables all weapons.
        has(new Console("{enabled: true", "{enabled: false").run("cmd console wmd items"), "No weapons enabled");
    }

    @Test
    void reloadAppliesTheEditedConfig() throws Exception {
        Console c = new Console();
        c.run("join Steve");
        // Edited after startup, so only reload can apply it.
        c.edit("recipe-enabled: true", "recipe-enabled: false", "nuke: {enabled: true", "nuke: {enabled: false");
        String out = c.run("cmd console wmd reload", "join Alex");
        // The recipe is removed on reload, 10 weapons remain, and Alex joining afterwards
        // discovers nothing.
        has(out, "recipe wmdcube:wmd_cube_recipe removed", "Config reloaded — 10 weapons enabled.");
        hasNot(out, "discover");
    }

    @Test
    void tabCompletesSubCommandsAndWeaponIds() throws Exception {
        // Sub-commands, then weapon ids, then an empty list after give.
        has(new Console().run("join Steve", "tab Steve wmd ", "tab Steve wmd weapon ", "tab Steve wmd give "),
                "[tab] give, weapon, items, reload, help\n", "[tab] sword, pickaxe, bow, minigun,", "tank_cannon, bomb_trigger\n", "[tab] \n");
    }
}
