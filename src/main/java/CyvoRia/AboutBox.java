/*
 * Builds a non-resizable dialog of four stacked labels above a Close button. The constructor fills
 * the first label from the owning frame's title. The caller supplies the other three texts
 * afterwards through the setters, and each setter repacks so the window fits the new text. Close
 * only disposes the dialog.
 */
package CyvoRia;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

/**
 *
 * The About box: the program's name, its version, the SDK and the Java version
 *
 */
public class AboutBox extends JDialog {

    /**
     * Creates new form AboutBox; the program's name is the parent's title
     */
    public AboutBox(Frame parent, boolean modal) {
        // When modal is true, showing the dialog blocks input to the parent until Close is
        // pressed.
        super(parent, modal);
        // Must run before the next line, because it creates appNameLabel; setting the text earlier
        // would dereference a null field.
        initComponents();
        // The parent is dereferenced directly, so a null parent throws here.
        appNameLabel.setText(parent.getTitle());
        // Packs after the name is set so the bold label's width is counted in the dialog's size.
        pack();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Only the name label gets text during construction; the three version labels stay empty
        // until their setters are called.
        appNameLabel = new JLabel();
        versionLabel = new JLabel();
        sdkVersionLabel = new JLabel();
        javaVersionLabel = new JLabel();
        closeBtn = new JButton();

        setTitle("About");
        // Because the window can't be resized, the pack in each setter is the only thing that fits
        // it to longer or shorter text.
        setResizable(false);

        // deriveFont keeps the look-and-feel's font family and changes only the style and size,
        // here bold at 14 pt.
        appNameLabel.setFont(appNameLabel.getFont().deriveFont(Font.BOLD, 14f));

        closeBtn.setText("Close");
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        // Lays out one left-aligned column with Close pushed to the trailing edge; the unrelated
        // gaps set the name and the button apart from the three version lines.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(appNameLabel)
                    .addComponent(versionLabel)
                    .addComponent(sdkVersionLabel)
                    .addComponent(javaVersionLabel)
                    .addComponent(closeBtn, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(appNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(versionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sdkVersionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(javaVersionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeBtn)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        dispose();
    }//GEN-LAST:event_closeBtnActionPerformed

    /**
     * Each setter repacks because the dialog is not resizable.
     */
    public void setVersionText(String text) {
        versionLabel.setText(text);
        pack();
    }

    public void setSDKVersionText(String text) {
        sdkVersionLabel.setText(text);
        pack();
    }

    public void setJavaVersionText(String text) {
        javaVersionLabel.setText(text);
        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel appNameLabel;
    private JButton closeBtn;
    private JLabel javaVersionLabel;
    private JLabel sdkVersionLabel;
    private JLabel versionLabel;
    // End of variables declaration//GEN-END:variables
}
