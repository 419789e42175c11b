/*
 * Drives the coordinate automator, which captures a run of frames while stepping the overlay by
 * given amounts. open places the overlay at 10, 120 by typing into the master panel's fields and
 * pressing Enter, then opens the automator. enter fills in the frame count and the two steps and
 * presses Capture Frames.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CoordinateAutomatorTest extends PainterTestBase {

    CoordinateAutomator open() throws Exception {
        MasterControlPanel master = panel("theMasterControlPanel");
        JTextField x = field(master, "overlayPosXtext");
        JTextField y = field(master, "overlayPosYtext");
        onEdt(() -> {
            x.setText("10");
            x.postActionEvent();
            y.setText("120");
            y.postActionEvent();
            button(master, "Open Automator").doClick();
        });
        return awaitWindow(CoordinateAutomator.class);
    }

    void enter(CoordinateAutomator automator, String frames, String dx, String dy) throws Exception {
        JTextField framesText = field(automator, "framesText");
        JTextField dxText = field(automator, "dxText");
        JTextField dyText = field(automator, "dyText");
        onEdt(() -> {
            framesText.setText(frames);
            dxText.setText(dx);
            dyText.setText(dy);
        });
        // Capture goes through later because it can open a message dialog, as the empty-count test
        // shows; the empty onEdt then lets the capture's queued events finish.
        later(() -> button(automator, "Capture Frames").doClick());
        onEdt(() -> { });
    }

    @Test
    void capturesFramesWhileTheOverlayStepsAndPutsItBack() throws Exception {
        CoordinateAutomator automator = open();
        CanvasPanel canvas = panel("theCanvasPanel");
        assertSame(canvas.theOverlay, canvas.dragTarget);   // Open Automator turns on the overlay
        enter(automator, "3", "0.5", "2");
        FrameScrollerContent list = panel("scrollerContent");
        assertEquals(3, list.frameCount());
        for (int i = 0; i < 3; i++) {
            // Fractional x steps are rounded down, so 10, 10.5 and 11 give 10, 10 and 11, while y
            // steps by 2 from 120.
            assertEquals(new int[] {10, 10, 11}[i], list.getSetFrame(i).overlayX);
            assertEquals(120 + 2 * i, list.getSetFrame(i).overlayY);
        }
        // After the run, the overlay is back where it started.
        assertEquals(10, painter.theFrameSet.overlayFloater.getX());
        assertEquals(120, painter.theFrameSet.overlayFloater.getY());
    }

    @Test
    void anEmptyFrameCountIsToldAndCapturesNothing() throws Exception {
        enter(open(), "", "1", "0");
        // An empty count brings up a message, answered here with OK, and no frame is captured.
        answer(JOptionPane.OK_OPTION);
        assertEquals(0, ((FrameScrollerContent) panel("scrollerContent")).frameCount());
    }
}
