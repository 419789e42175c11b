package CyvoRia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 *
 * Manage the viewing of the list of frames - scroller and manager;
 * handle mouse and keep the rendered frames in one cached image
 *
 */
public class FrameScrollerContent extends JPanel {

    /**
     * Never null: it starts as an empty array, so frameCount is 0 before any capture.
     */
    private FrameCapture[] theFrames;
    private BufferedImage frameImages;
    /**
     * Selection is 1-based: 0 means nothing is selected and n means theFrames[n-1].
     */
    private int highlightFrame;
    public LGS_Frame_Painter theUI;

    public FrameScrollerContent() {

        initComponents();
        highlightFrame = 0;
        theFrames = new FrameCapture[0];
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        setBackground(new Color(102, 102, 102));
        setToolTipText("<html>\nClick to select a frame.<br>\nDouble-click to make the picture and overlay match the frame.<br>\n</html>\n");
        setPreferredSize(new Dimension(300, 400));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 517, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Select the clicked frame
     *
     * A double-click also makes the UI match the selected frame
     *
     * @param evt the mouse press
     */
    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        /* 
        Click selects a frame
        Double-click also makes the picture and overlay match it
        */
        if (evt.getButton() == MouseEvent.BUTTON1) {

            // Rows are 130 pixels apart starting at y=8, so y=140 gives 1 + 132/130 = 2, the
            // second frame.
            int y = evt.getY() - 8;     // top of first frame start at 8;       
            int top = 1 + y / 130;
            highlightFrame = top;

            // A click below the last row clears the selection; a row index of 1 or more is always
            // at most frameCount here.
            if (highlightFrame > frameCount()) {

                highlightFrame = 0;     // clicked below the last frame - no selection
                theUI.enableDeleteBtn(false);
            } else {
                theUI.enableDeleteBtn(true);    // turn on delete btn as frame is selected
            }
            buildView();
            repaint();
            if (evt.getClickCount() == 2) {
                // A double click below the last row just cleared the selection above, so only a
                // real frame is applied to the UI.
                if (highlightFrame > 0) {
                    theUI.updateUiToMatchFrame(theFrames[top - 1]);
                }
            }

        }
    }//GEN-LAST:event_formMouseClicked

