/*
 * Drives each weapon through Console actions and checks the spawns, velocities, explosions and
 * messages it prints against what WeaponListener computes. holding() starts a fresh world with two
 * stone blocks to aim at and puts one weapon in the player's hand. Steve joins as an operator and
 * Alex does not, and the tests that add protection act as Alex.
 */
package com.torvelix.wmd;

import static com.torvelix.wmd.Console.count;
import static com.torvelix.wmd.Console.has;
import static com.torvelix.wmd.Console.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Each weapon, kit and vehicle, used from the console as its lore says. */
class WeaponTest {

    /** A started console where NAME holds the weapon ID, with STONE at 3 64 0 and 10 64 0 to click or target. */
    static Console holding(String name, String id, String... edits) throws Exception {
        Console c = new Console(edits);
        // Stone at 3 64 0 gives kits and the nuke ground to click, and stone at 10 64 0 a target
        // for the look commands.
        c.run("join " + name + (name.equals("Steve") ? " op" : ""), "set 3 64 0 STONE", "set 10 64 0 STONE",
                "cmd console wmd weapon " + id + " " + name, "hold " + name + " " + id);
        return c;
    }

    @Test
    void enchantedGearAndArtilleryArrowsThatExplodeWhereTheyLand() throws Exception {
        // The plain ARROW shot after the artillery one must land without an explosion.
        String out = holding("Steve", "sword").run("cmd console wmd weapon pickaxe Steve", "cmd console wmd weapon bow Steve", "inv Steve",
                "hold Steve artillery_bow", "shoot Steve", "land 5 64 0", "hold Steve ARROW", "shoot Steve", "land 6 64 0");
        has(out, "0:sword x1 {SHARPNESS=10,", "1:pickaxe x1 {UNBREAKING=10, MENDING=1, EFFICIENCY=10,", "2:artillery_bow x1 {UNBREAKING=10, POWER=10,",
                "explosion 5.5 65.0 0.5 power 3.0 fire true break true by Steve");
        // Only the artillery arrow exploded; nothing at the plain arrow's landing spot.
        hasNot(out, "explosion 6.5");
    }

    @Test
    void explosionSettingsApply() throws Exception {
        String[] shot = {"hold Steve artillery_bow", "shoot Steve", "land 5 64 0"};
        // power-scale 2 doubles the default 3.0 to 6.0, and break-blocks off shows as break false.
        has(holding("Steve", "bow", "break-blocks: true", "break-blocks: false", "power-scale: 1.0", "power-scale: 2").run(shot), "power 6.0 fire true break false by");
        has(holding("Steve", "bow", "fire: true", "fire: false").run(shot), "power 3.0 fire false break true by");
    }

    @Test
    void minigunFiresSixBulletsThatDamageWhatTheyHit() throws Exception {
        Console c = holding("Steve", "minigun");
        String out = c.run("join Alex", "use Steve", "use Steve", "tick 11");
        // The second use is inside the 1-second cooldown, so only one burst of six snowballs
        // leaves the eyes at 0.5, 66.6, 0.5.
        assertEquals(6, count(out, "SNOWBALL 0.5 66.6 0.5"));
        has(out, "[Steve bar] ⌛ Recharging…");
        // All six bullets land on entity #2, each dealing the default 5.0.
        assertEquals(6, count(c.run("land 5 65 0 2"), "damage #2 5.0 by Steve"));
    }

    @Test
    void rocketLauncherAndLavaGunLaunchAlongTheLook() throws Exception {
        // Velocities are the look along +x times the default speeds, 2.0 and 1.5.
        has(holding("Steve", "rocket_launcher").run("use Steve", "cmd console wmd weapon lava_gun Steve", "hold Steve lava_gun", "use Steve"),
                "spawn #2 TNT 0.5 66.6 0.5\nvelocity #2 2.0 0.0 0.0", "spawn #3 FIREBALL 0.5 66.6 0.5\nvelocity #3 1.5 0.0 0.0\nincendiary #3 true");
    }

    @Test
    void zeusStaffSmitesTheTargetThrice() throws Exception {
        Console c = holding("Steve", "zeus_staff");
        String out = c.run("use Steve", "tick 20");
        // Looking at nothing gives the message, and no lightning follows even after 20 ticks.
        has(out, "[Steve bar] ⚡ Nothing to smite");
        hasNot(out, "lightning");
        // Strikes at 0, 5 and 10 ticks are all done by tick 11, at the top-face centre of 10 64 0.
        assertEquals(3, count(c.run("look Steve 10 64 0", "use Steve", "tick 11"), "lightning 10.5 65.0 0.5"));
    }

    @Test
    void airstrikeRainsTntOnTheTarget50TicksLater() throws Exception {
        Console c = holding("Steve", "airstrike");
        // The first use has no target and spends no cooldown, so the second one paints.
        String out = c.run("use Steve", "look Steve 10 64 0", "use Steve", "tick 49");
        has(out, "No target", "particle CAMPFIRE_COSY_SMOKE 10.5 65.0 0.5");
        hasNot(out, " TNT ");
        // The 50th tick drops all 8 TNT at y 95, 30 above the mark's 65.
        assertEquals(8, count(c.run("tick"), " 95.0 "));
    }

