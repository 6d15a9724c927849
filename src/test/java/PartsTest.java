/*
 * Checks the rules that play rests on against real objects from one running game: power and lives,
 * weapon slots, the highscore table, damage values, pixel-level collision and tile map bounds. The
 * setup starts a mission, waits out the respawn shield and spawns a plane. It then fires two gun
 * shots and a bomb and pauses at once, so that every test can call the frozen objects directly.
 * Private fields are reached by reflection through Phone.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules that play rests on, on the objects that one game built: two gun shots, a bomb and a
 * plane, held still by pausing the game.
 */
public class PartsTest {
    /**
     * Shared by all tests and filled once by playThenPause.
     */
    private static Main midlet;
    private static PlayerShip player;
    private static Bomb shot, otherShot, bomb;
    private static EnemyPlane plane;

    @BeforeClass
    public static void playThenPause() throws Exception {
        midlet = Phone.toMenu();
        Phone.newGame(midlet, 0, 0);
        Phone.startMission(midlet);
        GameCanvas game = midlet.gameCanvas;
        player = game.player;
        Phone.await("the respawn shield gone", () -> !(Boolean) Phone.field(player, "invulnerable"));
        game.spawnEnemy(0);
        plane = (EnemyPlane) ((Vector) Phone.field(game, "enemies")).lastElement();
        // Fired and paused at once; a shot that the collision pass turned away is fired again.
        while (true) {
            // Two gun shots, two presses of 1 to go from the gun past the rockets to slot 2, a
            // shot from it, a third 1 and a third 5, then the left soft key to pause.
            Phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM1, Canvas.KEY_NUM1, Canvas.KEY_NUM5,
                    Canvas.KEY_NUM1, Phone.LEFT_SOFT);
            Phone.awaitScreen(midlet.menuScreen);
            shot = otherShot = bomb = null;
            // Sorts what the pause froze: direction 2 is the bomb, and friendly direction-0
            // projectiles are gun shots, the first one found taken as shot.
            for (int i = 0; i < game.projectiles.size(); i++) {
                Bomb flying = (Bomb) game.projectiles.elementAt(i);
                if (flying.getDirection() == 2)
                    bomb = flying;
                else if (flying.getDirection() == 0 && flying.isFriendly())
                    if (shot == null)
                        shot = flying;
                    else
                        otherShot = flying;
            }
            // Without a second shot and a bomb the burst is repeated.
            if (otherShot != null && bomb != null)
                break;
            // Item 1 of the main menu continues the paused game.
            while (Phone.number(midlet.menuScreen, "selectedItem") != 1)
                Phone.press(Phone.DOWN);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.awaitScreen(game);
        }
    }

    @Test
    public void playerPowerIsCappedALethalHitLeavesItAndLivesRunOut() {
        // Power tops out at 25. adjustPower returns true only when a change would take power to
        // zero, and then leaves it: 1 - 1 keeps 1.
        assertFalse(player.adjustPower(10));
        assertEquals(25, power());
        assertFalse(player.adjustPower(-24));
        assertEquals(1, power());
        assertTrue(player.adjustPower(-1));
        assertEquals(1, power());

        // loseLife returns true once no life is left to lose; a life lost refills power to 25.
        player.setLives(1);
        assertFalse(player.loseLife());
        assertEquals(0, player.getLives());
        assertEquals("power is full again", 25, power());
        assertTrue(player.loseLife());
    }

    @Test
    public void gunNeverRunsOutAndNoLockedSlotIsSelected() {
        int[] ammo = (int[]) Phone.field(player, "slotAmmo");
        byte[] unlocked = (byte[]) Phone.field(player, "slotFlags");
        // The gun's ammo stays -1, so it never runs out.
        player.consumeAmmo(0);
        assertEquals(-1, ammo[0]);
        assertEquals(0, player.getSelectedSlot());
        // With slots 1 and 2 locked, selectNextSlot stays on the gun; the flags are restored
        // afterwards for the other tests.
        unlocked[1] = 0;
        unlocked[2] = 0;
        player.selectNextSlot();
        assertEquals("nothing else to select", 0, player.getSelectedSlot());
        unlocked[1] = 1;
        unlocked[2] = 1;
    }

    @Test
    public void scoreBelowTheTableMakesNoPlace() throws Exception {
        // 99 is below the lowest of the five scores, so the table and record 5 stay as they were.
        GameData.highscoreNames = new String[] { "AAA   ", "BBB   ", "CCC   ", "DDD   ", "EEE   " };
        GameData.highscoreScores = new int[] { 500, 400, 300, 200, 100 };
        PlayerShip.score = 99;
        midlet.nameBox.setString("ZED");
        midlet.commandAction((Command) Phone.field(midlet, "okCommand"), midlet.nameBox);
        assertArrayEquals(new String[] { "AAA   ", "BBB   ", "CCC   ", "DDD   ", "EEE   " }, GameData.highscoreNames);
        assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, GameData.highscoreScores);
        assertEquals("EEE   100", Phone.record(GameData.highscoreStoreName, 5));
    }

    @Test
    public void gunShotDealsSevenAndHurtsNoOneAndTheBombDealsTwentyFiveAndHurtsTwice() {
        assertTrue(shot.isFriendly());
        // A gun shot carries -7 to enemies; computeDamage gives 0 for it with these arguments.
        assertEquals(-7, shot.getEnemyDamage());
        assertEquals(0, shot.computeDamage(3, 2));
        assertEquals(2, bomb.getDirection());
        assertEquals(-25, bomb.getEnemyDamage());
        // The bomb's computeDamage gives -5 times the second argument when the first is 1, and -3
        // times it when the first is 2: -10 and -6 here.
        assertEquals(-5 * 2, bomb.computeDamage(1, 2));
        assertEquals(-3 * 2, bomb.computeDamage(2, 1));
    }

    @Test
    public void planeTakesDamageUntilAHitWouldEndItAndIgnoresHealing() {
        // A plane starts at 25 and takeDamage(-7) leaves 18. A positive value is ignored, and a
        // hit that would reach 0 returns true with health unchanged.
        assertEquals(25, plane.health);
        assertFalse(plane.takeDamage(-7));
        assertEquals(18, plane.health);
        assertFalse(plane.takeDamage(10));
        assertEquals(18, plane.health);
        assertTrue(plane.takeDamage(-18));
        assertEquals(18, plane.health);
    }

    @Test
    public void spritesCollideOnlyWhereOpaquePixelsOverlap() {
        // A gun shot is dot, gap, dot, gap, dot.
        otherShot.setPosition(shot.getX() + 5, shot.getY());
        // Five pixels on, the boxes only touch, so even the box test misses.
        assertFalse("boxes that touch", shot.collidesWith(otherShot, false));
        otherShot.setPosition(shot.getX() + 1, shot.getY());
        // One pixel on, the boxes overlap, but with true each dot lands on the other's gap.
        assertTrue(shot.collidesWith(otherShot, false));
        assertFalse("dots on gaps", shot.collidesWith(otherShot, true));
        otherShot.setPosition(shot.getX() + 2, shot.getY());
        assertTrue("dot on dot", shot.collidesWith(otherShot, true));
    }

    @Test
    public void tileMapAndSceneRejectPlacesOutsideThem() {
        // The desert strip is 6 tiles of 3 kinds in one row.
        TileMap ground = (TileMap) Phone.field(midlet.gameCanvas, "sceneA");
        // Column 5 and tile 3 are the last accepted. One column, row or tile index past them
        // throws, as does a fill three wide from column 4.
        ground.setTile(5, 0, 3);
        expectOutOfBounds(() -> ground.setTile(6, 0, 1));
        expectOutOfBounds(() -> ground.setTile(0, 1, 1));
        expectOutOfBounds(() -> ground.setTile(0, 0, 4));
        expectOutOfBounds(() -> ground.fillTiles(4, 0, 3, 1, 1));
        SceneManager scene = (SceneManager) Phone.field(midlet.gameCanvas, "sceneManager");
        expectOutOfBounds(() -> scene.insertChild(ground, 5));
    }

    /**
     * Passes only on IndexOutOfBoundsException; any other exception propagates and fails the test.
     */
    private static void expectOutOfBounds(Runnable call) {
        try {
            call.run();
            fail("accepted");
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    private static int power() {
        return Phone.number(player, "power");
    }
}
