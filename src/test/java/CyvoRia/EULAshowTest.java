/*
 * Checks that a start with no EULAaccepted preference shows the agreement, that Accept stores a
 * nonzero value under that key, and that a later start opens no dialog.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EULAshowTest extends PainterTestBase {

    @Test
    void theFirstStartShowsTheAgreementAndAcceptIsRecorded() throws Exception {
        closeAll();
        PREFS.remove("EULAaccepted");
        LGS_Frame_Painter.main(new String[0]);
        EULAshow eula = awaitWindow(EULAshow.class);
        // Until Accept is pressed, the key is unset and reads as the default 0.
        assertEquals(0, PREFS.getLong("EULAaccepted", 0));
        onEdt(() -> button(eula, "Accept").doClick());
        awaitPainter();
        assertNotEquals(0, PREFS.getLong("EULAaccepted", 0));

        closeAll();
        start();
        assertFalse(anyDialogVisible(), "the next start does not ask again");
    }
}