    @Test
    void protectionModesProbeEveryBlockASampleOrNoneAndBypassIsNeverProbed() throws Exception {
        String strike = "protect 11 0 11 0|look Alex 10 64 0|use Alex";
        has(holding("Alex", "airstrike").run(strike.split("\\|")), "Target painted");
        String refused = holding("Alex", "airstrike", "mode: sample", "mode: full").run(strike.split("\\|"));
        // Full mode refuses the strike before any smoke or message.
        has(refused, "[Alex bar] That area is protected.");
        hasNot(refused, "CAMPFIRE", "Target painted");
        has(holding("Alex", "airstrike", "mode: sample", "mode: off").run(strike.split("\\|")), "Target painted");
        // With bypass, full mode no longer refuses.
        has(holding("Alex", "airstrike", "mode: sample", "mode: full").run(("perm Alex wmd.bypass true|" + strike).split("\\|")), "Target painted");
    }

    @Test
    void nukeArmsOnTheGroundOnlyCountsDownAndExplodes() throws Exception {
        Console c = holding("Alex", "nuke");
        String out = c.run("use Alex", "protect 3 0 3 0", "click Alex 3 64 0", "inv Alex");
        // A click in the air and a protected click both leave the nuke in the inventory.
        has(out, "Right-click the ground to ARM.", "That area is protected.", "[inv Alex] 0:nuke x1;");
        hasNot(out, "armed");
        // Arming at 40 64 0 uses the nuke up (empty inventory), and 199 ticks pass with no
        // explosion.
        out = c.run("set 40 64 0 STONE", "click Alex 40 64 0", "inv Alex", "tick 199");
        has(out, "[broadcast] ☢ WMD » Nuke armed by Alex — 10…", "Alex — 1…", "[inv Alex]\n");
        hasNot(out, "explosion");
        // Tick 200 brings the blast at the top-face centre with the default power 30.0.
        has(c.run("tick"), "explosion 40.5 65.0 0.5 power 30.0 fire true break true by Alex", "particle EXPLOSION_EMITTER 40.5 65.0 0.5");
    }

    @Test
    void tankKitDeploysATankWhoseCannonFiresOnlyWhileRiding() throws Exception {
        Console c = holding("Steve", "tank_kit");
        String out = c.run("use Steve", "click Steve 3 64 0", "inv Steve", "hold Steve tank_cannon", "use Steve");
        // The kit is used up when the camel spawns, leaving only the cannon, which refuses until
        // the player rides.
        has(out, "Right-click the ground", "spawn #2 CAMEL 3.5 65.0 0.5", "name #2 ⚙ TANK", "equip #2 SADDLE", "[inv Steve] 0:tank_cannon x1;", "Ride your Tank");
        // The muzzle is 2 blocks ahead of eyes at x 3.5, so x 5.5.
        has(c.run("ride Steve 2", "use Steve"), "spawn #3 TNT 5.5 66.6 0.5\nvelocity #3 2.5 0.0 0.0");
    }

    @Test
    void tankTreadsClearTreesAheadUpToTheCrushLimitOutsideProtection() throws Exception {
        // crush-limit 2 caps how many blocks one move may clear.
        Console c = holding("Alex", "tank_kit", "crush-limit: 48", "crush-limit: 2");
        c.run("click Alex 3 64 0", "set 5 65 0 OAK_LOG", "set 6 65 0 STONE", "set 7 67 2 OAK_LEAVES", "set 9 65 0 BIRCH_LOG", "set 9 66 0 OAK_LOG");
        // An unridden tank clears nothing.
        hasNot(c.run("move 2 4.5 65 0.5"), "AIR");
        String out = c.run("ride Alex 2", "move 2 4.6 65 0.5", "move 2 5.5 65 0.5");
        // Exactly two blocks cleared, matching the crush limit.
        assertEquals(2, count(out, " AIR"));
        has(out, "block 5 65 0 AIR", "block 9 65 0 AIR");
        out = c.run("protect 8 -3 12 3", "move 2 6.5 65 0.5");
        has(out, "block 7 67 2 AIR");
        // Protected blocks stay, and so does stone, which is not a tree block.
        hasNot(out, "block 9 66 0 AIR", "block 6 65 0 AIR");
        has(c.run("perm Alex wmd.bypass true", "move 2 7.5 65 0.5"), "block 9 66 0 AIR");
    }

    @Test
    void jetKitDeploysAHarnessedGhastThatBombsWhileRiddenOrGliding() throws Exception {
        Console c = holding("Steve", "jet_kit");
        String out = c.run("join Alex", "click Steve 3 64 0", "hold Steve bomb_trigger", "use Steve");
        // The jet spawns at y 66, one block above the 65 that deploy passes, and no TNT falls
        // before it is ridden.
        has(out, "spawn #3 HAPPY_GHAST 3.5 66.0 0.5", "name #3 ✈ FIGHTER JET", "equip #3 BODY WHITE_HARNESS x1", "Fly your Jet");
        hasNot(out, " TNT ");
        // Riding drops TNT one block below the jet; gliding Alex drops it one block below himself,
        // at 64.0.
        has(c.run("ride Steve 3", "use Steve", "cmd console wmd weapon bomb_trigger Alex", "hold Alex bomb_trigger", "glide Alex on", "use Alex"),
                "spawn #4 TNT 3.5 65.0 0.5\nvelocity #4 0.0 -0.5 0.0", "spawn #5 TNT 0.5 64.0 0.5");
    }
}
