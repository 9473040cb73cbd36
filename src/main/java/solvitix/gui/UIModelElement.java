package solvitix.gui;

/**
 * An element of a Swing model shown by its label.
 */
public class UIModelElement<T> {

   private final T element;
   private final String label;

   public UIModelElement(T element, String label) {
      this.element = element;
      this.label = label;
   }

   public T getElement() {
      return element;
   }

   @Override
   public String toString() {
      return label;
   }

}
