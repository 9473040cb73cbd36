// Stand-in for the maker's palio.application.session.OmeaEnvironment: a session's view of one service's objects:
// the server's context, the shared local context, the types of the pools, and how lists show objects.
package palio.application.session;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import palio.application.util.BOLikeContext;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaMetaData;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ResultUnavailableException;
import torn.omea.gui.models.sets.ObjectSetModel;

@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public abstract class OmeaEnvironment<T extends OmeaType, S extends CommonsSession> {

   private final OmeaMetaData metaData;
   private final S session;
   private final Map<String, T> types = new HashMap<String, T>();
   private ServerContext context;
   private LocalContext localContext;
   private ListCellRenderer renderer;

   public OmeaEnvironment(OmeaMetaData metaData, String service, S session) {
      this.metaData = metaData;
      this.session = session;
   }

   public abstract void putTableColumns(OmeaContentModel content, String typeId);

   public abstract OmeaContentModel createDefaultContent(ObjectSetModel<OmeaObjectId> items);

   /** The objects as the server holds them; the session must have started. */
   public OmeaContext context() {
      if(context == null) {
         try {
            context = new ServerContext(session, metaData);
         } catch(OmeaException e) {
            throw new IllegalStateException(e);
         }
      }
      return context;
   }

   public BOLikeContext sharedLocalContext() {
      if(localContext == null) {
         context();
         localContext = new LocalContext(session, context);
      }
      return localContext;
   }

   public OmeaPool pool(String id) {
      return metaData.getPool(id);
   }

   public S getSession() {
      return session;
   }

   public void registerType(String poolId, T type) {
      types.put(poolId, type);
   }

   public T getType(String poolId) {
      return types.get(poolId);
   }

   public ObjectContentModel[] createContentForList(String[] poolIds) {
      ObjectContentModel[] contents = new ObjectContentModel[poolIds.length];
      for(int i = 0; i < poolIds.length; i++) {
         contents[i] = getType(poolIds[i]).cachedContentForList();
      }
      return contents;
   }

   /** Draws an object with the content of its pool's type: title, icon, hint, colour and font style. */
   public ListCellRenderer cachedGlobalListRenderer() {
      if(renderer == null) {
         renderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
               boolean focused) {
               super.getListCellRendererComponent(list, value, index, selected, focused);
               T type = value instanceof OmeaObjectId ? getType(((OmeaObjectId)value).getPool().getId()) : null;
               if(type != null) {
                  ObjectContentModel content = type.cachedContentForList();
                  try {
                     Object title = content.getContent(value, "title");
                     setText(title != null ? title.toString() : value.toString());
                     setIcon((Icon)content.getContent(value, "icon"));
                     setToolTipText((String)content.getContent(value, "hint"));
                     Color color = (Color)content.getContent(value, "color");
                     if(color != null && !selected) {
                        setForeground(color);
                     }
                     Integer style = (Integer)content.getContent(value, "style");
                     if(style != null) {
                        setFont(getFont().deriveFont(style.intValue()));
                     }
                  } catch(ResultUnavailableException e) {
                     setText(value.toString());
                  }
               }
               return this;
            }
         };
      }
      return renderer;
   }
}
