/*
 * End-to-end tests of the plug-in's main jobs: handing out items, placing, linking, powering,
 * breaking, surviving a restart, and the api's counts and checks. Each test drives the Server
 * class through ServerTest's line helpers, then checks printed text, block states and the devices
 * StorageUtil holds.
 */
package me.zato.wirelessredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import me.zato.wirelessredstone.Items.ItemManager.RedstoneType;

import org.bukkit.block.Block;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

class JobsTest extends ServerTest {

	@Test
	void startWritesTheConfigAndARestartKeepsDevicesAndLinksAtTheirPlaces() throws Exception {
		// A device saved in a world that the server no longer has is not loaded.
		Path devices = Files.createDirectories(folder.resolve("plugins/WirelessRedstone")).resolve("redstonedevices.json");
		Files.writeString(devices, "RedstoneDevice[lost]\nPlayer: alice\nRedstoneType: RedstoneSender\nWorld: gone\nLocation: 0.0,65.0,0.0\n");
		// Both processes run in the test's folder, so the second reads back the worlds.txt,
		// config.yml and redstonedevices.json that the first wrote when its input ran out and
		// disable ran. The receiver also comes from slot 0, as placing the sender emptied that
		// slot.
		startProcess("alice /givedevice redstonesender", "alice place 0 1234 65 -2048",
				"alice /givedevice redstonereceiver", "alice place 0 1240 65 -2048",
				"alice click 1234 65 -2048", "alice click 1240 65 -2048");
		String config = Files.readString(folder.resolve("plugins/WirelessRedstone/config.yml"));
		// No config lines were given, so these are the values saveDefaultConfig wrote.
		for (String key : new String[] { "MaxLinksInServer: 0", "MaxRedstoneDevicesInServer: 0", "MaxLinkDistance: 0", "AllowCrossWorldSignal: true", "EnablePermissions: false" })
			assertTrue(config.contains(key), key);

		// The wire at x 1235 touches the sender at 1234, so its current of 15 must reach the
		// receiver six blocks off at 1240 through a link that only the saved file could restore.
		String restarted = startProcess("alice click 1234 65 -2048", "wire 1235 65 -2048 15", "look 1240 65 -2048",
				"alice break 1234 65 -2048", "alice break 1240 65 -2048");
		// The device in world gone is skipped, so only the two placed devices count.
		assertTrue(restarted.contains("2 RedstoneDevices have been loaded."), restarted);
		assertTrue(restarted.contains("This  RedstoneSender is already linked"), restarted);
		assertTrue(restarted.contains("LEVER powered true"), restarted);
		// Both devices were broken before the input ended, so the save writes an empty file.
		assertEquals("", Files.readString(devices));
	}

	@Test
	void giveDevicePutsEachItemIntoTheInventory() throws Exception {
		start();
		String told = run("alice /givedevice redstonesender", "alice /givedevice RedstoneReceiver");
		PlayerInventory inventory = server.getPlayer("alice").getInventory();
		// addItem fills empty slots in order, so the sender lands in slot 0 and the receiver in
		// slot 1.
		assertTrue(api.isRedstoneSender(inventory.getItem(0)));
		assertTrue(api.isRedstoneReceiver(inventory.getItem(1)));
		assertTrue(told.contains("given a RedstoneSender") && told.contains("given a RedstoneReceiver"), told);
	}

	@Test
	void placingAnItemRecordsADeviceOfItsType() throws Exception {
		start();
		place("alice", api.getRestoneSender(), "0 65 0");
		place("alice", api.getRestoneReceiver(), "0 65 5");
		assertEquals(RedstoneType.RedstoneSender, device(0, 65, 0).getRedstoneType());
		assertEquals(RedstoneType.RedstoneReceiver, device(0, 65, 5).getRedstoneType());
		// The owner is kept as the player's UUID in text form, not as the name.
		assertEquals(server.getPlayer("alice").getUniqueId().toString(), device(0, 65, 0).getPlayer());
		// Once another plug-in cancels the place, no device may be recorded.
		protect();
		place("alice", api.getRestoneSender(), "10 65 0");
		assertNull(device(10, 65, 0));
	}

	@Test
	void clickingASenderAndAReceiverEitherWayLinksThemAndAPoweredWirePowersAtOnce() throws Exception {
		start();
		// Each wire gets its current before the devices exist and fires no later event, so a
		// powered receiver below can only come from the linking step reading the wire.
		for (int x : new int[] { 0, 20 }) {
			run("wire " + (x + 1) + " 65 0 15");
			place("alice", api.getRestoneSender(), x + " 65 0");
			place("alice", api.getRestoneReceiver(), x + " 65 5");
		}
		assertTrue(link("alice", "0 65 0", "0 65 5").contains("You have successfully linked two RedstoneDevices!"));
		assertTrue(link("alice", "20 65 5", "20 65 0").contains("You have successfully linked two RedstoneDevices!"));
		// The sender at x 0 points at its receiver, and at x 20, linked the other way round, the
		// receiver points at its sender.
		assertEquals(device(0, 65, 5).getId(), device(0, 65, 0).getLinkedDeviceId());
		assertEquals(device(20, 65, 0).getId(), device(20, 65, 5).getLinkedDeviceId());
		assertTrue(powered("0 65 5"));
		assertTrue(powered("20 65 5"));
	}

