/*
 * Runs the Jails plug-in end to end: each test starts a server on its own temporary folder, types
 * console lines through run and compares what was printed, and some tests also read the YAML the
 * plug-in saves under plugins/Jails. Game time moves only by ticks, one after each line and twenty
 * per second of a wait line, so terms are counted in those steps.
 */
package com.talrorix.jails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** The plug-in's commands and events, run as console lines on the stand-in server that loads it, as the start command does. */
class JailsTest {

	/**
	 * A new empty folder per test, so no jail or player file carries over from another test.
	 */
	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Also called after stop inside tests, which reloads the same folder from disk.
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** Runs the lines; gives what they printed, colour codes left out. */
	private String run(String... lines) {
		// Cleared so the result holds only these lines' output.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		// Drops each section sign and the code after it, so "§atrue" becomes "true".
		return out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
	}

	/** Alice (op) makes j1 at 10 70 -5, Bob joins and goes to 5 64 5. */
	private void aliceMakesJ1AndBobJoins() {
		// Alice's spot becomes the jail, and Bob's 5 64 5 is where release returns him.
		run("join Alice op", "tp Alice 10 70 -5", "as Alice ojail create j1", "join Bob", "tp Bob 5 64 5");
	}

	private Map<String, Object> yaml(String path) throws Exception {
		return new Yaml().load(Files.readString(new File(dir, "plugins/Jails/" + path).toPath()));
	}

	@Test
	void enableWritesEveryMessageAndRegistersTheCommand() throws Exception {
		assertEquals(16, ((Map<?, ?>) yaml("config.yml").get("Messages")).size());
		assertTrue(run("stop").isEmpty());
		out.reset();
		server.start();
		assertTrue(out.toString().matches("\\[Jails\\] INFO: Enabled in \\d+ms!\\s*"));
		assertTrue(run("ojail list").contains("No jails exist yet!"));
	}

	@Test
	void helpListsOnlyPermittedCommands() {
		String help = run("ojail foo");
		assertEquals(help, run("ojail"));
		assertTrue(help.startsWith("[Jails] Available commands:"));
		// The heading plus seven commands, as the console holds every permission.
		assertEquals(8, help.lines().count());
		run("join Bob");
		// Bob lacks op, so only the heading is left.
		assertEquals("[Bob] [Jails] Available commands:\n", run("as Bob ojail"));
	}

	@Test
	void createJail() throws Exception {
		run("join Alice op", "join Bob", "tp Alice 10 70 -5");
		assertEquals("[Alice] Jail j1 has been created!\n", run("as Alice ojail create j1"));
		assertEquals("world,10.0,70.0,-5.0,0.0,0.0", yaml("jails/j1.yml").get("location"));
		// Jail names clash regardless of case.
		assertTrue(run("as Alice ojail create J1").contains("Jail J1 already exists!"));
		assertTrue(run("as Alice ojail create").contains("Invalid usage!\n /ojail create <jail>"));
		assertTrue(run("ojail create j2").contains("This command can only be performed by players!"));
		assertTrue(run("as Bob ojail create j2").contains("You do not have permission to do this!"));
		assertFalse(new File(dir, "plugins/Jails/jails/j2.yml").exists());
	}

	@Test
	void listPagesTenJails() {
		run("join Alice op");
		for (int i = 1; i <= 11; i++) {
			run("as Alice ojail create j" + i);
		}
		String first = run("ojail list");
		assertTrue(first.startsWith("Available Jails (page 1/2)\n - j1\n"));
		// The heading plus ten jails, with j11 going to page two.
		assertEquals(11, first.lines().count());
		assertEquals("Available Jails (page 2/2)\n - j11\n", run("ojail list 2"));
		assertEquals("Available Jails (page 3/2)\n", run("ojail list 3"));
		assertEquals("x is not a number!\n", run("ojail list x"));
	}

