/*
 * Plays missions through real key input and checks what the running game does: shooting down
 * scheduled and spawned enemies, scoring once per kill, power lost to terrain, and bonuses for
 * power, lives and ammo. It also checks weapon switching. One MIDlet serves every test; before
 * each, a running game is paused back to the main menu, and each test starts a new game from
 * there. Enemies and bonuses are also spawned directly with spawnEnemy.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each game is a new one, started from the main menu that the last one was paused to. */
public class PlayTest {
    private static Main midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.toMenu();
    }

    /**
     * A test that ends mid-game leaves the game canvas current; pausing returns to the main menu
     * that newGame starts from.
     */
    @Before
    public void toTheMainMenu() {
        if (Phone.current() == midlet.gameCanvas)
            Phone.press(Phone.LEFT_SOFT);
        Phone.awaitScreen(midlet.menuScreen);
    }
    @Test
    public void scheduledEnemyIsShotDownForPointsWithAnExplosionWhereItWas() throws Exception {
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        GameCanvas game = midlet.gameCanvas;
        PlayerShip player = game.player;
        Vector enemies = (Vector) Phone.field(game, "enemies");
        // playIndex 1 means the schedule's first entry has been played; that entry's type is row
        // 1, entry 0 of the level data.
        Phone.await("the first scheduled enemy", () -> LevelData.playIndex == 1 && enemies.size() == 1);
        Enemy plane = (Enemy) enemies.elementAt(0);
        assertEquals(LevelData.scenario1Level1Data[1][0], plane.getType());

        // Fly to the plane's height, then fire until it is gone.
        int key = plane.getY() < player.getY() ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8;
        Phone.display().keyPressed(key);
        Phone.await("the plane's height", () -> Math.abs(player.getY() - plane.getY()) <= 1);
        Phone.display().keyReleased(key);
        int points = GameCanvas.score;
        // The plane's position is saved on each poll, because once shot it is gone and its last
        // place is needed for the explosion check.
        int[] last = new int[2];
        Phone.pressUntil(Canvas.KEY_NUM5, "the plane shot down", () -> {
            last[0] = plane.getX();
            last[1] = plane.getY();
            return !enemies.contains(plane);
        });
        assertEquals(points + 10, GameCanvas.score);
        Sprite explosion = game.explosionSprite;
        // The explosion must lie near the plane's last position plus its pivot: within 8 pixels
        // across and 2 down.
        assertTrue("explosion at " + explosion.getX() + "," + explosion.getY() + ", plane at " + last[0] + "," + last[1],
                Math.abs(explosion.getX() - last[0] - plane.getPivotX()) <= 8
                && Math.abs(explosion.getY() - last[1] - plane.getPivotY()) <= 2);
    }

    @Test
    public void twoShotsOnOneEnemyInOneTickScoreItOnce() throws Exception {
        Enemy plane = spawnInNewGame(0);
        GameCanvas game = midlet.gameCanvas;
        Vector enemies = (Vector) Phone.field(game, "enemies");
        Phone.await("the plane mid-screen", () -> plane.getX() < 60);
        Vector shots = new Vector();
        // Fires until at least two friendly shots are flying; the first two found are used.
        Phone.pressUntil(Canvas.KEY_NUM5, "two shots flying", () -> {
            shots.removeAllElements();
            for (int i = 0; i < game.projectiles.size(); i++)
                if (((Bomb) game.projectiles.elementAt(i)).isFriendly())
                    shots.addElement(game.projectiles.elementAt(i));
            return shots.size() >= 2;
        });
        int points = GameCanvas.score;
        // Setup, between two ticks: the plane is one shot from its end and two shots lie on it.
        synchronized (game) {
            // 7 is one gun shot's damage, so either shot alone ends the plane. The score must rise
            // by 10 once, not 20.
            plane.health = 7;
            for (int i = 0; i < 2; i++)
                ((Bomb) shots.elementAt(i)).setPosition(plane.getX() + 4, plane.getY() + 4);
        }
        Phone.await("the plane shot down", () -> !enemies.contains(plane));
        assertEquals(points + 10, GameCanvas.score);
    }

    @Test
    public void aBonusThatWasShotKeepsFallingOffTheScreen() throws Exception {
        Enemy bonus = spawnInNewGame(11);
        Vector enemies = (Vector) Phone.field(midlet.gameCanvas, "enemies");
        // A gun shot's hit, as the collision pass deals it.
        assertFalse(bonus.takeDamage(-7));
        Phone.await("the bonus off the screen", () -> !enemies.contains(bonus));
    }

    /** A new game's first mission, with one enemy spawned as GameTimer spawns it. */
    private static Enemy spawnInNewGame(int type) {
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        midlet.gameCanvas.spawnEnemy(type);
        return (Enemy) ((Vector) Phone.field(midlet.gameCanvas, "enemies")).lastElement();
    }

    @Test
    public void hitsCostPowerAndALifeWhenPowerRunsOut() throws Exception {
        // Mission 1.5: below the storm line every second tick costs power.
        Phone.newGame(midlet, 0, 0, 1, 5);
        Phone.startMission(midlet);
        PlayerShip player = midlet.gameCanvas.player;
        Phone.await("power lost", () -> power(player) < 25);
        // Power drains until a life is lost, taking lives to 1 and refilling power.
        Phone.await("a life lost", () -> player.getLives() == 1);
        assertEquals("power is full again", 25, power(player));
    }

    @Test
    public void flyingAboveTheConvoyLineCostsPowerAndAPowerBonusGivesItBack() throws Exception {
        // Mission 2.4: only above the line at y 40 does flying cost power.
        Phone.newGame(midlet, 0, 0, 2, 4);
        Phone.startMission(midlet);
        GameCanvas game = midlet.gameCanvas;
        PlayerShip player = game.player;
        // Holding 8 moves the pivot point below y 44, clear of the line at 40.
        Phone.hold(Canvas.KEY_NUM8, "below the line", () -> player.getY() + player.getPivotY() > 44);
        Phone.await("the respawn shield gone", () -> !(Boolean) Phone.field(player, "invulnerable"));
        int second = midlet.timer.getElapsedSeconds();
        // Two seconds below the line must cost no power.
        Phone.await("two seconds of play", () -> midlet.timer.getElapsedSeconds() >= second + 2);
        assertEquals(25, power(player));

        // Above y 36 the drain starts, and power under 20 shows it.
        Phone.hold(Canvas.KEY_NUM2, "above the line", () -> player.getY() + player.getPivotY() < 36);
        Phone.await("power lost", () -> power(player) < 20);
        // Bonuses fall at x 58, so the player is moved right to x 45 or more to catch them.
        Phone.hold(Canvas.KEY_NUM6, "under the bonuses", () -> player.getX() >= 45);
        // lowest follows power down while it drains; the first rise above it is taken as bonus 13
        // collected.
        int[] lowest = { power(player) };
        game.spawnEnemy(13);
        Phone.await("the power bonus", () -> {
            int now = power(player);
            lowest[0] = Math.min(lowest[0], now);
            return now > lowest[0];
        });
    }

    @Test
    public void weaponsSwitchAndEmptyOnesGiveWayAndBonusesAddLivesAndAmmo() throws Exception {
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        GameCanvas game = midlet.gameCanvas;
        PlayerShip player = game.player;
        int[] ammo = (int[]) Phone.field(player, "slotAmmo");

        // Key 1 steps from the gun, slot 0, to the rockets, slot 1.
        Phone.press(Canvas.KEY_NUM1);
        Phone.await("rockets", () -> player.getSelectedSlot() == 1);
        // When the rockets run out, the selection moves on by itself to slot 2.
        Phone.pressUntil(Canvas.KEY_NUM5, "rockets used up", () -> player.getSelectedSlot() != 1);
        assertEquals("an empty slot gives way to the next", 2, player.getSelectedSlot());
        assertEquals(0, ammo[1]);
        Phone.press(Canvas.KEY_NUM1);
        Phone.await("the gun", () -> player.getSelectedSlot() == 0);
        Phone.press(Canvas.KEY_NUM1);
        Phone.await("the empty rockets skipped", () -> player.getSelectedSlot() == 2);

        Phone.hold(Canvas.KEY_NUM6, "under the bonuses", () -> player.getX() >= 45);
        // Bonus 10 brings lives to 3, 11 gives the empty rocket slot 5, and 12 adds 3 to slot 2's
        // 3.
        collect(game, 10);
        assertEquals(3, player.getLives());
        collect(game, 11);
        assertEquals(5, ammo[1]);
        collect(game, 12);
        assertEquals(3 + 3, ammo[2]);
    }

    /** The bonus falls from the top at x 58 onto the player below it. */
    private static void collect(GameCanvas game, int bonus) {
        // The bonus is the last enemy spawned and counts as collected once it leaves the list.
        Vector enemies = (Vector) Phone.field(game, "enemies");
        game.spawnEnemy(bonus);
        Object spawned = enemies.lastElement();
        Phone.await("bonus " + bonus + " collected", () -> !enemies.contains(spawned));
    }

    private static int power(PlayerShip player) {
        return Phone.number(player, "power");
    }
}
