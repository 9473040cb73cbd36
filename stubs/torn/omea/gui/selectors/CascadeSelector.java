// Stand-in for the maker's torn.omea.gui.selectors.CascadeSelector: a master selector whose item decides what the
// detail selector offers; the detail's item is the cascade's item.
package torn.omea.gui.selectors;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

import torn.util.VetoException;

public abstract class CascadeSelector extends Selector {

   public interface CascadeHandler {

      boolean willDetailSelectionChange(CascadeSelector selector, Object oldMaster, Object newMaster);

      /** Selects in the master what the given detail item belongs to. */
      void adjustMasterSelector(CascadeSelector selector, Object newDetail);

      /** Sets what the detail offers for the master's item. */
      void adjustDetailSelector(CascadeSelector selector, Object newMaster);
   }

   private final Selector master;
   private final Selector detail;
   private final CascadeHandler handler;
   private final JComponent pane;

   public CascadeSelector(Selector master, Selector detail, final CascadeHandler handler) {
      this.master = master;
      this.detail = detail;
      this.handler = handler;
      this.pane = createPane(master, detail);
      master.addObjectSelectionListener(new SelectedObjectListener() {
         public void selectedObjectChanged(Object previous, Object next) {
            if(handler.willDetailSelectionChange(CascadeSelector.this, previous, next)) {
               handler.adjustDetailSelector(CascadeSelector.this, next);
            }
         }
      });
      handler.adjustDetailSelector(this, master.getSelectedItem());
   }

   protected abstract JComponent createPane(Selector master, Selector detail);

   public Selector getMasterSelector() {
      return master;
   }

   public Component getPane() {
      return pane;
   }

   public Component getControl() {
      return detail.getControl();
   }

   public Object getSelectedItem() {
      return detail.getSelectedItem();
   }

   public List<Object> getSelectedItems() {
      return detail.getSelectedItems();
   }

   public void setSelectedItem(Object item) throws VetoException {
      handler.adjustMasterSelector(this, item);
      detail.setSelectedItem(item);
   }

   public void addObjectSelectionListener(SelectedObjectListener listener) {
      detail.addObjectSelectionListener(listener);
   }

   public void setPopupHandler(SelectorPopupHandler handler) {
      detail.setPopupHandler(handler);
   }

   protected void selectAt(int x, int y) {
   }
}