	@Test
	void jailMovesThePlayerForTheTimeGiven() throws Exception {
		aliceMakesJ1AndBobJoins();
		// 1m 30s is 90 seconds, written back as "1 minute 30 seconds".
		assertEquals("[Bob] You have been jailed for 1 minute 30 seconds!\nYou have jailed Bob!\n", run("ojail jail Bob j1 1m 30s"));
		assertEquals("Bob is at world 10.0 70.0 -5.0\n", run("where Bob"));
		assertEquals(1, yaml("playerData/" + new OfflinePlayer("Bob").getUniqueId() + ".yml").get("jails"));
		assertEquals("Player Carl is offline!\n", run("ojail jail Carl j1"));
		assertEquals("Jail j9 does not exists!\n", run("ojail jail Bob j9"));
		assertTrue(run("ojail jail Bob").startsWith("Invalid usage!"));
		// With no time given, the term is Integer.MAX_VALUE seconds: 68 years take 2144448000 of
		// 2147483647, leaving 3035647 = 2592000 + 5×86400 + 3×3600 + 14×60 + 7.
		assertTrue(run("as Alice ojail jail Alice j1").contains("jailed for 68 years 1 month 5 days 3 hours 14 minutes 7 seconds!"));
	}

	@Test
	void settingsShowInColourAndChangeByAlias() throws Exception {
		aliceMakesJ1AndBobJoins();
		// bb is short for BLOCK_BREAK, which is saved as block_break.
		assertEquals("Setting BLOCK_BREAK has been changed to true for jail j1!\n", run("ojail setting j1 bb true"));
		assertEquals(true, ((Map<?, ?>) yaml("jails/j1.yml").get("settings")).get("block_break"));
		run("ojail setting j1");
		// Read from out directly because run strips colours: true shows in green §a and false in
		// red §c.
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("block_break: \u00a7atrue\n\u00a76 - block_place: \u00a7cfalse"));
		assertEquals("Setting fly does not exist!\n", run("ojail setting j1 fly true"));
		assertEquals("Jail j2 does not exists!\n", run("ojail setting j2"));
	}

	@Test
	void jailRulesHoldOnlyJailedPlayers() {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m", "ojail setting j1 bp true");
		// Placing passes since bp was just turned on; breaking, using and the teleport are
		// refused, so Bob stays in the jail.
		assertEquals("BlockBreakEvent of Bob: cancelled\nBlockPlaceEvent of Bob: allowed\nPlayerInteractEvent of Bob: cancelled\n"
				+ "Bob was not teleported, he is at world 10.0 70.0 -5.0\n", run("break Bob", "place Bob", "use Bob", "tp Bob 100 64 100"));
		run("ojail setting j1 tp true");
		assertEquals("Bob teleported to world 100.0 64.0 100.0\n", run("tp Bob 100 64 100"));
		assertEquals("BlockBreakEvent of Alice: allowed\nPlayerInteractEvent of Alice: allowed\n", run("break Alice", "use Alice"));
	}

	@Test
	void leavingKeepsTheJailAndRejoiningResumesIt() throws Exception {
		aliceMakesJ1AndBobJoins();
		// Bob serves 20 of his 60 seconds before quitting, so about 40 are saved.
		run("ojail jail Bob j1 1m", "wait 20", "quit Bob");
		Map<String, Object> data = yaml("playerData/" + new OfflinePlayer("Bob").getUniqueId() + ".yml");
		assertEquals("j1", data.get("jail"));
		assertEquals("world,5.0,64.0,5.0,0.0,0.0", data.get("lastLoc"));
		// The range 36 to 40 leaves room for the extra tick that each line adds.
		assertTrue((int) data.get("remaining") > 35 && (int) data.get("remaining") < 41);
		assertTrue(run("join Bob", "wait 30", "ojail check Bob").contains("Jailed: true"));
		// 20 + 30 + 15 = 65 seconds passes the 60, so he is released back to 5 64 5.
		assertEquals("[Bob] You have been unjailed\nBob is at world 5.0 64.0 5.0\n", run("wait 15", "where Bob"));
	}

	@Test
	void messagesComeFromConfig() throws Exception {
		run("stop");
		Files.writeString(new File(dir, "plugins/Jails/config.yml").toPath(), "Messages:\n  created: '&aMade %j%'\n");
		start();
		// The custom text is used, with its &a turned into a colour and then stripped.
		assertEquals("[Alice] Made j1\n", run("join Alice op", "as Alice ojail create j1"));
		// The fifteen missing messages were filled back in.
		assertEquals(16, ((Map<?, ?>) yaml("config.yml").get("Messages")).size());
	}

	@Test
	void deleteForgetsTheJail() {
		aliceMakesJ1AndBobJoins();
		assertEquals("Jail j1 has been deleted!\n", run("ojail delete j1"));
		assertEquals("No jails exist yet!\n", run("ojail list"));
		assertEquals("Jail j1 does not exists!\n", run("ojail delete j1"));
	}

	@Test
	void releaseWhenTheTimeRunsOut() {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m 30s");
		// 89 seconds fall short of the 90-second term, and the next 2 pass it.
		assertEquals("", run("wait 89"));
		assertEquals("[Bob] You have been unjailed\nBob is at world 5.0 64.0 5.0\n", run("wait 2", "where Bob"));
	}

	@Test
	void unjailReleasesAtOnceAndEndsTheTerm() {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m");
		assertEquals("[Bob] You have been unjailed\nYou have unjailed Bob!\nBob is at world 5.0 64.0 5.0\n", run("ojail unjail Bob", "where Bob"));
		assertEquals("Failed to unjail Bob!\n", run("ojail unjail Bob"));
		// A new hour-long term still holds after 65 seconds, so the old one-minute countdown no
		// longer frees him.
		assertTrue(run("ojail jail Bob j1 1h", "wait 65", "ojail check Bob").contains("Jailed: true"));
	}

	@Test
	void checkShowsCountStateJailAndTimeLeft() {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m 30s", "wait 30");
		// 90 seconds less the 30 waited leaves 60, shown as 1 minute.
		assertEquals("Jail status for Bob (Has been jailed 1 time(s)):\n - Jailed: true\n - Jail: j1\n - Remaining: 1 minute\n", run("ojail check Bob"));
		assertEquals("[Alice] Jail status for Alice(Has been jailed 0 times):\n[Alice]  - Jailed: false\n", run("as Alice ojail check"));
		assertEquals("This command can only be performed by players!\n", run("ojail check"));
		assertEquals("Player Dave is offline!\n", run("ojail check Dave"));
	}

	@Test
	void jailedPlayersRespawnInTheJail() {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m");
		// Only the jailed player respawns in the jail; Alice gets the spawn at 0 64 0.
		assertEquals("Bob respawned at world 10.0 70.0 -5.0\nAlice respawned at world 0.0 64.0 0.0\n", run("respawn Bob", "respawn Alice"));
	}

	@Test
	void stopAndReloadKeepJailsAndJailedPlayers() throws Exception {
		aliceMakesJ1AndBobJoins();
		run("ojail jail Bob j1 1m", "wait 10", "reload");
		// The 10 seconds served before the reload still count: 60 − 10 = 50.
		assertTrue(run("ojail check Bob").endsWith(" - Jail: j1\n - Remaining: 50 seconds\n"));
		run("stop");
		start();
		assertEquals("Available Jails (page 1/1)\n - j1\n", run("ojail list"));
		// Still 50 seconds, so the term did not run down while the server was stopped.
		assertTrue(run("join Bob", "ojail check Bob").endsWith(" - Jail: j1\n - Remaining: 50 seconds\n"));
	}

	@Test
	void oldNameKeyedDataMovesToTheUuid() throws Exception {
		run("join Alice op", "as Alice ojail create j1", "stop");
		// An old file named after the player, dropped in while the plug-in is stopped.
		Files.writeString(new File(dir, "plugins/Jails/playerData/Carl.yml").toPath(),
				"jails: 3\njailed: true\njail: j1\nremaining: 40\nlastLoc: world,1.0,64.0,1.0,0.0,0.0\n");
		start();
		// Starting renames it after Carl's name-based UUID, and the check below shows that its
		// contents were kept.
		assertTrue(new File(dir, "plugins/Jails/playerData/" + new OfflinePlayer("Carl").getUniqueId() + ".yml").exists());
		assertEquals("Jail status for Carl (Has been jailed 3 time(s)):\n - Jailed: true\n - Jail: j1\n - Remaining: 40 seconds\n",
				run("join Carl", "ojail check Carl"));
	}
}
