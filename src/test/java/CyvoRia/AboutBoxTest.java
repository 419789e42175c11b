/*
 * Checks that the About button opens an AboutBox whose labels show the main window's title, the
 * version text and the running Java version, and that its Close button hides it.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class AboutBoxTest extends PainterTestBase {

    @Test
    void aboutShowsTheVersionAndJavaTextsAndItsButtonClosesIt() throws Exception {
        FrameControlsPanel controls = panel("theFrameControlsPanel");
        // The click goes through later, like other clicks in these tests that open a window, and
        // the test then waits for the box to appear.
        later(() -> button(controls, "About").doClick());
        AboutBox about = awaitWindow(AboutBox.class);
        List<String> texts = new ArrayList<>();
        // Only labels placed directly on the content pane are collected; a label nested in an
        // inner panel would be missed.
        for (Component c : about.getContentPane().getComponents()) {
            if (c instanceof JLabel) {
                texts.add(((JLabel) c).getText());
            }
        }
        assertTrue(texts.contains(painter.getTitle()), texts.toString());
        assertTrue(texts.contains("Version 3.1 (210529)"), texts.toString());
        assertTrue(texts.contains("Java version " + System.getProperty("java.runtime.version")), texts.toString());
        onEdt(() -> button(about, "Close").doClick());
        // An empty onEdt round lets whatever the Close click queued run before the visibility
        // check.
        onEdt(() -> { });
        assertFalse(about.isVisible());
    }
}
