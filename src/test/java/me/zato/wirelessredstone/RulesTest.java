/*
 * Tests the limits the plug-in enforces: permission nodes on commands, placing, linking and
 * breaking when EnablePermissions is on, the server-wide counts of devices and links, link
 * distance, cross-world links, and refusals of wrong pairs, bad commands and look-alike items.
 * Each test starts a server with config lines of its own, grants nodes through perm lines, and
 * mostly counts matching lines of output rather than expecting exact text.
 */
package me.zato.wirelessredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

	/**
	 * Counts the printed lines that hold message, so three denials give 3 whatever else is
	 * printed.
	 */
	private long count(String printed, String message) {
		return printed.lines().filter(line -> line.contains(message)).count();
	}

	/**
	 * Each node gets the wirelessredstone. prefix, so grant("bob", "break.link") adds
	 * wirelessredstone.break.link.
	 */
	private void grant(String player, String... nodes) {
		for (String node : nodes)
			run(player + " perm wirelessredstone." + node);
	}

	@Test
	void permissionsGateTheCommands() throws Exception {
		start("EnablePermissions: true");
		String[] commands = { "bob /givedevice redstonesender", "bob /givedevice redstonereceiver", "bob /cancellink" };
		assertEquals(3, count(run(commands), "You do not have permission to use this command."));
		// A denial still returns true, so no usage text prints and slot 0 stays empty.
		assertNull(server.getPlayer("bob").getInventory().getItem(0));

		grant("bob", "commands.givedevice.redstonesender", "commands.givedevice.redstonereceiver", "commands.cancellink");
		String allowed = run(commands);
		assertEquals(0, count(allowed, "permission"));
		assertTrue(allowed.contains("given a RedstoneReceiver") && allowed.contains("You were not in progress of linking."), allowed);
	}

	@Test
	void permissionsGatePlacing() throws Exception {
		start("EnablePermissions: true");
		String denied = place("bob", api.getRestoneSender(), "0 65 0") + place("bob", api.getRestoneReceiver(), "0 65 5");
		assertEquals(2, count(denied, "You do not have permission to place this item."));
		// AIR shows the cancel took hold: the Server class sets the block before the place event
		// and puts the old type back when it is cancelled.
		assertTrue(run("look 0 65 0").startsWith("AIR"));
		assertNull(device(0, 65, 5));

		grant("bob", "place.redstonesender", "place.redstonereceiver");
		place("bob", api.getRestoneSender(), "0 65 0");
		place("bob", api.getRestoneReceiver(), "0 65 5");
		assertNotNull(device(0, 65, 0));
		assertNotNull(device(0, 65, 5));
	}

	@Test
	void permissionsGateLinkingAcrossWorldsAndBeyondTheDistance() throws Exception {
		start("EnablePermissions: true", "MaxLinkDistance: 10");
		grant("alice", "place.redstonesender", "place.redstonereceiver");
		place("alice", api.getRestoneSender(), "0 65 0");
		// The receiver at z 50 is 50 blocks from the sender, far beyond the limit of 10.
		place("alice", api.getRestoneReceiver(), "0 65 50");
		place("alice", api.getRestoneReceiver(), "0 65 0 world_nether");

		assertTrue(run("bob click 0 65 0").contains("You do not have permission to link redstonedevices."));
		grant("bob", "redstonedevice.link");
		assertTrue(link("bob", "0 65 0", "0 65 0 world_nether").contains("You do not have permission to link redstonedevices crossworld."));
		// The message names the limit, 10, not the actual 50 blocks.
		assertTrue(run("bob click 0 65 50").contains("You do not have permission to link redstonedevices 10 blocks apart."));

		grant("bob", "redstonedevice.crossworld", "redstonedevice.infinitedistance");
		// No new click on the sender: the start bob set survives both refusals, so this single
		// click completes the link.
		assertTrue(run("bob click 0 65 0 world_nether").contains("You have successfully linked two RedstoneDevices!"));
	}

	@Test
	void permissionsGateBreakingDevicesAndLinks() throws Exception {
		start("EnablePermissions: true");
		grant("alice", "place.redstonesender", "place.redstonereceiver", "redstonedevice.link");
		place("alice", api.getRestoneSender(), "0 65 0");
		place("alice", api.getRestoneReceiver(), "0 65 5");
		// pair(20) links as alice, who holds the link node granted above, so 20 65 0 is a linked
		// sender.
		pair(20);

		assertEquals(2, count(run("bob break 0 65 0", "bob break 0 65 5"), "You do not have permission to break this item."));
		assertTrue(run("look 0 65 0").startsWith("REPEATER"));
		grant("bob", "break.redstonesender", "break.redstonereceiver");
		// Break nodes alone allow breaking only unlinked devices; a linked one also needs
		// break.link.
		assertTrue(run("bob break 20 65 0").contains("You do not have permission to break this link."));
		assertNotNull(device(20, 65, 0));

		assertEquals(2, count(run("bob break 0 65 0", "bob break 0 65 5"), "Dropped"));
		grant("bob", "break.link");
		assertTrue(run("bob break 20 65 0").contains("Dropped RedstoneSender"));
		assertNull(device(20, 65, 0));
	}

	@Test
	void limitsOnDevicesAndLinksCountEachLinkOnce() throws Exception {
		// With L links at the start the limit is L+2: pair(0) makes L+1, pair(10) makes L+2, and
		// the third link is refused. Had a link counted once for each of its devices, pair(10)
		// would already be refused. Devices reach D+6 with the six placed, so the seventh is
		// turned away.
		start("MaxRedstoneDevicesInServer: " + (api.getRedstoneDeviceCount() + 6), "MaxLinksInServer: " + (api.getLinkCount() + 2));
		assertTrue(pair(0).contains("You have successfully linked two RedstoneDevices!"));
		assertTrue(pair(10).contains("You have successfully linked two RedstoneDevices!"));
		place("alice", api.getRestoneSender(), "20 65 0");
		place("alice", api.getRestoneReceiver(), "20 65 5");
		assertTrue(link("alice", "20 65 0", "20 65 5").contains("You can't create more links in this server."));
		assertFalse(device(20, 65, 0).isLinked());

		assertTrue(place("alice", api.getRestoneSender(), "30 65 0").contains("You can't place more redstonedevices in this server."));
		assertTrue(run("look 30 65 0").startsWith("AIR"));
	}

	@Test
	void aLinkMayReachMaxLinkDistanceAndNoFurther() throws Exception {
		start("MaxLinkDistance: 10");
		place("alice", api.getRestoneSender(), "0 65 0");
		// Receivers at 11 and 10 blocks along z sit just past and right on the limit, as
		// Location.distance measures them.
		place("alice", api.getRestoneReceiver(), "0 65 11");
		place("alice", api.getRestoneReceiver(), "0 65 10");
		assertTrue(link("alice", "0 65 0", "0 65 11").contains("You can't link redstonedevices 10 blocks apart."));
		// The start at the sender stayed after the refusal, so one click links the receiver at
		// exactly 10 blocks: the limit is inclusive.
		assertTrue(run("alice click 0 65 10").contains("You have successfully linked two RedstoneDevices!"));
	}

	@Test
	void crossWorldLinksFollowAllowCrossWorldSignal() throws Exception {
		for (boolean allowed : new boolean[] { false, true }) {
			// Each round is a new server whose config.yml holds just this key.
			start("AllowCrossWorldSignal: " + allowed);
			place("alice", api.getRestoneSender(), "0 65 0");
			place("alice", api.getRestoneReceiver(), "0 65 0 world_nether");
			String linked = link("alice", "0 65 0", "0 65 0 world_nether");
			// The refusal message appears exactly when cross-world links are off.
			assertEquals(!allowed, linked.contains("You can't link redstonedevices crossworld."), linked);
			assertEquals(allowed, device(0, 65, 0).isLinked());
		}
	}

	@Test
	void sameTypesLinkedDevicesAndBadCommandsAreRefused() throws Exception {
		start();
		pair(0);
		place("alice", api.getRestoneSender(), "10 65 0");
		place("alice", api.getRestoneSender(), "20 65 0");
		assertTrue(link("alice", "10 65 0", "20 65 0").contains("You cannot link a RedstoneSender with a RedstoneSender."));
		assertTrue(run("bob click 0 65 5").contains("This  RedstoneReceiver is already linked to another RedstoneDevice."));

		// From the console, givedevice prints its plugin.yml usage line because GiveDevice returns
		// false for any sender that is not a Player.
		assertEquals("/cancellink\n/givedevice <redstonesender|redstonereceiver>\n", run("/cancellink", "/givedevice redstonesender"));
		// No argument and the unknown type torch both make GiveDevice return false, which prints
		// the usage to bob.
		assertEquals(2, count(run("bob /givedevice", "bob /givedevice torch"), "[bob] /givedevice <redstonesender|redstonereceiver>"));
		assertNull(server.getPlayer("bob").getInventory().getItem(0));
	}

	@Test
	void plainOrRenamedBlocksOfTheDevicesMaterialsAreNoDevices() throws Exception {
		start();
		run("alice place REPEATER 0 65 0", "alice place LEVER 0 65 5");
		assertNull(device(0, 65, 0));
		ItemStack renamed = new ItemStack(Material.REPEATER);
		ItemMeta meta = renamed.getItemMeta();
		// The name lacks the Prefix.Item code that ItemManager puts before the type, so it must
		// not pass for the real item.
		meta.setDisplayName("RedstoneSender");
		renamed.setItemMeta(meta);
		place("alice", renamed, "10 65 0");
		assertNull(device(10, 65, 0));
		assertEquals("", run("alice click 0 65 0", "alice click 0 65 5"));
		assertFalse(api.isRedstoneSender(server.getWorld("world").getBlockAt(0, 65, 0)));
		assertFalse(api.isRedstoneReceiver(server.getWorld("world").getBlockAt(0, 65, 5)));
		assertFalse(api.isRedstoneSender(new ItemStack(Material.REPEATER)));
		assertFalse(api.isRedstoneReceiver(new ItemStack(Material.LEVER)));
	}

	@Test
	void breakingTheBlockUnderADeviceBreaksItAndInCreativeNothingDrops() throws Exception {
		start();
		place("alice", api.getRestoneSender(), "0 65 0");
		// A wire under the sender, with current 0; the Server class's break clears only the wire,
		// so the sender going too must be the plug-in's doing.
		run("wire 0 64 0 0");
		String broken = run("alice break 0 64 0");
		assertTrue(broken.contains("Dropped RedstoneSender at 0 65 0 in world") && broken.contains("Dropped REDSTONE_WIRE at 0 64 0 in world"), broken);
		assertTrue(run("look 0 65 0").startsWith("AIR"));
		assertNull(device(0, 65, 0));

		place("alice", api.getRestoneReceiver(), "0 65 5");
		// In creative the Server class drops nothing, and the plug-in must not drop the device
		// either, so the output stays empty.
		assertEquals("", run("alice creative", "alice break 0 65 5"));
		assertNull(device(0, 65, 5));
	}

	@Test
	void breakingADeviceWhileTwoPlayersAreMidLinkLeavesTheOtherLinkWorking() throws Exception {
		start();
		place("alice", api.getRestoneSender(), "0 65 0");
		place("alice", api.getRestoneSender(), "10 65 0");
		place("alice", api.getRestoneReceiver(), "10 65 5");
		run("bob click 0 65 0", "carol click 10 65 0");
		String broken = run("alice break 0 65 0");
		// "Could not pass" is the text Bukkit's plugin manager logs when a listener throws during
		// an event.
		assertFalse(broken.contains("Could not pass"), broken);
		assertNull(device(0, 65, 0));
		assertTrue(run("carol click 10 65 5").contains("You have successfully linked two RedstoneDevices!"));
	}
}
