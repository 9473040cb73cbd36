// Stand-in for the maker's torn.gui.form.FormListener: told of the fields a form gets and of every change.
package torn.gui.form;

public interface FormListener {

   void fieldAdded(FormEvent e);

   void dataChanged(FormEvent e);
}
