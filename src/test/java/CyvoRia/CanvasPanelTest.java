/*
 * Checks how a mouse drag and a Ctrl-click on the canvas act on the picture, and that the key
 * colors and number fields follow.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CanvasPanelTest extends PainterTestBase {

    @Test
    void dragMovesThePictureAndTheNumbersAndKeysFollow() throws Exception {
        CanvasPanel canvas = panel("theCanvasPanel");
        onEdt(() -> painter.newImage(image(665, 214, Color.RED)));
        // A red picture over Esc lights it 100, 0, 0; the key colors are percentages of full
        // intensity.
        assertKey(ESC, 100, 0, 0);
        onEdt(() -> {
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 100, 200, 0, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, 250, 210, 0, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, 400, 220, 0, 1));
        });
        ImageFloater picture = painter.theFrameSet.graphicFloater;
        // The two drag steps add up to 300 right and 20 down, so the picture moves from 28, 128 to
        // 328, 148 and keeps its 665 width.
        assertEquals(328, picture.getX());
        assertEquals(148, picture.getY());
        assertEquals(665, picture.getW());
        assertEquals("328", ((JTextField) field(panel("theMasterControlPanel"), "picPosXtext")).getText());
        // 46 is the background's 0x77 red and blue as a percentage: 119 × 100 / 255 rounds down to
        // 46.
        assertKey(ESC, 46, 0, 46);      // Esc is left of the moved picture: background
        assertEquals(17, painter.theFrameSet.overlayFloater.getX());
    }

    @Test
    void ctrlClickOnThePictureSamplesTheBackgroundAndDoesNotDrag() throws Exception {
        CanvasPanel canvas = panel("theCanvasPanel");
        BufferedImage halves = image(665, 214, Color.BLUE);
        for (int y = 0; y < 214; y++) {
            for (int x = 0; x < 300; x++) {
                halves.setRGB(x, y, Color.RED.getRGB());
            }
        }
        onEdt(() -> painter.newImage(halves));
        onEdt(() -> {
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 100, 200, InputEvent.CTRL_DOWN_MASK, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, 400, 200, InputEvent.CTRL_DOWN_MASK, 1));
            // Off the picture there is nothing to sample
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.CTRL_DOWN_MASK, 1));
        });
        // The Ctrl press at x 100 lands in the red left 300 columns of a picture drawn from x 28,
        // so the background turns red. The Ctrl drag leaves the picture at 28, and the press at 5,
        // 5 misses the picture and changes nothing.
        assertEquals(Color.RED, painter.theFrameSet.bgColor);
        assertEquals(Color.RED, canvas.getBackground());
        assertEquals(28, painter.theFrameSet.graphicFloater.getX());
    }
}
