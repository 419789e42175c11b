/*
 * Exercises the auxiliary panel's opacity slider and its Overlay and Picture buttons, which choose
 * what a drag on the canvas moves.
 */
package CyvoRia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AuxControlPanelTest extends PainterTestBase {

    @Test
    void opacitySliderSetsTheOverlayOpacity() throws Exception {
        AuxControlPanel aux = panel("theAuxControlPanel");
        JSlider slider = field(aux, "opacitySlider");
        // The slider starts at 75, and setting 30 must give an overlay opacity of 0.30, the slider
        // value as a fraction of 100.
        assertEquals(75, slider.getValue());
        onEdt(() -> slider.setValue(30));
        assertEquals(0.30f, painter.theFrameSet.overlayFloater.getOpacity(), 0.001f);
    }

    @Test
    void choosingTheOverlayMakesACanvasDragMoveTheOverlay() throws Exception {
        AuxControlPanel aux = panel("theAuxControlPanel");
        CanvasPanel canvas = panel("theCanvasPanel");
        onEdt(() -> {
            button(aux, "Overlay").doClick();
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 100, 200, 0, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, 130, 190, 0, 1));
        });
        // The drag went 30 right and 10 up, so the overlay moves from x 17 to 47 and from y 125 to
        // 115; the master panel's x field follows while the picture stays at 28.
        assertEquals(47, painter.theFrameSet.overlayFloater.getX());
        assertEquals(115, painter.theFrameSet.overlayFloater.getY());
        assertEquals("47", ((JTextField) field(panel("theMasterControlPanel"), "overlayPosXtext")).getText());
        assertEquals(28, painter.theFrameSet.graphicFloater.getX());

        onEdt(() -> {
            button(aux, "Picture").doClick();
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, 100, 200, 0, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, 110, 200, 0, 1));
        });
        // After Picture is chosen, a 10-pixel drag moves only the picture, from 28 to 38, and the
        // overlay keeps 47.
        assertEquals(38, painter.theFrameSet.graphicFloater.getX());
        assertEquals(47, painter.theFrameSet.overlayFloater.getX());
    }
}