	@Test
	void cancelLinkDropsTheLinkInProgress() throws Exception {
		start();
		place("alice", api.getRestoneSender(), "0 65 0");
		place("alice", api.getRestoneReceiver(), "0 65 5");
		run("alice click 0 65 0");
		assertTrue(run("alice /cancellink").contains("You have canceled your link."));
		// Had the cancel not cleared the start, this click would finish a link with the sender
		// instead of starting a new one.
		assertTrue(run("alice click 0 65 5").contains("The start of a new link has been set on a RedstoneReceiver."));
		assertFalse(device(0, 65, 0).isLinked());
	}

	@Test
	void wirePowerBesideALinkedSenderSwitchesItsReceiver() throws Exception {
		start();
		pair(0);
		// x 1 lies beside the sender at x 0, so this current goes through RedstoneUpdate to the
		// receiver at z 5, and current 0 below turns it off again.
		run("wire 1 65 0 15");
		assertTrue(powered("0 65 5"));
		run("wire 1 65 0 0");
		assertFalse(powered("0 65 5"));
	}

	@Test
	void aPlayerBreakingASenderDropsItAndSwitchesOffAndUnlinksItsReceiver() throws Exception {
		start();
		pair(0);
		run("wire 1 65 0 15");
		String broken = run("alice break 0 65 0");
		// The drop reads RedstoneSender, not REPEATER as a plain break would print, like the
		// REDSTONE_WIRE drop in RulesTest.
		assertTrue(broken.contains("Dropped RedstoneSender at 0 65 0 in world"), broken);
		assertTrue(broken.contains("A link with a RedstoneDevice has been broken!"), broken);
		assertNull(device(0, 65, 0));
		assertFalse(device(0, 65, 5).isLinked());
		// The wire still carries 15, yet the receiver must be off once its sender is gone.
		assertFalse(powered("0 65 5"));

		pair(10);
		protect();
		assertFalse(run("alice break 10 65 0").contains("Dropped"));
		assertNotNull(device(10, 65, 0));
	}

	@Test
	void waterAPistonAndAnExplosionEachDestroyADevice() throws Exception {
		start();
		String[] causes = { "water", "piston", "explode" };
		for (int i = 0; i < causes.length; i++) {
			// The pairs at x 50, 60 and 70 are left alone until protect() below, after which the
			// same causes must not touch them.
			pair(50 + i * 10);
			pair(i * 10);
			// For explode at x 20 the Server class clears the cube from 19 64 4 to 21 66 6, which
			// holds the receiver but not its sender at z 0.
			String destroyed = run(causes[i] + " " + i * 10 + " 65 5");
			assertTrue(destroyed.contains("Dropped RedstoneReceiver at " + i * 10 + " 65 5 in world"), destroyed);
			assertTrue(destroyed.contains("[alice] A link with a RedstoneDevice has been broken!"), destroyed);
			assertTrue(run("look " + i * 10 + " 65 5").startsWith("AIR"), causes[i]);
			assertNull(device(i * 10, 65, 5), causes[i]);
			assertFalse(device(i * 10, 65, 0).isLinked(), causes[i]);
		}

		pair(30);
		// A plain lever at x 29 heads the pushed row, so the receiver at x 30 is moved as the
		// row's second block rather than pushed directly.
		run("alice place LEVER 29 65 5");
		assertTrue(run("piston 29 65 5").contains("Dropped RedstoneReceiver at 30 65 5 in world"));
		assertNull(device(30, 65, 5));

		protect();
		for (int i = 0; i < causes.length; i++) {
			run(causes[i] + " " + (50 + i * 10) + " 65 5");
			assertNotNull(device(50 + i * 10, 65, 5), causes[i]);
		}
	}

	@Test
	void apiCountsDevicesAndLinksAndKnowsTheDevicesBlocksAndItems() throws Exception {
		start();
		int devices = api.getRedstoneDeviceCount();
		int links = api.getLinkCount();
		pair(0);
		assertEquals(devices + 2, api.getRedstoneDeviceCount());
		// One pair adds two devices but a single link.
		assertEquals(links + 1, api.getLinkCount());

		Block sender = server.getWorld("world").getBlockAt(0, 65, 0);
		Block receiver = server.getWorld("world").getBlockAt(0, 65, 5);
		assertTrue(api.isRedstoneSender(sender) && !api.isRedstoneReceiver(sender));
		assertTrue(api.isRedstoneReceiver(receiver) && !api.isRedstoneSender(receiver));
		assertTrue(api.isRedstoneSender(api.getRestoneSender()) && !api.isRedstoneReceiver(api.getRestoneSender()));
		assertTrue(api.isRedstoneReceiver(api.getRestoneReceiver()) && !api.isRedstoneSender(api.getRestoneReceiver()));
	}
}
