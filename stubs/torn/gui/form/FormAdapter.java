// Stand-in for the maker's torn.gui.form.FormAdapter: a form listener that ignores everything.
package torn.gui.form;

public class FormAdapter implements FormListener {

   public void fieldAdded(FormEvent e) {
   }

   public void dataChanged(FormEvent e) {
   }
}
