/*
 * Builds a two-row strip: an opacity slider and two exclusive toggle buttons on top, with a status
 * line below. Slider moves and button presses go to the LGS_Frame_Painter in controlUpdater,
 * either as an opacity from 0 to 1 or as a drag target flag where true means the overlay. The
 * public methods let the main UI push state back. setOpacity moves the slider, which fires the
 * change listener again. raiseOverlayBtn only changes which button looks pressed, while
 * turnOnMoveOverlay also notifies the painter.
 */
package CyvoRia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * The panel under the canvas: status line, overlay opacity, and what a drag on the canvas moves
 *
 */
public class AuxControlPanel extends JPanel {

    /**
     * Stays null until the main UI sets it; the handlers do nothing while it is null.
     */
    public LGS_Frame_Painter controlUpdater;    // The main UI

    /**
     * Creates new form AuxControlPanel
     */
    public AuxControlPanel() {
        // controlUpdater is still null at this point, so nothing built here reaches a painter.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group makes the two toggles exclusive, so selecting one deselects the other.
        dragTargetGroup = new ButtonGroup();
        statusLabel = new JLabel();
        jLabel1 = new JLabel();
        opacitySlider = new JSlider();
        jLabel2 = new JLabel();
        movePictureBtn = new JToggleButton();
        moveOverlayBtn = new JToggleButton();

        // A single space, rather than empty text, keeps the label's line height in the layout
        // before any status arrives.
        statusLabel.setText(" ");

        jLabel1.setText("Overlay Opacity:");

        // Percent, sent to the painter as 0..1
        opacitySlider.setToolTipText("Opacity of the keyboard overlay on the canvas");
        // The start value 75 is set before the listener is added, so the painter is not told of it
        // here.
        opacitySlider.setValue(75);
        opacitySlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                opacitySliderStateChanged(evt);
            }
        });

        jLabel2.setText("Drag moves:");

        dragTargetGroup.add(movePictureBtn);
        // Picture starts selected, the same state raiseOverlayBtn restores.
        movePictureBtn.setSelected(true);
        movePictureBtn.setText("Picture");
        movePictureBtn.setToolTipText("Dragging on the canvas moves the picture");
        movePictureBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                movePictureBtnActionPerformed(evt);
            }
        });

        dragTargetGroup.add(moveOverlayBtn);
        moveOverlayBtn.setText("Overlay");
        moveOverlayBtn.setToolTipText("Dragging on the canvas moves the keyboard overlay");
        moveOverlayBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveOverlayBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The slider is fixed at 200 px, and the stretchable gap before "Drag moves:" pushes the
        // label and buttons to the right edge; the status label spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(opacitySlider, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(movePictureBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(moveOverlayBtn)))
                .addContainerGap())
        );
        // The controls share one row, centred vertically, with the status line beneath; the top
        // row has no container gap above it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(opacitySlider, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(movePictureBtn)
                    .addComponent(moveOverlayBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusLabel)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The slider keeps JSlider's default range of 0..100, so dividing by 100f gives 0..1; for
     * example, 75 becomes 0.75. getValueIsAdjusting is not checked, so each step of a knob drag is
     * sent, not only the release.
     */
    private void opacitySliderStateChanged(ChangeEvent evt) {//GEN-FIRST:event_opacitySliderStateChanged
        if (controlUpdater != null) {
            controlUpdater.newOverlayOpacity(opacitySlider.getValue() / 100f);
        }
    }//GEN-LAST:event_opacitySliderStateChanged

    /**
     * false selects the picture; it is sent on every press, even when Picture was already
     * selected.
     */
    private void movePictureBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_movePictureBtnActionPerformed
        if (controlUpdater != null) {
            controlUpdater.newDragTarget(false);
        }
    }//GEN-LAST:event_movePictureBtnActionPerformed

    /**
     * true selects the overlay; the handler never reads evt, which is why turnOnMoveOverlay can
     * pass null.
     */
    private void moveOverlayBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_moveOverlayBtnActionPerformed
        if (controlUpdater != null) {
            controlUpdater.newDragTarget(true);
        }
    }//GEN-LAST:event_moveOverlayBtnActionPerformed

    public void setStatusText(String status) {
        statusLabel.setText(status);
    }

    /**
     * Puts the slider at the given opacity, 0..1
     */
    public void setOpacity(float opacity) {
        // Math.round turns 0.756 into 76; values outside 0..100 are clamped by the slider model. A
        // changed value fires stateChanged, so the painter gets value/100 back, for example 0.76
        // rather than 0.756.
        opacitySlider.setValue(Math.round(opacity * 100));
    }

    /**
     * Shows the picture as the drag target and the overlay button up, as at the start
     */
    public void raiseOverlayBtn() {
        // setSelected fires no action event, so the painter's drag target is left as it was; only
        // the buttons' look changes.
        movePictureBtn.setSelected(true);
    }

    /**
     * Chooses the overlay as the drag target
     */
    public void turnOnMoveOverlay() {
        // Selecting through the group deselects Picture, but fires no action event.
        moveOverlayBtn.setSelected(true);
        // Calls the handler directly so the painter learns of the change that setSelected alone
        // would not report.
        moveOverlayBtnActionPerformed(null);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup dragTargetGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JToggleButton moveOverlayBtn;
    private JToggleButton movePictureBtn;
    private JSlider opacitySlider;
    private JLabel statusLabel;
    // End of variables declaration//GEN-END:variables
}