    /*
    Build the view from a given frame set
     */
    public void buildView(FrameCapture[] captured) {

        // 4 pixels of top margin plus one 130-pixel row per frame; 3 frames give 394 pixels, and 0
        // frames give a 4-pixel image.
        int cy = 4 + 130 * captured.length;

        BufferedImage bi = new BufferedImage(303, cy, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bi.createGraphics();

        for (int f = 0; f < captured.length; f++) {

            drawFrame(g2, captured[f], f);
        }

        frameImages = bi;
        theFrames = captured;
        g2.dispose();
        // Resizing to the cached image and revalidating lets an enclosing scroll pane fit the new
        // frame count.
        this.setPreferredSize(new Dimension(bi.getWidth(), bi.getHeight()));
        this.revalidate();
    }

    /*
    Update the view for modifications to frames
     */
    public void buildView() {

        int cy = 4 + 130 * theFrames.length;

        BufferedImage bi = new BufferedImage(303, cy, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bi.createGraphics();

        for (int f = 0; f < theFrames.length; f++) {

            drawFrame(g2, theFrames[f], f);
        }
        frameImages = bi;
        g2.dispose();
        this.setPreferredSize(new Dimension(bi.getWidth(), bi.getHeight()));
        this.revalidate();
    }

    // All draw operations will come through one place
    private void drawFrame(Graphics2D g2, FrameCapture image, int count) {

        g2.drawImage(image.getImage(), 3, 4 + count * 130, this);

        // count is 0-based while the selection is 1-based, so the red box goes around frame
        // highlightFrame-1.
        if (count == highlightFrame - 1) {
            g2.setColor(Color.red);
            g2.setStroke(new BasicStroke(3f));
            g2.drawRect(5, 6 + count * 130, 295, 120);
        }
    }

    /**
     * Add a new capture after the selected frame (at the top if none is
     * selected) and select it
     *
     * @param capture the frame to add
     */
    public void insertFrame(FrameCapture capture) {

        // The new frame goes at 0-based index highlightFrame, which is right after the selected
        // frame or at the top when none is selected.
        FrameCapture[] insertSet = new FrameCapture[frameCount() + 1];

        if (highlightFrame == 0) {
            insertSet[highlightFrame] = capture;
        } else {

            System.arraycopy(theFrames, 0, insertSet, 0, highlightFrame);
            insertSet[highlightFrame] = capture;
        }
        // Moves the frames after the insert point down by one slot; with 2 frames and selection 1,
        // old[1] goes to new[2].
        if (frameCount() > highlightFrame) {
            System.arraycopy(theFrames, highlightFrame, insertSet,
                    highlightFrame + 1, (frameCount() - highlightFrame));
        }
        // Selects the frame just added, whose 1-based number is its index plus one.
        highlightFrame++;
        buildView(insertSet);
    }

    /**
     * Delete the current frame if there is one selected
     */
    public void removeFrame() {

        if ((highlightFrame > 0) & (frameCount() > 0)) {

            // Made inside the guard, so an empty list never asks for an array of length -1.
            FrameCapture[] removeSet = new FrameCapture[frameCount() - 1];

            if (highlightFrame > 1) {

                System.arraycopy(theFrames, 0, removeSet, 0, highlightFrame - 1);
            }

            if (highlightFrame < frameCount()) {

                for (int f = highlightFrame; f < frameCount(); f++) {

                    removeSet[f - 1] = theFrames[f];
                }
            }

            // frameCount still refers to the old array here, so deleting the last of 3 frames
            // selects the new last frame, 2; deleting the only frame leaves nothing selected.
            if (highlightFrame > frameCount() - 1) {
                highlightFrame = frameCount() - 1;
            }
            buildView(removeSet);
        }
    }

    /*
    Move the selected frame up the sequence if allowed
     */
    public void moveFrameUp() {

        if ((highlightFrame > 1) & (frameCount() > 0)) {

            // Swaps in place with the frame above and keeps the selection on the moved frame.
            FrameCapture fc = theFrames[highlightFrame - 1];
            theFrames[highlightFrame - 1] = theFrames[highlightFrame - 2];
            theFrames[highlightFrame - 2] = fc;
            highlightFrame--;
            buildView(theFrames);
        }
    }

    /*
    Move the selected frame down the sequence if allowed
     */
    public void moveFrameDown() {

        // Below the last frame there is nothing to swap with, so selection n of n does nothing.
        if ((highlightFrame > 0) & (highlightFrame < (frameCount()))) {

            FrameCapture fc = theFrames[highlightFrame];
            theFrames[highlightFrame] = theFrames[highlightFrame - 1];
            theFrames[highlightFrame - 1] = fc;
            highlightFrame++;
            buildView(theFrames);
        }
    }

    public void setUI(LGS_Frame_Painter ui) {

        theUI = ui;
    }
    
    public int getSelection() {

        return highlightFrame;
    }

    /**
     * Caps the selection at the last frame but does not reject negative values.
     */
    public void setSelection(int frame) {

        if (frame > frameCount()) {
            frame = frameCount();
        }
        highlightFrame = frame;
    }

    public int frameCount() {

        return theFrames.length;
    }

    public BufferedImage getFrameImage(int x) {

        return theFrames[x].getImage();
    }

    /**
     * The index here is 0-based, unlike the selection, and any index past the end returns null.
     */
    public FrameCapture getSetFrame(int frame) {

        if (frame < theFrames.length) {
            return theFrames[frame];
        } else {
            return null;
        }
    }

    /*
    Draw the rendered frames, or the motivational message when there are none
     */
    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();

        // The cached image is shown only when there are frames; otherwise the hint is drawn across
        // the whole panel.
        if ((frameImages != null) & (frameCount() > 0)) {
            g2.drawImage(frameImages, 0, 0, null);
        } else {

            int currentWidth = getWidth();
            int currentHeight = getHeight();
            g2.drawString("Add frames with the Capture button below.", 20, 20);
            g2.setColor(Color.cyan);
            g2.drawLine(0, 30, currentWidth, currentHeight);
            g2.drawLine(0, currentHeight, currentWidth, 30);
            g2.drawRect(0, 30, currentWidth, currentHeight - 30);
        }
        g2.dispose();
    }

}
