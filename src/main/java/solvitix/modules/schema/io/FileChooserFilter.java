package solvitix.modules.schema.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the files of one extension.
 */
public class FileChooserFilter extends FileFilter {

   private final String extension;
   private final String description;

   public FileChooserFilter(String extension, String description) {
      this.extension = "." + extension;
      this.description = description;
   }

   public boolean accept(File file) {
      return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
   }

   public String getDescription() {
      return description;
   }

   /** The file with the extension added if it has not got it. */
   public File extend(File file) {
      return accept(file) ? file : new File(file.getPath() + extension);
   }

}
