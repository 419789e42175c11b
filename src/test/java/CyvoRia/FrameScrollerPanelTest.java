/*
 * Tests the frame list's selection, capture, delete and move rules through the frame control
 * buttons and mouse presses on the list. Each captured frame is told apart by its picture x.
 * order() prints those x values with a star after the selected one, so one string checks a whole
 * list state.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FrameScrollerPanelTest extends PainterTestBase {

    JButton capture, delete, moveUp, moveDown;

    @BeforeEach
    void controls() throws Exception {
        FrameControlsPanel controls = panel("theFrameControlsPanel");
        capture = field(controls, "captureBtn");
        delete = field(controls, "deleteBtn");
        moveUp = field(controls, "moveUpBtn");
        moveDown = field(controls, "moveDownBtn");
    }

    FrameScrollerContent list() throws Exception {
        return panel("scrollerContent");
    }

    /** Captures frames that tell themselves apart by the picture's x. */
    void captureAt(int... pictureXs) throws Exception {
        for (int x : pictureXs) {
            onEdt(() -> {
                // Moving the picture to a new x before each capture gives every frame a distinct
                // pictureX for order() to print.
                painter.newPicDims(x, 128, 665, 214);
                capture.doClick();
            });
        }
    }

    void press(int y, int clicks) throws Exception {
        FrameScrollerContent list = list();
        // Presses at x 100 and the given y; a count of 2 makes it a double-click.
        onEdt(() -> list.dispatchEvent(mouse(list, MouseEvent.MOUSE_PRESSED, 100, y, 0, clicks)));
    }

    String order() throws Exception {
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list().frameCount(); i++) {
            // getSelection is one-based and 0 means no selection, hence the comparison with
            // selection - 1.
            order.append(list().getSetFrame(i).pictureX).append(i == list().getSelection() - 1 ? "* " : " ");
        }
        return order.toString().trim();
    }

    @Test
    void captureAddsAfterTheSelectionAndSelectsIt() throws Exception {
        captureAt(1, 2, 3);
        assertEquals("1 2 3*", order());
        assertTrue(delete.isEnabled());
        // Frames lie 130 pixels apart, so y 8 + 60 falls in the first frame and 8 + 130 + 60 in
        // the second.
        press(8 + 60, 1);
        assertEquals("1* 2 3", order());
        captureAt(4);
        // A capture goes right after the selected frame, not at the end, and becomes the
        // selection.
        assertEquals("1 4* 2 3", order());
    }

    @Test
    void aClickBelowTheLastFrameClearsTheSelection() throws Exception {
        captureAt(1, 2);
        // y 8 + 2 × 130 + 20 lies below the second and last frame, so the press clears the
        // selection and the buttons that need one turn off.
        press(8 + 2 * 130 + 20, 1);
        assertEquals("1 2", order());
        assertFalse(delete.isEnabled());
        assertFalse(moveUp.isEnabled());
        press(8 + 130 + 60, 1);
        assertEquals("1 2*", order());
        assertTrue(moveDown.isEnabled());
    }

    @Test
    void aDoubleClickRestoresTheCanvasFromThatFrame() throws Exception {
        captureAt(40);
        onEdt(() -> {
            painter.newPicDims(300, 300, 100, 50);
            painter.newBGcolor(Color.GREEN);
        });
        press(8 + 60, 2);
        ImageFloater picture = painter.theFrameSet.graphicFloater;
        // The double-click brings back the picture rectangle and the 0x770077 background stored
        // with the frame, undoing the later move and green background, and the master panel's
        // fields follow.
        assertEquals("40,128,665,214", picture.getX() + "," + picture.getY() + "," + picture.getW() + "," + picture.getH());
        assertEquals(new Color(0x77, 0x00, 0x77), painter.theFrameSet.bgColor);
        MasterControlPanel master = panel("theMasterControlPanel");
        assertEquals(40, master.getPicX());
    }

    @Test
    void deleteAndMovesKeepTheOrderAndTheSelection() throws Exception {
        captureAt(1, 2, 3);
        onEdt(() -> moveUp.doClick());
        // Move up swaps the selected frame with the one above and keeps it selected. At the top a
        // further move up changes nothing, which is why two more presses give 3* 1 2.
        assertEquals("1 3* 2", order());
        onEdt(() -> moveUp.doClick());
        onEdt(() -> moveUp.doClick());
        assertEquals("3* 1 2", order());
        onEdt(() -> moveDown.doClick());
        assertEquals("1 3* 2", order());
        onEdt(() -> delete.doClick());
        // After a delete, the frame that takes the deleted one's place becomes the selection, here
        // 2.
        assertEquals("1 2*", order());
        onEdt(() -> delete.doClick());
        onEdt(() -> delete.doClick());
        assertEquals("", order());
        assertFalse(delete.isEnabled());
        onEdt(() -> painter.doDeleteFrame());     // Delete on the empty list does nothing
        assertEquals("", order());
    }

    @Test
    void theSelectedFrameStaysInViewPastSeventyCaptures() throws Exception {
        for (int i = 0; i < 75; i++) {
            onEdt(() -> capture.doClick());
        }
        FrameScrollerPanel scroller = panel("theFrameViewerPanel");
        // The 75th frame, index 74, starts at y 4 + 74 × 130 = 9624 in the list, and the test
        // waits until the scroller's view rectangle contains its 300 by 125 area.
        Rectangle selected = new Rectangle(0, 4 + 74 * 130, 300, 125);
        await(() -> scroller.theFrameScroller.getViewport().getViewRect().contains(selected) ? true : null);
    }
}
