package solvitix.main;

import java.awt.Container;

import solvitix.project.Session;

/**
 * A part of the designer that the main window shows, one per id.
 */
public abstract class Module {

   protected final Session session;
   private final String id;
   private final String title;

   public Module(Session session, String moduleId, String title) {
      this.session = session;
      this.id = moduleId;
      this.title = title;
   }

   public String getId() {
      return id;
   }

   public String getTitle() {
      return title;
   }

   public abstract Container createContentPane();

   public abstract void requestFocus();

}
