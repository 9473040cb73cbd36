package solvitix.gui;

import java.util.Objects;

/**
 * An element of a Swing model shown by its label; equal to another of the same element.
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
   public boolean equals(Object other) {
      return other instanceof UIModelElement && Objects.equals(element, ((UIModelElement<?>)other).element);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(element);
   }

   @Override
   public String toString() {
      return label;
   }

}
