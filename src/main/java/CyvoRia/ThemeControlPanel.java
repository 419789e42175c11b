/*
 * Shows a frame set's name in an editable field beside Load, Save and Save As buttons, and turns
 * each button press into a call on the main UI held in theUI. Save and Save As both call
 * saveFrameset and are told apart by the argument 1 or 2. The main UI must assign theUI after
 * construction before the buttons do anything, and it reads and writes the name through getTitle
 * and setTitle.
 */
package CyvoRia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 *
 * The panel above the canvas: the frame set's name, and Load, Save, Save As
 *
 */
public class ThemeControlPanel extends JPanel {

    /**
     * Stays null until the main UI sets it; the button handlers do nothing while it is null.
     */
    public LGS_Frame_Painter theUI;    // The main UI

    /**
     * Creates new form ThemeControlPanel
     */
    public ThemeControlPanel() {
        // Creates titleText, so it must run here, before setTitle or getTitle can be called.
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        titleText = new JTextField();
        loadBtn = new JButton();
        saveBtn = new JButton();
        saveAsBtn = new JButton();

        jLabel1.setText("FrameSet Name:");

        titleText.setToolTipText("The name of this frame set, also its proposed file name");

        loadBtn.setText("Load");
        loadBtn.setToolTipText("Load a frame set from a file");
        // Each button forwards its action event to one handler method below, and none of the
        // handlers reads the name field.
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadBtnActionPerformed(evt);
            }
        });

        saveBtn.setText("Save");
        saveBtn.setToolTipText("Save the frame set to its file");
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        saveAsBtn.setText("Save As");
        saveAsBtn.setToolTipText("Save the frame set to a new file");
        saveAsBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveAsBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The name field's sizes (default minimum, 250 preferred, Short.MAX_VALUE maximum) make it
        // take any extra width, while the label and the three buttons keep their preferred widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(titleText, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(loadBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveAsBtn)
                .addContainerGap())
        );
        // All five components sit on one baseline row with container gaps above and below, and the
        // field keeps its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(titleText, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadBtn)
                    .addComponent(saveBtn)
                    .addComponent(saveAsBtn))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void loadBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadBtnActionPerformed
        // A click before theUI is set is ignored instead of throwing a NullPointerException.
        if (theUI != null) {
            theUI.loadFrameset();
        }
    }//GEN-LAST:event_loadBtnActionPerformed

    private void saveBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
        if (theUI != null) {
            // Argument 1 marks a plain Save, to the frame set's own file as the tooltip puts it.
            theUI.saveFrameset(1);
        }
    }//GEN-LAST:event_saveBtnActionPerformed

    private void saveAsBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveAsBtnActionPerformed
        if (theUI != null) {
            // Argument 2 marks Save As, a save to a new file, behind the same null guard.
            theUI.saveFrameset(2);
        }
    }//GEN-LAST:event_saveAsBtnActionPerformed

    public void setTitle(String title) {
        // Replaces the shown name; the user can still edit it afterwards.
        titleText.setText(title);
    }

    public String getTitle() {
        // Returns the field's current text, including any unsaved typing, and an empty string when
        // the field is blank.
        return titleText.getText();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JTextField titleText;
    private JButton loadBtn;
    private JButton saveBtn;
    private JButton saveAsBtn;
    // End of variables declaration//GEN-END:variables
}
