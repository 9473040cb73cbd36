// Stand-in for the maker's torn.gui.form.FlowFormLayout: a form layout that puts fields side by side until
// the next line.
package torn.gui.form;

public class FlowFormLayout {
}
