// Stand-in for the maker's torn.omea.gui.ObjectSpace: the kind of value a function takes or gives.
package torn.omea.gui;

public interface ObjectSpace {
}
