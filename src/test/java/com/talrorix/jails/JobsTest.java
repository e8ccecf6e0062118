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

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Each job of the plug-in, run as console lines on the stand-in server that loads it, as the start command does. */
class JobsTest {

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** Runs the lines; gives what they printed, colour codes left out. */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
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
		assertEquals(8, help.lines().count());
		run("join Bob");
		assertEquals("[Bob] [Jails] Available commands:\n", run("as Bob ojail"));
	}

	@Test
	void createJail() throws Exception {
		run("join Alice op", "join Bob", "tp Alice 10 70 -5");
		assertEquals("[Alice] Jail j1 has been created!\n", run("as Alice ojail create j1"));
		assertEquals("world,10.0,70.0,-5.0,0.0,0.0", yaml("jails/j1.yml").get("location"));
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
		assertEquals(11, first.lines().count());
		assertEquals("Available Jails (page 2/2)\n - j11\n", run("ojail list 2"));
		assertEquals("Available Jails (page 3/2)\n", run("ojail list 3"));
		assertEquals("x is not a number!\n", run("ojail list x"));
	}
}
