package CyvoRia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 *
 * The canvas: the picture under the keyboard overlay, on the background color.
 * A drag moves the drag target, a CTRL-click samples the picture's color as the background.
 *
 */
public class CanvasPanel extends JPanel {

    public LGS_Frame_Painter theUI;     // The main UI
    public ImageFloater thePicture;
    public ImageFloater theOverlay;
    public ImageFloater dragTarget;     // thePicture or theOverlay, as newDragTarget chose
    private int lastMouseX, lastMouseY;
    private boolean sampling;           // a CTRL-click samples and does not drag

    /**
     * Creates new form CanvasPanel
     */
    public CanvasPanel() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Holds a picture of up to 645x490 placed at 25,25 by newImage
        setPreferredSize(new Dimension(695, 540));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 695, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 540, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void formMousePressed(MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        lastMouseX = evt.getX();
        lastMouseY = evt.getY();
        // Sampling is decided at the press and lasts the whole drag, so pressing or releasing CTRL
        // mid-drag changes nothing.
        sampling = evt.isControlDown();
        if (sampling && (theUI != null) && (thePicture != null)) {
            BufferedImage picture = thePicture.getImage();
            int x = evt.getX() - thePicture.getX();
            int y = evt.getY() - thePicture.getY();
            // Only a click on the picture has a color to sample
            if ((x >= 0) && (y >= 0) && (x < picture.getWidth()) && (y < picture.getHeight())) {
                // getRGB returns packed ARGB. This Color constructor ignores the alpha byte, so
                // the background is always opaque.
                theUI.newBGcolor(new Color(picture.getRGB(x, y)));
            }
        }
    }//GEN-LAST:event_formMousePressed

    private void formMouseDragged(MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        if (sampling || (theUI == null) || (dragTarget == null)) {
            return;
        }
        // Moves by the mouse's change since the last event. For example, target x 40 with the
        // mouse going from 100 to 103 gives 43.
        int newX = dragTarget.getX() + evt.getX() - lastMouseX;
        int newY = dragTarget.getY() + evt.getY() - lastMouseY;
        // Kept as the last event's position so each step adds only its own change.
        lastMouseX = evt.getX();
        lastMouseY = evt.getY();
        // An identity check picks which setter receives the new place. The size is passed through
        // unchanged.
        if (dragTarget == theOverlay) {
            theUI.newOverlayDims(newX, newY, dragTarget.getW(), dragTarget.getH());
        } else {
            theUI.newPicDims(newX, newY, dragTarget.getW(), dragTarget.getH());
        }
        theUI.updateNumbersAfterDrag();
    }//GEN-LAST:event_formMouseDragged

    /*
    Draw the background color, then the picture, then the overlay on top
     */
    @Override
    protected void paintComponent(Graphics g) {

        // Clears to the background color first. Without this, images from earlier positions would
        // stay on screen while dragging.
        super.paintComponent(g);
        if (thePicture != null) {
            g.drawImage(thePicture.getImage(), thePicture.getX(), thePicture.getY(), null);
        }
        if (theOverlay != null) {
            // The overlay is drawn after the picture so it sits on top.
            g.drawImage(theOverlay.getImage(), theOverlay.getX(), theOverlay.getY(), null);
        }
    }
}
