/*
 * Tests the LGS export path. One frame gets a refusal in an option pane. Two frames with no
 * registration open RegisterDialog, whose entries are checked in preferences once the painter
 * closes, and again after a restart.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class RegisterDialogTest extends PainterTestBase {

    /**
     * Capture runs synchronously, but the export click is posted with later because it opens a
     * modal dialog for the caller to answer.
     */
    void captureAndExport(int frames) throws Exception {
        FrameControlsPanel controls = panel("theFrameControlsPanel");
        capture(frames);
        later(() -> button(controls, "Export to LGS").doClick());
    }

    @Test
    void exportNeedsAtLeastTwoFrames() throws Exception {
        captureAndExport(1);
        // One frame falls below the two-frame minimum quoted in the message.
        assertEquals("Your frameset must have at least 2, and no more than 150 frames, to export to LGS.", answer(JOptionPane.OK_OPTION));
        // An empty EDT task flushes the events queued by closing the pane, so the visibility check
        // sees the settled state.
        onEdt(() -> { });
        assertFalse(anyDialogVisible());
    }

    @Test
    void anUnregisteredExportAsksForRegistrationWhichIsKeptAndCheckedAtTheNextStart() throws Exception {
        captureAndExport(2);
        RegisterDialog register = awaitWindow(RegisterDialog.class);
        JTextField name = field(register, "usernameText");
        JTextField email = field(register, "useremailText");
        JTextField key = field(register, "userkeyText");
        onEdt(() -> {
            name.setText("Tester");
            email.setText("tester@example.com");
            key.setText("abc123");
            button(register, "Register").doClick();
        });
        onEdt(() -> { });
        // After Register, the export ends without a file chooser.
        assertFalse(anyDialogVisible(), "no file is asked for");

        closeWindow(painter);
        assertEquals("Tester", PREFS.get("registeredUser", null));
        assertEquals("tester@example.com", PREFS.get("registeredEmail", null));
        // The key text is stored as a number, read as hexadecimal.
        assertEquals(0xabc123L, PREFS.getLong("keyboardLayout", 0));

        // The restarted painter reads the same node, yet registeredUser stays empty and the status
        // is unlicensed, so these stored entries are not accepted as a registration.
        painter = start();
        assertEquals("", painter.registeredUser);
        assertEquals("This copy is not yet licenced.", ((JLabel) field(panel("theAuxControlPanel"), "statusLabel")).getText());
    }

    @Test
    void closingTheRegistrationWindowKeepsEmptyEntries() throws Exception {
        captureAndExport(2);
        RegisterDialog register = awaitWindow(RegisterDialog.class);
        // Sent as an event, as the title-bar close button would, rather than pressing a dialog
        // button.
        onEdt(() -> register.dispatchEvent(new WindowEvent(register, WindowEvent.WINDOW_CLOSING)));
        onEdt(() -> { });
        // Closing the dialog leaves registerKey empty, and an empty name is still written to
        // preferences when the painter closes.
        assertEquals("", painter.registerKey);
        closeWindow(painter);
        assertEquals("", PREFS.get("registeredUser", null));
    }
}
