/*
 * Writes the project's selected schema to a user-chosen file, either as a GIF image or as an XML
 * document. One JFileChooser is created lazily and reused across calls. The last directory used is
 * stored in the project's preferences, keyed by the file extension. After writing, success is
 * announced; on any failure the destination file is deleted.
 */
package solvitix.modules.schema.io;

import java.awt.Graphics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

import solvitix.main.MainFrame;
import solvitix.modules.schema.project.DefaultSchemaProject;
import solvitix.modules.schema.sql.GenericDatabaseBuilder;

import palio.application.util.Messages;

import ranab.img.gif.GifImage;

import torn.schema.util.DefaultSchema;

public class StorageHandler {
    public static enum StorageType {GIF, XML};

    /**
     * Shared between calls, so its filters and selection must be reset each time.
     */
    private static JFileChooser destinationChooser = null;

    public static void executeStorageTask(DefaultSchemaProject project, StorageType storageType, String title, String extension, String fileDescription) {
        final DefaultSchema schema = (DefaultSchema)project.getSelectedSchema();
        if (destinationChooser == null) {
            destinationChooser = new JFileChooser();
        }
        // last export directory is remembered per file extension
        destinationChooser.setCurrentDirectory(new File(project.prefs.node("export").get(extension, "")));
        FileChooserFilter filter = new FileChooserFilter(extension, fileDescription + " (*." + extension + ')');
        // Clears filters left over from an earlier export with another extension, so only the
        // current one is offered.
        destinationChooser.resetChoosableFileFilters();
        destinationChooser.addChoosableFileFilter(filter);

        // Prefills the name field with a wildcard pattern in the remembered directory.
        destinationChooser.setSelectedFile(new File(destinationChooser.getCurrentDirectory(), "*." + extension));
        destinationChooser.setDialogTitle(title);
        if (destinationChooser.showSaveDialog(MainFrame.getTopmostFrame()) != JFileChooser.APPROVE_OPTION)
            return;

        // The directory is remembered only after the user approves the dialog.
        project.prefs.node("export").put(extension, destinationChooser.getCurrentDirectory().getAbsolutePath());
        File destinationFile = filter.extend(destinationChooser.getSelectedFile());
        boolean result = false;
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(destinationFile);
            try {
                switch (storageType) {
                    case GIF:
                        // The image takes the schema's width and height. The schema paints itself
                        // onto the image graphics, which are disposed before encoding.
                        GifImage image = new GifImage(schema.getWidth(), schema.getHeight());
                        final Graphics g = image.getGraphics();
                        schema.print(g);
                        g.dispose();
                        image.encode(fos);
                        break;

                    case XML:
                        DocumentManager.storeDocument(
                            GenericDatabaseBuilder.createDocument(schema),
                            fos, "http://solvitix.vendor.example/dtd/GenericDatabase.dtd");
                        break;
                }
                // Reached only when the chosen branch finishes. Any exception from painting,
                // encoding or building the document is shown and leaves result false.
                result = true;
            } catch (Exception ex) {
                Messages.showErrorMessage(ex);
            }
            // Closes the stream after both success and a caught failure. An IOException from
            // opening or closing is reported and forces result false.
            fos.close();
        } catch (IOException ex) {
            Messages.showErrorMessage(ex);
            result = false;
        }

        // On failure the partly written file is removed.
        if (result)
            Messages.showInfoMessage(MainFrame.getTopmostFrame(), title + " zakończone sukcesem!");
        else
            destinationFile.delete();
    }
}
