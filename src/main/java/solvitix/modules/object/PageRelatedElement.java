/*
 * Pair editor for the "pages privs" relation between a priv and a page; startEditing passes on
 * only non-null ids from the "pages" pool and ignores every other item.
 */
package solvitix.modules.object;

import solvitix.gui.editor.LightPairEditor;
import solvitix.types.palio.PalioEnvironment;

import torn.omea.framework.core.OmeaObjectId;

public class PageRelatedElement extends LightPairEditor
{
	
	public PageRelatedElement(PalioEnvironment env, boolean isOffline)
	{
		super(env, "pages privs", "priv", "page", isOffline);
	}



	public void startEditing(Object item)
	{
		if ((item != null) && (((OmeaObjectId)item).getPool().getId().equals("pages")))
		{
			super.startEditing(item);
		}
	}

}
