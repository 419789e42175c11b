/*
 * Dialog that reads a frame count and four per-frame steps for the overlay's x, y, width and
 * height. It passes them, together with the overlay's current rectangle, to
 * MasterControlPanel.performAutomatedOverlayCapture. The master panel is both the source of the
 * starting rectangle, read at the moment Capture is pressed, and the one that captures. The dialog
 * keeps nothing between presses except what its text fields hold, which start at 10 frames with x
 * changing by 1.0 per frame and everything else unchanged.
 */
package CyvoRia;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *
 * Captures a run of frames while the overlay steps across the picture,
 * starting from the overlay's current place and size
 *
 */
public class CoordinateAutomator extends JDialog {

    /**
     * Used without a null check when Capture is pressed, so the constructor must be given a
     * non-null panel.
     */
    private MasterControlPanel master;      // Holds the overlay numbers and does the capture

    /**
     * Creates new form CoordinateAutomator
     */
    public CoordinateAutomator(Frame owner, boolean modal, MasterControlPanel master) {
        // When modal is true, the owner frame takes no input while the automator is open.
        super(owner, modal);
        this.master = master;
        // master is stored first, although the handler only reads it once the button is pressed.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        framesText = new JTextField();
        jLabel2 = new JLabel();
        dxText = new JTextField();
        jLabel3 = new JLabel();
        dyText = new JTextField();
        jLabel4 = new JLabel();
        dwText = new JTextField();
        jLabel5 = new JLabel();
        dhText = new JTextField();
        captureBtn = new JButton();

        setTitle("Overlay Automator");

        jLabel1.setText("Frames:");
        // The frame count is parsed as an int, so "10.0" is rejected; the four steps are parsed as
        // doubles and may be fractional or negative.
        framesText.setText("10");

        jLabel2.setText("x change per frame:");
        dxText.setText("1.0");

        jLabel3.setText("y change per frame:");
        dyText.setText("0.0");

        jLabel4.setText("w change per frame:");
        dwText.setText("0.0");

        jLabel5.setText("h change per frame:");
        dhText.setText("0.0");

        captureBtn.setText("Capture Frames");
        captureBtn.setToolTipText("Capture the frames, stepping the overlay from where it is now");
        captureBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                captureBtnActionPerformed(evt);
            }
        });

        // Labels form a right-aligned column next to a column of 70 px fields, and the Capture
        // button sits at the trailing edge below them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(framesText, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dxText, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dyText, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dwText, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(dhText, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(captureBtn))
                .addContainerGap())
        );
        // Each label shares a baseline with its field, so the text lines up row by row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(framesText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(dxText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(dyText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(dwText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(dhText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(captureBtn)
                .addContainerGap())
        );

        // Packing here sizes the dialog during construction, so the caller only has to make it
        // visible.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the entries and captures the frames; an entry that does not parse, or a frame count
     * under 1, is told to the user and nothing is captured.
     */
    private void captureBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_captureBtnActionPerformed
        int frames;
        double dx, dy, dw, dh;
        // All five entries are parsed in one block, so the first bad one stops parsing and none of
        // them is used; trim lets surrounding spaces through.
        try {
            frames = Integer.parseInt(framesText.getText().trim());
            dx = Double.parseDouble(dxText.getText().trim());
            dy = Double.parseDouble(dyText.getText().trim());
            dw = Double.parseDouble(dwText.getText().trim());
            dh = Double.parseDouble(dhText.getText().trim());
        } catch (NumberFormatException nfe) {
            // The message is parented on this dialog; afterwards the handler returns with the
            // overlay untouched, and the fields keep the bad text for correction.
            JOptionPane.showMessageDialog(this, "Please enter a whole number of frames and a number for each change.", "Overlay Automator", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Zero or negative counts are rejected, but no upper limit is checked here.
        if (frames < 1) {
            JOptionPane.showMessageDialog(this, "Please capture at least 1 frame.", "Overlay Automator", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Built from the master's current numbers, so each press starts wherever the overlay is
        // now; for example, an overlay at 100,50 of size 40x20 starts the run at that rectangle.
        Rectangle overlay = new Rectangle(master.getOverlayX(), master.getOverlayY(), master.getOverlayW(), master.getOverlayH());
        // The steps go through unchanged, and the dialog stays open afterwards, so the same run
        // can be started again.
        master.performAutomatedOverlayCapture(frames, overlay, dx, dy, dw, dh);
    }//GEN-LAST:event_captureBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton captureBtn;
    private JTextField dhText;
    private JTextField dwText;
    private JTextField dxText;
    private JTextField dyText;
    private JTextField framesText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    // End of variables declaration//GEN-END:variables
}
