package com.github.obrovo.spreadtheword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

// Runs in target/scratch (see the root pom) against the part whose module runs it
public class SpreadTheWordTest {

	/**
	 * Everything the server prints lands here; run() clears it so each call sees only its own
	 * output.
	 */
	private ByteArrayOutputStream out;
	private Server server;

	@Before
	public void cleanStart() throws Exception {
		for (String dir : new String[] {"plugins", "world"}) {
			if (new File(dir).exists()) {
				try (Stream<Path> files = Files.walk(Paths.get(dir))) {
					// Reverse order visits children before their folders, so each folder is
					// already empty when its turn to be deleted comes.
					files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
				}
			}
		}
		restart();
	}

	// Starts the plugin as the stand-in server does: plugin.yml read, main class created, onEnable()
	private void restart() throws Exception {
		out = new ByteArrayOutputStream();
		server = new Server(new PrintStream(out, true));
		server.load(getClass().getClassLoader());
	}

	// Types the lines on the server console and returns what it printed for them
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static File list(String player) {
		return new File("plugins/SpreadTheWord/players/" + player);
	}

	// 001 keeps the pending rewards in plugins/SpreadTheWord, 002 in plugins/SpreadTheWord/rewards
	private static File pending() {
		File file = new File("plugins/SpreadTheWord/file.cxc");
		return file.exists() ? file : new File("plugins/SpreadTheWord/rewards/file.cxc");
	}

	private static int count(String text, String part) {
		// The -1 limit keeps trailing empty pieces, so a part at the very end still counts: "abab"
		// split on "ab" gives three pieces, so the count is 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void startCreatesItsFilesAndTheCommandsAnswer() throws Exception {
		// list("") is the players folder itself.
		assertTrue(list("").isDirectory());
		assertTrue(new File("plugins/SpreadTheWord/config.yml").isFile());
		assertTrue(pending().isFile());
		assertEquals("Alice joined\n[Alice] Invite List:\n[Alice] /sinvite NAME\n[Alice] /sdisinvite NAME\n",
				run("join Alice", "Alice /slist", "Alice /sinvite", "Alice /sdisinvite"));
	}

	@Test
	public void inviteIsRecorded() throws Exception {
		assertTrue(run("join Alice", "Alice /sinvite Bob").endsWith("[Alice] Your player invitation has been successfully registered.\n"));
		assertEquals("Bob\n", read(list("Alice")));
	}

	@Test
	public void cannotInviteYourself() throws Exception {
		// Lower-case alice still matches the inviter Alice, and nothing is written to her file.
		assertTrue(run("join Alice", "Alice /sinvite alice").endsWith("[Alice] You can't invite yourself!\n"));
		assertEquals("", read(list("Alice")));
	}

	@Test
	public void cannotInviteAPlayerWhoHasJoinedBefore() throws Exception {
		// Bob's join leaves world/players/Bob.dat, which survives the restart, so Bob counts as
		// having played before.
		run("join Bob", "quit Bob");
		restart();
		assertTrue(run("join Alice", "Alice /sinvite Bob").endsWith("[Alice] This player has already joined the server before\n"));
	}

	@Test
	public void cannotInviteANameAnotherPlayerInvited() throws Exception {
		// Carol types bob after Alice invited Bob, so the already-invited check ignores case
		// across all players' lists.
		assertTrue(run("join Alice", "join Carol", "Alice /sinvite Bob", "Carol /sinvite bob").endsWith("[Carol] bob has already been invited.\n"));
		assertEquals("", read(list("Carol")));
	}

	@Test
	public void cannotInvitePastMaxSimulInvites() throws Exception {
		// The refusal names 2 as the limit, so the third invitation is refused and the file keeps
		// the first two names.
		assertTrue(run("join Alice", "Alice /sinvite Bob", "Alice /sinvite Carol", "Alice /sinvite Dave")
				.endsWith("[Alice] You can't invite more than 2 players at the same time.\n"));
		assertEquals("Bob\nCarol\n", read(list("Alice")));
	}

	@Test
	public void listShowsPendingNames() throws Exception {
		assertTrue(run("join Alice", "Alice /sinvite Bob", "Alice /sinvite Carol", "Alice /slist")
				.endsWith("[Alice] Invite List:\n[Alice] - Bob\n[Alice] - Carol\n"));
	}

	@Test
	public void joinRewardsAnOnlineInviterOnce() throws Exception {
		run("join Alice", "Alice /sinvite bob");
		// Bob joins twice; the reward block below must appear exactly once, and Alice's list must
		// end up empty.
		String said = run("join Bob", "quit Bob", "join Bob", "Alice /slist");
		assertEquals(1, count(said, "[Bob] Thanks for joining!\n[Bob] A reward has been given to Alice for inviting you.\n"
				+ "[Alice] Someone you invited has joined! Congratulations!\n[Alice] Thanks for spreading the word!\n"
				+ "[broadcast] [Server] Alice brought a new player\n[Alice] gets item 264\n"));
		assertTrue(said.endsWith("[Alice] Invite List:\n"));
	}

	@Test
	public void offlineInviterIsRewardedOnNextJoinAfterARestart() throws Exception {
		// Alice is offline when Bob and Carol join, so both rewards are saved as a single line
		// with the count 2.
		run("join Alice", "Alice /sinvite Bob", "Alice /sinvite Carol", "quit Alice", "join Bob", "join Carol");
		assertEquals("Alice 2\n", read(pending()));
		restart();
		// After the restart Alice receives both saved rewards on her first join, the second join
		// adds none, and the pending file ends empty.
		String said = run("join Alice", "quit Alice", "join Alice");
		assertEquals(2, count(said, "[Alice] Someone you invited joined when you were offline! Congratulations!\n"
				+ "[Alice] Thanks for spreading the word!\n[broadcast] [Server] Alice brought a new player\n[Alice] gets item 264\n"));
		assertEquals("", read(pending()));
	}

	@Test
	public void bannedPlayerLosesInvitationsAndPendingRewards() throws Exception {
		// A ban removes Alice's invite file and her pending line, and Bob's later join rewards no
		// one.
		run("join Alice", "Alice /sinvite Bob", "ban Alice");
		assertFalse(list("Alice").exists());
		assertFalse(read(pending()).contains("Alice"));
		assertFalse(run("join Bob").contains("reward"));
	}

	@Test
	public void disinviteWithdrawsAName() throws Exception {
		assertTrue(run("join Alice", "Alice /sinvite Bob", "Alice /sinvite Carol", "Alice /sdisinvite bob", "Alice /slist")
				.endsWith("[Alice] Bob is no longer invited.\n[Alice] Invite List:\n[Alice] - Carol\n"));
		// After the withdrawal, Bob joining must not reward Alice.
		assertFalse(run("Alice /sinvite Dave", "join Bob").contains("reward"));
	}

	@Test
	public void disinviteOfANameNotOnYourList() throws Exception {
		assertTrue(run("join Alice", "join Carol", "Alice /sinvite Bob", "Carol /sdisinvite Bob").endsWith("[Carol] Bob is not on your invite list.\n"));
		// Carol's failed withdrawal leaves Alice's list untouched.
		assertEquals("Bob\n", read(list("Alice")));
	}
}
