/*
 * Corrupts the stored save between two starts and checks that the next start reports no saved
 * game, so Continue keeps the menu in place.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class SaveRecordTest {
    @Test
    public void unreadableSaveCountsAsNoSavedGame() throws Exception {
        Phone.toMenu();
        RecordStore save = RecordStore.openRecordStore(GameData.saveGameStoreName, false);
        byte[] garbled = "1?2210".getBytes();
        save.setRecord(1, garbled, 0, garbled.length);
        save.closeRecordStore();
        Phone.exit();
        // Raised first, so the assertion below proves that the restart itself cleared it.
        GameData.hasSavedGame = true;

        Main midlet = Phone.toMenu();
        assertFalse(GameData.hasSavedGame);
        SaveContinueTest.continueStaysOnTheMenu(midlet);
    }
}
